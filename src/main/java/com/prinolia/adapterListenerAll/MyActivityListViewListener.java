/*
 * Pull-to-refresh listener for a list of the user's own activities. type selects the page info
 * through MyActActivity.getPageInfos(type) and is passed again to
 * MyAct_MyAsyncTask_GetJsonInfoFromService. pagePosition, the layout ids and the adapter are
 * forwarded. Refresh passes true and load-more passes false.
 */
package com.prinolia.adapterListenerAll;

import android.content.Context;
import android.widget.ListView;

import com.prinolia.adapterAll.ActivityAdapter;
import com.prinolia.asynctaskAll.MyAct_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyActActivity;

import java.util.List;

public class MyActivityListViewListener implements PullToRefreshLayout.OnRefreshListener {

	private ActivityAdapter activityAdapter;
	private ListView listView;
	private Context context;
	private List<ActivityReBean> data;
	/**
	 * Boxed Integer handed both to getPageInfos and to the task, so one listener serves one type.
	 */
	private Integer type;
	private int[] layoutIds;
	private int pagePosition;

	public MyActivityListViewListener(Context context,List<ActivityReBean> data,ActivityAdapter activityAdapter,
			ListView listView,Integer type,int pagePosition,int[] layoutIds) {
		this.context=context;
		this.activityAdapter=activityAdapter;
		this.listView=listView;
		this.data=data;
		this.type=type;
		this.pagePosition=pagePosition;
		this.layoutIds=layoutIds;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新从第1页从新加载
		new MyAct_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyActActivity.getPageInfos(type), pullToRefreshLayout, true, pagePosition,
				layoutIds, activityAdapter,type).execute();
	}

	/**
	 * Same request as onRefresh, with false marking load-more.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 上拉刷新，要分开加载
		new MyAct_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyActActivity.getPageInfos(type), pullToRefreshLayout, false, pagePosition,
				layoutIds, activityAdapter,type).execute();
	}

}
