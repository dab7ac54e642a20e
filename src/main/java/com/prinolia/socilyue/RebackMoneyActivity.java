/*
 * Lets the user request a refund for an order. The reason field opens RebackMoneyDialogActivity,
 * which writes the chosen reason back through the static setText. Submitting checks that both the
 * reason and the explanation are filled in, then sends orderRefunds with the order id from the
 * "ORDERID" extra. On success the screen shows a toast and closes. Login failures and connection
 * errors are reported through MyLogManager toasts.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyLogManager;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 申请退款
 */
public class RebackMoneyActivity extends KJActivity {
	
	/**
	 * With click=true, each bound view's clicks reach widgetClick below, which switches on the
	 * view id.
	 */
	@BindView(id=R.id.reback_money_back,click=true)
	private ImageButton reback_money_back;
	
	@BindView(id=R.id.reback_money_imageview,click=true)
	private ImageView reback_money_imageview;
	/**
	 * Static so that the static setText, called from the dialog screen, can reach it.
	 */
	@BindView(id=R.id.reback_money_reason_edittext,click=true)
	private static TextView reback_money_reason_edittext;
	@BindView(id=R.id.reback_money_explain_edittext,click=true)
	private EditText reback_money_explain_edittext;
	@BindView(id=R.id.reback_money_btn,click=true)
	private Button reback_money_btn;
	
	/**
	 * The order id comes as the "ORDERID" extra, so a screen the system restores still has it.
	 */
	private String orderId;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.reback_money);
	}

	public static void actionStart(Context mContext,String order_Id){
		Intent in = new Intent(mContext , RebackMoneyActivity.class);
		in.putExtra("ORDERID", order_Id);
		mContext.startActivity(in);
	}

	@Override
	public void initData() {
		super.initData();
		orderId = getIntent().getStringExtra("ORDERID");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.reback_money_back:{
				finish();
				break;
			}
			case R.id.reback_money_imageview:
			// The image and the reason field both open the reason dialog. The current text is
			// passed along so the dialog can pre-check the matching reason. Empty text is sent as
			// "".
			case R.id.reback_money_reason_edittext:{
				RebackMoneyDialogActivity.actionStart(
						RebackMoneyActivity.this,
						StringUtils.isEmpty(reback_money_reason_edittext.getText()
								) ? "" : reback_money_reason_edittext.getText().toString());
				break;
			}
			case R.id.reback_money_btn:{
				release();
				break;
			}
		}
	}
	
	private void release(){
		// The reason is checked first, so when both fields are empty only the reason toast
		// appears. The request is sent only when both fields have text.
		if(StringUtils.isEmpty(reback_money_reason_edittext.getText())){
			Toast.makeText(RebackMoneyActivity.this, 
					"退款原因不能为空！", Toast.LENGTH_SHORT).show();
		}
		else if(StringUtils.isEmpty(reback_money_explain_edittext.getText())){
			Toast.makeText(RebackMoneyActivity.this, 
					"退款理由不能为空！", Toast.LENGTH_SHORT).show();
		}
		else{
			// The three overrides cover success, login failure and connection error for the
			// orderRefunds request started on this handler.
			new MyWorkRunnableHandler(){
				@Override
				public void onRunLoginSuccess(String content) {
					Toast.makeText(RebackMoneyActivity.this, 
							"申请退款成功，请等待3-5个工作日进行审核！", Toast.LENGTH_SHORT).show();
					RebackMoneyActivity.this.finish();
				}
				@Override
				public void onRunLoginFail(String loginFail) {
					MyLogManager.loginFailToast(RebackMoneyActivity.this, loginFail);
				}
				@Override
				public void onRunConnectError(String connErr) {
					MyLogManager.connErrorToast(RebackMoneyActivity.this, connErr);
				}
			}.orderRefunds(orderId,  reback_money_reason_edittext.getText().toString(),
					reback_money_explain_edittext.getText().toString());
		}
	}
	
	/**
	 * Called by the dialog's confirm button to put the chosen reason into the reason field.
	 */
	public static void setText(String str){
		reback_money_reason_edittext.setText(str);
	}
}
