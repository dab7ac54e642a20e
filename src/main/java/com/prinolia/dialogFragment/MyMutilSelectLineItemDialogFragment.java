/*
 * Shows up to twelve check boxes for the given values and reports one chosen position, taken from
 * the ticked box's tag, or -1 for none, to the subclass's ok. initCheckBox sets up the first
 * values.length boxes, and initOldTxt ticks the box whose text matches oldTxt. onCheckedChanged
 * keeps selectIndex in step with the ticked box's tag and unchecks the others through closeAll.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.MyOtherTools;

public abstract class MyMutilSelectLineItemDialogFragment extends MyBaseDialogFragment implements CompoundButton.OnCheckedChangeListener
{
	private TextView titleTv;
	private Button ok, cancel;
	private String title = "";
	private String[] values;
	private String oldTxt;
	/**
	 * Tag number of the chosen box; -1 means none is chosen.
	 */
	private int selectIndex = -1;

	/**
	 * Twelve slots, so values must have at most twelve entries.
	 */
	private CheckBox[] items = new CheckBox[12];

	public MyMutilSelectLineItemDialogFragment(Context context, int layoutId, String[] vals, String title, String oldTxt)
	{
		super(context, layoutId);
		this.title = title;
		this.values = vals;
		this.oldTxt = oldTxt;
	}

	@Override
	public void initView(View v)
	{
		titleTv = (TextView) v.findViewById(R.id.dialogSelect_title);
		cancel = (Button) v.findViewById(R.id.dialogSelect_cancel);
		ok = (Button) v.findViewById(R.id.dialogSelect_ok);

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ok(selectIndex);
				dismiss();
			}
		});
		titleTv.setText(title);

		items[0] = (CheckBox) v.findViewById(R.id.dialogSelect_item0);
		items[1] = (CheckBox) v.findViewById(R.id.dialogSelect_item1);
		items[2] = (CheckBox) v.findViewById(R.id.dialogSelect_item2);
		items[3] = (CheckBox) v.findViewById(R.id.dialogSelect_item3);
		items[4] = (CheckBox) v.findViewById(R.id.dialogSelect_item4);
		items[5] = (CheckBox) v.findViewById(R.id.dialogSelect_item5);
		items[6] = (CheckBox) v.findViewById(R.id.dialogSelect_item6);
		items[7] = (CheckBox) v.findViewById(R.id.dialogSelect_item7);
		items[8] = (CheckBox) v.findViewById(R.id.dialogSelect_item8);
		items[9] = (CheckBox) v.findViewById(R.id.dialogSelect_item9);
		items[10] = (CheckBox) v.findViewById(R.id.dialogSelect_item10);
		items[11] = (CheckBox) v.findViewById(R.id.dialogSelect_item11);

		// initCheckBox runs first so the box texts are set before initOldTxt compares them with
		// oldTxt.
		initCheckBox();
		initOldTxt();
	}

	private void initCheckBox()
	{
		for (int i = 0; i < values.length; i++)
		{
			items[i].setText(values[i]);
			items[i].setOnCheckedChangeListener(this);
			items[i].setChecked(false);
			items[i].setVisibility(View.VISIBLE);
		}
	}

	private void initOldTxt()
	{
		// Every box is checked, including those past the value count; if several match, the last
		// match's tag sets selectIndex.
		for (CheckBox cb : items)
		{
			if (cb.getText().toString().equalsIgnoreCase(oldTxt))
			{
				cb.setChecked(true);
				selectIndex = MyOtherTools.stringToInt(cb.getTag().toString(), -1);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Checking a box selects it; unchecking the selected box leaves nothing selected. The
		// boxes closeAll unchecks are not the selected one, so they keep the index.
		if (isChecked)
		{
			String tag = buttonView.getTag().toString();
			selectIndex = MyOtherTools.stringToInt(tag, -1);
		} else if (MyOtherTools.stringToInt(buttonView.getTag().toString(), -1) == selectIndex)
		{
			selectIndex = -1;
		}
		closeAll();
		buttonView.setChecked(isChecked);
	}

	/**
	 * Only the first values.length boxes, the ones initCheckBox set up, are unchecked.
	 */
	private void closeAll()
	{
		for (int i = 0; i < values.length; i++)
		{
			items[i].setChecked(false);
		}
	}

	/**
	 * Receives selectIndex: a box's tag number, or -1.
	 */
	public abstract void ok(int selectIndex);
}
