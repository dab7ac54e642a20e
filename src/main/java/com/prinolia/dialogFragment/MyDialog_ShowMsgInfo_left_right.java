/*
 * Two-button message dialog whose button actions are left to subclasses. initView shows the
 * message text, labels the left and right buttons and wires each one to call its abstract hook and
 * then dismiss the dialog.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolia.socilyue.R;

public abstract class MyDialog_ShowMsgInfo_left_right extends MyBaseDialogFragment {
	private String msg;
	private String lBtnTxt;
	private String rBtnTxt;
	
	private TextView tv;
	private Button leftBtn;
	private Button rightBtn;
	
	public MyDialog_ShowMsgInfo_left_right(Context context,int layoutId,String msg,String lbtn,String rbtn) {
		super(context,layoutId);
		this.msg=msg;
		this.lBtnTxt=lbtn;
		this.rBtnTxt=rbtn;
	}
	@Override
	public void initView(View view) {
		tv = (TextView) view.findViewById(R.id.dialogSimple_msgInfo);
		// The message view is made visible here whatever its visibility in the layout.
		tv.setVisibility(View.VISIBLE);
		tv.setText(msg);
		
		leftBtn = (Button) view.findViewById(R.id.dialogSimple_leftBtn);
		leftBtn.setText(lBtnTxt);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The hook runs before dismiss, so it still sees the dialog while it is showing.
				leftBtn();
				MyDialog_ShowMsgInfo_left_right.this.dismiss();
			}
		});
		
		rightBtn = (Button) view.findViewById(R.id.dialogSimple_rightBtn);
		rightBtn.setText(rBtnTxt);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rightBtn();
				MyDialog_ShowMsgInfo_left_right.this.dismiss();
			}
		});
	}
	
	public abstract void leftBtn();
	public abstract void rightBtn(); 
	
	
}
