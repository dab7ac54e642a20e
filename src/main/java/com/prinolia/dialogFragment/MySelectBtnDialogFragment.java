/*
 * Shows two tappable texts, top and bottom, each calling its own abstract handler before the
 * dialog closes.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prinolia.socilyue.R;

public abstract class MySelectBtnDialogFragment extends MyBaseDialogFragment
{
	private TextView topTv, bottomTv;
	private String topTxt, bottomTxt;

	public MySelectBtnDialogFragment(Context context, int layoutId, String lefttxt, String righttxt)
	{
		super(context, layoutId);
		// The left text goes to the top view and the right text to the bottom one.
		this.topTxt = lefttxt;
		this.bottomTxt = righttxt;
	}


	@Override
	public void initView(View v)
	{
		topTv = (TextView) v.findViewById(R.id.edit);
		bottomTv = (TextView) v.findViewById(R.id.delete);
		topTv.setText(topTxt);
		bottomTv.setText(bottomTxt);

		topTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clickTopBtn();
				dismiss();
			}
		});

		bottomTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clickBottomBtn();
				dismiss();
			}
		});

	}

	/**
	 * Runs on a tap of the top text, before dismiss.
	 */
	public abstract void clickTopBtn();

	public abstract void clickBottomBtn();
}
