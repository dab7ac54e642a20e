/*
 * Small menu for one friend entry that can edit the remark or delete the friend. The caller passes
 * a mode and a User through actionStart, and initWidget reads both, showing the edit option only
 * in mode 1. Edit hands the user to RemarkActivity and closes the menu. Delete sends a request
 * with the current user's id and the friend's id, and every outcome closes the menu and reloads
 * the first friend list.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.User;
import com.prinolia.socilyue.fragment.MyFriendFragment;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 删除好友菜单页
 * 
 * @文件名称 DeleteMenu.java
 * @包路径 com.prinolia.socilyue
 * 
 */
public class DeleteMenu extends KJActivity {

	private User user;

	@BindView(id = R.id.edit, click = true)
	private TextView edit;

	@BindView(id = R.id.delete, click = true)
	private TextView delete;

	public DeleteMenu() {
		super();
	}

	/**
	 * 
	 * @方法名称 actionStart
	 * @功能描述 跳转
	 * @param context
	 * @param type
	 * @param user
	 * @返回类型 void
	 */
	public static void actionStart(Context context, int type, User user) {
		Intent intent = new Intent(context, DeleteMenu.class);
		intent.putExtra("type", type);
		intent.putExtra("user", user);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.delete_menu);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		Intent intent = getIntent();
		// Type 1 shows both options. Any other value hides edit, including 0, which is what getInt
		// returns when the key is absent.
		int type = intent.getExtras().getInt("type");
		user = (User)intent.getExtras().get("user");
		switch(type) {
			case 1:
				edit.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
				break;
			default:
				edit.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()) {
			// Passes the same user object on to RemarkActivity, then closes this menu.
			case R.id.edit:// 编辑
				RemarkActivity.actionStart(DeleteMenu.this, user);
				finish();
				break;
			case R.id.delete:
			// delete shares the default branch, so any other clicked view routed here also deletes
			// the friend.
			default:// 删除好友
				deleteFriend();
				break;
		}
	}

	private void deleteFriend() {
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				// All three outcomes close the menu and call autoRefresh on the first of
				// MyFriendFragment's refresh layouts, so the list is reloaded even when the delete
				// failed.
				Toast.makeText(DeleteMenu.this, "删除成功！", Toast.LENGTH_SHORT).show();
				finish();
				MyFriendFragment.pullToRefreshLayouts[0].autoRefresh();
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.loginFailToast(DeleteMenu.this, loginFail);
				finish();
				MyFriendFragment.pullToRefreshLayouts[0].autoRefresh();
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(DeleteMenu.this, connErr);
				finish();
				MyFriendFragment.pullToRefreshLayouts[0].autoRefresh();
			}

		}.deleteFriend(MyPublicInfos.getUserId(this), user.getUserid(), "del");
	}
}
