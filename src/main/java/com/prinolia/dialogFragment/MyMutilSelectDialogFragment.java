/*
 * Shows up to twelve check boxes, grouped in four row layouts, for picking any number of the given
 * values, and reports one flag per value on confirm. initView looks up the fixed rows, item
 * layouts and boxes and hides all rows. initCheckBox then reveals the rows and boxes the values
 * need and wires each box to onCheckedChanged, which records its state in selectItems by the box's
 * tag. initOldTxt last ticks the boxes named in oldTxt, and those changes reach selectItems
 * through the same listener.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolia.socilyue.R;

public abstract class MyMutilSelectDialogFragment extends MyBaseDialogFragment implements CompoundButton.OnCheckedChangeListener
{
	private TextView titleTv;
	private Button ok, cancel;
	private String title = "";
	private String[] values;
	private String oldTxt;
	/**
	 * One flag per value, indexed by the number stored as each box's tag and written only by
	 * onCheckedChanged.
	 */
	private boolean[] selectItems;

	private LinearLayout line0, line1, line2, line3;
	private LinearLayout item0Layout, item1Layout, item2Layout, item3Layout;
	private LinearLayout item4Layout, item5Layout, item6Layout, item7Layout;
	private LinearLayout item8Layout, item9Layout, item10Layout, item11Layout;

	private CheckBox item0, item1, item2, item3;
	private CheckBox item4, item5, item6, item7;
	private CheckBox item8, item9, item10, item11;

	/**
	 * vals must have at most twelve entries, since initCheckBox indexes these arrays by value
	 * position.
	 */
	private LinearLayout[] lineLayouts = new LinearLayout[4];
	private LinearLayout[] itemLayouts = new LinearLayout[12];
	private CheckBox[] items = new CheckBox[12];

	public MyMutilSelectDialogFragment(Context context, int layoutId, String[] vals, String title, String oldTxt)
	{
		super(context, layoutId);
		this.title = title;
		this.values = vals;
		this.oldTxt = oldTxt;
		selectItems = new boolean[vals.length];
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
				// Hands over the selectItems array itself, so flags line up with value positions:
				// for values {"a","b","c"} with only "b" ticked it receives {false, true, false}.
				ok(selectItems);
				dismiss();
			}
		});
		titleTv.setText(title);

		line0 = (LinearLayout) v.findViewById(R.id.dialogSelect_line0_layout);
		line1 = (LinearLayout) v.findViewById(R.id.dialogSelect_line1_layout);
		line2 = (LinearLayout) v.findViewById(R.id.dialogSelect_line2_layout);
		line3 = (LinearLayout) v.findViewById(R.id.dialogSelect_line3_layout);
		lineLayouts[0] = line0;
		lineLayouts[1] = line1;
		lineLayouts[2] = line2;
		lineLayouts[3] = line3;

		item0Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item0_layout);
		item1Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item1_layout);
		item2Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item2_layout);
		item3Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item3_layout);
		item4Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item4_layout);
		item5Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item5_layout);
		item6Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item6_layout);
		item7Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item7_layout);
		item8Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item8_layout);
		item9Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item9_layout);
		item10Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item10_layout);
		item11Layout = (LinearLayout) v.findViewById(R.id.dialogSelect_item11_layout);
		itemLayouts[0] = item0Layout;
		itemLayouts[1] = item1Layout;
		itemLayouts[2] = item2Layout;
		itemLayouts[3] = item3Layout;
		itemLayouts[4] = item4Layout;
		itemLayouts[5] = item5Layout;
		itemLayouts[6] = item6Layout;
		itemLayouts[7] = item7Layout;
		itemLayouts[8] = item8Layout;
		itemLayouts[9] = item9Layout;
		itemLayouts[10] = item10Layout;
		itemLayouts[11] = item11Layout;

		item0 = (CheckBox) v.findViewById(R.id.dialogSelect_item0);
		item1 = (CheckBox) v.findViewById(R.id.dialogSelect_item1);
		item2 = (CheckBox) v.findViewById(R.id.dialogSelect_item2);
		item3 = (CheckBox) v.findViewById(R.id.dialogSelect_item3);
		item4 = (CheckBox) v.findViewById(R.id.dialogSelect_item4);
		item5 = (CheckBox) v.findViewById(R.id.dialogSelect_item5);
		item6 = (CheckBox) v.findViewById(R.id.dialogSelect_item6);
		item7 = (CheckBox) v.findViewById(R.id.dialogSelect_item7);
		item8 = (CheckBox) v.findViewById(R.id.dialogSelect_item8);
		item9 = (CheckBox) v.findViewById(R.id.dialogSelect_item9);
		item10 = (CheckBox) v.findViewById(R.id.dialogSelect_item10);
		item11 = (CheckBox) v.findViewById(R.id.dialogSelect_item11);
		items[0] = item0;
		items[1] = item1;
		items[2] = item2;
		items[3] = item3;
		items[4] = item4;
		items[5] = item5;
		items[6] = item6;
		items[7] = item7;
		items[8] = item8;
		items[9] = item9;
		items[10] = item10;
		items[11] = item11;

		// Rows start hidden; initCheckBox shows only as many as the value count needs.
		line0.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);

		// initCheckBox must run first: it sets the box texts that initOldTxt compares against and
		// attaches the listener that writes selectItems.
		initCheckBox();
		initOldTxt();
	}


	private void initOldTxt()
	{
		// oldTxt must be non-null. It is split on single spaces, and every box whose text equals a
		// token, ignoring case, is ticked: for "Music Travel" the boxes labelled "music" and
		// "Travel" are checked, and their listener sets the matching flags.
		String[] strs = oldTxt.split(" ");
		for (String str : strs)
		{
			for (CheckBox cb : items)
			{
				if (cb.getText().toString().equalsIgnoreCase(str))
				{
					cb.setChecked(true);
				}
			}

		}

	}

	private void initCheckBox()
	{
		// Rows are revealed three values at a time: seven values show rows 0 to 2 (nine slots),
		// and the loop below then shows item layouts 0 to 6 only.
		int lenght = values.length;
		if (lenght <= 3)
		{
			line0.setVisibility(View.VISIBLE);
		} else if (lenght <= 6)
		{
			line0.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		} else if (lenght <= 9)
		{
			line0.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
		} else if (lenght <= 12)
		{
			line0.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < lenght; i++)
		{
			itemLayouts[i].setVisibility(View.VISIBLE);
			items[i].setText(values[i]);
			items[i].setOnCheckedChangeListener(MyMutilSelectDialogFragment.this);
			// Clears any ticked state the layout gave the box before initOldTxt ticks the saved
			// values.
			items[i].setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The tag must be a decimal string below the value count: a box tagged "4" writes
		// selectItems[4].
		String tag = buttonView.getTag().toString();
		int index = Integer.parseInt(tag);
		selectItems[index] = isChecked;
	}

	public abstract void ok(boolean[] selects);
}
