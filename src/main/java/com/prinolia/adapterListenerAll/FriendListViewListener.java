/*
 * Pull-to-refresh listener for the friend list. Each gesture starts a new
 * Friend_MyAsyncTask_GetJsonInfoFromService with the page info from
 * MyFriendFragment.getFriendInfos() and this listener's adapter, list view and layout ids. Refresh
 * passes true, load-more passes false, and both pass page position 0.
 */
package com.prinolia.adapterListenerAll;

import android.content.Context;
import android.widget.ListView;

import com.prinolia.adapterAll.FriendListViewAdapter;
import com.prinolia.asynctaskAll.Friend_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.jsonbean.User;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.fragment.MyFriendFragment;

import java.util.List;

public class FriendListViewListener implements PullToRefreshLayout.OnRefreshListener{

	private List<User> data;
	private Context context;
	private FriendListViewAdapter adapter;
	private ListView listView;
	private int[] layoutIds;
	public FriendListViewListener(Context context, FriendListViewAdapter adapter,
			ListView listView, int[] layoutIds) {
		this.context = context;
		this.adapter = adapter;
		this.listView = listView;
		this.layoutIds = layoutIds;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		new Friend_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyFriendFragment.getFriendInfos(), pullToRefreshLayout, true, 0,
				layoutIds, adapter).execute();
	}

	/**
	 * Identical to onRefresh except for false, which marks a load-more request.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		new Friend_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyFriendFragment.getFriendInfos(), pullToRefreshLayout, false, 0,
				layoutIds, adapter).execute();
	}

}
