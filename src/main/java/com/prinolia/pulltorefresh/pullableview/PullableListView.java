/*
 * Lets a ListView report to PullToRefreshLayout whether it sits at its very top or bottom, where
 * pulling may begin; an empty list allows pulling both ways.
 */
package com.prinolia.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可以下拉刷新、上拉加载的ListView
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// 没有条目时可以下拉
		if (getCount() == 0) {
			return true;
		}
		// 第一条完全显示在顶部时可以下拉
		View first = getChildAt(0);
		// The first row must be item 0 and must not be scrolled under the top padding; a partly
		// hidden first row blocks pulling down.
		return getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		// 没有条目时可以上拉
		if (getCount() == 0) {
			return true;
		}
		// 最后一条完全显示在底部时可以上拉
		if (getLastVisiblePosition() == getCount() - 1) {
			// Child views are indexed from the first visible position, so this picks the view of
			// the last item.
			View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			// The last row's bottom must be inside the padded area, meaning the list is scrolled
			// fully to its end.
			return last != null && last.getBottom() <= getMeasuredHeight() - getPaddingBottom();
		}
		return false;
	}
}
