/*
 * Fetches one page of nearby users around the stored latitude and longitude, filtered by sex and
 * yue, and redraws the list with the result. getInfos asks userSelectNear_S for ten rows per
 * one-based page. Its callbacks leave the parsed rows in list and an outcome code and text in
 * state and reback. On the first page a blank NearUser is put at index 0 whatever the outcome.
 * adapterChanged always rebuilds the adapter from result and then shows the toast that matches
 * state.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.prinolia.adapterAll.NearListViewAdapter2;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.nearList.NearList;
import com.prinolia.jsonbean.nearList.NearUser;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyNearFragment;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

public class Near_MyAsyncTask_GetJsonInfoFromService extends MyBaseAsyncTask<NearUser>
{
	/**
	 * Uses the same codes as the toast switch: -1 means rows were found, 0 an empty page with
	 * isRef set, 1 an empty page without it, 2 a login failure and 3 a connection error.
	 */
	private int						state	= -1;
	private String					reback	= "";
	private NearListViewAdapter2	adapter;

	private List<NearUser>			list	= new ArrayList<NearUser>();
	private String					sex		= "";
	private String					yue		= "";

	public Near_MyAsyncTask_GetJsonInfoFromService(Context context, ListView listView, List<NearUser> pullListInfos, PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int pageposition, int topN, boolean topReview, int[] layoutIds, NearListViewAdapter2 adapter, String sex, String yue)
	{
		super(context, listView, pullListInfos, pullToRefreshLayout, isRef, pageposition, topN, topReview, layoutIds);
		this.adapter = adapter;
		this.isRef = isRef;
		this.sex = sex;
		this.yue = yue;
	}

	@Override
	public List<NearUser> getInfos(int page)
	{
		// userSelectNear
		String addrLat = MyPublicInfos.getAddrLat(context);
		String addrLng = MyPublicInfos.getAddrLng(context);

		MyWorkRunnableHandler handler = new MyWorkRunnableHandler()
		{

			@Override
			public void onRunLoginSuccess(String content)
			{

				// The response is mapped whole onto NearList, and only its nearUsers rows are
				// kept.
				list = JSON.parseObject(content, NearList.class).getNearUsers();
				state = -1;
				if (list.size() == 0)
					if (isRef)
						state = 0;
					else
						state = 1;

				// The blank row is added after state is set, so an empty first page still reports
				// 0 or 1 while the list holds one row. For example, three users on page 0 become
				// four rows.
				if (page == 0)
					list.add(0, new NearUser());

			}

			@Override
			public void onRunLoginFail(String loginFail)
			{
				// A failed first page still gets the placeholder, so the adapter never receives an
				// empty list; a failed later page adds no row.
				if (page == 0)
					list.add(0, new NearUser());
				state = 2;
				reback = loginFail;
			}

			@Override
			public void onRunConnectError(String connErr)
			{
				if (page == 0)
					list.add(0, new NearUser());
				state = 3;
				reback = connErr;
			}
		};

		// Page 0 is sent as 1, with a page size of 10.
		handler.userSelectNear_S(MyPublicInfos.getUserId(context), sex, yue, page + 1, 10, addrLat, addrLng);

		return list;
	}

	@Override
	public void setBackListInfo(int pageposition, List<NearUser> pullListInfos)
	{
		MyNearFragment.setPageInfoNear(pullListInfos);
	}

	@Override
	public void adapterChanged(List<NearUser> result, int selectItemPosition)
	{
		// This runs for every state, so the list is redrawn from result even after a failure. A
		// state of -1 shows no toast.
		adapter = new NearListViewAdapter2(context, result, topN, topReview, layoutIds);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		switch (state)
		{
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
		}

	}

}
