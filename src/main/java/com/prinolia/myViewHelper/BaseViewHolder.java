/*
 * Finds a row's child views once and caches them by id in a SparseArray stored as the row's tag,
 * so later binds of a recycled row skip findViewById.
 */
package com.prinolia.myViewHelper;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的ViewHolder：控件缓存保存在convertView的tag里
 *
 */
public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> viewHolder;
		if (convertView.getTag() instanceof SparseArray) {
			viewHolder = (SparseArray<View>) convertView.getTag();
		} else {
			// Any tag already on the row that is not a SparseArray is replaced here.
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
