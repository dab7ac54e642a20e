/*
 * 替身(stand-in):代替 SwipeMenuListView 库的 SwipeMenuItem(菜单中的一个按钮),按 TabFriendActivity 的用法写成。
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
	private String title;
	private int titleSize = 16;
	private int titleColor = 0xffffffff;
	private int width;

	public SwipeMenuItem(Context context) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 字号,单位 sp */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** 宽度,单位 px */
	public void setWidth(int width) {
		this.width = width;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getWidth() {
		return width;
	}
}
