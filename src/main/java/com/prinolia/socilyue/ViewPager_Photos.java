/*
 * Full-screen photo pager. A caller passes a photo list and a start position to actionStart, which
 * keeps the list in a static field and puts the position and a delete flag in the intent. onCreate
 * reads those extras and sets a "current/total" counter. It then inflates one page per photo,
 * loading local photos from disk and remote ones through MyBaseViewHolder, and keeps the counter
 * in step as pages change.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.bitmapHelper.MyBitMapHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewPager_Photos extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager vp;
	private List<View> views;// 几个页面
	/**
	 * Static so the list reaches onCreate without going through the intent; it holds whichever
	 * list was passed last.
	 */
	private static List<MyPhotosbean> imgPaths;
	private int currentIndex = 0;
	private int imgLayout = R.layout.dialog_img_item;
	private View view;
	private TextView tv;
	private Button delBtn;
	private int defImg = R.drawable.defhead;
	private MyBaseViewHolder holder = null;
	private MyViewPagerAdapter vpAdapter = null;
	private boolean isDel = false;

	public static void actionStart(Context context, List<MyPhotosbean> ips,
			int position) {
		// The short form always passes true for the delete flag.
		actionStart(context, ips, position, true);
	}

	public static void actionStart(Context context, List<MyPhotosbean> ips,
			int position, boolean isdel) {
		imgPaths = ips;
		Intent intent = new Intent(context, ViewPager_Photos.class);
		intent.putExtra("POSITION", position);
		intent.putExtra("ISDEL", isdel);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进程被回收后重建时静态的照片列表已不在: 没有可看的, 回到上一个界面
		if (imgPaths == null) {
			finish();
			return;
		}
		setContentView(R.layout.view_pager_photos);
		initGetMSG();
		initView();
		initViewPager();
	}

	private void initGetMSG() {
		holder = new MyBaseViewHolder(this);
		Intent intent = getIntent();
		// Missing extras fall back to position 0 and delete flag false.
		currentIndex = intent.getIntExtra("POSITION", 0);
		isDel = intent.getBooleanExtra("ISDEL", false);
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.dialogVP_tv);
		// The counter is 1-based: position 0 in a list of 4 shows "1/4".
		tv.setText((currentIndex + 1) + "/" + imgPaths.size());
		delBtn = (Button) findViewById(R.id.dialogVP_delete);
		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		// The delete button is hidden when the flag passed to actionStart is true.
		if (isDel)
			delBtn.setVisibility(View.GONE);
	}

	private void initViewPager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		// All photos are inflated up front, one page each in list order, so a page index equals
		// its list index and currentIndex.
		for (MyPhotosbean bean : imgPaths) {// 打气并装入
			View v = inflater.inflate(imgLayout, null);
			ImageView iv = (ImageView) v.findViewById(R.id.dialogImg_iv);
			MyLogManager.logD("url[" + bean.getUrl() + "]");
			// Tag 2 decodes and rotates the local file, and an IOException is logged, leaving that
			// page without an image. Tag 1 shows the default head first and then loads the URL
			// into the same view. Any other tag leaves the image empty.
			if (bean.getTag() == 2) {
				try {
					Bitmap bitmap = MyBitMapHelper.compressBitmapStream(bean.getLocalPath());
					bitmap = MyBitMapHelper.rotateBitmap(bitmap, bean.getLocalPath());
					iv.setImageBitmap(bitmap);
				} catch (IOException e1) {
					MyLogManager.logE("initViewPager setBitmap[" + e1 + "]");
				}
			} else if (bean.getTag() == 1) {
				iv.setImageResource(defImg);
				holder.setImageViewURI(iv, bean.getUrl());
			}
			views.add(v);
		}
		vpAdapter = new MyViewPagerAdapter(views);
		vp = (ViewPager) findViewById(R.id.dialogVP_viewPager);
		vp.setAdapter(vpAdapter);
		// This is set after the adapter so the pager opens on the requested photo.
		vp.setCurrentItem(currentIndex);
		// 设置监听
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		// Same 1-based counter as in initView, updated for the newly selected page.
		tv.setText((currentIndex + 1) + "/" + imgPaths.size());
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
