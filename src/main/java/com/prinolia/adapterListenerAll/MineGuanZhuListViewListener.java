/*
 * Pull-to-refresh listener for one tab of a follow list. pagePosition picks that tab's page info
 * through MyFriendFragment.getPageInfoData and is also handed to
 * MineGZ_MyAsyncTask_GetJsonInfoFromService. Refresh passes true and load-more passes false. The
 * noVIP layout is forwarded to the task unchanged.
 */
package com.prinolia.adapterListenerAll;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prinolia.adapterAll.FocusListViewAdapter;
import com.prinolia.asynctaskAll.MineGZ_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.fragment.MyFriendFragment;

public class MineGuanZhuListViewListener implements PullToRefreshLayout.OnRefreshListener{

	private Context context;
	private FocusListViewAdapter adapter;
	private ListView listView;
	private int pagePosition;
	private int[] layoutIds;
	/**
	 * Only the six-argument constructor sets this; otherwise it is null when it reaches the task.
	 */
	private LinearLayout noVIP;

	public MineGuanZhuListViewListener(Context context, ListView listView,FocusListViewAdapter adapter, 
			int pagePosition, int[] layoutIds) {
		// Delegates with noVIP set to null.
		this(context,listView,adapter,pagePosition,layoutIds,null);
	}
	public MineGuanZhuListViewListener(Context context, ListView listView,FocusListViewAdapter adapter, 
			int pagePosition, int[] layoutIds,LinearLayout noVIP) {
		this.context = context;
		this.adapter = adapter;
		this.listView = listView;
		this.pagePosition = pagePosition;
		this.layoutIds = layoutIds;
		this.noVIP=noVIP;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The page info is looked up by pagePosition at call time, so each tab's listener reads
		// its own entry.
		new MineGZ_MyAsyncTask_GetJsonInfoFromService(context, listView, MyFriendFragment.getPageInfoData(pagePosition), pullToRefreshLayout
				, true, pagePosition, layoutIds, adapter, noVIP).execute();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		/**上拉刷新，要分开加载**/
		new MineGZ_MyAsyncTask_GetJsonInfoFromService(context, listView, MyFriendFragment.getPageInfoData(pagePosition), pullToRefreshLayout
				, false,pagePosition, layoutIds, adapter, noVIP).execute();
	}

}
