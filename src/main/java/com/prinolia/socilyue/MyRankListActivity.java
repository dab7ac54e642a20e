/*
 * Shows two ranking lists, hot and rich, in a two-page pager with a sliding cursor under the tab
 * labels. onCreate binds the labels and back button, sizes the cursor, builds the pager, then sets
 * up page 0's list straight away. The first time a page is selected, it gets its list view, an
 * empty data list, an adapter and an async task that loads the data. Tab clicks move the pager,
 * and the page listener animates the cursor, recolours the labels and triggers that setup.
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
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.ItemClickAll.NearListViewItemClick;
import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapterAll.RankListViewAdapter2;
import com.prinolia.asynctaskAll.RankList_MyAsyncTask_GetJsonInfoFromService;
import com.prinolia.jsonbean.rankList.RankData;
import com.prinolia.toolsUtil.MyScreenTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜首页
 */
public class MyRankListActivity extends Activity implements View.OnClickListener {

	/**
	 * Per-page list views and adapters, indexed by pager position: 0 for hot, 1 for rich.
	 */
	private ListView[] listViews = new ListView[2];
	private int[] layoutLists = {R.id.rankList_hotList, R.id.rankList_richList};
	private RankListViewAdapter2[] adapters = new RankListViewAdapter2[2];
	/**
	 * True once a page has been set up, so its list and its fetch are created only once.
	 */
	private boolean[] isFirst = new boolean[2];
	/**
	 * Both item layouts are handed together to each adapter and to the loading task.
	 */
	private int[] layoutIds = {R.layout.ranklist_hotrich_item, R.layout.ranklist_hotrichtop_item};

	private TextView hotTxt, richTxt;// 人气榜、财富榜
	private ViewPager listVPager;// 页卡内容
	private ImageButton backit;
	private View hotVM, richVM;// 各个页卡
	private List<View> views;// 页卡列表
	private ImageView rankCursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int pagePosition = 0;

	public static void actionStart(Context context){
		Intent intent = new Intent(context, MyRankListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_rank_list);


		initView();
		// Must run before initViewPager, because the page listener reads offset and bmpW when it
		// is constructed.
		initImageView();
		initViewPager();
		// The pager's listener is attached after setCurrentItem(0), so page 0 gets no
		// onPageSelected and is set up here directly.
		initListView(pagePosition);
	}

	private void initView() {
		hotTxt = (TextView) findViewById(R.id.rankList_hot);
		richTxt = (TextView) findViewById(R.id.rankList_rich);
		hotTxt.setOnClickListener(this);
		richTxt.setOnClickListener(this);
		backit = (ImageButton) findViewById(R.id.rankList_back);
		backit.setOnClickListener(this);
	}

	/**
	 * 初始化动画
	 */
	private void initImageView() {
		rankCursor = (ImageView) findViewById(R.id.rankList_cursor);
		int screenW = MyScreenTools.getScreenPoint(this).x;// 获取分辨率宽度
		// Worked example: a 1080-pixel screen gives a 540-pixel cursor, and offset below becomes
		// (540 - 540) / 2 = 0.
		bmpW = screenW / 2;// 获取图片宽度
		ViewGroup.LayoutParams params = rankCursor.getLayoutParams();
		params.width = bmpW;
		rankCursor.setLayoutParams(params);
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);

		rankCursor.setImageMatrix(matrix);
	}

	/**
	 * 初始化页卡内容区
	 */
	private void initViewPager() {
		listVPager = (ViewPager) findViewById(R.id.rankList_vpage);
		views = new ArrayList<View>();

		LayoutInflater inflater = getLayoutInflater();
		hotVM = inflater.inflate(R.layout.ranklist_vmhot, null);
		richVM = inflater.inflate(R.layout.ranklist_vmrich, null);

		views.add(hotVM);
		views.add(richVM);

		listVPager.setAdapter(new MyViewPagerAdapter(views));
		listVPager.setCurrentItem(0);
		listVPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * ListView
	 * initListView(viewpager滑动页面)
	 */
	private void initListView(int n) {
		pagePosition = n;

		if (!isFirst[pagePosition]) {
			/*
			 * 为ListView注册一个监听器，当用户点击了ListView中的任何一个子项时，就会回调
			 */
			View view = views.get(pagePosition);
			// Looks up the list inside the page's own inflated view.
			listViews[pagePosition] = (ListView) view
					.findViewById(layoutLists[pagePosition]);
			// Item taps go to NearListViewItemClick, which is given this activity and the
			// tv_name_near id.
			listViews[pagePosition].setOnItemClickListener(new NearListViewItemClick(this, R.id.tv_name_near));

			// One list object is shared by the adapter and the task, which also receives that
			// adapter, the list view and the page views.
			List<RankData> list = new ArrayList<>();
			adapters[pagePosition] = new RankListViewAdapter2(pagePosition, this,
					list, 2, layoutIds);
			listViews[pagePosition].setAdapter(adapters[pagePosition]);

			// Loading runs as an AsyncTask; setup is marked done right after starting it, so
			// selecting the page again does not start a second fetch.
			new RankList_MyAsyncTask_GetJsonInfoFromService(MyRankListActivity.this, listViews[pagePosition], list, pagePosition, 2, layoutIds, adapters[pagePosition], views).execute();

			isFirst[pagePosition] = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Tab taps only change the pager page; the page listener handles the cursor, the label
		// colours and the list setup.
		switch (v.getId()) {
			case R.id.rankList_back:
				finish();
				break;
			case R.id.rankList_hot:// 人气榜
				listVPager.setCurrentItem(0);
				break;
			case R.id.rankList_rich:// 财富榜
				listVPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	/**
	 * 页卡切换监听
	 *
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Read when the listener is constructed; with the 1080 example it is 540, so tab 1 sits
		 * 540 pixels to the right of tab 0.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Starts at the old tab's position, because currIndex is updated only after this.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			rankCursor.startAnimation(animation);
			txtChange(currIndex);

			// Sets up the page's list only on its first visit.
			initListView(position);
		}

		/**
		 * 更改文字颜色
		 * @param idex
		 */
		private void txtChange(int idex) {
			// Index 0 highlights the hot label and 1 the rich label; any other index leaves both
			// colours unchanged.
			switch (idex) {
				case 0:
					hotTxt.setTextColor(getResources().getColor(
							R.color.scrolltxtColor));
					richTxt.setTextColor(getResources().getColor(
							R.color.tabTxtColor));
					break;
				case 1:
					richTxt.setTextColor(getResources().getColor(
							R.color.scrolltxtColor));
					hotTxt.setTextColor(getResources().getColor(
							R.color.tabTxtColor));
					break;
				default:
					break;
			}

		}

	}
}
