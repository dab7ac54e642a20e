/*
 * Logs a user in by phone number and password, then logs the returned account into the EMClient
 * chat service, reporting each outcome to a caller-supplied Handler. run starts the server login
 * through MyWorkRunnableHandler; its success callback parses the JSON reply with fastjson, stores
 * the user through MyPublicInfos and hands the reply's user id and password to initHY. The Handler
 * gets code 0 only after both logins succeed; failures send the server's own code, 2 with the
 * connection error text, or 3 for a chat login error.
 */
package com.prinolia.toolsUtil.autoRun;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.userLogin.UserLogined;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.socilyue.MyFragmentTable;
import com.prinolia.toolsUtil.CheckAppPermission;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyPhoneTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class AutoRunMain {
	/**
	 * Used to store the user, read the MAC address and open MyFragmentTable, so it must stay valid
	 * until the callbacks have run.
	 */
	private Context context;

	public AutoRunMain(Context context) {
		this.context = context;
	}

	public void run(final String phoneNumber, final String passWord,
			String addrLat, String addrLng, final Handler handler) {
		MyWorkRunnableHandler runableLogin = new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				MyLogManager.logD("login Success");
				UserLogined userLogin = JSON.parseObject(content,
						UserLogined.class);
				final UserLoginedObj userObj = userLogin.getUserObj();
				MyPublicInfos.setUserObj(context, userObj, passWord,
						phoneNumber);
				// The chat login uses the id and password from the server reply, not the phone
				// number and password the caller passed in.
				initHY(userObj.getUserId(), userObj.getUserPass(), userObj,
						handler);

			}

			@Override
			public void onRunLoginFail(String errorMsg) {
				CheckAppPermission.closeDialog();
				// Only the four strings 101 to 104 are forwarded, as the same numbers; any other
				// error string sends no message, so the caller hears nothing.
				if (errorMsg.equalsIgnoreCase("101")) {
					handler.sendEmptyMessage(101);
				} else if (errorMsg.equalsIgnoreCase("102")) {
					handler.sendEmptyMessage(102);
				} else if (errorMsg.equalsIgnoreCase("103")) {
					handler.sendEmptyMessage(103);
				} else if (errorMsg.equalsIgnoreCase("104")) {
					handler.sendEmptyMessage(104);
				}
			}

			@Override
			public void onRunConnectError(String connErr) {
				CheckAppPermission.closeDialog();
				Message msg = new Message();
				msg.what = 2;
				msg.obj = connErr;
				handler.sendMessage(msg);
			}
		};
		runableLogin.userLogin_S(phoneNumber, passWord,
				addrLat, addrLng, MyPhoneTools.getMacAddress(context));
	}

	private void initHY(String userId, String pass, final UserLoginedObj userObj, final Handler handler) {
		// Every EMCallBack outcome closes the permission dialog, so the dialog stays open until
		// this login finishes.
		EMClient.getInstance().login(userId,pass,new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				CheckAppPermission.closeDialog();
				// Groups and conversations are loaded before MyFragmentTable is opened and before
				// code 0 is sent.
				EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                MyLogManager.logD("initHY onSuccess["+userObj+"]");
				MyFragmentTable.actionStart(context, userObj);
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onProgress(int progress, String status) {}
			@Override
			public void onError(int code, String message) {
				MyLogManager.logD("initHY3");
				CheckAppPermission.closeDialog();
				handler.sendEmptyMessage(3);
			}
		});
		MyLogManager.logD("initHY4");
	}
}
