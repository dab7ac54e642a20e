/*
 * Shows a chat settings screen for one contact, with that contact's name, signature and avatar,
 * and buttons to open the contact's profile or delete the friend. onCreate reads the contact's id
 * and nickname from the intent, binds the views and shows the nickname, then requests the
 * signature and avatar from the server. Failed requests show a toast through the log helper.
 * Deleting calls the server with the current user's id and the contact's id and closes the screen
 * afterwards.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.userLogin.UserLogined;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

/**
 * 聊天设置界面
 *
 */
public class MsgSetting extends Activity implements View.OnClickListener{

	private LinearLayout intoHistory,intoInfo;
	private ImageButton backit;
	private TextView userName,userSign;
	private String nickName;
	private Button delFriend;
	private String toChatUserId;
	private ImageView headImg;
	private UserLoginedObj otherUserObject;
	
	/**
	 * Launches this screen with the contact's id and nickname as the USERID and NICKNAME extras.
	 */
	public static void actionStart(Context context ,String id ,String name) {
		Intent intent = new Intent(context, MsgSetting.class);
		intent.putExtra("USERID", id);
		intent.putExtra("NICKNAME", name);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_setting);
		// The extras must be read first: initView shows nickName and the server request uses
		// toChatUserId.
		initGetMSG();
		initView();
		// 从服务器获取 头像 ，与个性签名
		initGetServerMSG();
	}
	/**
	 * On success the response is parsed into a login result, and its user object supplies the
	 * signature text and the avatar URL.
	 */
	private void initGetServerMSG() {
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				// 得到对方的登录结果对象
				UserLogined userLogin = JSON.parseObject(content, UserLogined.class);
				otherUserObject = userLogin.getUserObj();
				userSign.setText(otherUserObject.getUserSign());
				new MyBaseViewHolder(MsgSetting.this)
				.setImageViewURI(headImg, otherUserObject.getUserHead());
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				
				MyLogManager.loginFailToast(MsgSetting.this, loginFail);
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(MsgSetting.this, connErr);
			}
		}.getUserInfo(toChatUserId);
	}
	private void initGetMSG() {
		Intent intent = getIntent();
		// With no intent both fields stay null, so the name shows empty and the request is sent
		// with a null id.
		if(intent!=null){
			toChatUserId = intent.getStringExtra("USERID");
			nickName = intent.getStringExtra("NICKNAME");
		}
	}
	/**
	 * Registers this activity as the click listener for the back button, the two rows and the
	 * delete button.
	 */
	private void initView() {
		backit = (ImageButton) findViewById(R.id.msgSet_back);
		backit.setOnClickListener(this);
		headImg = (ImageView) findViewById(R.id.msgSet_head);
		intoInfo = (LinearLayout) findViewById(R.id.msgSet_intoInfo_layout);
		intoInfo.setOnClickListener(this);
		intoHistory = (LinearLayout) findViewById(R.id.msgSet_intoHistory_layout);
		intoHistory.setOnClickListener(this);
		userName = (TextView) findViewById(R.id.msgSet_name);
		userName.setText(nickName);
		userSign = (TextView) findViewById(R.id.msgSet_sign);
		delFriend = (Button) findViewById(R.id.msgSet_delFriend);
		delFriend.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msgSet_intoInfo_layout:
			 // Opens the contact's profile by the same id used for the server request.
			 NearByInfo.actionStart(MsgSetting.this,toChatUserId);
			break;
		case R.id.msgSet_back:
			finish();
			break;
		case R.id.msgSet_delFriend:
			deleteFriend();
			break;
		default:
			break;
		}
	}

	private void deleteFriend() {
		// As in DeleteMenu, the screen closes whatever the outcome.
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				Toast.makeText(MsgSetting.this, "删除成功！", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.loginFailToast(MsgSetting.this, loginFail);
				finish();
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(MsgSetting.this, connErr);
				finish();
			}
		}.deleteFriend(MyPublicInfos.getUserId(this), toChatUserId, "del");
	}
}
