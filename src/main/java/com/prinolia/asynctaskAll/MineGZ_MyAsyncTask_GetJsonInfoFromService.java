/*
 * Loads the current user's focus list for pagePosition via focus_query_S and shows it with a
 * FocusListViewAdapter. For non-VIP users on pagePosition 2 it caps the first page and empties
 * later ones, setting isNo so adapterChanged can show the noVIP prompt. getInfos records rows, an
 * outcome code and a message in fields. adapterChanged reads them to rebuild the adapter, toggle
 * the prompt and choose a toast.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.FocusListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.focusList.FocusList;
import com.prinolia.jsonbean.focusList.QueryUser;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.fragment.MyFriendFragment;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

public class MineGZ_MyAsyncTask_GetJsonInfoFromService extends
		MyBaseAsyncTask<QueryUser> {
	/**
	 * Holds the same context that is passed to super.
	 */
	private Context context;
	private FocusListViewAdapter adapter;
	private List<QueryUser> list = new ArrayList<>();
	/**
	 * Outcome code: -1 rows present, 0 empty on refresh, 1 empty while loading more, 2 login
	 * failure, 3 connection error.
	 */
	private int state = -1;
	private String reback = "";
	/**
	 * Prompt view from the constructor's noLoginTis argument; when null, adapterChanged leaves
	 * visibility alone.
	 */
	private LinearLayout noVIP;

	private int noVIPFansNum = 20; // 非vip查看关注列表人数显示最大值
	private boolean isNo = false; // 非vip查看关注列表显示提醒

	public MineGZ_MyAsyncTask_GetJsonInfoFromService(Context context,
			ListView listView, List<QueryUser> l,
			PullToRefreshLayout pullToRefreshLayout, boolean isref,
			int pageposition, int[] layoutIds, FocusListViewAdapter adapter,
			LinearLayout noLoginTis) {
		super(context, listView, l, pullToRefreshLayout, isref, pageposition,
				layoutIds);
		this.context = context;
		this.adapter = adapter;
		noVIP = noLoginTis;
	}

	@Override
	public List<QueryUser> getInfos(int page) {
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				FocusList focusList = JSONObject.parseObject(content,
						FocusList.class);
				list = focusList.getQueryUsers();
				boolean isVIP;
				// Cleared on every successful reply, so the prompt only stays up while the cap or
				// the later-page block applies.
				isNo = false;
				List<QueryUser> onlyList = new ArrayList<>();
				// VIP status is read again on each reply; only "Y", in any letter case, counts as
				// VIP.
				if ("Y".equalsIgnoreCase(MyPublicInfos.getIfVip(context))) {
					isVIP = true;
				} else {
					isVIP = false;
				}
				// Example: a non-VIP first page of 35 rows keeps indices 0 to 19 (20 rows) and
				// sets isNo; a page of exactly 20 rows is kept whole and isNo stays false.
				if (pagePosition == 2 && !isVIP
						&& list.size() > noVIPFansNum && page == 0) {
					isNo = true;
					for (int i = 0; i < list.size(); i++) {
						if (i <= noVIPFansNum-1) {
							onlyList.add(list.get(i));
						}
					}
					list.clear();
					list = onlyList;
				}
				// Non-VIP users get nothing past the first page on pagePosition 2, so the check
				// below yields 0 or 1.
				if (page > 0 && pagePosition == 2 && !isVIP) {
					list.clear();
					isNo = true;
				}
				// Clears any earlier code before the empty check, so a non-empty page ends as -1.
				state = -1;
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
				state = 2;
				reback = loginFail;
			}

			@Override
			public void onRunConnectError(String connErr) {
				state = 3;
				reback = connErr;
			}
		}.focus_query_S(MyPublicInfos.getUserId(context), pagePosition,
				page + 1 );

		return list;
	}

	@Override
	public void setBackListInfo(int pageposition, List<QueryUser> l) {
		MyFriendFragment.setPageInfoData(pageposition, l);
	}

	@Override
	public void adapterChanged(List<QueryUser> result, int selectItemPosition) {
		adapter = new FocusListViewAdapter(context, result, pagePosition,
				layoutIds);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		if (noVIP != null) {
			if (isNo) {
				noVIP.setVisibility(View.VISIBLE);
			} else {
				noVIP.setVisibility(View.GONE);
			}
		}
		switch (state) {
		case 0:
			// An empty refresh hides the pull-to-refresh layout as well as showing the toast.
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
