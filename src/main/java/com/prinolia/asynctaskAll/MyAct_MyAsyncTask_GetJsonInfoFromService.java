/*
 * Loads one page of the current user's activities from the server and updates a pull-to-refresh
 * list with the outcome. getInfos sends the request, and its callbacks leave the parsed rows in
 * list, an outcome code in state and any error text in reback. adapterChanged reads those fields
 * afterwards, so it must follow getInfos on the same task. Only a non-empty page replaces the list
 * adapter; empty pages and failures show a message instead.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.ActivityAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyActActivity;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

public class MyAct_MyAsyncTask_GetJsonInfoFromService extends MyBaseAsyncTask<ActivityReBean>
{

	/**
	 * Outcome codes: -1 means rows to show, 0 an empty page with isRef set, 1 an empty page
	 * without it, 2 a login failure and 3 a connection error.
	 */
	private int						state	= -1;
	private int						type;

	/**
	 * The failure callbacks leave this unchanged, so getInfos then returns the rows from the
	 * previous call, or an empty list on a new task.
	 */
	private List<ActivityReBean>	list	= new ArrayList<ActivityReBean>();
	private String					reback;
	private ActivityAdapter			adapter;

	public MyAct_MyAsyncTask_GetJsonInfoFromService(Context context, ListView listView, List<ActivityReBean> pullListInfos, PullToRefreshLayout pullToRefreshLayout,
			boolean isRef, int pagePosition, int[] layoutIds, ActivityAdapter adapter, int type)
	{
		super(context, listView, pullListInfos, pullToRefreshLayout, isRef, pagePosition, layoutIds);
		this.adapter = adapter;
		this.type = type;
	}

	@Override
	public List<ActivityReBean> getInfos(int page)
	{
		reback = "";
		MyWorkRunnableHandler handler = new MyWorkRunnableHandler()
		{

			@Override
			public void onRunLoginSuccess(String content)
			{
				JSONObject jo = JSON.parseObject(content);
				// The response must hold a queryActives entry, whose text is parsed again into
				// ActivityReBean objects.
				list = JSON.parseArray(jo.get("queryActives").toString(), ActivityReBean.class);
				state = -1;
				if (list.size() == 0)
					if (isRef)
						state = 0;
					else
						state = 1;
			}

			@Override
			public void onRunLoginFail(String loginFail)
			{
				reback = loginFail;
				state = 2;
			}

			@Override
			public void onRunConnectError(String connErr)
			{
				state = 3;
				reback = connErr;
			}
		};
		// Page 0 goes to the server as "1". A type of 0 selects query1, and any other value
		// selects query2.
		handler.searchMyActivity_S(String.valueOf(page + 1), MyPublicInfos.getUserId(context), type == 0 ? "query1" : "query2");

		return list;
	}

	@Override
	public void setBackListInfo(int pageposition, List<ActivityReBean> pullListInfos)
	{
		MyActActivity.setPageInfos(pageposition, pullListInfos);
	}

	@Override
	public void adapterChanged(List<ActivityReBean> result, int selectItemPosition)
	{
		switch (state)
		{
			case -1:
				adapter = new ActivityAdapter(context, result, pagePosition, layoutIds);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
			case 0:
				// An empty result with isRef set hides the whole pull layout before showing the
				// toast.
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
		}

	}

}
