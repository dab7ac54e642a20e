/*
 * Shows the user's orders in three swipeable pages (indexes 0, 1 and 2), each holding a
 * pull-to-refresh list. onCreate binds the tab labels, sizes the sliding tab line and builds the
 * pager. It then fetches the account so the gold-coin balance can be handed to the first page's
 * adapter and refresh listener. Each page's list, adapter and refresh listener are built the first
 * time that page is shown, and an automatic refresh starts then. The order lists and refresh
 * layouts live in static fields, so other code can read or replace a page's data and trigger
 * refreshes through the static methods.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapterAll.OrderListViewAdapter;
import com.prinolia.adapterListenerAll.OrderListViewListener;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MyWalletJson;
import com.prinolia.jsonbean.orderbean.Order;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyScreenTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的 订单
 */

public class MyOrderActivity extends Activity {

	//tab活动条图片
	private ImageView order_line;
	private TextView order_new, order_ing, order_complete;
	private ViewPager order_viewpager;
	private List<View> views;
	private ImageButton backit;
	private View newVM, ingVM, edVM;
	/**
	 * Per-page list views and adapters, indexed by pager position 0..2 and filled in by
	 * initListView.
	 */
	private ListView[] listViews = new ListView[3];
	private OrderListViewAdapter[] adapters = new OrderListViewAdapter[3];
	/**
	 * A single item layout id, handed to every page's adapter and refresh listener.
	 */
	final private int[] layoutIds = {R.layout.item_order_list};

	/**
	 * Refresh-layout ids, one per page in pager order, each looked up inside that page's inflated
	 * view.
	 */
	final private int[] refreshLayouts = {R.id.refresh_order_new_listview,
			R.id.refresh_order_ing_listview, R.id.refresh_order_conplete_listview};
	final private int[] layoutLists = {R.id.order_new_listview,
			R.id.order_ing_listview, R.id.order_conplete_listview};
	/**
	 * True once a page's list has been set up, so initListView does that work at most once per
	 * page.
	 */
	private boolean[] isFirsts = new boolean[3];
	/**
	 * Static so that refreshList and refreshListAll can reach them without an instance; a slot
	 * stays null until its page has been opened.
	 */
	private static PullToRefreshLayout[] pullToRefreshLayouts = new PullToRefreshLayout[3];
	/**
	 * Tab line width and the gap that centres it within one third of the screen; initImage works
	 * out the numbers.
	 */
	private int offset, bmpW = 0; // 平移数 图片宽度
	/**
	 * Pager position the tab line currently sits under, used as the start point of the next slide
	 * animation.
	 */
	private int currentIndex; // current offset index
	private int pagePosition = 0;
	/**
	 * Gold-coin balance read from the account query; it stays 0 until that response arrives.
	 */
	private double leftMoney  = 0;
	private static LinearLayout[] stateLayouts = new LinearLayout[3];

	/**
	 * Static data sources for the three pages, shared by every instance and by any code that calls
	 * getPageInfoList or setPageInfoList.
	 */
	private static List<Order> orderNewList = new ArrayList<>();
	private static List<Order> orderIngList = new ArrayList<>();
	private static List<Order> orderEdList = new ArrayList<>();

	//初始化数据源
	public static List<Order> getPageInfoList(int page){
		List<Order> infoList = null;
		// Maps page 0, 1 or 2 to its list; any other number returns null.
		switch (page) {
			case 0:
				infoList = orderNewList;
				break;
			case 1:
				infoList = orderIngList;
				break;
			case 2:
				infoList = orderEdList;
				break;

			default:
				break;
		}
		return infoList;
	}

	//初始化数据源
	public static List<Order> setPageInfoList(int page, List<Order> list){
		List<Order> infoList = null;
		// Replaces the stored reference for the page, so later getPageInfoList calls return the
		// new list; for a page outside 0..2 nothing is stored and null is returned.
		switch (page) {
			case 0:
				orderNewList = list;
				infoList = orderNewList;
				break;
			case 1:
				orderIngList = list;
				infoList = orderIngList;
				break;
			case 2:
				orderEdList = list;
				infoList = orderEdList;
				break;

			default:
				break;
		}
		return infoList;
	}

	public static void actionStart(Context context, double leftMoney){
		Intent intent = new Intent(context, MyOrderActivity.class);
		// Puts the balance into the launch intent under the key LEFTMONEY.
		intent.putExtra("LEFTMONEY", leftMoney);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle data) {
		super.onCreate(data);
		setContentView(R.layout.order_activity);

		// Order matters: initImage sets bmpW and offset before initViewPage creates the page
		// listener, whose field one is computed from them when it is constructed.
		initView();
		initImage();
		initViewPage();
		// Passing true makes the account response build the current page's list, so that list's
		// adapter starts with the fetched balance rather than 0.
		initGetMoney(true);
	}

	private void initGetMoney(final boolean addList) {
		MyWorkRunnableHandler myWorkRunnableHandler = new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo = JSON.parseObject(content);
				MyLogManager.logD("content = " + content);
				// The balance sits in the response's nested account object, which is parsed into
				// MyWalletJson to read the gold-coin value.
				MyWalletJson myWalletJson = JSON.parseObject(jo.get("account").toString(), MyWalletJson.class);
				leftMoney = myWalletJson.getGoldcoinValue();

				// Builds a list only when called with true; pagePosition is whichever page is
				// current when the response lands.
				if (addList) {
					initListView(pagePosition);
				}
			}

			// Login failure and connection errors do nothing here, leaving leftMoney at its
			// previous value and building no list on this path.
			@Override
			public void onRunLoginFail(String loginFail) {

			}

			@Override
			public void onRunConnectError(String connErr) {

			}
		};
		myWorkRunnableHandler.userMine_query(MyPublicInfos.getUserId(this));
	}

	private void initView() {
		/*
		 * 初始化控件
		 */
		backit = (ImageButton) findViewById(R.id.order_back);
		order_new = (TextView) findViewById(R.id.order_new);
		order_ing = (TextView) findViewById(R.id.order_ing);
		order_complete = (TextView) findViewById(R.id.order_complete);
	}

	/**
	 * 初始化图片宽度
	 */
	public void initImage() {
		order_line = (ImageView) findViewById(R.id.order_line);
		int screenW = MyScreenTools.getScreenPoint(this).x;// 获取分辨率宽度
		// Worked example: a 1080-pixel-wide screen gives bmpW 360, one third per tab.
		bmpW = screenW / 3;// 获取图片宽度
		ViewGroup.LayoutParams params = order_line.getLayoutParams();
		params.width = bmpW;
		order_line.setLayoutParams(params);
		// Because bmpW is exactly a third of the width, this is (360 - 360) / 2 = 0, so the line
		// starts flush left.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);

		// The matrix shifts the image content by offset; the line's later movement comes from the
		// animation in onPageSelected.
		order_line.setImageMatrix(matrix);
	}

	/*
	 * 初始化viewpager
	 */
	private void initViewPage() {
		order_viewpager = (ViewPager) findViewById(R.id.order_viewpager);
		views = new ArrayList<View>();

		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent for the pager adapter to hold; the order in which they are
		// added to views fixes the page index each one gets.
		newVM = inflater.inflate(R.layout.order_new_fragment, null);
		ingVM = inflater.inflate(R.layout.order_ing_fragment, null);
		edVM = inflater.inflate(R.layout.order_complete_fragment, null);

		views.add(newVM);
		views.add(ingVM);
		views.add(edVM);

		order_viewpager.setAdapter(new MyViewPagerAdapter(views));
		// The listener is attached only after this line, so no onPageSelected fires for page 0;
		// its list is built from initGetMoney instead.
		order_viewpager.setCurrentItem(0);
		order_viewpager.setOnPageChangeListener(new MyOrderOnPageChangeListener());
	}

	/**
	 * ListView
	 * initListView(viewpager滑动页面)
	 */
	private void initListView(final int n) {
		// Records the page so the state-layout click handler and later calls act on the page now
		// in view.
		pagePosition = n;

		MyLogManager.logD("initListView");

		//进入刷新，没有数据
		if (!isFirsts[pagePosition]) {

			// Views are looked up inside the page's own inflated view, because each page has its
			// own state_layout.
			View view = views.get(pagePosition);
			pullToRefreshLayouts[n] = (PullToRefreshLayout) view
					.findViewById(refreshLayouts[n]);
			stateLayouts[n]= ((LinearLayout)view.findViewById(R.id.state_layout));

			stateLayouts[n].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses pagePosition at click time, which is the page currently shown; tapping
					// the state area reveals the list and starts a refresh.
					pullToRefreshLayouts[pagePosition].setVisibility(View.VISIBLE);
					pullToRefreshLayouts[pagePosition].autoRefresh();
				}
			});

			listViews[pagePosition] = (ListView) view.findViewById(layoutLists[pagePosition]);
			//首次打开，预先显示本地数据
			adapters[pagePosition] = new OrderListViewAdapter(MyOrderActivity.this,
					getPageInfoList(pagePosition),  pagePosition, layoutIds, leftMoney);

			// The adapter was built over the page's current static list, so any data already held
			// shows before the refresh below completes.
			listViews[pagePosition].setAdapter(adapters[pagePosition]);
			// The refresh listener gets the same adapter and list view, plus the balance as a
			// double copied now; later changes to leftMoney do not reach it.
			pullToRefreshLayouts[pagePosition].setOnRefreshListener(new OrderListViewListener(MyOrderActivity.this,
					adapters[pagePosition], listViews[pagePosition], pagePosition, leftMoney, layoutIds));

			// Each page loads from the network the first time it is shown.
			pullToRefreshLayouts[pagePosition].autoRefresh();

			isFirsts[pagePosition] = true;
		}
	}


	/** 外部调用
	 * 刷新listview
	 * @param pagePosition
	 */
	public static void refreshList(int pagePosition) {
		// Precondition: the page must already have been opened, because its slot is null until
		// initListView has run for it.
		pullToRefreshLayouts[pagePosition].autoRefresh(); //刷新页面
	}

	/**
	 * 刷新全部的listview(还没打开过的页跳过, 打开时自会刷新)
	 */
	public static void refreshListAll(){
		for (PullToRefreshLayout layout : pullToRefreshLayouts) {
			if (layout != null)
				layout.autoRefresh();
		}
	}

	// 点击事件处理
	public void btnClick(View view) {
		// Tab taps only move the pager; the page listener then slides the line, recolours the tabs
		// and builds the list if needed.
		switch (view.getId()) {
			case R.id.order_back:
				finish();
				break;
			case R.id.order_new:
				order_viewpager.setCurrentItem(0);
				break;
			case R.id.order_ing:
				order_viewpager.setCurrentItem(1);
				break;
			case R.id.order_complete:
				order_viewpager.setCurrentItem(2);
				break;
			default:
				break;
		}
	}

	private class MyOrderOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once when the listener is created, as the distance between tab positions; with
		 * the 1080-pixel example it is 0 * 2 + 360 = 360.
		 */
		int one = offset * 2 + bmpW;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Slides from the old tab to the new one, for example 0 to 720 pixels when going from
			// tab 0 to tab 2; currentIndex is read here before it is updated below.
			Animation animation = new TranslateAnimation(one * currentIndex,
					one * position, 0, 0);
			currentIndex = position;

			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			order_line.startAnimation(animation);
			// Highlights the chosen tab label and resets the other two.
			switch (position) {
				case 0:
					order_new.setTextColor(getResources().getColor(
							R.color.scrolltxtColor));
					order_ing.setTextColor(getResources().getColor(
							R.color.tabTxtColor));
					order_complete.setTextColor(getResources().getColor(
							R.color.tabTxtColor));
					break;
				case 1:
					order_new.setTextColor(getResources().getColor(
							R.color.tabTxtColor));
					order_ing.setTextColor(getResources().getColor(
							R.color.scrolltxtColor));
					order_complete.setTextColor(getResources().getColor(
							R.color.tabTxtColor));
					break;
				case 2:
					order_new.setTextColor(getResources().getColor(
							R.color.tabTxtColor));
					order_ing.setTextColor(getResources().getColor(
							R.color.tabTxtColor));
					order_complete.setTextColor(getResources().getColor(
							R.color.scrolltxtColor));
					break;
			}
			// Builds the page's list only on its first visit; later visits change nothing.
			initListView(position);
		}

	}

	/**
	 * 设置订单列表项点击事件
	 */
	private class OrderListViewItemClick implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		}
	}

}
