/*
 * Turns a list row click into opening that user's profile: the row's child view with the
 * configured id carries the user id as its String tag, which is passed with the stored context to
 * NearByInfo.actionStart; rows lacking that view or tag are ignored.
 */
package com.prinolia.ItemClickAll;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.prinolia.socilyue.NearByInfo;

/**
 * 附近、好友、关注、排行列表的点击：打开对方的个人信息
 *
 */
public class NearListViewItemClick implements AdapterView.OnItemClickListener {
	private int viewId;
	private Context context;
	/**
	 * @param context 上下文
	 * @param viewId 行里面带有用户ID（tag）的控件
	 */
	public NearListViewItemClick(Context context,int viewId) {
		this.context = context;
		this.viewId = viewId;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View tagView = view.findViewById(viewId);
		// 头部行（附近列表的第0行）没有tag，不处理
		if (tagView == null || !(tagView.getTag() instanceof String)) {
			return;
		}
		String userId = (String) tagView.getTag();
		NearByInfo.actionStart(context, userId);
	}

}
