/*
 * 替身(stand-in):代替 SwipeMenuListView 库的 SwipeMenuCreator,按 TabFriendActivity 的用法写成。
 * 每一行建菜单时调用一次 create。
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
