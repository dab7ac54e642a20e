/*
 * Shows one wheel of text labels, with an optional title, and passes the label the user confirms
 * to the subclass's ok. The constructors copy the labels and find the starting index of
 * selectedLabel. initView styles the wheel and records each reported label in value. On confirm it
 * can refuse numeric labels at or past boundaryline for users who are not VIP.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.viewUI.MyPickerView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public abstract class MyPickerViewDialogFragment extends MyBaseDialogFragment
{
	private Button ok, cancel;
	private MyPickerView picker;

	private List<String> labels;
	/**
	 * Index of selectedLabel; 0 when no label matches.
	 */
	private int currentIndex = 0;
	/**
	 * Last label reported by the wheel listener; it stays empty until the listener fires.
	 */
	private String value = "";
	private TextView titleTv;
	private String title = "";
	private LinearLayout titleLayout;
	private boolean isVIP = false;
	private int boundaryline = -1;

	public MyPickerViewDialogFragment(Context context, int theme, List<String> labels, String selectedLabel, String title, boolean isVIP, int boundaryline)
	{
		super(context, theme);
		this.labels = labels;
		// Keeps the first match. A null list is stored as given, but initView calls labels.get, so
		// it needs a list.
		if (labels != null)
		{
			for (int i = 0; i < labels.size(); i++)
			{
				if (labels.get(i).equalsIgnoreCase(selectedLabel))
				{
					currentIndex = i;
					break;
				}
			}
		}
		this.title = title;
		this.isVIP = isVIP;
		this.boundaryline = boundaryline;
	}

	public MyPickerViewDialogFragment(Context context, int theme, String[] labels2, String selectedLabel, String title, boolean isVIP, int boundaryline)
	{
		super(context, theme);
		this.labels = new ArrayList<String>();
		int i = 0;
		// No break here, so if a label appears twice the last match becomes the start index.
		for (String txt : labels2)
		{
			this.labels.add(txt);
			if (txt.equalsIgnoreCase(selectedLabel))
			{
				currentIndex = i;
			}
			i++;
		}
		this.title = title;
		this.isVIP = isVIP;
		this.boundaryline = boundaryline;
	}

	public MyPickerViewDialogFragment(Context context, int theme, String[] labels2, String selectedLabel, String title)
	{
		// isVIP false together with boundaryline -1 turns off the check in the ok handler.
		this(context, theme, labels2, selectedLabel, title, false, -1);

	}

	@Override
	public void initView(View v)
	{
		picker = (MyPickerView) v.findViewById(R.id.cycleWheelView);
		MyLogManager.logD("currentIndex[" + currentIndex + "]labels.get[" + labels.get(currentIndex) + "]");
		picker.setVIPControl(boundaryline);
		picker.setLabels(labels);
		picker.setAlphaGradual(0.5f);
		picker.setCycleEnable(true);
		picker.setDivider(Color.parseColor("#9f70bf"), 1);
		picker.setSolid(Color.WHITE, Color.WHITE);
		picker.setLabelColor(Color.GRAY);
		picker.setLabelSelectColor(Color.parseColor("#272727"));
		picker.setCycleEnable(true);
		picker.setSelection(currentIndex);

		picker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener()
		{
			@Override
			public void onItemSelected(int index, String str)
			{
				value = str;
			}
		});

		cancel = (Button) v.findViewById(R.id.cycleWheelView_cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		ok = (Button) v.findViewById(R.id.cycleWheelView_ok);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isVIP)
				{
					// With a boundary set for a non-VIP user, value must parse as an integer: for
					// boundary 5, "7" shows the toast and keeps the dialog open, while "3" goes to
					// ok.
					if (boundaryline != -1 && Integer.parseInt(value) >= boundaryline)
					{
						Toast.makeText(context, "非VIP用户不能选择", Toast.LENGTH_SHORT).show();
					} else
					{
						ok(value);
						dismiss();
					}
				} else
				{
					ok(value);
					dismiss();
				}

			}
		});

		titleTv = (TextView) v.findViewById(R.id.dialogPicker_title);
		titleLayout = (LinearLayout) v.findViewById(R.id.dialogpicker_title_layout);
		// An empty title hides the whole title row, not just the text.
		if (StringUtils.isEmpty(title))
		{
			titleLayout.setVisibility(View.GONE);
		} else
		{
			titleLayout.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}

	}

	public abstract void ok(String label);
}
