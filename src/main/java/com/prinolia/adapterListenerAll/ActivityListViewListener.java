/*
 * Pull-to-refresh listener for the activity list. Both gestures start a new
 * Act_MyAsyncTask_GetJsonInfoFromService with the page info from MyNearFragment.getPageInfoAct()
 * and the stored list view, layout ids and adapter. Refresh passes true and load-more passes
 * false; the page position is fixed at 0.
 */
package com.prinolia.adapterListenerAll;

import android.content.Context;
import android.widget.ListView;

import com.prinolia.adapterAll.ActivityAdapter;
import com.prinolia.asynctaskAll.Act_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyNearFragment;

public class ActivityListViewListener implements PullToRefreshLayout.OnRefreshListener {

	private ActivityAdapter activityAdapter;
	private ListView listView;
	private Context context;
	private int[] layoutIds;

	public ActivityListViewListener(Context context,ActivityAdapter activityAdapter,ListView listView,
			int[] layoutIds) {
		this.context=context;
		this.activityAdapter=activityAdapter;
		this.listView=listView;
		this.layoutIds=layoutIds;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新从第1页从新加载
		new Act_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyNearFragment.getPageInfoAct(), pullToRefreshLayout, true, 0,
				layoutIds, activityAdapter).execute();
	}

	/**
	 * The page info is fetched from MyNearFragment on every call rather than kept in this
	 * listener.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 上拉刷新，要分开加载
		new Act_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyNearFragment.getPageInfoAct(), pullToRefreshLayout, false, 0,
				layoutIds, activityAdapter).execute();
	}

}
