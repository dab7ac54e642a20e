/*
 * Two-button message dialog like the dismissing variant, except that clicks only call the
 * subclass's leftBtn or rightBtn hook and the dialog stays open.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolia.socilyue.R;

public abstract class MyDialog_ShowMsgInfo_left_right_noDismiss extends MyBaseDialogFragment {
	private String msg;
	private String lBtnTxt;
	private String rBtnTxt;
	
	private TextView tv;
	private Button leftBtn;
	private Button rightBtn;
	
	public MyDialog_ShowMsgInfo_left_right_noDismiss(Context context,int layoutId,String msg,String lbtn,String rbtn) {
		super(context,layoutId);
		this.msg=msg;
		this.lBtnTxt=lbtn;
		this.rBtnTxt=rbtn;
	}
	@Override
	public void initView(View view) {
		tv = (TextView) view.findViewById(R.id.dialogSimple_msgInfo);
		tv.setVisibility(View.VISIBLE);
		tv.setText(msg);
		
		leftBtn = (Button) view.findViewById(R.id.dialogSimple_leftBtn);
		leftBtn.setText(lBtnTxt);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No dismiss follows, so a hook that should close the dialog must call dismiss
				// itself; otherwise each further tap calls the hook again.
				leftBtn();
			}
		});
		
		rightBtn = (Button) view.findViewById(R.id.dialogSimple_rightBtn);
		rightBtn.setText(rBtnTxt);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rightBtn();
			}
		});
	}
	
	/**
	 * Subclasses decide here whether and when the dialog closes.
	 */
	public abstract void leftBtn();
	public abstract void rightBtn(); 
	
	
}
