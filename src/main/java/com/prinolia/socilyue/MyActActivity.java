/*
 * Shows the user's activities in two swipeable pages, indexes 0 and 1, each holding a
 * pull-to-refresh list. initWidget resets the static per-page data lists, sizes the tab indicator
 * image, builds the ViewPager from two inflated layouts, and then sets up page 0's list. Selecting
 * a page animates the indicator, recolours the two tab labels and sets up that page's list the
 * first time it is shown. Each page's adapter and refresh listener are given the same list object
 * from data at that page's index. The state and refresh layout arrays and the data accessors are
 * public static, so code outside the activity can reach a page's views or replace its list.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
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

import com.prinolia.ItemClickAll.ActivityListViewItemClick;
import com.prinolia.adapterAll.ActivityAdapter;
import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapterListenerAll.MyActivityListViewListener;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.MyScreenTools;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 我的活动
 */
public class MyActActivity extends KJActivity {

	/**
	 * With click = true, taps on the bound view are delivered to widgetClick below.
	 */
	@BindView(id = R.id.my_act_release, click = true)
	private TextView my_act_release;
	@BindView(id = R.id.my_act_signup, click = true)
	private TextView my_act_signup;
	
	@BindView(id = R.id.my_act_line)
	private ImageView my_act_line;
	@BindView(id = R.id.my_act_back, click = true)
	private ImageButton my_act_back;
	@BindView(id = R.id.my_act_add, click = true)
	private ImageButton my_act_add;
	
	private ViewPager my_act_viewpager;
	private List<View> views;
	private View releaseView;
	private View signupView;
	
	/**
	 * With bmpW set to half the screen, offset works out to 0 and one equals bmpW. For a 1080 px
	 * screen that gives bmpW 540, offset 0 and one 540.
	 */
	private int bmpW;   /*标题背景图片的宽度*/
	private int offset; /*图片移动的偏移量*/
	private int one=0;  /*单个水平动画位移*/
	/**
	 * The page the indicator animates from. It starts at 0 to match the page shown first.
	 */
	private int currentIndex;//当前页卡编号
	private int pagePosition = 0;
	
	/**
	 * isFirst[i] becomes true once page i's list, adapter and refresh listener exist, so
	 * initListView builds each page only once.
	 */
	private boolean[] isFirst = new boolean[2];
	
	private int[] layoutIds = { R.layout.activity_listitem };
	
	/**
	 * Indexed by page (0 or 1) and filled lazily by initListView, so an entry stays null until
	 * that page has been shown.
	 */
	public static LinearLayout[] stateLayouts = new LinearLayout[2];
	public static PullToRefreshLayout[] pullToRefreshLayouts = new PullToRefreshLayout[2];
	private ListView[] listViews = new ListView[2];
	private ActivityAdapter[] activityAdapter = new ActivityAdapter[2];
	
	/**
	 * Static, so it is shared by every instance of the activity. initWidget replaces it with two
	 * fresh empty lists each time an instance is created.
	 */
	private static List<List<ActivityReBean>> data;
	
	/**
	 * Only valid after initWidget has filled data, and only for positions 0 and 1.
	 */
	public static List<ActivityReBean> getPageInfos(int pagePosition) {
		return data.get(pagePosition);
    }
    /**
     * Replaces the list stored for a page and returns the newly stored list. The position must be
     * 0 or 1.
     */
    public static List<ActivityReBean> setPageInfos(int pagePosition,List<ActivityReBean> reBeans)
    {
        data.set(pagePosition, reBeans);
        return data.get(pagePosition);
    }
    
	/**
	 * types[page] is passed to the item click handler and the refresh listener for that page.
	 */
	private int[] types = new int[]{
			0, /*发起的*/
			1, /*参与的*/
	};
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_act);
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MyActActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();

		// This has to run before initListView, because the adapter and listener take their list
		// from here.
		data = new ArrayList<List<ActivityReBean>>();
		for (int i = 0; i < 2; i++) {
			data.add(new ArrayList<ActivityReBean>());
		}
		
		// Order matters: initViewPage fills views, which initListView reads by page index.
		initImage();
		initViewPage();
		initListView(pagePosition);
	}

	@Override
	public void widgetClick(View v) {	
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.my_act_back:
			finish();
			break;
		case R.id.my_act_add:
			ReleaseActActivity.actionStart(this);
			break;
			
		case R.id.my_act_release:
			my_act_viewpager.setCurrentItem(0);
			break;
		case R.id.my_act_signup:
			my_act_viewpager.setCurrentItem(1);
			break;
			
		default:
			break;
		}

	}

	/** 初始化滑动图片tab */
	public void initImage() {		
		// bmpW is half the screen width, so the indicator covers one of the two tabs.
		int screenW = MyScreenTools.getScreenPoint(this).x;
		// 获取分辨率宽度
		bmpW = screenW/2;
		ViewGroup.LayoutParams para = my_act_line.getLayoutParams();
		para.width = bmpW;
		my_act_line.setLayoutParams(para);
		offset = (screenW/2 - bmpW)/2;

		// 设置动画初始位置
		Matrix matrix = new Matrix();
		// Moves the indicator image by offset, which is 0 with the current widths.
		matrix.postTranslate(offset, 0);
		my_act_line.setImageMatrix(matrix);

		// 设置水平动画平移大小
		one = offset*2 + bmpW;
	}
	
	/**初始化viewpager*/
	private void initViewPage() {

		my_act_viewpager = (ViewPager) findViewById(R.id.my_act_viewpager);

		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		releaseView = (View)inflater.inflate(R.layout.myactfragmentone, null);
		signupView = (View)inflater.inflate(R.layout.myactfragmentwo, null);
		views.add(releaseView);
		views.add(signupView);

		my_act_viewpager.setAdapter(new MyViewPagerAdapter(views));
		// The page-change listener is attached only after this call, so page 0 gets no
		// onPageSelected here. initWidget sets its list up directly instead.
		my_act_viewpager.setCurrentItem(0);
		my_act_viewpager.setOnPageChangeListener(new MyActOnPageChangeListener());
	}
	
	@SuppressWarnings("deprecation")
	private void initListView(int position) {
		pagePosition = position;
		if (!isFirst[pagePosition]) {
			View view = views.get(pagePosition);
			pullToRefreshLayouts[pagePosition] = (PullToRefreshLayout) view.findViewById(R.id.refresh_my_act_listview);
			stateLayouts[pagePosition] = (LinearLayout) view.findViewById(R.id.state_layout);
			// The click handler reads the pagePosition field at click time. It makes the refresh
			// layout visible and starts a refresh.
			stateLayouts[pagePosition].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pullToRefreshLayouts[pagePosition].setVisibility(LinearLayout.VISIBLE);
					pullToRefreshLayouts[pagePosition].autoRefresh();
				}
			});
			listViews[pagePosition] = (ListView) view.findViewById(R.id.my_act_listview);
			listViews[pagePosition].setOnItemClickListener(new ActivityListViewItemClick(this,types[pagePosition]));
			// The adapter and the refresh listener below receive the same list object for this
			// page.
			activityAdapter[pagePosition] = new ActivityAdapter(this, getPageInfos(pagePosition), pagePosition, layoutIds);
			listViews[pagePosition].setAdapter(activityAdapter[pagePosition]);
			
			pullToRefreshLayouts[pagePosition].setOnRefreshListener(new MyActivityListViewListener(this,data.get(pagePosition),activityAdapter[pagePosition],listViews[pagePosition],types[pagePosition],pagePosition,layoutIds));
			// Starts the first load as soon as the page is set up.
			pullToRefreshLayouts[pagePosition].autoRefresh();
			isFirst[pagePosition] = true;
		}
	}
	
	public class MyActOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Slides from the old tab's x to the new one's. For example, going from 0 to 1 with
			// one = 540 runs from 0 to 540 px. setFillAfter keeps the image at the end position.
			Animation animation = new TranslateAnimation(one*currentIndex, one*position, 0, 0);
			currentIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			my_act_line.startAnimation(animation);
			// The selected tab gets scrolltxtColor and the other tab gets tabTxtColor.
			if(position == 0) {
				my_act_release.setTextColor(getResources().getColor(R.color.scrolltxtColor));
				my_act_signup.setTextColor(getResources().getColor(R.color.tabTxtColor));
			}else {
				my_act_signup.setTextColor(getResources().getColor(R.color.scrolltxtColor));
				my_act_release.setTextColor(getResources().getColor(R.color.tabTxtColor));
			}
			// Builds and loads the page's list on its first selection; later selections do nothing
			// here because of isFirst.
			initListView(position);
		}	
	}
}
