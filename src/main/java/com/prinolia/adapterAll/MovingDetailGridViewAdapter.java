/*
 * Shows each URL of a list as one fixed-height, centre-cropped image cell, loading the picture
 * through a single MyBaseViewHolder created once in the constructor. The cell height is converted
 * from dp to pixels once, so every cell uses the same value. A recycled view is reused only when
 * it is already an ImageView; otherwise a new one is built and configured.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;

import java.util.List;

/**
 * 动态详情里的图片九宫格
 */
public class MovingDetailGridViewAdapter extends BaseAdapter {

	/** 每张图片的高度(dp) */
	private static final int IMG_HEIGHT_DP = 100;

	private Context context;
	private List<String> urls;
	/** 用来加载网络图片 */
	private MyBaseViewHolder imgLoader;
	private int imgHeight;

	public MovingDetailGridViewAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
		imgLoader = new MyBaseViewHolder(context);
		// Example: on a screen with density 2.0, 100 dp gives 200.0, and the int cast truncates
		// any fraction.
		imgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMG_HEIGHT_DP,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		return urls != null ? urls.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView instanceof ImageView) {
			iv = (ImageView) convertView;
		} else {
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imgHeight));
		}
		imgLoader.setImageViewURI(iv, urls.get(position));
		return iv;
	}
}
