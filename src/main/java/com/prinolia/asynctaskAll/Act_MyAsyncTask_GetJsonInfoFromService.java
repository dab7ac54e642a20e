/*
 * Fetches one page of activities from the server, parses the "queryActives" array into
 * ActivityReBean rows and shows them in the list view. getInfos runs the request and records an
 * outcome code and a message in fields. adapterChanged later reads those fields to rebuild the
 * adapter and pick a toast, so the two methods share state through state and reback.
 * setBackListInfo hands the pulled rows to MyNearFragment.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.ActivityAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyNearFragment;
import com.prinolia.toolsUtil.MyLogManager;

import java.util.ArrayList;
import java.util.List;

public class Act_MyAsyncTask_GetJsonInfoFromService extends
		MyBaseAsyncTask<ActivityReBean> {

	private ActivityAdapter adapter;

	/**
	 * Message from the login-failure or connection-error callback, shown by adapterChanged for
	 * codes 2 and 3.
	 */
	private String reback = "";
	/**
	 * Outcome code read by adapterChanged: -1 untouched, 0 empty page on refresh, 1 empty page
	 * while loading more, 2 login failure, 3 connection error.
	 */
	private int state = -1;
	private List<ActivityReBean> list = new ArrayList<>();

	public Act_MyAsyncTask_GetJsonInfoFromService(Context mContext,
			ListView mListView, List<ActivityReBean> pullListInfos,
			PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int pageposition, int[] layoutId, ActivityAdapter adapter) {
		super(mContext, mListView, pullListInfos, pullToRefreshLayout, isRef,
				pageposition, layoutId);
		this.adapter = adapter;
	}

	/**
	 * The callbacks overwrite list, state and reback; the method returns list as it stands once
	 * the request call returns.
	 */
	@Override
	public List<ActivityReBean> getInfos(int page) {
		reback = "";
		// The server page is one-based, so page 0 is sent as "1".
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo = JSON.parseObject(content);
				list = JSON.parseArray(jo.get("queryActives").toString(),
						ActivityReBean.class);
				// An empty reply is told apart by isRef: empty on refresh gives 0, empty while
				// paging gives 1.
				if (list.size() == 0) {
					if (isRef) {
						state = 0;
					} else {
						state = 1;
					}

				}
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				reback = loginFail;
				state = 2;
			}

			@Override
			public void onRunConnectError(String connErr) {
				reback = connErr;
				state = 3;
			}
		}.searchAllActivity_S(String.valueOf(page + 1));

		return list;
	}

	@Override
	public void setBackListInfo(int pageposition,
			List<ActivityReBean> pullListInfos) {
		MyNearFragment.setPageInfoAct(pullListInfos);
	}

	@Override
	public void adapterChanged(List<ActivityReBean> result, int selectItemPosition) {
		// A new adapter over the whole result replaces the one passed to the constructor on every
		// call, with -1 as the selection.
		adapter = new ActivityAdapter(context, result, -1, false,
				layoutIds, -1);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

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
