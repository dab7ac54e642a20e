/*
 * Loads one page of the current user's friends via getFriend_S with the "query2" action and shows
 * them with a FriendListViewAdapter. getInfos parses the "queryUsers" array and records an outcome
 * code and message. adapterChanged reads that code either to install a new adapter or to show a
 * toast. setBackListInfo passes the rows and page position to MyFriendFragment.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.FriendListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.User;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.fragment.MyFriendFragment;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

public class Friend_MyAsyncTask_GetJsonInfoFromService extends
		MyBaseAsyncTask<User> {

	private FriendListViewAdapter adapter;

	private String reback = "";
	/**
	 * Outcome code: -1 untouched, 0 empty on refresh, 1 empty while loading more, 2 login failure,
	 * 3 connection error.
	 */
	private int state = -1;
	private List<User> list = new ArrayList<>();

	public Friend_MyAsyncTask_GetJsonInfoFromService(Context context,
			ListView listView, List<User> list,
			PullToRefreshLayout pullToRefreshLayout, boolean isref,
			int pagePosition, int[] layoutIds, FriendListViewAdapter adapter) {
		super(context, listView, list, pullToRefreshLayout, isref, pagePosition,
				layoutIds);
		this.adapter = adapter;
	}

	@Override
	public List<User> getInfos(int page) {
		// The user id comes from MyPublicInfos, and the page is sent one-based, so page 0 goes out
		// as "1"; list is returned as the callbacks leave it.
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo = JSON.parseObject(content);
				list = JSONObject.parseArray(jo.get("queryUsers").toString(),
						User.class);
				// Empty replies become 0 on refresh and 1 when loading more, and adapterChanged
				// then skips the adapter rebuild.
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
				state = 3;
				reback = connErr;
			}
		}.getFriend_S(null, MyPublicInfos.getUserId(context), null, "query2",
				String.valueOf(page + 1));

		return list;
	}

	@Override
	public void setBackListInfo(int pageposition, List<User> list) {
		MyFriendFragment.setFriendInfos(pageposition,list);
	}

	@Override
	public void adapterChanged(List<User> result, int selectItemPosition) {

		// Only code -1 installs a new adapter; any empty or failed outcome leaves the current
		// adapter on screen.
		switch (state) {
		case -1:
			adapter = new FriendListViewAdapter(context, result, layoutIds);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			break;
		case 0:
			// An empty refresh hides the whole pull-to-refresh layout before the toast.
			pullToRefreshLayout.setVisibility(View.GONE);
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
