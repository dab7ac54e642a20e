/*
 * Settings screen: it shows and toggles the message-push flag on the server, opens the password,
 * feedback, FAQ and update screens, and logs out. Both the push change and logout send
 * MyWorkRunnableHandler requests keyed by the stored user id. A push change writes the new "Y"/"N"
 * flag into the shared user object only after the server reports success.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

public class SettingActivity extends Activity {
	private CheckBox setting_msg_remind;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		setting_msg_remind = (CheckBox) findViewById(R.id.setting_msg_remind);
		// The box keeps its layout default unless the cached user's push flag equals "N" in any
		// letter case.
		if (MyPublicInfos.getUserObj().getIfPush().equalsIgnoreCase("N"))
			setting_msg_remind.setChecked(false);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.setting_change_pwd:
			LoginFindPass.actionStart(this);
			break;
		case R.id.setting_msg_remind:
			// isChecked is read after the click has already toggled the box, so it holds the state
			// the user just chose.
			msgChange(setting_msg_remind.isChecked());
			break;
		case R.id.setting_feedback:
			FeedBackActivity.actionStart(this);
			break;
		case R.id.setting_faq:
			FaqActivity.actionStart(this);
			break;
		case R.id.setting_update:
			MyPublicInfos.getUpdate(this);
			break;
		case R.id.setting_logout:
			// This runs before deleteUserObj on the next line, so the online-status request reads
			// the user id while it is still stored.
			deleteMineFromService();
			MyPublicInfos.deleteUserObj(this);
			Intent intent = new Intent(this, LoginMain.class);
			// CLEAR_TASK together with NEW_TASK starts the login screen in a fresh task and drops
			// every activity of the current one, so Back cannot return to a logged-in screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			// Any exception from closing the tab host is swallowed, so logout still reaches the
			// finish below.
			try {
				MyFragmentTable.getInstance().finish();
			} catch (Exception e) {
			}
			finish();
			break;
		default:
			break;
		}
	}

	private void deleteMineFromService() {
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				MyLogManager.logD("content[" + content + "]");
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.logD("loginFail[" + loginFail + "]");
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.logD("connErr[" + connErr + "]");
			}
		}.userInfo_update_onLine(MyPublicInfos.getUserId(this), "N");
	}

	public void msgChange(final boolean isPush) {
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				Toast.makeText(SettingActivity.this, "修改成功！",
						Toast.LENGTH_SHORT).show();
				UserLoginedObj user = MyPublicInfos.getUserObj();
				// This runs only on success, so the cached flag keeps its old value when the
				// request fails or cannot connect. The same boolean maps to "Y"/"N" as in the
				// request.
				user.setIfPush(isPush?"Y":"N");
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.loginFailToast(SettingActivity.this, loginFail);
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(SettingActivity.this, connErr);
			}
		}.msgChange(MyPublicInfos.getUserId(this), "update", isPush?"Y":"N");
	}
}
