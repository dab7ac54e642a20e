/*
 * Puts a fixed set of four drawables into a ViewPager inside a list header as pages. It reuses the
 * first ViewPager found in the header tree or, if there is none, appends a new one to the header.
 */
package com.prinolia.viewPageAll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.socilyue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近列表头部的图片轮播:在头部布局里找到ViewPager(没有就加一个),放几张图片
 */
public class MyImageViewPage {

	/** 没有ViewPager时新加的高度(dp) */
	private static final int PAGER_HEIGHT_DP = 150;
	private int[] imgs = { R.drawable.lanuch1, R.drawable.lanuch2, R.drawable.lanuch3, R.drawable.lanuch4 };

	private Context context;
	private ViewPager viewPager;

	public MyImageViewPage(Context context, View headerRow) {
		this.context = context;
		viewPager = findViewPager(headerRow);
		// If the header is neither a ViewPager nor a ViewGroup, there is nowhere to add one, so
		// viewPager stays null and no pages are set.
		if (viewPager == null && headerRow instanceof ViewGroup) {
			viewPager = new ViewPager(context);
			// 150 dp is converted to pixels at the screen density, for example 300 px at density
			// 2.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PAGER_HEIGHT_DP,
					context.getResources().getDisplayMetrics());
			((ViewGroup) headerRow).addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		if (viewPager != null && viewPager.getAdapter() == null) {
			// 头部复用时已经有图片了,不再重复设置
			initPager();
		}
	}

	private void initPager() {
		List<View> views = new ArrayList<View>();
		for (int img : imgs) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(img);
			views.add(iv);
		}
		viewPager.setAdapter(new MyViewPagerAdapter(views));
	}

	/** 在头部布局里找ViewPager */
	private ViewPager findViewPager(View view) {
		// Searches depth-first, parent before children and in child order; the first match wins,
		// and the header itself counts.
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ViewPager vp = findViewPager(group.getChildAt(i));
				if (vp != null) {
					return vp;
				}
			}
		}
		return null;
	}
}
