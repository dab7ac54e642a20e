/*
 * Loads a page of movements and shows them in one of two modes chosen by type. Type 1 queries
 * userId's movements with the "query" action, hands the rows to MyNearFragment and always rebuilds
 * a MovingAdapter over the list view. Any other type queries with the stored user id and "query1"
 * and hands the rows to MyMovingActivity; type 2 rebuilds the adapter only when the reply has
 * rows. getInfos writes rows, an outcome code and a message to fields that adapterChanged reads
 * next.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.MovingAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MovingMain;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyMovingActivity;
import com.prinolia.socilyue.MyNearFragment;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

public class Moving_MyAsyncTask_GetJsonInfoFromService extends
		MyBaseAsyncTask<MovingMain> {
	private MovingAdapter adapter;
	/**
	 * The same list view given to super, kept in this class's own field.
	 */
	private ListView listView;
	/**
	 * Reset to an empty list at the start of each getInfos, so a request whose callbacks never set
	 * it returns no rows.
	 */
	private List<MovingMain> list;
	private String reback = "";
	/**
	 * Outcome code: -1 rows present, 0 empty on refresh, 1 empty while loading more, 2 login
	 * failure, 3 connection error.
	 */
	private int state = -1;
	/**
	 * 1 selects the nearby query and MyNearFragment; other values use the stored user id, "query1"
	 * and MyMovingActivity, and only 2 rebuilds the adapter on that path.
	 */
	private int type;
	private String userId;
	private Handler handler;

	public Moving_MyAsyncTask_GetJsonInfoFromService(Context mContext,
			ListView mListView, List<MovingMain> pullListInfos,
			PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int pageposition, int[] layoutId, MovingAdapter adapter,
			int type, String userId) {
		super(mContext, mListView, pullListInfos, pullToRefreshLayout, isRef,
				pageposition, layoutId);
		this.adapter = adapter;
		this.type = type;
		this.userId = userId;
		this.listView = mListView;

	}

	/**
	 * Same as the first constructor, but also stores a Handler.
	 */
	public Moving_MyAsyncTask_GetJsonInfoFromService(Context mContext,
			ListView mListView, List<MovingMain> pullListInfos,
			PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int pageposition, int[] layoutId, MovingAdapter adapter,
			int type, String userId, Handler handler) {
		super(mContext, mListView, pullListInfos, pullToRefreshLayout, isRef,
				pageposition, layoutId);
		this.adapter = adapter;
		this.type = type;
		this.userId = userId;
		this.listView = mListView;
		this.handler = handler;

	}

	@Override
	public List<MovingMain> getInfos(int page) {
		list = new ArrayList<>();
		// Type 1 sends userId with no second id and the action "query"; other types send the
		// stored user id and "query1". The page goes out one-based, so page 0 is "1".
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo = JSON.parseObject(content);
				list = JSONObject.parseArray(jo.get("movements").toString(),
						MovingMain.class);

				// Clears earlier codes, so a non-empty page ends as -1.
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
				reback = loginFail;
				state = 2;
			}

			@Override
			public void onRunConnectError(String connErr) {
				state = 3;
				reback = connErr;
			}
		}.getMoving_S(userId, type == 1 ? null : MyPublicInfos.getUserId(context),
				type == 1 ? "query" : "query1", String.valueOf(page + 1));

		return list;
	}

	@Override
	public void setBackListInfo(int pageposition, List<MovingMain> pullListInfos) {
		// Rows go back to whichever screen matches type: 1 to MyNearFragment, any other value to
		// MyMovingActivity.
		switch (type) {
		case 1:
			MyNearFragment.setPageInfoMoving(pullListInfos);
			break;

		default:
			MyMovingActivity.setData(pullListInfos);
			break;
		}

	}

	@Override
	public void adapterChanged(List<MovingMain> result, int selectItemPosition) {
		// Type 2 builds from MyMovingActivity's list view and adapter, and only when the reply had
		// rows. Type 1 rebuilds every time and passes the previous adapter and the list view
		// along. Other types keep the current adapter.
		if (type == 2 && state == -1) {
			adapter = new MovingAdapter(context, result, layoutIds, type,
					MyMovingActivity.pullableListView,
					MyMovingActivity.getAdapter());
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		} else if (type == 1) {
			adapter = new MovingAdapter(context, result, -1, false,
					layoutIds, adapter, listView, 1);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		}
		switch (state) {
		case 0:
			// Only type 2 hides the pull-to-refresh layout on an empty refresh.
			if (type == 2) {
				pullToRefreshLayout.setVisibility(View.GONE);
			}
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
