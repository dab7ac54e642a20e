/*
 * Shows an editable text box with an optional title plus confirm and cancel buttons. The text
 * given to the constructor prefills the box. Confirm trims the entry and, if anything is left,
 * passes it to the subclass's getInfo and dismisses. Cancel only dismisses.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.socilyue.R;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 
 * 简单的dialog类，点击获取信息或取消可以返回数据或取消对话框
 * 
 * */
public abstract class MySimpleDialogFragment extends MyBaseDialogFragment {

	private LinearLayout titleLayout;
	private TextView titleMsg;
	private String txt = "";
	private String title = "";

	/**
	 * 子类实现，获取填写的编辑框信息，并关闭
	 * */
	public abstract void getInfo(String editTextInfo);
	
	public MySimpleDialogFragment(Context context, int layout_id, String txt) {
		this(context, layout_id, txt, "");
	}
	
	public MySimpleDialogFragment(Context context, int layout_id,
			String txt,String title) {
		super(context, layout_id);
		this.txt = txt;
		this.title = title;
	}
	
	/**
	 * Leaves txt and title at their "" defaults, which gives an empty box and a hidden title bar.
	 */
	public MySimpleDialogFragment(Context context, int layout_id) {
		super(context, layout_id);
	}
	

	@Override
	public void initView(View v) {
		
		final EditText edit = (EditText) v.findViewById(R.id.dialogSimple_tv);
		edit.setText(txt);
		
		titleLayout = (LinearLayout)v.findViewById(R.id.dialogSimple_titleLayout);
		titleMsg = (TextView)v.findViewById(R.id.dialogSimple_title);
		if(StringUtils.isEmpty(title)){
			titleLayout.setVisibility(View.GONE);
		}else{
			titleLayout.setVisibility(View.VISIBLE);
			titleMsg.setText(title);
		}
		
		Button btn = (Button) v.findViewById(R.id.dialogSimple_btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The box is read at click time, so the value includes any edits the user made
				// after the prefill.
				String msg = edit.getText().toString().trim();	
				// Input made only of spaces trims to empty, shows a toast and leaves the dialog
				// open, so getInfo never receives blank text.
				if(StringUtils.isEmpty(msg)){
					Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					getInfo(msg);
					dismiss();
				}
			}
		});
		
		
		Button cancel = (Button) v.findViewById(R.id.dialogSimple_btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		
	}

}
