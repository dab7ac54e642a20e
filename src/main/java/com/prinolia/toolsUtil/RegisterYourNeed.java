/*
 * Registers a content observer on the external image store so that image changes reach a handler.
 */
package com.prinolia.toolsUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.prinolia.toolsUtil.mycontentobsetver.MyContentObsetVer;
import com.prinolia.toolsUtil.photoselectTools.AlbumHelper;

/*
 * 注册你所需要的控件和功能
 */
public class RegisterYourNeed {
	
	private static AlbumHelper helper;
	private static final Uri IMAGEURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	
	/*
	 * handler 为传入一个处理内容改变的handler
	 */
	public static void regImageObsetver(Context context,Handler handler){
		MyContentObsetVer obsver = new MyContentObsetVer(context, handler);
		// notifyForDescendants is false, so only changes reported on this exact URI notify the
		// observer.
		context.getContentResolver().registerContentObserver(IMAGEURI,false, obsver);
	}
	
	/*
	 * 这里new一个默认的handler
	 */
	public static void regImageObsetver(Context context){
		// The new Handler binds to the calling thread's Looper, so this overload needs a thread
		// that has one.
		Handler handler = new Handler();
		regImageObsetver(context, handler);
	}
}
