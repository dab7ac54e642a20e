/*
 * Shows the user's score records from the server as a paged list, with pull-to-refresh and
 * load-more. The user id arrives as the USERID intent extra, and setting up the list calls
 * autoRefresh. Each refresh or load-more creates a new task that is given the current data list.
 * In that task, getInfos fetches one page and records an outcome in state, setBackListInfo stores
 * the list it receives as data, and adapterChanged uses state to either rebuild the adapter or
 * show a notice.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.MineCreditListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.scorebean.ScoreBeanList;
import com.prinolia.jsonbean.scorebean.ScoreData;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.MyLogManager;

import java.util.ArrayList;
import java.util.List;

public class MineCreditActivity extends Activity implements View.OnClickListener {

	private String userId;
	private ImageButton backit;
	/**
	 * A single-layout array shared by the adapter and every task.
	 */
	private int layoutIds[] = { R.layout.mine_credit_item };
	private int layoutList = R.id.credit_listview;
	private int refreshLayout = R.id.refresh_credit_listview;
	private ListView listView = null;
	private PullToRefreshLayout pullToRefreshLayout = null;
	private MineCreditListViewAdapter adapter = null;
	private List<ScoreData> data = new ArrayList<ScoreData>();

	/*
	 * 
	 * @ param context 上下文
	 * 
	 * @ param userId 用户id
	 * 
	 * @ des 启动对应界面
	 */
	public static void actionStart(Context context, String userId) {
		// The USERID key must match the one that initGetMSG reads.
		Intent intent = new Intent(context, MineCreditActivity.class);
		intent.putExtra("USERID", userId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_credit);

		initGetMSG();
		initView();
		initListView();
	}

	private void initGetMSG() {
		Intent intent = getIntent();
		if (intent != null) {
			// userId stays null when the intent has no USERID extra.
			userId = intent.getStringExtra("USERID");
		}
	}

	private void initView() {
		backit = (ImageButton) findViewById(R.id.mineCredit_backit);
		backit.setOnClickListener(this);
	}

	private void initListView() {

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(refreshLayout);
		listView = (ListView) findViewById(layoutList);

		adapter = new MineCreditListViewAdapter(this, data, layoutIds);
		listView.setAdapter(adapter);
		// The listener is set before autoRefresh so that the refresh it starts reaches
		// MyRefreshListener.
		pullToRefreshLayout.setOnRefreshListener(new MyRefreshListener());
		pullToRefreshLayout.autoRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mineCredit_backit:
			finish();
			break;
		default:
			break;
		}
	}

	/*
	 * @des 从服务器端分页查询积分记录
	 */
	private class MyCreditListAsyncTask extends
			MyBaseAsyncTask<ScoreData> {

		private List<ScoreData> listInfos = new ArrayList<ScoreData>();
		/**
		 * -1 means records arrived, 0 means a refresh found none, 1 means load-more found none, 2
		 * means the server reported a failure, and 3 means a connection error. reback holds the
		 * message for cases 2 and 3.
		 */
		private int state = -1;
		private String reback = "";

		public MyCreditListAsyncTask(Context context, ListView listView,
				List<ScoreData> pullListInfos,
				PullToRefreshLayout pullToRefreshLayout, boolean isRef,
				int layoutId[]) {
			super(context, listView, pullListInfos, pullToRefreshLayout, isRef,
					0, layoutId);
		}

		@Override
		public List<ScoreData> getInfos(int page) {

			// The request page is one greater than the task's page index, so page 0 is sent as
			// "1". The method returns listInfos as the success callback left it; on failure it
			// stays the empty list created with the task.
			new MyWorkRunnableHandler() {

				@Override
				public void onRunLoginSuccess(String jsonStr) {

					listInfos = JSONObject.parseObject(jsonStr,
							ScoreBeanList.class).getScoreData();
					MyLogManager.logD("listInfos length[" + listInfos.size()
							+ "]");

					// An empty page sets state 0 on refresh and 1 on load-more; a non-empty page
					// keeps -1.
					if (listInfos.isEmpty()) {
						if (isRef)
							state = 0;
						else
							state = 1;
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

			}.score_query_S(userId, (page + 1) + "");

			return listInfos;
		}

		@Override
		public void setBackListInfo(int pageposition, List<ScoreData> pullListInfos) {
			// Replaces the activity's list, so the next refresh or load-more task starts from this
			// list.
			data = pullListInfos;
		}

		@Override
		public void adapterChanged(List<ScoreData> result,
				int selectItemPosition) {

			switch (state) {
			// 可以代表默认的state
			case -1:
				// Case -1 builds a new adapter over result instead of updating the old one.
				adapter = new MineCreditListViewAdapter(context, result,
						layoutIds);

				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				break;
			// 刷新时没有数据
			case 0:
				MyLogManager.noRefData(MineCreditActivity.this);
				break;
			// 本次刷新没有更加多的消息了
			case 1:
				MyLogManager.noMoreData(MineCreditActivity.this);
				break;
			// 登录失败
			case 2:
				MyLogManager.loginFailToast(MineCreditActivity.this, reback);
				break;
			// 连接 错误
			case 3:
				MyLogManager.connErrorToast(MineCreditActivity.this, reback);
				break;

			default:
				break;
			}

		}
	}

	/*
	 * @des 刷新监听器类
	 */
	private class MyRefreshListener implements
			PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			// 下拉刷新操作
			// 获取当前listadapter的数据 传入refresh true
			new MyCreditListAsyncTask(MineCreditActivity.this, listView,
					data, pullToRefreshLayout, true, layoutIds).execute();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			// 加载更多操作
			// 获取当前listadapter的数据 传入refresh false
			new MyCreditListAsyncTask(MineCreditActivity.this, listView,
					data, pullToRefreshLayout, false, layoutIds).execute();
		}
	}
}
