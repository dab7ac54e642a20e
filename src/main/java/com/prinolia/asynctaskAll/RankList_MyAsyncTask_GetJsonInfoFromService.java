/*
 * Loads the ranking list for the tab at pagePosition and shows it together with the current user's
 * own rank. getInfos asks userRanking_S for twenty entries, and the success callback stores the
 * rows, an outcome code and the user's rank in fields that adapterChanged reads afterwards. Only a
 * non-empty result rebuilds the adapter and updates the rank text; other outcomes just show a
 * toast.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prinolia.adapterAll.RankListViewAdapter2;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.rankList.RankData;
import com.prinolia.jsonbean.rankList.RankListBean;
import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.List;

public class RankList_MyAsyncTask_GetJsonInfoFromService extends MyBaseAsyncTask<RankData>
{

	private String					reback		= "";
	private int						state		= -1;
	/**
	 * Stays null until a successful response arrives, and getInfos returns it as it is.
	 */
	private List<RankData>			listInfos	= null;
	private RankListViewAdapter2	adapter;
	/**
	 * The user's position from getRankMe, which is written into the tab's header text.
	 */
	private int						mineRank	= 0;
	private List<View>				views;

	public RankList_MyAsyncTask_GetJsonInfoFromService(Context context, ListView listView, List<RankData> pullListInfos, int pagePosition, int topN, int[] layoutIds,
			RankListViewAdapter2 adapter, List<View> views)
	{
		super(context, listView, pullListInfos, pagePosition, topN, layoutIds);
		this.adapter = adapter;
		this.views = views;
	}

	@Override
	public List<RankData> getInfos(int page)
	{
		// Tab 0 sends type "1" and tab 1 sends "2".
		String type = (pagePosition + 1) + "";
		String rankItem = "1";
		String pageSize = "20";

		MyWorkRunnableHandler handler = new MyWorkRunnableHandler()
		{
			@Override
			public void onRunLoginSuccess(String content)
			{
				RankListBean rankBean = JSON.parseObject(content, RankListBean.class);
				listInfos = rankBean.getRankData();
				// State is set before mineRank is read, and both come from the same parsed
				// response.
				state = -1;
				if (listInfos.size() == 0)
					if (isRef)
						state = 0;
					else
						state = 1;
				mineRank = rankBean.getRankMe();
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

		handler.userRanking_S(type, rankItem, pageSize, MyPublicInfos.getUserId(context));

		return listInfos;

	}

	@Override
	public void setBackListInfo(int pageposition, List<RankData> pullListInfos)
	{
	}

	@Override
	public void adapterChanged(List<RankData> result, int selectItemPosition)
	{
		switch (state)
		{
			case -1:
				// views is indexed by pagePosition, so it needs an entry for this tab that
				// contains rankList_mineHotNum. The message built here embeds mineRank.
				TextView tv = (TextView) views.get(pagePosition).findViewById(R.id.rankList_mineHotNum);
				tv.setText("您当前排在" + mineRank + "位,继续努力哦!");
				adapter = new RankListViewAdapter2(pagePosition, context, result, topN, topReview, layoutIds);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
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
