/*
 * Requests a follower page for userId through follower_query_S, parses the reply into a
 * FollowerList and shows the rows with a MineFlowerListViewAdapter built with tag. getInfos stores
 * the rows, an outcome code and a failure message in fields. adapterChanged reads those fields
 * afterwards to rebuild the adapter and choose a toast.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.MineFlowerListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.followerbean.FlowerData;
import com.prinolia.jsonbean.followerbean.FollowerList;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.MyLogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of followers for userId. The first row of the first page is a header that carries
 * the flower total.
 */
public class FollowerList_MyAsyncTask_GetJsonInfoFromService extends
		MyBaseAsyncTask<FlowerData> {
	private List<FlowerData> list = new ArrayList<>();
	/**
	 * Outcome code: -1 untouched, 0 empty on refresh, 1 empty while loading more, 2 login failure,
	 * 3 connection error.
	 */
	private int state = -1;
	/**
	 * Failure text from the login or connection callback, passed to the matching toast.
	 */
	private String reback = "";
	private MineFlowerListViewAdapter adapter;
	private String userId = "";
	private String tag = "";

	public FollowerList_MyAsyncTask_GetJsonInfoFromService(Context mContext,
			ListView mListView, List<FlowerData> pullListInfos,
			PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int topN, int[] layoutId,
			MineFlowerListViewAdapter adapter, String userId, String tag) {

		// Uses the base constructor that takes a literal 0 and topN in addition to the usual
		// arguments.
		super(mContext, mListView, pullListInfos, pullToRefreshLayout, isRef, 0,
				topN, layoutId);
		this.adapter = adapter;
		this.userId = userId;
		this.tag = tag;
	}

	@Override
	public List<FlowerData> getInfos(int page) {
		// Sends userId, pagePosition and a one-based page number, so page 0 goes out as 1; list is
		// returned as the callbacks leave it.
		new MyWorkRunnableHandler() {
			@Override
			public void onRunLoginSuccess(String content) {
				FollowerList followerList = JSONObject.parseObject(content,
						FollowerList.class);
				list = followerList.getFlowerDatas();
				// The empty check runs before the total row is inserted, so an empty first page
				// sets state 0 or 1 yet still returns the header row.
				if (list.size() == 0) {
					if (isRef) {
						state = 0;
					} else {
						state = 1;
					}
				}
				// the first entry only carries the flower total
				FlowerData flowerS = new FlowerData();
				flowerS.setFlowerTotal(followerList.getFlowerTotal());
				// Only the first page gets the total row, so a first page with no followers still
				// comes back with one row.
				if (page == 0)
					list.add(0, flowerS);
				String flowerTotal = followerList.getFlowerTotal() + "";
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				// Login failure keeps list as it was and only records code 2 and the message.
				state = 2;
				reback = loginFail;
			}

			@Override
			public void onRunConnectError(String connErr) {
				reback = connErr;
				state = 3;
			}

		}.follower_query_S(userId, pagePosition, page + 1);

		return list;
	}

	@Override
	public void setBackListInfo(int pageposition,
			List<FlowerData> pullListInfos) {

	}

	@Override
	public void adapterChanged(List<FlowerData> result, int selectItemPosition) {
		// Each call replaces the adapter with one over the whole result, which on the first page
		// starts with the total row.
		adapter = new MineFlowerListViewAdapter(context, result, 0, false,
				layoutIds, tag);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		// Codes 0 to 3 each map to one toast; -1 shows nothing.
		switch (state) {
		case 0:
			MyLogManager.noRefData(context);
			break;
		case 1:
			MyLogManager.noMoreData(context);
			break;
		case 2:
			MyLogManager.loginFailToast(context, reback);
			break;
		case 3:
			MyLogManager.connErrorToast(context, reback);
			break;

		default:
			break;
		}

	}

}
