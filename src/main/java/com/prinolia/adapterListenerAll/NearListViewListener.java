/*
 * Pull-to-refresh listener for the nearby list. Each gesture starts a new
 * Near_MyAsyncTask_GetJsonInfoFromService with MyNearFragment.getPageInfoNear(), the page
 * position, the topN and topReview settings, and the sex and yue filters. Refresh passes true and
 * load-more passes false.
 */
package com.prinolia.adapterListenerAll;

import android.content.Context;
import android.widget.ListView;

import com.prinolia.adapterAll.NearListViewAdapter2;
import com.prinolia.asynctaskAll.Near_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyNearFragment;

public class NearListViewListener implements PullToRefreshLayout.OnRefreshListener{

	private Context context;
	private NearListViewAdapter2 myAdapter;
	private ListView listView;
	private int pagePosition;
	private int[] layoutIds;
	private int topN;
	private boolean topReview;
	/**性别。高级筛选**/
	private String sex="";
	/**约会状态。高级筛选**/
	private String yue="";

	/**
	 * layoutIds is varargs, so it must come last. sex and yue replace the "" initial values with
	 * whatever the caller passes, null included.
	 */
	public NearListViewListener(Context context,
			NearListViewAdapter2 myAdapter,ListView listView,
			int pagePosition,int topN,boolean topReview,String sex,String yue,int... layoutIds) {
		this.context = context;
		this.myAdapter = myAdapter;
		this.listView = listView;
		this.pagePosition = pagePosition;
		this.sex=sex;
		this.yue=yue;
		this.topN=topN;
		this.topReview=topReview;
		this.layoutIds = layoutIds;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		//下拉刷新从第1页从新加载
		new Near_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyNearFragment.getPageInfoNear(), pullToRefreshLayout, true, pagePosition,
				topN,topReview,layoutIds, myAdapter,sex,yue).execute();
	}

	/**
	 * The filters captured at construction are reused, so changing them needs a new listener.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		//上拉刷新，要分开加载
		new Near_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyNearFragment.getPageInfoNear(), pullToRefreshLayout, false, pagePosition,
				topN,topReview,layoutIds, myAdapter,sex,yue).execute();
	}

}
