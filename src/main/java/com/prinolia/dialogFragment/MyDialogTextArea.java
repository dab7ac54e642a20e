package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.prinolia.socilyue.R;

public class MyDialogTextArea extends MyBaseDialogFragment {
	private EditText editText;
	private String info; 
	
	public MyDialogTextArea(Context context,int layoutId,String info) {
		super(context,layoutId);
		this.info = info;
	}


	@Override
	public void initView(View view) {
		// The layout given by layoutId must contain dialog_show_edit, or this lookup returns null
		// and setText fails.
		editText = (EditText) view.findViewById(R.id.dialog_show_edit);
		editText.setText(info);
	}

}
