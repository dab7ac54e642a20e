/*
 * Shows the user's friends, followed users and fans as three swipeable pages under a tab strip,
 * each page a pull-to-refresh list. Tab taps and swipes both go through the ViewPager, whose page
 * listener recolours the tabs, moves the cursor and, on a page's first visit, binds its list,
 * adapter and refresh listener and starts a refresh; onResume does the same for the current page.
 * Page widgets and loaded data live in static arrays and lists shared by every instance, and the
 * selected page survives recreation through the saved state bundle.
 */
package com.prinolia.socilyue.fragment;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.ItemClickAll.NearListViewItemClick;
import com.prinolia.adapterAll.FocusListViewAdapter;
import com.prinolia.adapterAll.FriendListViewAdapter;
import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapterListenerAll.FriendListViewListener;
import com.prinolia.adapterListenerAll.MineGuanZhuListViewListener;
import com.prinolia.dialogFragment.MySelectItemDialogFragment;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.User;
import com.prinolia.jsonbean.focusList.QueryUser;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.R;
import com.prinolia.socilyue.SearchActivity;
import com.prinolia.toolsUtil.MyFlowerPageManager;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyScreenTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

public class MyFriendFragment extends Fragment implements OnClickListener {
    /**
     * Indexed by page (0 friends, 1 focus, 2 fans); entries stay null until initFriend or
     * initFocusAndFans has set up that page. Being static, these arrays are shared by all
     * instances of the fragment.
     */
    public static LinearLayout[] stateLayouts = new LinearLayout[3];
    public static PullToRefreshLayout[] pullToRefreshLayouts = new PullToRefreshLayout[3];
    public static ListView[] listViews = new ListView[3];
    /**
     * Static like the arrays above, so it holds the pager of the most recently created view.
     */
    public static ViewPager friend_viewpager;
    private Activity activity;
    private ImageView friend_cursor;
    private int bmpW;// 动画图片宽度
    private ImageButton friend_search;
    private TextView friend_friend, friend_focus, friend_fans, myfriend_title;
    private int offset = 0;
    /**
     * Page last passed to txtChange; onClick opens search only while it is 0.
     */
    private int currentIndex;
    /**
     * Horizontal distance between two tab positions of the cursor; starts at 0 and is set by
     * initImage.
     */
    private int one = offset * 0;

    private List<View> views;
    private View friendView, focusView, fansView;
    // 把需要滑动的页卡添加到这个list中

    private int pagePosition = 0;
    /**
     * isFirst[i] becomes true once page i of the current view has been bound and auto-refreshed,
     * so later visits to that page skip setup. onCreateView clears it for the new pages.
     */
    private boolean[] isFirst = new boolean[3];
    /**
     * Every page inflates the same layout, so the same list and refresh ids are looked up inside
     * each page's own view; entries are indexed by page.
     */
    private int layoutLists[] = new int[]{R.id.friend_listview, R.id.friend_listview, R.id.friend_listview};
    /**
     * Single-entry item layout arrays handed to the adapters and refresh listeners.
     */
    private int layoutIds[] = new int[]{R.layout.friends_item};
    private int alayoutIds[] = new int[]{R.layout.friends_item};
    private int blayoutIds[] = new int[]{R.layout.friends_item};
    private int refreshLayouts[] = new int[]{R.id.refresh_friend_listview, R.id.refresh_friend_listview, R.id.refresh_friend_listview};
    private LinearLayout[] vipSMs = new LinearLayout[3];
    private Bundle bundle = null;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nests the page index in its own bundle under BUNDLE; onCreateView reads it back from
        // there.
        bundle = new Bundle();
        bundle.putInt("PAGEPOSITION", pagePosition);
        outState.putBundle("BUNDLE", bundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tab_friend, container,
                false);
        friend_viewpager = (ViewPager) view.findViewById(R.id.friend_viewpager);
        friend_cursor = (ImageView) view.findViewById(R.id.friend_cursor);
        friend_search = (ImageButton) view.findViewById(R.id.friend_search);
        friend_friend = (TextView) view.findViewById(R.id.friend_friend);
        friend_focus = (TextView) view.findViewById(R.id.friend_focus);
        friend_fans = (TextView) view.findViewById(R.id.friend_fans);
        myfriend_title = (TextView) view.findViewById(R.id.myfriend_title);
        friend_search.setOnClickListener(this);
        friend_friend.setOnClickListener(this);
        friend_focus.setOnClickListener(this);
        friend_fans.setOnClickListener(this);
        // The data lists are static, so recreating the view replaces the friend and focus lists
        // for all instances, while fansData keeps whatever it held.
        friendData = new ArrayList();
        focusData = new ArrayList<>();
        // The pages of a new view are not set up yet, even when this instance set up earlier ones.
        isFirst = new boolean[3];
        // Needs friend_cursor, found above, and an attached activity for the screen size.
        initImage();
        // Restoring pagePosition before initViewPage and txtChange lets the pager, tabs and title
        // reopen on the page shown before recreation.
        if (savedInstanceState != null) {
            bundle = savedInstanceState.getBundle("BUNDLE");
            pagePosition = bundle.getInt("PAGEPOSITION");
        }

        initViewPage();
        txtChange(pagePosition);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Sets up the current page if this view has not bound it yet; on later resumes the isFirst
        // check makes this skip setup.
        initListView(pagePosition);
        MyFlowerPageManager.lanuch05(getContext());
        super.onResume();
    }

    /**
     * Records position as the current page, then binds page 0 through initFriend and pages 1 and 2
     * through initFocusAndFans, but only while isFirst shows that page untouched.
     */
    private void initListView(int position) {
        MyLogManager.logD("initListView friend isFirst[" + position + "][" + isFirst[position] + "]");
        pagePosition = position;
        if (!isFirst[pagePosition]) {
            switch (pagePosition) {
                case 0:
                    initFriend(pagePosition);
                    break;
                default:
                    initFocusAndFans(pagePosition);
                    break;
            }
        }
    }

    /**
     * The parameter shadows the field of the same name; both hold the same value when called from
     * initListView.
     */
    private void initFocusAndFans(int pagePosition) {
        View view = views.get(pagePosition);
        pullToRefreshLayouts[pagePosition] = (PullToRefreshLayout) view.findViewById(refreshLayouts[pagePosition]);
        vipSMs[pagePosition] = (LinearLayout) view.findViewById(R.id.noVipsm);
        stateLayouts[pagePosition] = ((LinearLayout) view.findViewById(R.id.state_layout));
        stateLayouts[pagePosition].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field, not the parameter, so a tap refreshes whichever page is current
                // at tap time.
                pullToRefreshLayouts[MyFriendFragment.this.pagePosition].setVisibility(View.VISIBLE);
                pullToRefreshLayouts[MyFriendFragment.this.pagePosition].autoRefresh();

            }
        });
        listViews[pagePosition] = (ListView) view.findViewById(layoutLists[pagePosition]);
        // Item clicks are handled by NearListViewItemClick, given the friend name view id.
        listViews[pagePosition].setOnItemClickListener(new NearListViewItemClick(getActivity(), R.id.friend_name_tv));
        // The adapter gets focusData for page 1 or fansData for page 2 from the static store.
        FocusListViewAdapter adapter = new FocusListViewAdapter(getContext(), getPageInfoData(pagePosition), pagePosition, layoutIds);
        listViews[pagePosition].setAdapter(adapter);
        // The refresh listener receives the list, adapter, page index and the noVipsm layout; the
        // auto refresh right after it triggers the first load.
        pullToRefreshLayouts[pagePosition].setOnRefreshListener(new MineGuanZhuListViewListener(getContext(), listViews[pagePosition], adapter,
                pagePosition, layoutIds, vipSMs[pagePosition]));
        pullToRefreshLayouts[pagePosition].autoRefresh();
        // Marked only after binding, so a later visit or resume skips rebinding.
        isFirst[pagePosition] = true;
    }

    /**
     * Called from initListView after this.pagePosition has been set, so the field and the final
     * parameter are both 0 here.
     */
    private void initFriend(final int pagePosition) {
        View view = views.get(pagePosition);
        MyLogManager.logD("friend views [" + views + "] view[" + view + "] pagePosition[" + this.pagePosition + "]");
        pullToRefreshLayouts[pagePosition] = (PullToRefreshLayout) view.findViewById(refreshLayouts[this.pagePosition]);
        MyLogManager.logD("friend pullToRefreshLayouts[" + this.pagePosition + "] [" + pullToRefreshLayouts[this.pagePosition] + "]");
        stateLayouts[pagePosition] = ((LinearLayout) view.findViewById(R.id.state_layout));
        stateLayouts[pagePosition].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the captured final parameter, so a tap always refreshes the friends page.
                MyFriendFragment.pullToRefreshLayouts[pagePosition].setVisibility(View.VISIBLE);
                MyFriendFragment.pullToRefreshLayouts[pagePosition].autoRefresh();
            }
        });
        listViews[pagePosition] = (ListView) view.findViewById(layoutLists[this.pagePosition]);
        listViews[this.pagePosition].setOnItemClickListener(new NearListViewItemClick(getActivity(), R.id.friend_name_tv));

        // A long press opens a one-item menu whose first entry deletes the pressed friend;
        // returning true consumes the press, so no item click follows it.
        listViews[this.pagePosition].setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                MySelectItemDialogFragment deleteDialog = new MySelectItemDialogFragment(getContext(),
                        R.layout.dialog_select_three_item_menu, new String[]{"删除",}) {

                    @Override
                    public void clickItem3() {

                    }

                    @Override
                    public void clickItem2() {

                    }

                    @Override
                    public void clickItem1() {
                        // position is the list row that was pressed, used directly as the index
                        // into the static friend list.
                        deleteFriend(getFriendInfos().get(position));
                    }
                };
                deleteDialog.show(getActivity().getFragmentManager(), "deleteFriendDialog");
                return true;
            }
        });
        // Binds the adapter to the static friendData list created in onCreateView.
        FriendListViewAdapter friendAdapter = new FriendListViewAdapter(activity, friendData, alayoutIds);
        listViews[pagePosition].setAdapter(friendAdapter);
        pullToRefreshLayouts[pagePosition].setOnRefreshListener(new FriendListViewListener(activity, friendAdapter, listViews[pagePosition], alayoutIds));
        MyLogManager.logD("friend begin autoRefresh");
        pullToRefreshLayouts[pagePosition].autoRefresh();
        isFirst[pagePosition] = true;
    }

    /**
     * Sends a delete request carrying the current user's id, the friend's id and the del action;
     * success, refusal and connection error each show a toast and auto-refresh the friends page so
     * its list reloads.
     */
    private void deleteFriend(User friend) {
        new MyWorkRunnableHandler() {

            @Override
            public void onRunLoginSuccess(String content) {
                Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                pullToRefreshLayouts[0].autoRefresh();
            }

            @Override
            public void onRunLoginFail(String loginFail) {
                Toast.makeText(getActivity(), loginFail, Toast.LENGTH_SHORT).show();
                pullToRefreshLayouts[0].autoRefresh();
            }

            @Override
            public void onRunConnectError(String connErr) {
                Toast.makeText(getActivity(), connErr, Toast.LENGTH_SHORT).show();
                pullToRefreshLayouts[0].autoRefresh();

            }
        }.deleteFriend(MyPublicInfos.getUserId(getContext()), friend.getUserid(), "del");
    }

    /**
     * Inflates three pages from one layout without a parent, and the order they are added fixes
     * the page indices 0, 1 and 2 used throughout. Needs activity from onAttach. Page changes,
     * including those from tab taps in onClick, reach MyFriendOnPageChangeListener.
     */
    private void initViewPage() {
        views = new ArrayList<>();
        LayoutInflater inflater = activity.getLayoutInflater();
        friendView = inflater.inflate(R.layout.friendfragment, null);
        focusView = inflater.inflate(R.layout.friendfragment, null);
        fansView = inflater.inflate(R.layout.friendfragment, null);
        views.add(friendView);
        views.add(focusView);
        views.add(fansView);
        // 给ViewPager设置适配器
        friend_viewpager.setAdapter(new MyViewPagerAdapter(views));
        // 设置当前项
        friend_viewpager.setCurrentItem(pagePosition);
        // 设置viewPage跳转监听器
        friend_viewpager
                .setOnPageChangeListener(new MyFriendOnPageChangeListener());
    }

    /**
     * 修改字体颜色及下划线移动动画
     */
    private void txtChange(int index) {
        // From and to are both one * index, so the cursor jumps to that tab's slot and fillAfter
        // keeps it there; with one = 360, index 2 places it 720 pixels right of its start.
        Animation animation = new TranslateAnimation(one * index, one * index, 0, 0);
        currentIndex = index;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        friend_cursor.startAnimation(animation);
        // The selected tab gets scrolltxtColor and the others tabTxtColor; the search button shows
        // only on the friends page and the title names the page. Any index other than 0 or 1 is
        // treated as fans.
        if (index == 0) {
            friend_friend.setTextColor(getResources().getColor(R.color.scrolltxtColor));
            friend_focus.setTextColor(getResources().getColor(R.color.tabTxtColor));
            friend_fans.setTextColor(getResources().getColor(R.color.tabTxtColor));
            friend_search.setVisibility(View.VISIBLE);
            myfriend_title.setText("好友");
        } else if (index == 1) {
            friend_friend.setTextColor(getResources().getColor(R.color.tabTxtColor));
            friend_focus.setTextColor(getResources().getColor(R.color.scrolltxtColor));
            friend_fans.setTextColor(getResources().getColor(R.color.tabTxtColor));
            friend_search.setVisibility(View.INVISIBLE);
            myfriend_title.setText("关注");
        } else {
            friend_friend.setTextColor(getResources().getColor(R.color.tabTxtColor));
            friend_focus.setTextColor(getResources().getColor(R.color.tabTxtColor));
            friend_fans.setTextColor(getResources().getColor(R.color.scrolltxtColor));
            friend_search.setVisibility(View.INVISIBLE);
            myfriend_title.setText("粉丝");
        }
    }

    /**
     * Sizes the cursor to a third of the screen width and derives the tab step. For a 1080-pixel
     * screen, bmpW = 360, offset = (360 - 360) / 3 = 0, and one = 0 * 3 + 360 = 360.
     */
    public void initImage() {
        Point screenPoint = MyScreenTools.getScreenPoint(getActivity());
        int screenW = screenPoint.x;
        bmpW = screenW / 3;
        ViewGroup.LayoutParams layoutParams = friend_cursor.getLayoutParams();
        layoutParams.width = bmpW;
        friend_cursor.setLayoutParams(layoutParams);
        offset = (screenW / 3 - bmpW) / 3;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        friend_cursor.setImageMatrix(matrix);// 设置动画初始位置
        // 偏移量加上图片宽度
        one = offset * 3 + bmpW;// 页卡1 -> 页卡2 偏移量
    }

    /**
     * Search opens only while the friends tab is current; the three tabs only move the pager,
     * leaving recolouring and list setup to onPageSelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_search:
                if (currentIndex == 0) {
                    SearchActivity.actionStart(activity);
                }
                break;
            case R.id.friend_friend:
                friend_viewpager.setCurrentItem(0);

                break;
            case R.id.friend_focus:
                friend_viewpager.setCurrentItem(1);
                break;
            case R.id.friend_fans:
                friend_viewpager.setCurrentItem(2);
                break;
            default:
        }
    }


    /**
     * Only page selection is handled; the scroll callbacks are empty.
     */
    public class MyFriendOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private PullToRefreshLayout pullToRefreshLayout;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Updates the tabs first, then binds the newly selected page if this view has not set
            // it up yet.
            txtChange(position);
            initListView(position);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating the pages and building the friend adapter and refresh listener.
        this.activity = activity;
    }

    /**
     * Loaded data shared by all instances: friends for page 0, focus for page 1, fans for page 2.
     */
    private static List<User> friendData;
    private static List<QueryUser> focusData;
    private static List<QueryUser> fansData;

    public static List<User> getFriendInfos() {
        return friendData;
    }

    /**
     * Replaces the static friend list with the given list and returns it.
     */
    public static List<User> setFriendInfos(int pagePosition, List<User> list) {
        friendData = list;
        return friendData;
    }

    /**
     * Returns focusData for 1, fansData for 2, and null for any other index, including 0.
     */
    public static List<QueryUser> getPageInfoData(int pagePosition) {
        List<QueryUser> result = null;
        switch (pagePosition) {
            case 1:
                result = focusData;
                break;
            case 2:
                result = fansData;
                break;
        }
        return result;
    }

    /**
     * Stores the list for page 1 or 2 and returns it; any other index stores nothing and returns
     * null.
     */
    public static List<QueryUser> setPageInfoData(int pagePosition, List<QueryUser> list) {
        List<QueryUser> result = null;
        switch (pagePosition) {
            case 1:
                focusData = list;
                result = focusData;
                break;
            case 2:
                fansData = list;
                result = fansData;
                break;
        }
        return result;
    }
}
