/*
 * VIP purchase screen: the user picks one of three plan lengths and one of two payment channels,
 * and pay then starts a WeChat or an Alipay task for the plan price. KJActivity binds the
 * annotated views and routes clicks on those marked click = true into widgetClick. There, each
 * plan row or checkbox clears the other two plans, and each payment row or checkbox clears the
 * other channel, so the boxes act as two exclusive groups.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinolia.pay.AlipayTask;
import com.prinolia.pay.WXPayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class VipCenterActivity extends KJActivity {
	@BindView(id = R.id.center_back, click = true)
	private ImageButton backit;

	@BindView(id = R.id.vipCenter_Vip1_layout, click = true)
	private RelativeLayout vip1Layout;
	@BindView(id = R.id.vipCenter_Vip2_layout, click = true)
	private RelativeLayout vip2Layout;
	@BindView(id = R.id.vipCenter_Vip3_layout, click = true)
	private RelativeLayout vip3Layout;

	@BindView(id = R.id.center_onemonth, click = true)
	private CheckBox center_onemonth;
	@BindView(id = R.id.center_sixmonth, click = true)
	private CheckBox center_sixmonth;
	@BindView(id = R.id.center_oneyear, click = true)
	private CheckBox center_oneyear;

	@BindView(id = R.id.center_ali_pay, click = true)
	private CheckBox center_ali_pay;
	@BindView(id = R.id.center_wx_pay, click = true)
	private CheckBox center_wx_pay;

	@BindView(id = R.id.center_ali_pay_ll, click = true)
	private LinearLayout center_ali_pay_ll;
	@BindView(id = R.id.center_wx_pay_ll, click = true)
	private LinearLayout center_wx_pay_ll;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, VipCenterActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.vipcenter_activity);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.center_back:
			finish();
			break;
		// A plan row and its checkbox share one case, so tapping either one selects that plan.
		case R.id.vipCenter_Vip1_layout:
		case R.id.center_onemonth:
			center_onemonth.setChecked(true);
			center_sixmonth.setChecked(false);
			center_oneyear.setChecked(false);
			break;
		case R.id.vipCenter_Vip2_layout:
		case R.id.center_sixmonth:
			center_onemonth.setChecked(false);
			center_sixmonth.setChecked(true);
			center_oneyear.setChecked(false);
			break;
		case R.id.vipCenter_Vip3_layout:
		case R.id.center_oneyear:
			center_onemonth.setChecked(false);
			center_sixmonth.setChecked(false);
			center_oneyear.setChecked(true);
			break;
		case R.id.center_wx_pay_ll:
		case R.id.center_wx_pay:
			center_wx_pay.setChecked(true);
			center_ali_pay.setChecked(false);
			break;
		case R.id.center_ali_pay_ll:
		case R.id.center_ali_pay:
			center_wx_pay.setChecked(false);
			center_ali_pay.setChecked(true);
			break;
		case R.id.center_to_vip:
			pay();
			break;
		default:
			break;
		}
	}

	public void pay() {
		// WeChat is used only when its box is checked; otherwise, including when neither channel
		// is checked, Alipay is used.
		if (center_wx_pay.isChecked()) {
			wxPay();
		} else {
			alPay();
		}
	}

	private IWXAPI msgApi;
	private Double money;

	public void wxPay() {
		// Prices are 15.0 for one month and 72.0 for six months. The year plan gets 100.0, and so
		// does the case where no plan box is checked; alPay uses the same ladder.
		if (center_onemonth.isChecked())
			money = 15.0;
		else if (center_sixmonth.isChecked())
			money = 72.0;
		else
			money = 100.0;
		// A fresh WeChat API handle is created for each payment and handed to the task along with
		// the price.
		msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		new WXPayTask(this, msgApi, money, 6).execute();
	}

	public void alPay() {
		if (center_onemonth.isChecked())
			money = 15.0;
		else if (center_sixmonth.isChecked())
			money = 72.0;
		else
			money = 100.0;
		new AlipayTask(this, money, 1).execute();
	}
}
