/*
 * Feedback form that sends the user's text, with the user id, through the feedBack request. postIt
 * trims the text and rejects empty input or input over 200 characters. It shows a progress dialog
 * while the request runs. Every callback closes the dialog; only success also thanks the user and
 * closes the screen.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.CheckAppPermission;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 反馈界面
 * 
 * @文件名称 FeedBackActivity.java
 * @包路径 com.prinolia.socilyue
 * 
 */
public class FeedBackActivity extends Activity {

	private ImageButton backit;
	private EditText txt;
	private Button ok;

	public FeedBackActivity() {
		super();
	}

	/**
	 * 
	 * @方法名称 actionStart
	 * @功能描述 跳转
	 * @param context
	 * @返回类型 void
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);

		initView();
	}

	private void initView() {
		backit = (ImageButton)findViewById(R.id.feedBack_back);
		backit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt = (EditText)findViewById(R.id.feedBack_et);
		// Tapping OK only calls postIt; all checks and the request happen there.
		ok = (Button)findViewById(R.id.feedBack_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postIt();
			}
		});
	}

	private void postIt() {
		// Trimming comes first, so text of only spaces counts as empty and the limit counts only
		// the trimmed text. For example, 200 characters pass and 201 are rejected.
		final String content = txt.getText().toString().trim();
		if(StringUtils.isEmpty(content)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else if(content.length() > 200) {
			Toast.makeText(this, "字数不能超过200", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog opened here is closed at the start of each of the three callbacks, so no
			// outcome leaves it on screen.
			CheckAppPermission.beginDialog(this, "正在提交");
			new MyWorkRunnableHandler() {

				@Override
				public void onRunLoginSuccess(String content) {
					CheckAppPermission.closeDialog();
					Toast.makeText(FeedBackActivity.this, "感谢您的反馈!", Toast.LENGTH_SHORT).show();
					// Only success closes the screen; on failure the typed text stays for another
					// try.
					finish();
				}

				@Override
				public void onRunLoginFail(String loginFail) {
					CheckAppPermission.closeDialog();
					MyLogManager.loginFailToast(FeedBackActivity.this, loginFail);
				}

				@Override
				public void onRunConnectError(String connErr) {
					CheckAppPermission.closeDialog();
					MyLogManager.connErrorToast(FeedBackActivity.this, connErr);
				}

			}.feedBack(MyPublicInfos.getUserId(this), content);
		}
	}
}
