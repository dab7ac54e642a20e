/*
 * Pull-to-refresh listener for one tab of the order list. pageposition picks the page info through
 * MyOrderActivity.getPageInfoList and is forwarded to OrderNew_MyAsyncTask_GetJsonInfoFromService
 * along with leftMoney. Refresh passes true and load-more passes false.
 */
package com.prinolia.adapterListenerAll;

import android.content.Context;
import android.widget.ListView;

import com.prinolia.adapterAll.OrderListViewAdapter;
import com.prinolia.asynctaskAll.OrderNew_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyOrderActivity;

/** 约单列表监听 **/
public class OrderListViewListener implements PullToRefreshLayout.OnRefreshListener {

	private Context context;
	private OrderListViewAdapter adapter;
	private ListView listView;
	private int pageposition;
	private int[] layoutIds;
	/**
	 * Copied once at construction and never updated here, so every task gets the balance as it was
	 * when the listener was made.
	 */
	private double leftMoney;

	public OrderListViewListener(Context context,
			OrderListViewAdapter adapter, ListView listVew,int pagePosition,
			 double leftMoney, int... layoutIds) {
		this.context = context;
		this.adapter = adapter;
		// The listVew parameter is stored as listView.
		this.listView = listVew;
		this.pageposition = pagePosition;
		this.leftMoney=leftMoney;
		this.layoutIds = layoutIds;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新从第1页从新加载
		
		new OrderNew_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyOrderActivity.getPageInfoList(pageposition), pullToRefreshLayout,true,pageposition,
				layoutIds, adapter,leftMoney).execute();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		/** 上拉刷新，要分开加载 **/
		new OrderNew_MyAsyncTask_GetJsonInfoFromService(context, listView,
				MyOrderActivity.getPageInfoList(pageposition), pullToRefreshLayout,false,pageposition,
				layoutIds, adapter,leftMoney).execute();
	}

}
