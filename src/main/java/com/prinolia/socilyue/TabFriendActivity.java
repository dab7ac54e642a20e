/*
 * Friends tab: it builds five sample friends into two parallel lists, shows them through
 * FriendListViewAdapter in a swipe-menu list, and gives each row a swipe menu with edit-remark and
 * delete buttons. viewlist holds one map per row and users holds the matching User bean at the
 * same index. The adapter draws from users, while the menu handler reads from viewlist and removes
 * by position from both, so the two lists must stay the same length and order.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.prinolia.adapterAll.FriendListViewAdapter;
import com.prinolia.jsonbean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFriendActivity extends Activity {
	private static final String TAG = TabFriendActivity.class.getName();
	/**
	 * Row maps, index-aligned with users; the edit action reads them and delete trims them
	 * together with users.
	 */
	private List<Map<String, Object>> viewlist;
	private SwipeMenuListView myListView;
	private FriendListViewAdapter adapter;
	private List<User> users = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_friend);
		// This must run before setAdapter, because initData is what creates adapter.
		initData();
		myListView = (SwipeMenuListView) findViewById(R.id.friend_listview);
		myListView.setVisibility(View.VISIBLE);
		myListView.setAdapter(adapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "edit remark" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("修改备注");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(0xffffffff);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(0xffffffff);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		myListView.setMenuCreator(creator);
		// step 2. listener item click event
		myListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						Map<String, Object> item = viewlist.get(position);
						// index follows the order the buttons were added in create: 0 is the
						// edit-remark item and 1 is the delete item.
						switch (index) {
						case 0:
							// edit
							edit(item);
							break;
						case 1:
							// delete
							viewlist.remove(position);
							users.remove(position);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				});
		// set SwipeListener
		myListView
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});
		myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	private void initData() {
		viewlist = new ArrayList<Map<String, Object>>();
		int size = 5;
		for (int i = 0; i < size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("friend_img", R.drawable.dongt1);
			map.put("friend_name_tv", "花花" + i);
			// Even indices become online non-VIP entries and odd ones offline VIP entries. For
			// example, i = 3 gives level_tv true and isonline_tv false, and the bean below gets
			// ifVip "Y" and ifOnline "N".
			if (i % 2 == 0) {
				map.put("level_tv", false);
				map.put("isonline_tv", true);
			} else {
				map.put("level_tv", true);
				map.put("isonline_tv", false);
			}
			map.put("sign_tv",
					"周末一个人孤独吗？周末一个人孤独吗？周末一个人孤独吗？周末一个人孤独吗？周末一个人孤独吗？周末一个人孤独吗？周末一个人孤独吗？");
			viewlist.add(map);
			// 列表的一行
			User user = new User();
			user.setUserHead("drawable://" + map.get("friend_img"));
			user.setUserName((String) map.get("friend_name_tv"));
			user.setIfVip(i % 2 == 0 ? "N" : "Y");
			user.setIfOnline(i % 2 == 0 ? "Y" : "N");
			user.setUserSign((String) map.get("sign_tv"));
			users.add(user);
		}
		adapter = new FriendListViewAdapter(this, users, new int[] { R.layout.friends_item });
	}

	private void delete(ApplicationInfo item) {
		Toast.makeText(this, "delete" + item.toString(), Toast.LENGTH_SHORT)
				.show();
	}

	private void edit(Map<String, Object> item) {
		Toast.makeText(this, "edit" + item.toString(), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Converts density-independent pixels to pixels for the current display, truncating the
	 * fraction; 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
