/*
 * Forwards each content change as an empty message with what 0 to the handler; passing that
 * handler to super also makes onChange itself run on the handler's thread.
 */
package com.prinolia.toolsUtil.mycontentobsetver;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.prinolia.toolsUtil.MyLogManager;

/*
 * 监听手机图片库的变化
 * 有变化时给传入的 handler 发一个空消息，由 handler 决定怎么处理
 */
public class MyContentObsetVer extends ContentObserver {
	private Handler handler;

	public MyContentObsetVer(Context context, Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		MyLogManager.logD("图片库有变化");
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
