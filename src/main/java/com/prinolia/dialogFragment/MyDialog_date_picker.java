/*
 * Shows a three-wheel date picker (years 1900 to 2100, months 1 to 12, days 1 to 31) under a
 * title, and on confirm passes the chosen date to the subclass's ok as a "yyyy-MM-dd" string plus
 * year, month and day numbers. The constructor builds the label lists and finds the starting index
 * of each given label. initView wires the wheels, whose listeners overwrite nowYear, nowMonth and
 * nowDay as the user scrolls. The ok button turns those strings back into numbers and clamps a day
 * the month lacks before building the date.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.viewUI.MyPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class MyDialog_date_picker extends MyBaseDialogFragment
{
	/************
	 * 日期处理相关
	 **************/
	private int minY = 1900, maxY = 2100;
	private int minM = 1, maxM = 12;
	private int minD = 1, maxD = 31;
	private List<String> years = new ArrayList<String>();
	private List<String> months = new ArrayList<String>();
	private List<String> days = new ArrayList<String>();
	/**
	 * Wheel labels currently chosen; they start as the constructor arguments, are replaced by the
	 * wheel listeners, and the ok button converts them back to numbers.
	 */
	private String nowYear, nowMonth, nowDay;
	private int yearCurrentIndex, monthCurrentIndex, dayCurrentIndex;
	private Calendar calendar;

	private Button ok, cancel;
	private MyPickerView monthPicker, dayPicker, yearPicker;

	private TextView title;
	private String info;

	public MyDialog_date_picker(Context context, int layoutId, String yaer, String month, String day, String info)
	{
		super(context, layoutId);
		this.nowYear = yaer;
		this.nowMonth = month;
		this.nowDay = day;
		this.info = info;
		// 年
		for (int i = minY; i <= maxY; i++)
		{
			String year = i + "";
			years.add(year);
			// A given label that matches no entry (for example "03" against "3", or null) leaves
			// the index at 0, so that wheel starts at its first entry.
			if (year.equalsIgnoreCase(this.nowYear))
			{
				// Position in years: 1900 is position 0, so "1990" gives 90. The offset only holds
				// while minY is 1900.
				yearCurrentIndex = i - 1900;
			}
		}
		// 月
		for (int i = minM; i <= maxM; i++)
		{
			String monthLabel = i + "";
			months.add(monthLabel);

			if (monthLabel.equalsIgnoreCase(this.nowMonth))
			{
				monthCurrentIndex = i - 1;
			}
		}
		// 日

		for (int i = 1; i <= maxD; i++)
		{
			String dayLabel = i + "";
			days.add(dayLabel);
			if (dayLabel.equalsIgnoreCase(this.nowDay))
			{
				dayCurrentIndex = i - 1;
			}
		}
	}

	@Override
	public void initView(View v)
	{
		title = (TextView) v.findViewById(R.id.dialogPicker_title);
		title.setText(info);
		ok = (Button) v.findViewById(R.id.cycleWheelView_ok);
		cancel = (Button) v.findViewById(R.id.cycleWheelView_cancel);

		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each label goes through MyOtherTools.stringToInt with today's value as the
				// second argument; Date.getYear counts from 1900 and getMonth from 0, hence the
				// +1900 and +1.
				int year = MyOtherTools.stringToInt(nowYear, (new Date()).getYear() + 1900);
				int month = MyOtherTools.stringToInt(nowMonth, (new Date().getMonth()) + 1);
				int day = MyOtherTools.stringToInt(nowDay, (new Date()).getDate());
				// The day wheel always runs to 31, so a day past the month's end (31 in April, 30 in
				// February) is taken as the month's last day.
				calendar = Calendar.getInstance();
				// Day 1 of the chosen month, so getActualMaximum returns that month's length: for
				// 2024 and month 2 it returns 29, turning a picked 31 into 29.
				calendar.set(year, month - 1, 1);
				day = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				// This Date constructor takes years since 1900 and a 0-based month, so 2024-3-15
				// becomes Date(124, 2, 15) and formats as "2024-03-15".
				Date d = new Date((year - 1900), (month - 1), day);
				SimpleDateFormat datepattern = new SimpleDateFormat("yyyy-MM-dd");
				String dstr = datepattern.format(d);
				// ok runs before dismiss and gets the clamped day, so the string and the numbers
				// agree.
				ok(dstr, year, month, day);
				dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		yearPicker = (MyPickerView) v.findViewById(R.id.wheelView_Year);
		yearPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener()
		{
			@Override
			public void onItemSelected(int position, String label)
			{
				yearCurrentIndex = position;
				nowYear = label;
			}
		});
		yearPicker.setLabels(years);

		monthPicker = (MyPickerView) v.findViewById(R.id.wheelView_Month);
		monthPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener()
		{
			@Override
			public void onItemSelected(int position, String label)
			{
				monthCurrentIndex = position;
				nowMonth = label;
			}
		});
		monthPicker.setLabels(months);

		dayPicker = (MyPickerView) v.findViewById(R.id.wheelView_Day);
		dayPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener()
		{
			@Override
			public void onItemSelected(int position, String label)
			{
				dayCurrentIndex = position;
				nowDay = label;
			}
		});
		dayPicker.setLabels(days);

		initPicker(yearPicker, yearCurrentIndex);
		initPicker(monthPicker, monthCurrentIndex);
		initPicker(dayPicker, dayCurrentIndex);

	}

	/**
	 * Gives one wheel the shared look and moves it to the starting index found by the constructor.
	 */
	private void initPicker(MyPickerView picker, int selectIndex)
	{
		picker.setAlpha(0.5f);
		picker.setCycleEnable(true);
		picker.setDivider(Color.parseColor("#9f70bf"), 1);
		picker.setSolid(Color.WHITE, Color.WHITE);
		picker.setLabelColor(Color.GRAY);
		picker.setLabelSelectColor(Color.parseColor("#272727"));
		picker.setCycleEnable(true);
		picker.setSelection(selectIndex);
	}

	/**
	 * Receives the confirmed date; month is 1-based and day already fits within that month.
	 */
	public abstract void ok(String date, int year, int month, int day);

}
