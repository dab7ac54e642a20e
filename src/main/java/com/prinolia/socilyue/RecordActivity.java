/*
 * Shows the user's activity records in a ViewPager of pull-to-refresh lists. Each page is set up
 * only the first time it is shown: initListView binds its views, creates a RecordAdapter and a
 * RecordListViewListener, and triggers autoRefresh. Record lists live in a static list indexed by
 * page. The adapter and listener read and replace those lists through getPageInfos and
 * setPageInfos. Page changes go through RecordOnPageChangeListener back into initListView.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapterAll.RecordAdapter;
import com.prinolia.adapterListenerAll.RecordListViewListener;
import com.prinolia.jsonbean.RecordJson;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 用户活动记录
 */
public class RecordActivity extends KJActivity {

	@BindView(id=R.id.recorde_back,click=true)
	private ImageButton recorde_back;
	
	@BindView(id=R.id.recorde_viewpager)
	private ViewPager recorde_viewpager;

	private List<View> views;

	private View inView;
	private View outView;
	
	private int currentIndex;// 当前页卡编号
	private int bmpW;//横线图片宽度
	private int offset;//图片移动的偏移量

	private int one = 0;
	
	/**
	 * Index of the page initListView last handled.
	 */
	private int pagePosition = 0;
	/**
	 * isFirst[i] becomes true once page i has been set up, which keeps initListView from repeating
	 * the work.
	 */
	private boolean[] isFirst = new boolean[2];

	/**
	 * Its length sets the size of listViews and recordAdapter. It is also passed to the adapter
	 * and the refresh listener.
	 */
	private int[] layoutIds = new int[]{R.layout.record_item};
	private ListView[] listViews = new ListView[layoutIds.length];
	private RecordAdapter recordAdapter[] = new RecordAdapter[layoutIds.length];

	/**
	 * types[i] is passed to the refresh listener of page i.
	 */
	private int[] types = new int[]{0,1};
	
	/**
	 * Public and static, indexed by page, so code outside this activity can reach each page's
	 * refresh layout.
	 */
	public static PullToRefreshLayout[]
			pullToRefreshLayouts = new PullToRefreshLayout[2];
	
	/**
	 * Static, so it is shared by every instance and outlives the activity. The outer index is the
	 * page position.
	 */
	private static List<List<RecordJson>> data = new ArrayList<List<RecordJson>>();

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, RecordActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.record);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Adds one empty list per page before initListView reads data.get(0).
		for(int i = 0 ; i < layoutIds.length ; i ++){
			List<RecordJson> list = new ArrayList<RecordJson>();
			data.add(list);
		}
		
		initViewPage();
		initListView(pagePosition);
	}
	
	private void initListView(int position){
		pagePosition = position;
		if(!isFirst[pagePosition]){
			View v = views.get(pagePosition);
			pullToRefreshLayouts[pagePosition] = (PullToRefreshLayout) v.findViewById(R.id.refresh_record_listview);
			listViews[pagePosition] = (ListView) v.findViewById(R.id.record_listview);
			// The adapter gets the same list object that data holds for this page at this moment.
			recordAdapter[pagePosition] = new RecordAdapter(RecordActivity.this, getPageInfos(pagePosition), pagePosition,layoutIds);
			listViews[pagePosition].setAdapter(recordAdapter[pagePosition]);
			
			pullToRefreshLayouts[pagePosition].setOnRefreshListener(new RecordListViewListener(
					this,data.get(pagePosition), recordAdapter[pagePosition], 
					listViews[pagePosition],types[pagePosition],pagePosition,layoutIds));
			// Called once per page, on its first setup.
			pullToRefreshLayouts[pagePosition].autoRefresh();
			isFirst[pagePosition] = true;
		}
	}

	private void initViewPage() {
		views = new ArrayList<View>();

		LayoutInflater inflater = getLayoutInflater();
		// One list page is inflated, matching the single entry in layoutIds.
		inView = inflater.inflate(R.layout.record_listview, null);
		views.add(inView);
		
		recorde_viewpager.setAdapter(new MyViewPagerAdapter(views));
		recorde_viewpager.setCurrentItem(0);
		// Selecting a page triggers its one-time setup in initListView.
		recorde_viewpager.setOnPageChangeListener(new RecordOnPageChangeListener());
	}

	public class RecordOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			initListView(position);
		}

	}

	/**
	 * Returns the live list held for the page, not a copy.
	 */
	public static List<RecordJson> getPageInfos(int pagePosition){
		return data.get(pagePosition);
	}
	
	/**
	 * Swaps the page's list for records and returns the stored entry, which is records itself.
	 */
	public static List<RecordJson> setPageInfos(int pagePosition,List<RecordJson> records){
		data.set(pagePosition, records);
		return data.get(pagePosition);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.recorde_back:{
				finish();
				break;
			}
		}
	}

}
