/*
 * Shows a help page in a WebView, with a back button that closes the screen. The base address
 * comes from the yxms.service system property and falls back to a built-in default. The page path
 * jsp/FAQ.html is appended to that base.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 常见问题
 * 
 * @文件名称 FaqActivity.java
 * @包路径 com.prinolia.socilyue
 * 
 */
public class FaqActivity extends KJActivity {

	@BindView(id = R.id.faq_back_btn, click = true)
	private ImageButton faq_back_btn;

	@BindView(id = R.id.faq_webview)
	private WebView faq_webview;

	public FaqActivity() {
		super();
	}

	/**
	 * 
	 * @方法名称 actionStart
	 * @功能描述 跳转
	 * @param context
	 * @返回类型 void
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FaqActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.faq);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// The page path is appended with no separator, so a base address set through the property
		// must end with a slash.
		faq_webview.loadUrl(System.getProperty("yxms.service", "http://203.0.113.10:9001/yxms/") + "jsp/FAQ.html");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()) {
			case R.id.faq_back_btn:
				finish();
				break;
		}
	}
}
