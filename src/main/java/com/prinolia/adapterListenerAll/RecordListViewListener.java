/*
 * Pull-to-refresh listener for a wallet record list. type selects the page info through
 * RecordActivity.getPageInfos(type) and is passed to Record_MyAsyncTask_GetJsonInfoFromService
 * with pagePosition, the layout ids and the adapter. Refresh passes true and load-more passes
 * false.
 */
package com.prinolia.adapterListenerAll;

import android.content.Context;
import android.widget.ListView;

import com.prinolia.adapterAll.RecordAdapter;
import com.prinolia.asynctaskAll.Record_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.jsonbean.RecordJson;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.RecordActivity;

import java.util.List;

/** 钱包记录列表监听 **/
public class RecordListViewListener implements PullToRefreshLayout.OnRefreshListener {

	private Context context;
	private RecordAdapter adapter;
	private ListView listView;
	private List<RecordJson> data;
	/**
	 * Boxed Integer that selects the record kind both for the page info lookup and for the task.
	 */
	private Integer type;
	private int[] layoutIds;
	private int pagePosition;

	public RecordListViewListener(Context context, List<RecordJson> data,
			RecordAdapter adapter, ListView listView, Integer type,
			int pagePosition, int[] layoutIds) {
		this.context=context;
		this.adapter=adapter;
		this.listView=listView;
		this.data=data;
		this.type=type;
		this.pagePosition=pagePosition;
		this.layoutIds = layoutIds;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新从第1页从新加载

		new Record_MyAsyncTask_GetJsonInfoFromService(context, listView,
				RecordActivity.getPageInfos(type), pullToRefreshLayout, true,
				pagePosition, layoutIds, adapter, type).execute();
	}

	/**
	 * Differs from onRefresh only by false, which asks the task for the next page.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		/** 上拉刷新，要分开加载 **/
		new Record_MyAsyncTask_GetJsonInfoFromService(context, listView,
				RecordActivity.getPageInfos(type), pullToRefreshLayout, false,
				pagePosition, layoutIds, adapter, type).execute();
	}

}
