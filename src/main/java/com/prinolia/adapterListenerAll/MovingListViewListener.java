/*
 * Pull-to-refresh listener for a moving list, where type decides both the data source and the task
 * constructor. Type 1 uses MyNearFragment.getPageInfoMoving() with no handler. Any other type uses
 * MyMovingActivity.getData() and passes the handler. Every task gets userId and type. Refresh
 * passes true, load-more passes false, and the page position is 0.
 */
package com.prinolia.adapterListenerAll;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import com.prinolia.adapterAll.MovingAdapter;
import com.prinolia.asynctaskAll.Moving_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyMovingActivity;
import com.prinolia.socilyue.MyNearFragment;

public class MovingListViewListener implements PullToRefreshLayout.OnRefreshListener{

	private Context context;
	private MovingAdapter adapter;
	private ListView listView;
	private int type;
	private int[] layoutIds;
	private String userId;
	/**
	 * Set only by the seven-argument constructor. With the six-argument one it stays null, and
	 * null is what the default branches pass to the task.
	 */
	private Handler handler;

	public MovingListViewListener(Context context,MovingAdapter adapter, ListView listView,
			int[] layoutIds,int type,String userId) {
		this.context = context;
		this.adapter = adapter;
		this.listView = listView;
		this.layoutIds = layoutIds;
		this.type=type;
		this.userId=userId;
	}
	public MovingListViewListener(Context context,MovingAdapter adapter, ListView listView,
			int[] layoutIds,int type,String userId,Handler handler) {
		this.context = context;
		this.adapter = adapter;
		this.listView = listView;
		this.layoutIds = layoutIds;
		this.type=type;
		this.userId=userId;
		this.handler=handler;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Type 1 calls the task constructor without a handler; every other type, including 0 or
		// negatives, takes the default branch.
		switch (type) {
		case 1:
    		new Moving_MyAsyncTask_GetJsonInfoFromService(context, listView,
    				MyNearFragment.getPageInfoMoving(),pullToRefreshLayout, true, 
    				0,layoutIds,adapter,type,userId).execute();
			break;

		default:
			new Moving_MyAsyncTask_GetJsonInfoFromService(context, listView,
					MyMovingActivity.getData(),pullToRefreshLayout, true, 
					0,layoutIds,adapter,type,userId,handler).execute();
			break;
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Mirrors onRefresh with false for load-more.
		switch (type) {
		case 1:
    		new Moving_MyAsyncTask_GetJsonInfoFromService(context, listView,
    				MyNearFragment.getPageInfoMoving(),pullToRefreshLayout, false, 
					0,layoutIds,adapter,type,userId).execute();
			break;

		default:
			/**上拉刷新，要分开加载**/
			new Moving_MyAsyncTask_GetJsonInfoFromService(context, listView,
					MyMovingActivity.getData(),pullToRefreshLayout, false, 
					0,layoutIds,adapter,type,userId,handler).execute();
			break;
		}
	}

}
