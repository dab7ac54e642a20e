/*
 * Lets the user crop a picture read from a file path and returns the crop to a callback supplied
 * by the caller. actionStart stores the callback statically and passes the crop type and the path
 * in the Intent. onCreate reads those extras, wires the back and confirm buttons, then loads,
 * compresses and rotates the image into ClipImageLayout. Confirming clips the bitmap, hands it to
 * the callback, closes the photo-picking screens and finishes.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.prinolia.myinterface.ClipImageCallBackInterface;
import com.prinolia.toolsUtil.bitmapHelper.MyBitMapHelper;
import com.prinolia.viewUI.ClipImageLayout;

import java.io.IOException;

public class Img_ClipImageActivity extends Activity
{
	
	private ClipImageLayout clipImg;
	private String path;
	private Button submit;
	private ImageButton backit;
	
	/**
	 * Static so that actionStart can pass it without the Intent; each launch replaces the previous
	 * callback.
	 */
	private static ClipImageCallBackInterface callBack;
	private int nowType;
	
	public static void actionStart(ClipImageCallBackInterface cf, Context context, int type, String path)
	{
		callBack = cf;
		Intent intent = new Intent(context, Img_ClipImageActivity.class);
		// 一定要加载intent里面
		intent.putExtra("IMAGETYPE", type);
		intent.putExtra("PATH", path);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img__clip_image);
		initGetMSG();
		initView();
		initClipImagelayout();
	}
	
	private void initGetMSG()
	{
		Intent intent = getIntent();
		// The type falls back to 10 when the extra is missing, and it is passed to ClipImageLayout
		// along with the bitmap.
		nowType = intent.getIntExtra("IMAGETYPE", 10);
		path = intent.getStringExtra("PATH");
	}
	
	private void initView()
	{
		backit = (ImageButton) findViewById(R.id.clip_back);
		backit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		submit = (Button) findViewById(R.id.clip_ok);
		submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getBitmapBack();
			}
		});
	}
	
	private void initClipImagelayout()
	{
		clipImg = (ClipImageLayout) findViewById(R.id.clipImageLayout);
		Bitmap bitmap = null;
		try
		{
			bitmap = MyBitMapHelper.compressBitmapStream(path);
			// 图片旋转问题
			bitmap = MyBitMapHelper.rotateBitmap(bitmap, path);
			clipImg.setImageBitmap(bitmap, nowType);
		} catch (IOException e)
		{
			e.printStackTrace();
			// 图片读不出来: 没有可裁剪的, 关闭
			finish();
		}
	}
	
	private void getBitmapBack()
	{
		// Clipping runs in handleMessage, on a later pass of the main looper, not directly inside
		// the click.
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				Bitmap bitmap = clipImg.clip();
				callBack.getBitmap(bitmap);
				// 关闭选择图片相关的界面
				Photo_select_imageGrid.closePhoto();
				finish();
			}
		}.sendEmptyMessage(0);
	}
}
