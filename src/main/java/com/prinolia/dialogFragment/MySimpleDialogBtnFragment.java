/*
 * Shows a message with a single button. Tapping the button calls the subclass's submit and then
 * dismisses the dialog, so submit does not need to close it.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolia.socilyue.R;

/**
 * 
 * 简单的带有一个按钮的dialog，重写后可以直接点击按钮实现作用
 * 
 * */
public abstract class MySimpleDialogBtnFragment extends MyBaseDialogFragment {
	private TextView msgTv;
	private Button msgBtn;
	private String msg;

	/**
	 * 子类实现，点击按钮时调用
	 * */
	public abstract void submit();

	
	public MySimpleDialogBtnFragment(Context context, int layout_id,
			String msg) {
		super(context, layout_id);
		this.msg = msg;
	}

	@Override
	public void initView(View v) {

		// Both ids must exist in the layout passed to the constructor, because initView looks them
		// up in that inflated view.
		msgTv = (TextView) v.findViewById(R.id.Dialog_txt);
		msgBtn = (Button) v.findViewById(R.id.Dialog_submit);

		msgTv.setText(msg);
		msgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
				dismiss();
			}
		});
	}

}
