/*
 * Shows two swipeable pages, fans at index 0 and followed users at index 1, each with its own
 * pull-to-refresh list built from the same page layout. A page's list, adapter and refresh
 * listener are created only when that page is first shown, which isFirst tracks, and the refresh
 * listener loads its rows. Row data lives in two static lists reached by page index through
 * setPageInfoData and getPageInfoData, so it outlives a single activity instance. Tapping a tab or
 * swiping moves a half-width cursor under the tabs and recolours the tab titles.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.ItemClickAll.NearListViewItemClick;
import com.prinolia.adapterAll.FocusListViewAdapter;
import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapterListenerAll.MineGuanZhuListViewListener;
import com.prinolia.jsonbean.focusList.QueryUser;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.MyScreenTools;

import java.util.ArrayList;
import java.util.List;

/**
 * "粉丝"与"关注"两个列表
 */
public class MineGuanZhuActivity extends Activity {

	// 两个listView
	private ListView listViews[] = new ListView[2];
	/**
	 * Both pages inflate friendfragment, so they share the ids below; each lookup runs on its own
	 * page's view, which keeps the two pages apart.
	 */
	private LinearLayout stateLayouts[] = new LinearLayout[2];
	private PullToRefreshLayout[] pullToRefreshLayouts = new PullToRefreshLayout[2];
	private int[] layoutLists = new int[] { R.id.friend_listview,
			R.id.friend_listview };

	private int[] refreshLayouts = new int[] {
			R.id.refresh_friend_listview, R.id.refresh_friend_listview, };

	private FocusListViewAdapter[] adapters = new FocusListViewAdapter[2];
	private int[] layoutIds = new int[] { R.layout.friends_item };

	private TextView fans;
	private TextView focus;
	private View fansView;
	private View focusView;
	private ImageButton backit;

	private int currIndex = 0;
	private ImageView cursor;
	private int bmpW;// 动画图片宽度
	private int offset;// 动画图片偏移量

	private ViewPager viewPager;
	private List<View> views;
	private int pagePosition = 0;

	/**
	 * Static, so these lists survive across instances of this activity; index 0 holds fans and
	 * index 1 holds follows.
	 */
	private static List<QueryUser> fansData = new ArrayList<QueryUser>();
	private static List<QueryUser> focusData = new ArrayList<QueryUser>();

	private boolean[] isFirst = new boolean[2];

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MineGuanZhuActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Replaces the stored list for the page and returns the new one; an index other than 0 or 1
	 * stores nothing and returns null.
	 */
	public static List<QueryUser> setPageInfoData(int pagePosition,
			List<QueryUser> data) {

		List<QueryUser> listData = null;

		switch (pagePosition) {
		case 0:
			listData = fansData = data;
			break;
		case 1:
			listData = focusData = data;
			break;
		default:
			break;
		}
		return listData;

	}

	/**
	 * Returns null for any index other than 0 or 1.
	 */
	public static List<QueryUser> getPageInfoData(int pagePosition) {

		List<QueryUser> listData = null;

		switch (pagePosition) {
		case 0:
			listData = fansData;
			break;
		case 1:
			listData = focusData;

			break;
		default:
			break;
		}
		return listData;

	}

	/**
	 * initImageView has to run before initViewPager, because the page listener computes its step
	 * distance from bmpW and offset when it is constructed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_guang_zhu);

		initView();

		initImageView();

		initViewPager();

		initListView(pagePosition);
	}

	/**
	 * 返回按钮与标签切换
	 */
	private void initView() {
		backit = (ImageButton) findViewById(R.id.mineGZ_back);
		backit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MineGuanZhuActivity.this.finish();
			}
		});
		fans = (TextView) findViewById(R.id.mineGZ_fans);
		fans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		focus = (TextView) findViewById(R.id.mineGZ_focus);
		focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
	}

	/**
	 * 初始化滑动游标
	 */
	private void initImageView() {

		cursor = (ImageView) findViewById(R.id.mineGZ_cursor);

		// 游标宽度为屏幕宽度的一半
		int screenW = MyScreenTools.getScreenPoint(this).x;

		// With the cursor exactly half the screen wide, offset works out to 0: on a 1080-pixel
		// screen bmpW is 540 and offset is (540 - 540) / 2 = 0.
		bmpW = screenW / 2;
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = bmpW;
		cursor.setLayoutParams(params);

		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.mineGZ_vpager);
		views = new ArrayList<View>();

		LayoutInflater inflater = getLayoutInflater();
		fansView = inflater.inflate(R.layout.friendfragment, null);
		focusView = inflater.inflate(R.layout.friendfragment, null);

		views.add(fansView);
		views.add(focusView);

		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 显示listView
	 */
	@SuppressWarnings("deprecation")
	private void initListView(int position) {
		// pagePosition is updated on every call, even when the page is already built, so it always
		// names the page most recently passed in.
		pagePosition = position;
		if (!isFirst[pagePosition]) {

			View view = views.get(pagePosition);
			pullToRefreshLayouts[pagePosition] = ((PullToRefreshLayout) view
					.findViewById(refreshLayouts[pagePosition]));

			stateLayouts[pagePosition] = (LinearLayout) view
					.findViewById(R.id.state_layout);
			// The retry click reads pagePosition when tapped, not when attached, so it refreshes
			// the page most recently passed to initListView.
			stateLayouts[pagePosition]
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							pullToRefreshLayouts[pagePosition]
									.setVisibility(View.VISIBLE);
							pullToRefreshLayouts[pagePosition].autoRefresh();
						}
					});

			listViews[pagePosition] = (ListView) view
					.findViewById(layoutLists[pagePosition]);
			listViews[pagePosition].setOnItemClickListener(new NearListViewItemClick(
					MineGuanZhuActivity.this,R.id.friend_name_tv));

			// The adapter starts with whatever static list the page already holds, which may be
			// left from an earlier instance of the activity.
			adapters[pagePosition] = new FocusListViewAdapter(this,
					getPageInfoData(pagePosition), pagePosition, layoutIds);
			listViews[pagePosition].setAdapter(adapters[pagePosition]);
			// The listener gets this page's list view and adapter; 2 - pagePosition gives 2 for
			// page 0 and 1 for page 1.
			pullToRefreshLayouts[pagePosition]
					.setOnRefreshListener(new MineGuanZhuListViewListener(this,
							listViews[pagePosition], adapters[pagePosition],
							2 - pagePosition, layoutIds));// 请求里 2 为粉丝、1 为关注

			// The refresh listener is attached just above, so each page's first automatic load
			// goes through it.
			pullToRefreshLayouts[pagePosition].autoRefresh();

			isFirst[pagePosition] = true;
		}
	}

	private class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		/**
		 * Step between the two cursor positions, fixed when the listener is built; with offset 0
		 * on a 1080-pixel screen, one is 540.
		 */
		int one = offset * 2 + bmpW;// 左右滑页面移动距离

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pageIndext) {
			// Animates from the old page's x (one * currIndex) to the new one's, so currIndex must
			// be read before it is overwritten; moving from 0 to 1 on 1080 pixels runs from 0 to
			// 540.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* pageIndext, 0, 0);
			currIndex = pageIndext;
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);

			txtChange(currIndex);

			// Builds the newly selected page's list on its first visit; later visits only update
			// pagePosition.
			initListView(pageIndext);

		}

		/**
		 * 改变标签标题颜色
		 */
		private void txtChange(int currIndex) {
			// The selected tab takes scrolltxtColor and the other takes tabTxtColor; any other
			// index leaves both unchanged.
			switch (currIndex) {
			case 0:
				fans.setTextColor(MineGuanZhuActivity.this.getResources()
						.getColor(R.color.scrolltxtColor));
				focus.setTextColor(MineGuanZhuActivity.this.getResources()
						.getColor(R.color.tabTxtColor));
				break;
			case 1:
				focus.setTextColor(MineGuanZhuActivity.this.getResources()
						.getColor(R.color.scrolltxtColor));
				fans.setTextColor(MineGuanZhuActivity.this.getResources()
						.getColor(R.color.tabTxtColor));
				break;
			default:
				break;
			}

		}
	}

}
