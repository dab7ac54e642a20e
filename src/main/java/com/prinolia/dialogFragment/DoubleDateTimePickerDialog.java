/*
 * Builds an alert dialog with a start and an end date picker plus a start and an end time picker,
 * and reports all four to a caller-supplied listener when the positive button is pressed. The
 * constructors chain down to the widest one, which inflates the layout, finds the four pickers,
 * hides one inner selector in each date picker and loads the given start and end hours and
 * minutes. Both buttons route to onClick, which calls tryNotifyDateSet only for the positive one.
 * Hours and minutes, not dates, are written into the saved-state bundle and read back on restore.
 */
package com.prinolia.dialogFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.prinolia.socilyue.R;

/**
 * 起止日期时间选择对话框
 */
public class DoubleDateTimePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener,
		DatePicker.OnDateChangedListener {

	private DatePicker datePicker_start;
	private DatePicker datePicker_end;
	private TimePicker mTimePicker_start;
	private TimePicker mTimePicker_end;
	/**
	 * May be null; confirming then closes the dialog without reporting anything.
	 */
	private OnTimeSetListener mCallBack;

	/**
	 * Bundle keys for the four time values; onSaveInstanceState and onRestoreInstanceState must
	 * use the same ones or the times are lost.
	 */
	private static final String START_HOUR = "start_hour";
	private static final String START_MIN = "start_min";
	private static final String END_HOUR = "end_hour";
	private static final String END_MIN = "end_min";

	/**
	 * The callback used to indicate the user is done setting the dates and times.
	 */
	public interface OnTimeSetListener {

		void onTimeSet(DatePicker startDate, TimePicker startPicker, int startHour, int startMin,
				DatePicker endDate, TimePicker endPicker, int endHour, int endMin);
	}

	/**
	 * @param context
	 *            Parent.
	 * @param callBack
	 *            How parent is notified.
	 */
	public DoubleDateTimePickerDialog(Context context,
			OnTimeSetListener callBack, int startHour, int startMin,
			int endHour, int endMin) {
		// Defaults the theme to the light Holo alert theme.
		this(context, THEME_HOLO_LIGHT, callBack, startHour, startMin,
				endHour, endMin);
	}

	/**
	 * @param context
	 *            Parent.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How parent is notified.
	 */
	public DoubleDateTimePickerDialog(Context context, int theme,
			OnTimeSetListener callBack, int startHour, int startMin,
			int endHour, int endMin) {
		// Defaults to a 24-hour display.
		this(context, theme, callBack, startHour, startMin, endHour, endMin,
				true);
	}

	public DoubleDateTimePickerDialog(Context context, int theme,
			OnTimeSetListener callBack, int startHour, int startMin,
			int endHour, int endMin, boolean is24HourView) {
		super(context, theme);

		mCallBack = callBack;
		// Inflating with the dialog's own context rather than the caller's lets the layout use the
		// theme passed to super.
		Context dialogContext = this.getContext();

		// Both buttons use this dialog as their listener; onClick tells them apart by its which
		// argument.
		setButton(BUTTON_POSITIVE, "设定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) dialogContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no parent given, the inflated view comes back unattached, ready for setView.
		View view = inflater.inflate(R.layout.dialog_double_date_time_picker,
				null);
		setView(view);
		mTimePicker_start = (TimePicker) view
				.findViewById(R.id.timePickerStart);
		mTimePicker_end = (TimePicker) view.findViewById(R.id.timePickerEnd);

		// Both date pickers are trimmed below by reaching two levels into their internal view
		// tree, which ties this code to the platform's DatePicker layout; a different structure
		// makes the ViewGroup casts throw ClassCastException.
		datePicker_start = (DatePicker) view.findViewById(R.id.datePickerStart);
		datePicker_end = (DatePicker) view.findViewById(R.id.datePickerEnd);
		// 隐藏日期控件内部第一层布局中的第一个选择器
		ViewGroup ll_start = (ViewGroup) ((ViewGroup) datePicker_start
				.getChildAt(0)).getChildAt(0);
		ll_start.getChildAt(0).setVisibility(View.GONE);
	
		ViewGroup ll_end = (ViewGroup) ((ViewGroup) datePicker_end
				.getChildAt(0)).getChildAt(0);
		ll_end.getChildAt(0).setVisibility(View.GONE);
		
		mTimePicker_start.setIs24HourView(is24HourView);
		mTimePicker_end.setIs24HourView(is24HourView);

		mTimePicker_start.setOnTimeChangedListener(this);
		mTimePicker_end.setOnTimeChangedListener(this);

		// Hours are taken in 0–23 whatever the display mode; for example 14 shows as 2 PM when
		// is24HourView is false.
		mTimePicker_start.setCurrentHour(startHour);
		mTimePicker_start.setCurrentMinute(startMin);
		mTimePicker_end.setCurrentHour(endHour);
		mTimePicker_end.setCurrentMinute(endMin);
	}

	/**
	 * Only the positive button reports the dates and times; the negative one just closes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE)
			tryNotifyDateSet();
	}

	/**
	 * Returns the start time picker so callers can read or adjust it after construction.
	 */
	public TimePicker getDatePickerStart() {
		return mTimePicker_start;
	}

	public TimePicker getDatePickerEnd() {
		return mTimePicker_end;
	}

	/**
	 * Does nothing when no listener was given. Otherwise it hands over the date pickers
	 * themselves, since the listener interface passes no year, month or day, together with the
	 * hour and minute read from each time picker.
	 */
	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Clearing focus commits any date, hour or minute still being typed, so the values read
			// next are current. The date pickers go along with the times.
			datePicker_start.clearFocus();
			datePicker_end.clearFocus();
			mTimePicker_start.clearFocus();
			mTimePicker_end.clearFocus();
			mCallBack.onTimeSet(datePicker_start, mTimePicker_start,
					mTimePicker_start.getCurrentHour(),
					mTimePicker_start.getCurrentMinute(), datePicker_end, mTimePicker_end,
					mTimePicker_end.getCurrentHour(),
					mTimePicker_end.getCurrentMinute());
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		// Only the four time values are added on top of the superclass state; no date is put in
		// under these keys.
		Bundle state = super.onSaveInstanceState();
		state.putInt(START_HOUR, mTimePicker_start.getCurrentHour());
		state.putInt(START_MIN, mTimePicker_start.getCurrentMinute());
		state.putInt(END_HOUR, mTimePicker_end.getCurrentHour());
		state.putInt(END_MIN, mTimePicker_end.getCurrentMinute());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Bundle.getInt yields 0 for a missing key, so a bundle without these entries resets that
		// time to 00:00.
		int start_hour = savedInstanceState.getInt(START_HOUR);
		int start_min = savedInstanceState.getInt(START_MIN);
		mTimePicker_start.setCurrentHour(start_hour);
		mTimePicker_start.setCurrentMinute(start_min);
		mTimePicker_start.setOnTimeChangedListener(this);

		int end_hour = savedInstanceState.getInt(END_HOUR);
		int end_min = savedInstanceState.getInt(END_MIN);
		mTimePicker_end.setCurrentHour(end_hour);
		mTimePicker_end.setCurrentMinute(end_min);
		mTimePicker_end.setOnTimeChangedListener(this);

	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

	}

	// 日期时间变化监听
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (view.getId()==R.id.datePickerStart) {
			mTimePicker_start.setCurrentHour(hourOfDay);
			mTimePicker_start.setCurrentMinute(minute);
			mTimePicker_start.setOnTimeChangedListener(this);
		}
		
		if (view.getId()==R.id.datePickerEnd) {
			mTimePicker_end.setCurrentHour(hourOfDay);
			mTimePicker_end.setCurrentMinute(minute);
			mTimePicker_end.setOnTimeChangedListener(this);
		}
	}
}
