/*
 * Hosts three swipeable tabs (nearby users, activities and posts) in a ViewPager, with a sliding
 * underline and a header action that changes per tab. Tapping a title or swiping ends in
 * onPageSelected, which recolours the titles and calls initListView. Each tab's list, adapter and
 * pull-to-refresh listener are built once, on first display, and an automatic refresh then starts.
 * The list views, refresh layouts, post adapter and the three data lists are static, so every
 * instance shares them and other classes reach them through the static getters and setters. The
 * selected tab survives recreation through the saved state bundle.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.ItemClickAll.ActivityListViewItemClick;
import com.prinolia.ItemClickAll.MovingListViewItemClick;
import com.prinolia.ItemClickAll.NearListViewItemClick;
import com.prinolia.adapterAll.ActivityAdapter;
import com.prinolia.adapterAll.MovingAdapter;
import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapterAll.NearListViewAdapter2;
import com.prinolia.adapterListenerAll.ActivityListViewListener;
import com.prinolia.adapterListenerAll.MovingListViewListener;
import com.prinolia.adapterListenerAll.NearListViewListener;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.jsonbean.MovingMain;
import com.prinolia.jsonbean.nearList.NearUser;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyScreenTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 约图tab界面实现
 */
public class MyNearFragment extends Fragment {
	
	/**
	 * onRefresh,用于保存listView，为了可以在Activity中，全局调用,页签分别为：
	 * 0,约图;1,活动;2,动态
	 */
	private static PullToRefreshLayout[] pullToRefreshLayouts = new PullToRefreshLayout[4];
	/**
	 * Slots 0 to 2 follow the tab order near, activities, posts, and each slot is filled by
	 * initListView when its tab is first built.
	 */
	public static ListView[] contentListView = new ListView[4];
	
	/**
	 * 页面内容ListView适配器
	 */
	private NearListViewAdapter2 adapterNear;
	/**
	 * Held statically and also passed into the next MovingAdapter, so a rebuilt post list receives
	 * the adapter it replaces.
	 */
	public static MovingAdapter adapterMoving;
	private ActivityAdapter adapterAct;
	
	/**
	 * nearListView数据源
	 */
	private static List<NearUser> listNear = new ArrayList<NearUser>();
	/**
	 * MovingListView数据源
	 */
	private static List<MovingMain> listMoving = new ArrayList<MovingMain>();
	/**
	 * The setters below swap in a new list object rather than filling the current one.
	 */
	private static List<ActivityReBean> listAct = new ArrayList<ActivityReBean>();
	
	/**
	 * Set in onAttach and used as the context for the header actions and some adapters.
	 */
	private Activity activity;
	/**
	 * title点击箭头
	 */
	private ImageView imageView; 
	/**
	 * title点击箭头宽度
	 */
	private int bmpW;
	/**
	 * 箭头动画偏移量
	 */
	private int offset = 0;
	/**
	 * 动画图片当前位置
	 */
	private int currIndex = 0;
	/**
	 * 左上角文本View
	 */
	private TextView nearNear,nearAct,nearMoving,nearTitle;
	/**
	 * 右上角功能View
	 */
	private LinearLayout  searchLayout,actLayout,movingLayout;
	
	private ViewPager viewPage,imgVPager;
	private List<View> views,imgViews;
	private View vwNear,vwMoving,vwAct;
	/**
	 * 页签是否第一次适配
	 */
	private boolean[] isFirst = new boolean[3];
	
	/**
	 * 各页面layout刷新viewid
	 */
	private int[] refreshLayouts = new int[]{
		R.id.refresh_foodView
		,R.id.refresh_act_listview
		,R.id.refresh_moving_listview
	};
	/**
	 * 各页面layout下ListViewid
	 */
	private int[] refreshContentLayouts = new int[]{
		R.id.content_foodView
		,R.id.act_listview
		,R.id.moving_listview
	};
	
	/**
	 * Row layouts that each tab passes to both its adapter and its refresh listener.
	 */
	private int[] layoutIdsNear = new int[]{R.layout.near_listitem,R.layout.near_imgitem};
	private int[] layoutIdsMoving = new int[]{R.layout.moving_item};
	private int[] layoutIdsAct = new int[]{R.layout.activity_listitem};
	
	/**
	 * 页签选中索引号
	 */
	private int pagePosition = 0;
	/**
	 * Search filters chosen in NearBySearch; they reach the nearby list only when initNearList
	 * builds a new refresh listener.
	 */
	private String sex = "";
	private String yue = "";
	
	private Bundle bundle = null;

	/**
	 * The index is a tab number from 0 to 2, and a slot stays null until that tab has been shown.
	 */
	public static ListView getListView(int index) {
		return contentListView[index];
	}

	public static void setListView(int index,ListView listView) {
		contentListView[index] = listView;
	}

	public static MovingAdapter getAdapter() {
		return adapterMoving;
	}

	public static void setAdapter(MovingAdapter adapter) {
		adapterMoving = adapter;
	}
	
	public static List<NearUser> getPageInfoNear() {
		return listNear;
	}

	public static List<MovingMain> getPageInfoMoving() {
		return listMoving;
	}
	
	public static List<ActivityReBean> getPageInfoAct() {
		return listAct;
	}

	/**
	 * Replaces the shared nearby list and returns the same object, so callers can assign and use
	 * it in one step.
	 */
	public static List<NearUser> setPageInfoNear(List<NearUser> info) {
		listNear = info;
		return listNear;
	}

	public static List<MovingMain> setPageInfoMoving(List<MovingMain> info) {
		listMoving = info;
		return listMoving;
	}
	public static List<ActivityReBean> setPageInfoAct(List<ActivityReBean> info) {
		listAct = info;
		return listAct;
	}
	
	private void initView(View view) {
		// Binds the three header actions; chgRightMenu later shows only the one that matches the
		// current tab.
		searchLayout = (LinearLayout) view.findViewById(R.id.near_right_search);
		searchLayout.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View arg0) {
					rightActionSearch();
				}
			});
		
		actLayout = (LinearLayout) view.findViewById(R.id.near_right_act);
		actLayout.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View arg0) {
					rightActionAct();
				}
			});
		
		movingLayout = (LinearLayout) view.findViewById(R.id.near_right_moving);
		movingLayout.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View arg0) {
					rightActionMoving();
				}
			});
	}
	
	/**
	 * 右侧搜索
	 */
	private void rightActionSearch() {
		NearBySearch.actionStart(activity, new NearBySearch.SearchInterface() {
			@Override
			public void searchBySex(String nowSex,String yue) {
				// Storing the new filters and clearing the built flag makes initListView rebuild
				// the nearby tab with a fresh adapter and listener, which then auto-refreshes with
				// the new sex and yue values.
				sex = nowSex;
				MyNearFragment.this.yue = yue;
				
				isFirst[0] = false;
				initListView(0);
			}
		}, sex,yue);
	}
	/**
	 * 右侧活动入口
	 */
	private void rightActionAct() {
		MyActActivity.actionStart(activity);
	}
	/**
	 * 右侧动态入口
	 */
	private void rightActionMoving() {
		MyMovingActivity.actionStart(activity);
	}

	/**
	 * 选择源图片滑动条
	 */
	private void initImageView(View view) {
		// 动画图片
		imageView = (ImageView) view.findViewById(R.id.cursor);
		// 获取分辨率宽度
		int screenW = MyScreenTools.getScreenPoint(getActivity()).x;
		// 设置下划线宽度=分辨率宽度的1/3
		bmpW = screenW / 3;
		// ImageView设置成下划线宽度
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = bmpW;
		imageView.setLayoutParams(params);
		// 计算偏移量
		offset = (screenW / 3 - bmpW) / 2;
		// The matrix shift equals offset, which is 0 whenever bmpW is exactly a third of the
		// width.
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
		// One tab step: on a 1080-pixel screen, bmpW is 360 and offset is (360 - 360) / 2 = 0, so
		// one is 360 and the underline for tab 2 sits at x 720.
		one = offset * 2 + bmpW;
	}

	private void initTextView(View view) {
		nearTitle = (TextView) view.findViewById(R.id.near_title);
		nearNear = (TextView) view.findViewById(R.id.near_near);
		nearAct = (TextView) view.findViewById(R.id.near_act);
		nearMoving = (TextView) view.findViewById(R.id.near_moving);
		// 设置标题的点击事件
		nearNear.setOnClickListener(new MyOnClickListener(0));
		nearAct.setOnClickListener(new MyOnClickListener(1));
		nearMoving.setOnClickListener(new MyOnClickListener(2));
	}

	private void initViewPage(View view) {
		viewPage = (ViewPager) view.findViewById(R.id.vPager);
		
		views = new ArrayList<View>();
		// 将要分页显示的View装入数组中
		LayoutInflater inflater = getActivity().getLayoutInflater();
		vwNear = inflater.inflate(R.layout.vmfood, null);
		vwMoving = inflater.inflate(R.layout.movingfragment, null);
		vwAct = inflater.inflate(R.layout.act_fragment, null);
		// The activities view is inflated after the posts view but added before it. The add order
		// fixes the page indexes as 0 near, 1 activities, 2 posts, and these must match
		// refreshLayouts and refreshContentLayouts.
		views.add(vwNear);
		views.add(vwAct);
		views.add(vwMoving);

		// 填充ViewPager的数据适配器
		viewPage.setAdapter(new MyViewPagerAdapter(views));
		MyLogManager.logD("initViewPage setCurrentItem["+ pagePosition +"]");
		// The listener is attached only after this jump, so restoring the saved tab fires no
		// onPageSelected; onCreateView and onResume do the title and list work instead.
		viewPage.setCurrentItem(pagePosition);//判断Resume时选中的Tab
		viewPage.setOnPageChangeListener(new MyOnPageChangeListener());//页签切回来的时候再次执行
	}
	
	/**
	 * 适配页面内容
	 */
	private void initListView(int index) {
		pagePosition = index;
		chgRightMenu();
		// Each tab builds its list once. Later visits only switch the header actions, and the
		// auto-refresh below runs only on that first build.
		if (!isFirst[index]) {
			// The page view is looked up by index, so views must already exist; initViewPage runs
			// in onCreateView before onResume calls this.
			View view = views.get(pagePosition);
			pullToRefreshLayouts[pagePosition] = (PullToRefreshLayout) view.findViewById(refreshLayouts[pagePosition]);
			contentListView[pagePosition] = (ListView) view.findViewById(refreshContentLayouts[pagePosition]);

			switch (index) {
			case 0:
				initNearList();
				break;
			case 1:
				initActList();
				break;
			case 2:
				initMovingList();
				break;
			}

			isFirst[index] = true;
		}
	}

	/**
	 * 顶部工具条切页动作
	 * 0:约图;1:活动;2:动态.
	 */
	private void chgRightMenu() {
        // Each tab shows only its own entry: search, my activities or my posts.
        switch(pagePosition){
        case 0:
        	searchLayout.setVisibility(View.VISIBLE);
        	actLayout.setVisibility(View.GONE);
        	movingLayout.setVisibility(View.GONE);
			break;
		case 1://活动
			searchLayout.setVisibility(View.GONE);
			actLayout.setVisibility(View.VISIBLE);
			movingLayout.setVisibility(View.GONE);
			break;
		case 2:
			searchLayout.setVisibility(View.GONE);
			actLayout.setVisibility(View.GONE);
			movingLayout.setVisibility(View.VISIBLE);
			break;
        }
	}

	/**
	 * 1,活动列表
	 */
	private void initActList() {
		// Sets the click handler and an adapter over the shared activity list, then a refresh
		// listener that holds the same adapter and list view; autoRefresh then starts a refresh
		// straight away.
		contentListView[pagePosition].setOnItemClickListener(new ActivityListViewItemClick(getContext(),-1));
		adapterAct = new ActivityAdapter(activity, getPageInfoAct(), -1, false , layoutIdsAct,-1);
		contentListView[pagePosition].setAdapter(adapterAct);
		pullToRefreshLayouts[pagePosition].setOnRefreshListener(new ActivityListViewListener(getContext(), adapterAct, contentListView[pagePosition], layoutIdsAct));
		pullToRefreshLayouts[pagePosition].autoRefresh();
	}
	
	/**
	 * 2,动态列表
	 */
	private void initMovingList() {
		// The adapterMoving on the right still holds the previous adapter, or null on the first
		// build, when it is passed in; the new adapter then replaces it in the static field.
		adapterMoving = new MovingAdapter(getContext(), getPageInfoMoving(), -1, false , layoutIdsMoving,adapterMoving,contentListView[pagePosition],1);
		contentListView[pagePosition].setAdapter(adapterMoving);
		contentListView[pagePosition].setOnItemClickListener(new MovingListViewItemClick(getActivity(),1));
		// The refresh listener also receives the logged-in user's id from MyPublicInfos.
		pullToRefreshLayouts[pagePosition].setOnRefreshListener(new MovingListViewListener(getContext(), adapterMoving , contentListView[pagePosition], layoutIdsMoving,1,MyPublicInfos.getUserId(getContext())));
		pullToRefreshLayouts[pagePosition].autoRefresh();
	}

	/**
	 * 默认0位置,约图列表
	 */
	private void initNearList() {
		contentListView[pagePosition].setOnItemClickListener(new NearListViewItemClick(getActivity(),R.id.tv_name_near));
		adapterNear = new NearListViewAdapter2(getActivity(),	getPageInfoNear(), 0, false , layoutIdsNear);
		contentListView[pagePosition].setAdapter(adapterNear);

		// The current sex and yue values are handed over here, so later reassigning the fields
		// does not reach this listener.
		pullToRefreshLayouts[pagePosition].setOnRefreshListener(new NearListViewListener(getActivity(),adapterNear, contentListView[pagePosition], pagePosition, 0, false , sex, yue, layoutIdsNear));
		pullToRefreshLayouts[pagePosition].autoRefresh();
	}
	
	/**
	 * Pixel step between tab slots, set in initImageView and 0 until then.
	 */
	int one = 0;// 页卡分页偏移量
	/**
	 * 页面切换时设置选项卡动画
	 */
	private void txtChange(int idex) { 
		MyLogManager.logD("txtChange["+ idex +"]");
		// Start and end x are both one times the index, so the underline is placed at the slot
		// without sliding, and setFillAfter keeps it there once the 300 ms end.
		Animation animation = new TranslateAnimation(one*idex, one*idex, 0, 0);
		currIndex = idex;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		imageView.startAnimation(animation);

		switch (idex) {
		case 0://约图
			nearNear.setTextColor(getResources().getColor(R.color.scrolltxtColor));
			nearAct.setTextColor(getResources().getColor(R.color.tabTxtColor));
			nearMoving.setTextColor(getResources().getColor(R.color.tabTxtColor));
			break;
		case 1://活动
			nearNear.setTextColor(getResources().getColor(R.color.tabTxtColor));
			nearAct.setTextColor(getResources().getColor(R.color.scrolltxtColor));
			nearMoving.setTextColor(getResources().getColor(R.color.tabTxtColor));
			break;
		case 2://动态
			nearNear.setTextColor(getResources().getColor(R.color.tabTxtColor));
			nearAct.setTextColor(getResources().getColor(R.color.tabTxtColor));
			nearMoving.setTextColor(getResources().getColor(R.color.scrolltxtColor));
			break;
		// Index 3 greys all three titles.
		case 3:
			nearNear.setTextColor(getResources().getColor(R.color.tabTxtColor));
			nearAct.setTextColor(getResources().getColor(R.color.tabTxtColor));
			nearMoving.setTextColor(getResources().getColor(R.color.tabTxtColor));
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the tab index is saved, nested in its own bundle under BUNDLE; the lists themselves
		// live in static fields.
		bundle = new Bundle();
		bundle.putInt("PAGEPOSITION", pagePosition);
		outState.putBundle("BUNDLE", bundle);
		// 一定要在下面做保存
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//************************初始化部分
		View view = inflater.inflate(R.layout.activity_tab_near, container, false);
		initView(view);
		initImageView(view);
		initTextView(view);
		
		//***********************再次创建
		if(savedInstanceState != null) {
			// On recreation, the saved tab is restored before the pager is built so that
			// setCurrentItem and txtChange use it. On a fresh start, the built flags and the sex
			// filter are cleared.
			bundle = savedInstanceState.getBundle("BUNDLE");
			pagePosition = bundle.getInt("PAGEPOSITION");
		}else {
			isFirst = new boolean[3];
			sex = "";
		}
		initViewPage(view);
		MyLogManager.logD("createView txtChange["+ pagePosition +"]");
		// Colours the titles and places the underline for the starting tab, since setCurrentItem
		// fired no page callback.
		txtChange(pagePosition);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		// Builds the current tab on the first resume. On later resumes isFirst skips the build, so
		// returning to the screen triggers no refresh.
		initListView(pagePosition);//判断Resume时选中的Tab
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Returns the shared array itself, so callers see and can replace its slots.
	 */
	public static PullToRefreshLayout[] getPullToRefreshLayout() {
		return pullToRefreshLayouts;
	}

	/**
	 * 页面切换页签切换监听器
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Only moves the pager; the title colours and list setup follow from onPageSelected.
			viewPage.setCurrentItem(index);
		}
	};

	/**
	 * ViewPager切换监听器
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int i) {
			// Runs on every swipe or title tap: it recolours the titles and moves the underline,
			// then builds the list on the first visit and swaps the header actions.
			txtChange(i);
			initListView(i);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
	}

}
