/*
 * Shows a title-less dialog with two NumberPickers for month and day, both starting at today's
 * date. Changing the month resizes the day range to that month's length in the current year. OK
 * passes the two values as strings to the listener and closes the dialog.
 */
package com.prinolia.socilyue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 选择月、日的对话框
 *
 */
public class ChangeDateDialog extends Dialog implements View.OnClickListener {

	private NumberPicker monthPicker, dayPicker;
	private Button okBtn;
	private OnDateListener dateListener;

	/**
	 * 选好日期后的回调，月、日都是不补0的数字
	 */
	public interface OnDateListener {
		void onClick(String month, String day);
	}

	public ChangeDateDialog(Context context) {
		super(context);
	}

	public void setDateListener(OnDateListener dateListener) {
		this.dateListener = dateListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_change_date);
		initView();
	}

	private void initView() {
		// Today's date sets both the starting values and the first day range.
		Calendar c = Calendar.getInstance();
		monthPicker = (NumberPicker) findViewById(R.id.changeDate_month);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Calendar months are 0-based, so 1 is added to show January as 1.
		monthPicker.setValue(c.get(Calendar.MONTH) + 1);
		dayPicker = (NumberPicker) findViewById(R.id.changeDate_day);
		dayPicker.setMinValue(1);
		// The day range starts as the length of the current month.
		dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		dayPicker.setValue(c.get(Calendar.DAY_OF_MONTH));
		// 换月份时调整当月的天数（按今年算）
		monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar mc = Calendar.getInstance();
				// The day is set to 1 before the month: on the 31st, switching to April would
				// otherwise roll into May and report 31 days.
				mc.set(Calendar.DAY_OF_MONTH, 1);
				mc.set(Calendar.MONTH, newVal - 1);
				// NumberPicker pulls a current value above the new maximum down to it, so 31
				// becomes 30 when April is picked.
				dayPicker.setMaxValue(mc.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		});
		okBtn = (Button) findViewById(R.id.changeDate_ok);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changeDate_ok:
			if (dateListener != null) {
				// Values are sent as plain numbers turned into strings, such as "3" and "7", with
				// no zero padding.
				dateListener.onClick(monthPicker.getValue() + "", dayPicker.getValue() + "");
			}
			// The dialog closes even when no listener is set.
			dismiss();
			break;
		default:
			break;
		}
	}
}
