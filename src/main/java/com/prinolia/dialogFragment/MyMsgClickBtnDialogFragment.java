/*
 * Shows a message with one confirm button; a tap calls the subclass's clickOk and then closes the
 * dialog.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolia.socilyue.R;

public abstract class MyMsgClickBtnDialogFragment extends MyBaseDialogFragment
{
	private TextView msgtv;
	private Button okbtn;
	private String msg;

	public MyMsgClickBtnDialogFragment(Context context, int layoutId, String msg)
	{
		super(context, layoutId);
		this.msg = msg;
	}


	@Override
	public void initView(View v)
	{

		msgtv = (TextView) v.findViewById(R.id.Dialog_txt);
		msgtv.setText(msg);
		okbtn = (Button) v.findViewById(R.id.Dialog_submit);
		okbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// clickOk runs before dismiss, while the dialog is still showing.
				clickOk();
				dismiss();
			}
		});

	}

	public abstract void clickOk();
}
