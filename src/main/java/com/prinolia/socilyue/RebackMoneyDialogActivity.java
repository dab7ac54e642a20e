/*
 * A dialog-style screen where the user picks one of six fixed refund reasons from checkboxes. The
 * previous reason comes in through the static oldStr set by actionStart, not through an Intent
 * extra. Rows and checkboxes share a single-choice routine, so exactly one box stays checked.
 * Confirming pushes chooseStr into RebackMoneyActivity.setText and closes. Cancelling closes
 * without changing anything.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class RebackMoneyDialogActivity extends KJActivity {
	
	@BindView(id=R.id.cancle,click=true)
	private TextView cancle;
	@BindView(id=R.id.sure,click=true)
	private TextView sure;
	
	@BindView(id=R.id.reason1,click=true)
	private LinearLayout reason1;
	@BindView(id=R.id.reason_checkbox1,click=true)
	private CheckBox reason_checkbox1;

	@BindView(id=R.id.reason2,click=true)
	private LinearLayout reason2;
	@BindView(id=R.id.reason_checkbox2,click=true)
	private CheckBox reason_checkbox2;

	@BindView(id=R.id.reason3,click=true)
	private LinearLayout reason3;
	@BindView(id=R.id.reason_checkbox3,click=true)
	private CheckBox reason_checkbox3;

	@BindView(id=R.id.reason4,click=true)
	private LinearLayout reason4;
	@BindView(id=R.id.reason_checkbox4,click=true)
	private CheckBox reason_checkbox4;

	@BindView(id=R.id.reason5,click=true)
	private LinearLayout reason5;
	@BindView(id=R.id.reason_checkbox5,click=true)
	private CheckBox reason_checkbox5;

	@BindView(id=R.id.reason6,click=true)
	private LinearLayout reason6;
	@BindView(id=R.id.reason_checkbox6,click=true)
	private CheckBox reason_checkbox6;
	
	/**
	 * Index i of boxs matches index i of strs, and chooseReason relies on that pairing.
	 */
	private CheckBox[] boxs;
	
	private String[] strs = new String[]{"不想约了","突然有事","想约别人","天气原因","对方未到","其他原因"};
	/**
	 * The initial value is strs[0]. If oldStr is non-empty but matches no reason, no box is
	 * checked, yet confirming still sends strs[0].
	 */
	private String chooseStr = "不想约了";
	
	/**
	 * Static and set in actionStart just before the start, so initWidget can read it.
	 */
	private static String oldStr = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.dialog_reback_reason);
	}
	
	public static void actionStart(Context context,String chooseStr){
		oldStr = chooseStr;
		Intent intent = new Intent(context, RebackMoneyDialogActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		boxs = new CheckBox[]{reason_checkbox1,reason_checkbox2,reason_checkbox3,
				reason_checkbox4,reason_checkbox5,reason_checkbox6};
		// Example: oldStr equal to strs[3] checks boxs[3] and sets chooseStr to strs[3], and the
		// loop stops there.
		if(!StringUtils.isEmpty(oldStr)){
			for(int i = 0 ; i < strs.length ; i ++){
				if(strs[i].equals(oldStr)){
					boxs[i].setChecked(true);
					chooseStr = strs[i];
					break;
				}
			}
		}
		else
			boxs[0].setChecked(true);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.reason1:
			// A tap on either the row or its checkbox selects the same index, and the same holds
			// for the other five pairs.
			case R.id.reason_checkbox1:{
				chooseReason(0);
				break;
			}
			case R.id.reason2:
			case R.id.reason_checkbox2:{
				chooseReason(1);
				break;
			}
			case R.id.reason3:
			case R.id.reason_checkbox3:{
				chooseReason(2);
				break;
			}
			case R.id.reason4:
			case R.id.reason_checkbox4:{
				chooseReason(3);
				break;
			}
			case R.id.reason5:
			case R.id.reason_checkbox5:{
				chooseReason(4);
				break;
			}
			case R.id.reason6:
			case R.id.reason_checkbox6:{
				chooseReason(5);
				break;
			}
			case R.id.cancle:{
				finish();
				break;
			}
			case R.id.sure:{
				// Writes into the refund screen's static reason field before this screen closes.
				RebackMoneyActivity.setText(chooseStr);
				finish();
				break;
			}
		}
	}
	
	/**
	 * Unchecks every box and checks only index n. Example: n = 2 leaves only boxs[2] checked and
	 * sets chooseStr to strs[2].
	 */
	private void chooseReason(int n){
		for(int i = 0 ; i < boxs.length ; i ++){
			boxs[i].setChecked(false);
			if(i == n){
				boxs[i].setChecked(true);
				chooseStr = strs[i];
			}
		}
	}
}
