/*
 * Hosts the logged-in main screen: four bottom tabs, each showing one fragment in
 * R.id.tab_container. Fragments are created on first selection and then hidden or shown, never
 * replaced. Their tags let them be found again after the activity is recreated, and the selected
 * index goes into the saved state. A static reference to the live instance is exposed through
 * getInstance.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.socilyue.fragment.MyFriendFragment;

/**
 * 登录后的主界面：底部四个页签（附近、好友、消息、我的），上面是对应的fragment
 *
 */
public class MyFragmentTable extends FragmentActivity implements View.OnClickListener {

	/** 当前存活的主界面（退出登录时用来关闭） */
	private static MyFragmentTable instance = null;

	/**
	 * The index in TAGS, tabs, fragments and newFragment's switch is the same for each tab, so
	 * these must be kept in the same order.
	 */
	private static final String[] TAGS = { "NEAR", "FRIEND", "MSG", "MINE" };
	private static final int COLOR_SELECTED = Color.parseColor("#ff6a6a");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	/**
	 * Each entry stays null until its tab is first shown.
	 */
	private TextView[] tabs = new TextView[4];
	private Fragment[] fragments = new Fragment[4];
	private int tabIndex = 0;
	private UserLoginedObj userObj;

	public static void actionStart(Context context, UserLoginedObj userObj) {
		Intent intent = new Intent(context, MyFragmentTable.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("USEROBJ", userObj);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static MyFragmentTable getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The newest instance replaces any older one; onDestroy clears it only if it is still this
		// one.
		instance = this;
		setContentView(R.layout.activity_my_fragment_table);
		initGetMSG();
		initView();
		// 重新创建时找回已经加上的fragment
		if (savedInstanceState != null) {
			// After recreation the fragment manager has already restored the added fragments, so
			// they are found again by tag rather than added a second time by showTab.
			tabIndex = savedInstanceState.getInt("TABINDEX", 0);
			FragmentManager fm = getSupportFragmentManager();
			for (int i = 0; i < TAGS.length; i++) {
				fragments[i] = fm.findFragmentByTag(TAGS[i]);
			}
		}
		showTab(tabIndex);
	}

	private void initGetMSG() {
		Intent intent = getIntent();
		if (intent != null) {
			userObj = (UserLoginedObj) intent.getSerializableExtra("USEROBJ");
		}
	}

	private void initView() {
		tabs[0] = (TextView) findViewById(R.id.tab_near);
		tabs[1] = (TextView) findViewById(R.id.tab_friend);
		tabs[2] = (TextView) findViewById(R.id.tab_msg);
		tabs[3] = (TextView) findViewById(R.id.tab_mine);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	/** 第一次显示某个页签时才创建它的fragment */
	private Fragment newFragment(int index) {
		switch (index) {
		case 0:
			return new MyNearFragment();
		case 1:
			return new MyFriendFragment();
		case 2:
			return new MyMsgFragment();
		default:
			return new MyMineFragment();
		}
	}

	/** 显示选中的页签，隐藏其他的 */
	private void showTab(int index) {
		tabIndex = index;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// Every other existing fragment is hidden in the same transaction before the chosen
			// one appears.
			if (i != index && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		// The first visit creates the fragment and adds it under its tag; later visits only show
		// it.
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			ft.add(R.id.tab_container, fragments[index], TAGS[index]);
		} else {
			ft.show(fragments[index]);
		}
		// A plain commit, so calling showTab after state has been saved would throw.
		ft.commit();
		// Each tab's selected state and text colour follow the chosen index.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_near:
			showTab(0);
			break;
		case R.id.tab_friend:
			showTab(1);
			break;
		case R.id.tab_msg:
			showTab(2);
			break;
		case R.id.tab_mine:
			showTab(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("TABINDEX", tabIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared only if it still points here, so a newer instance is not
		// lost.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
