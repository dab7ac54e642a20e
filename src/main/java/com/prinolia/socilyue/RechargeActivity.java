/*
 * Lets the user top up a balance through WeChat Pay or Alipay. An optional "MONEY" extra pre-fills
 * the amount, rounded up to a whole number. Two checkboxes act as one exclusive choice between the
 * payment methods. The recharge button checks that the amount is above 0, starts WXPayTask when
 * the WeChat box is checked and AlipayTask otherwise, then finishes without waiting for the
 * payment result.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinolia.pay.AlipayTask;
import com.prinolia.pay.WXPayTask;
import com.prinolia.toolsUtil.MyOtherTools;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class RechargeActivity extends KJActivity {
	
	@BindView(id=R.id.recharge_back,click=true)
	private ImageButton recharge_back;
	@BindView(id=R.id.recharge_money,click=true)
	private EditText recharge_money;
	
	@BindView(id=R.id.recharge_wx_pay_ll,click=true)
	private LinearLayout recharge_wx_pay_ll;
	@BindView(id=R.id.recharge_wx_pay,click=true)
	private CheckBox recharge_wx_pay;

	@BindView(id=R.id.recharge_ali_pay_ll,click=true)
	private LinearLayout recharge_ali_pay_ll;
	@BindView(id=R.id.recharge_ali_pay,click=true)
	private CheckBox recharge_ali_pay;
	
	@BindView(id=R.id.recharge,click=true)
	private Button recharge;
	
	private IWXAPI msgApi;
	
	/**
	 * Starts empty and is replaced in initGetMSG before being shown.
	 */
	private String money = "";
	
	public static void actionStart(Context context){
		actionStart(context,"");
	}
	
	/**
	 * _money is "" when the one-argument overload is used.
	 */
	public static void actionStart(Context context,String _money) {
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtra("MONEY", _money);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.recharge_activity);
	}
	
	private void initGetMSG() {
		Intent intent = getIntent();
		if(intent!=null){
			money = intent.getStringExtra("MONEY");
			// Example: "12.3" rounds up to 13.0 and shows as "13.0", and "12" shows as "12.0". A
			// value that parses to 0 leaves the field empty.
			double as = Math.ceil(MyOtherTools.stringToDouble(money, 0));
			money = (as == 0) ? "" : as+"";
		}
	}

	@Override
	public void initWidget() {
		// Must run before setText so the field receives the parsed amount.
		initGetMSG();
		
		recharge_money.setText(money);
		// Puts the cursor after the pre-filled amount.
		recharge_money.setSelection(money.length());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.recharge_back:{
				finish();
				break;
			}
			case R.id.recharge_wx_pay_ll:
			case R.id.recharge_wx_pay:{
				// A CheckBox toggles itself on click, so both boxes are set explicitly to keep
				// exactly one checked.
				recharge_wx_pay.setChecked(true);
				recharge_ali_pay.setChecked(false);
				break;
			}
			case R.id.recharge_ali_pay_ll:
			case R.id.recharge_ali_pay:{
				recharge_wx_pay.setChecked(false);
				recharge_ali_pay.setChecked(true);
				break;
			}
			case R.id.recharge:{
				// Rejects empty text and any text that is not an amount above 0, such as "0.0"
				// or ".".
				double money = MyOtherTools.stringToDouble(
						recharge_money.getText().toString(), 0);
				if(money > 0){
					// Alipay is used whenever the WeChat box is not checked, even if the Alipay
					// box is not checked either.
					if(recharge_wx_pay.isChecked()){
						msgApi = WXAPIFactory.createWXAPI(this,
								"YOUR_WX_APP_ID");
						new WXPayTask(this, msgApi , money , 0).execute();
					}
					else
						new AlipayTask(this, money , 0).execute();
					Toast.makeText(this, "请耐心等待支付客户端的调起！", 
							Toast.LENGTH_SHORT).show();
					// Closes right after starting the payment task, regardless of how the payment
					// ends.
					finish();
				}
				else
					Toast.makeText(this, "金额不能为0或空", 
							Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
