/*
 * Shows the logged-in user's referral code taken from MyPublicInfos, with a back button that
 * closes the screen.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

/**
 * 邀请好友界面：显示自己的邀请码
 *
 */
public class InviteActivity extends Activity implements View.OnClickListener {

	private ImageButton backit;
	private TextView inviteCode;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, InviteActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		initView();
	}

	private void initView() {
		backit = (ImageButton) findViewById(R.id.invite_back);
		backit.setOnClickListener(this);
		inviteCode = (TextView) findViewById(R.id.invite_code);
		// 登录用户的邀请码
		UserLoginedObj userObj = MyPublicInfos.getUserObj();
		// An empty code is shown when no user object or no referral code is stored, so setText
		// never gets null.
		String code = "";
		if (userObj != null && userObj.getReferralCode() != null) {
			code = userObj.getReferralCode();
		}
		inviteCode.setText(code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_back:
			finish();
			break;
		default:
			break;
		}
	}
}
