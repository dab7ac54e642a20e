/*
 * Picks a directory path for cache files: a "yaxing" folder at the root of external storage when
 * that storage is mounted, otherwise the app's internal cache directory. The folder is created if
 * it does not exist, and its absolute path is returned.
 */
package com.prinolia.toolsUtil.fileHelper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 控制文件目录
 * 
 */
public class MyFileHelper {
	/**
	 * 获取缓存文件存放的地方：首先zai sd卡中，并且创建该包名的内容；其次在手机内存中获取
	 * 
	 * @param context
	 * @return
	 */
	public static String getCacheDir(Context context) {
		File file = null;
		String packageName = "yaxing";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					packageName);
		} else {
			file = context.getCacheDir();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		String path = "";
		if (file != null) {
			path = file.getAbsolutePath();
		}
		return path;
	}
}
