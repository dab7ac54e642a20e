/*
 * Shows a paged list of flower records for one user, loaded through a pull-to-refresh layout. The
 * launch helpers put a user id and a display tag into the intent, and onCreate reads them back
 * before building the list, so the adapter and every query see them. Each pull or load-more starts
 * a MyFollowerAsyncTask. Its getInfos runs the query and records an outcome code in state. Its
 * adapterChanged then rebuilds the adapter for the returned rows and shows the message that
 * matches that code.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.MineFlowerListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.followerbean.FlowerData;
import com.prinolia.jsonbean.followerbean.FollowerList;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝查询
 */
public class MineFlowerActivity extends Activity {


	private List<View> views;
	private TextView getFw;
	private TextView fwTxt;
	private TextView putFw;
	private TextView allGetFW;

	private ImageButton backit;

	private int currIndex = 0;
	private ImageView cursor;
	private int bmpW;// 动画图片宽度
	private int offset;// 动画图片偏移量

	private ViewPager viewPager;
	private boolean isFirst = false;

	private PullToRefreshLayout pullToRefreshLayout;
	private LinearLayout stateLayout;
	private ListView listView;
	private MineFlowerListViewAdapter adapter;
	private int[] layoutIds = new int[] { R.layout.mine_flower_item,R.layout.mine_flower_item_top1 };
	private int layoutlist =  R.id.follower_listview;
	private int refreshLayout = R.id.refresh_follower_listview;
	private List<FlowerData> data = new ArrayList<FlowerData>();
	private String userId = "";
	private String tag = "你";
	/**
	 * Opens the list for the signed-in user, using that user's id from MyPublicInfos and the tag
	 * "你".
	 */
	public static void actionStart(Context context ){
		actionStart(context, MyPublicInfos.getUserId(context), "你");
	}
	/**
	 * The extra keys USERID and TAG must match the ones read back in initGetMSG.
	 */
	public static void actionStart(Context context, String userId,String tag) {
		Intent intent = new Intent(context, MineFlowerActivity.class);
		intent.putExtra("USERID", userId);
		intent.putExtra("TAG", tag);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_flower);

		initGetMSG();
		initView();
		initListView();

	}
	/**
	 * If the extras are absent, getStringExtra returns null, so userId and tag become null instead
	 * of keeping their defaults; the stored user id is used only when there is no intent at all.
	 */
	private void initGetMSG(){
		Intent intent = getIntent();
		if(intent!=null){
			userId = intent.getStringExtra("USERID");
			tag = intent.getStringExtra("TAG");
		}else{
			userId = MyPublicInfos.getUserId(this);
		}
	}
	
	/**
	 * 初始化所有<br>
	 * 控件
	 */
	private void initView() {

		//返回按钮
		backit = (ImageButton) findViewById(R.id.mineFlower_back);
		backit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MineFlowerActivity.this.finish();
			}
		});

	}

	
	/**
	 * Builds the list once: isFirst keeps a repeated call from attaching a second adapter or
	 * starting another automatic refresh.
	 */
	private void initListView() {
			if(!isFirst){

			pullToRefreshLayout = ((PullToRefreshLayout) findViewById(refreshLayout));

			stateLayout =(LinearLayout) findViewById(R.id.state_layout);
			
			// The state layout works as a retry: tapping it shows the refresh layout again, which
			// an empty first load hides, and starts a new refresh.
			stateLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pullToRefreshLayout.setVisibility(View.VISIBLE);
					pullToRefreshLayout.autoRefresh();
				}
			});

			listView =(ListView) findViewById(layoutlist);

			
			adapter = new MineFlowerListViewAdapter(this,
					data,0, false,layoutIds,tag);
			listView.setAdapter(adapter);
			pullToRefreshLayout.setOnRefreshListener(new MyRefreshListener());

			// The refresh listener is set just above, so this first automatic load goes through
			// MyRefreshListener.onRefresh.
			pullToRefreshLayout.autoRefresh();

			isFirst = true;
			}
			
	}

	
	private class MyRefreshListener implements	PullToRefreshLayout.OnRefreshListener {

		/**
		 * A pull passes isRef true and a load-more passes false; getInfos uses this flag to tell
		 * an empty first load from the end of the list.
		 */
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new MyFollowerAsyncTask(MineFlowerActivity.this, listView, data,
					pullToRefreshLayout, true, -1 ,layoutIds,adapter,userId).execute();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作

			new MyFollowerAsyncTask(MineFlowerActivity.this, listView, data,
					pullToRefreshLayout, false, -1,layoutIds,adapter,userId).execute();

		}

	}
	/**
	 * Each task runs once; state starts at -1, which matches no case in adapterChanged, so a
	 * non-empty successful load shows no message.
	 */
	private class MyFollowerAsyncTask extends MyBaseAsyncTask<FlowerData> {

		private List<FlowerData> listInfos = new ArrayList<FlowerData>();

		private int state = -1;
		private String reback = "";

		private String allFollower = "";

		/**
		 * Returns listInfos once follower_query_S has returned, holding whatever the callbacks had
		 * assigned by then, or the initial empty list if none had run.
		 */
		@Override
		public List<FlowerData> getInfos(final int page) {
			// The query is sent with page+1, so the first page, 0, goes out as 1.
			new MyWorkRunnableHandler() {

				@Override
				public void onRunLoginSuccess(String content) {
					MyLogManager.logD("content["+content+"]");
					FollowerList followerList = JSONObject.parseObject(content,FollowerList.class);
					listInfos = followerList.getFlowerDatas();
					// Emptiness is checked before the header item is added, so an empty first page
					// still sets state 0 even though page 0 then returns one item.
					if (listInfos.size() == 0) {
						if (isRef) {
							state = 0;
						} else {
							state = 1;
						}
					}
					// 第一页顶部插入一条只带鲜花总数的数据
					if(page==0){
						FlowerData fd = new FlowerData();
						fd.setFlowerTotal(followerList.getFlowerTotal());
						listInfos.add(0,fd);
					}
				}

				@Override
				public void onRunLoginFail(String loginFail) {
					// Codes 2 and 3 keep the message passed to the callback in reback, for the
					// toast in adapterChanged.
					state = 2;
					reback = loginFail;
				}

				@Override
				public void onRunConnectError(String connErr) {
					state = 3;
					reback = connErr;
				}
			}.follower_query_S(MineFlowerActivity.this.userId, pagePosition,page+1);
			return listInfos;
		}

		/**
		 * getInfos reads the user id from the activity's userId field, not from the userId
		 * argument given here.
		 */
		public MyFollowerAsyncTask(Context context, ListView listView,
				List<FlowerData> pullListInfos,
				PullToRefreshLayout pullToRefreshLayout, boolean isRef,
				int topN,int[] layoutIds,MineFlowerListViewAdapter adapter,String userId) {
			super(context, listView, pullListInfos, pullToRefreshLayout, isRef,
					0, topN, layoutIds);

		}

		/**
		 * Points the activity's data at the task's list, so the next task is built with the list
		 * this one produced.
		 */
		@Override
		public void setBackListInfo(int pageposition,List<FlowerData> pullListInfos) {
					MineFlowerActivity.this.data = pullListInfos;

		}

		/**
		 * Builds a new adapter around result and sets it on the list view, so the rows always come
		 * from the returned list; the tag is read from the activity each time.
		 */
		@Override
		public void adapterChanged(List<FlowerData> result, int selectItemPosition) {
			MineFlowerActivity.this.adapter = new MineFlowerListViewAdapter(context, result, 0, false,
					layoutIds,MineFlowerActivity.this.tag);
			MineFlowerActivity.this.adapter.notifyDataSetChanged();
			listView.setAdapter(MineFlowerActivity.this.adapter);

			// 0: first load empty, so hide the list and report no data; 1: load-more empty, so
			// report the end of the list; 2: login failure; 3: connection error; -1 shows nothing.
			switch (state) {

			case 0:
				pullToRefreshLayout.setVisibility(View.GONE);
				MyLogManager.noRefData(MineFlowerActivity.this);
				break;
			case 1:
				MyLogManager.noMoreData(MineFlowerActivity.this);
				break;
			case 2:
				MyLogManager.loginFailToast(MineFlowerActivity.this, reback);
				break;
			case 3:
				MyLogManager.connErrorToast(MineFlowerActivity.this, reback);
				break;
			}

		}

	}
}
