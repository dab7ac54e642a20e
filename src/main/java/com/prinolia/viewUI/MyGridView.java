/*
 * Shows every item of the grid at once by measuring with a very large AT_MOST height, so a
 * scrolling parent holds the whole grid rather than a small scrolling window. Integer.MAX_VALUE is
 * shifted right by two so that it fits in the size bits of a MeasureSpec.
 */
package com.prinolia.viewUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展开的GridView(放在ScrollView里使用)
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度给一个足够大的AT_MOST,所有条目都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
