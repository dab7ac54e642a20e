/*
 * Dialog-style prompt for a user without enough money: cancel just closes it, and OK opens the
 * recharge screen and then closes it.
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

import com.prinolia.toolsUtil.MyScreenTools;

public class NearByNoMoney extends Activity {
	private Button cancel;
	private Button submit;

	public static void actionStart(Context context){
		Intent intent = new Intent(context, NearByNoMoney.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The full-screen flag and the no-title request come first, because requestWindowFeature
		// must be called before setContentView or Android throws.
		setContentView(R.layout.near_by_no_money);

		MyScreenTools.setDialogFullScreen(this);

		initView();
	}

	private void initView() {
		cancel = (Button) findViewById(R.id.noMoney_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit = (Button) findViewById(R.id.noMoney_ok);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RechargeActivity.actionStart(NearByNoMoney.this);
				// Finishing after starting recharge removes this prompt, so going back from
				// recharge does not return to it.
				finish();
			}
		});
	}

}
