/*
 * Shows a dialog-style screen where the user types a flower count to send to another user. Ok
 * checks that the trimmed text parses to a positive count. It then sends the current user's id,
 * the target id and that text through MyWorkRunnableHandler.follower_send. On success it reports
 * the parsed count to the static callback, shows a toast and closes. On failure the screen stays
 * open, and the error code decides the reaction.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.MyScreenTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.utils.StringUtils;

public class NearBySendFollower extends Activity implements View.OnClickListener {

	private Button cancel, ok;
	private EditText followerEdit;

	private String toUserId = "";

	/**
	 * Set when ok starts a send. It is cleared by the validation failure and by each of the three
	 * request callbacks, so taps on ok while a request is running are ignored.
	 */
	private boolean isSend = false;

	/**
	 * Static so actionStart can pass the callback. Only the last caller's callback gets the count
	 * on success. It is null after the process was killed; the flowers are sent all the same.
	 */
	private static SendFollowerInferface sendFollower;

	/**
	 * The target id travels as the USERID extra, and the callback is kept in the static field.
	 */
	public static void actionStart(Context context, String toUserId,
			SendFollowerInferface callback) {
		sendFollower = callback;
		Intent i = new Intent(context, NearBySendFollower.class);
		i.putExtra("USERID", toUserId);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置对话框风格
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.near_by_send_follower);

		MyScreenTools.setDialogFullScreen(this);

		initGetMsg();
		initView();
	}

	private void initGetMsg() {
		Intent i = getIntent();
		if (i != null) {
			toUserId = i.getStringExtra("USERID");
		}
	}

	private void initView() {
		cancel = (Button) findViewById(R.id.sendFollower_cancel);
		cancel.setOnClickListener(this);
		ok = (Button) findViewById(R.id.sendFollower_ok);
		ok.setOnClickListener(this);

		followerEdit = (EditText) findViewById(R.id.sendFollower_nums);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendFollower_cancel:
			finish();
			break;
		case R.id.sendFollower_ok:
			if (!isSend) {
				isSend = true;
				sendFollower();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Example: input " 5 " trims to "5", which parses to 5, so "5" is sent and the callback later
	 * receives 5. Zero or negative counts show a toast and reset isSend so the user can retry.
	 */
	private void sendFollower() {
		final String followerText = followerEdit.getText().toString().trim();
		final int followerCount = MyOtherTools.stringToInt(followerText, 0);
		if (followerCount <= 0) {
			Toast.makeText(this, "鲜花数必须大于0", Toast.LENGTH_SHORT).show();
			isSend = false;
			return;
		}

		if (StringUtils.isEmpty(followerText)) {
			return;
		}

		// The request carries the trimmed text rather than the parsed number. Every outcome clears
		// isSend.
		new MyWorkRunnableHandler() {
			@Override
			public void onRunLoginSuccess(String content) {
				isSend = false;
				if (sendFollower != null)
					sendFollower.sendFollower(followerCount);
				Toast.makeText(NearBySendFollower.this, "发送成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}

			// Failure keeps the dialog open so the count can be edited and sent again.
			@Override
			public void onRunLoginFail(String loginFail) {
				isSend = false;
				errorMsg(loginFail);
			}

			@Override
			public void onRunConnectError(String connErr) {
				isSend = false;
				MyLogManager.connErrorToast(NearBySendFollower.this, connErr);
			}
		}.follower_send(MyPublicInfos.getUserId(this), toUserId, followerText);
	}

	/**
	 * Code 202 opens NearByNoMoney. Code 203 shows nothing at all. Any other code shows the
	 * generic login-fail toast.
	 */
	private void errorMsg(String loginFail) {
		if ("202".equalsIgnoreCase(loginFail)) {
			NearByNoMoney.actionStart(this);
		} else if ("203".equalsIgnoreCase(loginFail)) {

		} else {
			MyLogManager.loginFailToast(this, loginFail);
		}
	}

	/**
	 * Receives the parsed flower count after a successful send.
	 */
	public static interface SendFollowerInferface {
		void sendFollower(int followerCount);
	}

}
