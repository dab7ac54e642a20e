/*
 * Opens the refund-application screen for a user id passed as the "USERID" extra; the one-argument
 * actionStart uses the current user's id from MyPublicInfos. onCreate sets the layout, then stores
 * the extra in userId before initView runs.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

public class ApplyRefund extends Activity {
	private String userId;

	/**
	 * 进入申请退款界面
	 * 
	 * @param context
	 *            上下文
	 */
	public static void actionStart(Context context) {
		// Delegates with the current user's id.
		actionStart(context,
				MyPublicInfos.getUserId(context));
	}
	/**
	 * 进入申请退款界面
	 * 
	 * @param context
	 *            上下文
	 * @param userId
	 *            用户ID
	 */
	public static void actionStart(Context context,
			String userId) {
		Intent intent = new Intent(context, ApplyRefund.class);
		intent.putExtra("USERID", userId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		initGetMSG();
		initView();
	}

	/**
	 * 获取页面传送过来的值
	 */
	private void initGetMSG() {
		Intent intent = getIntent();
		// Without an Intent, userId stays null.
		if (intent != null) {
			userId = intent.getStringExtra("USERID");
		}
	}

	private void initView() {
	}
}
