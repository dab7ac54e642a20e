/*
 * Dialog fragment that shows an editable text box filled with a given string. The layout id and
 * the text are kept in the fragment arguments, and onCreate reads them back so a fragment rebuilt
 * through the no-argument constructor shows the same content.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prinolia.socilyue.R;

public class MyDialogTextArea extends MyBaseDialogFragment {
	private EditText editText;
	private String info; 
	
	/**
	 * 界面重建时(如转屏后)框架用这个构造重建对话框, 布局和文字由 onCreate 从参数取回
	 */
	public MyDialogTextArea() {
		super(null, 0);
	}

	public MyDialogTextArea(Context context,int layoutId,String info) {
		super(context,layoutId);
		this.info = info;
		Bundle args = new Bundle();
		args.putInt("LAYOUTID", layoutId);
		args.putString("INFO", info);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the layout id is set before the base class inflates it; the
		// arguments must be present, as the three-argument constructor ensures.
		layoutId = getArguments().getInt("LAYOUTID");
		info = getArguments().getString("INFO");
	}


	@Override
	public void initView(View view) {
		editText = (EditText) view.findViewById(R.id.dialog_show_edit);
		editText.setText(info);
	}

}
