package com.prinolia.dialogFragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.viewUI.MyPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class MyDialog_date_beginTo extends MyBaseDialogFragment{
	private TextView title;
	private TextView begintxt;
	private TextView endTxt;
	private Button ok;
	private Button cancel;
	/**
	 * Inclusive bounds for the label lists. initList's index arithmetic subtracts 1900, 1, 1, 0
	 * and 0, so it only lines up with these minimums as they stand.
	 */
	private int minY=1900;
	private int maxY=2100;
	private int minM=1;
	private int maxM=12;
	private int minD=1;
	private int maxD=31;
	private int minH=0;
	private int maxH=23;
	private int minMin=0;
	private int maxMin=59;
	private LinearLayout beginLayout;
	private LinearLayout endLayout;
	private LinearLayout beginDateLayout;
	private LinearLayout beginTimeLayout;
	private LinearLayout endDateLayout;
	private LinearLayout endTimeLayout;
	private MyPickerView beginYPicker;
	private MyPickerView endYPicker;
	private MyPickerView beginMPicker;
	private MyPickerView endMPicker;
	private MyPickerView beginDPicker;
	private MyPickerView endDPicker;
	private MyPickerView beginHPicker;
	private MyPickerView endHPicker;
	private MyPickerView beginMinPicker;
	private MyPickerView endMinPicker;
	private List<String> beginYears=new ArrayList<String>();
	private List<String> beginMonths=new ArrayList<String>();
	private List<String> beginDays=new ArrayList<String>();
	private List<String> beginHours=new ArrayList<String>();
	private List<String> beginMins=new ArrayList<String>();
	private List<String> endYears=new ArrayList<String>();
	private List<String> endMonths=new ArrayList<String>();
	private List<String> endDays=new ArrayList<String>();
	private List<String> endHours=new ArrayList<String>();
	private List<String> endMins=new ArrayList<String>();
	/**
	 * Holds one of the three DATE_TYPE constants from the constructor; initList, initView and
	 * submit all switch on it.
	 */
	private int nowType=0;
	private static final int DATE_TYPE_ALL=0;
	private static final int DATE_TYPE_ONLY_BEGIN=1;
	private static final int DATE_TYPE_BOTH_BEGIN_END_ONLY_TIME=2;
	/**
	 * Current selection of each wheel as label text. The constructor seeds these and the listeners
	 * overwrite them, and they are the only selection values submit reads.
	 */
	private String nowBeginY;
	private String nowBeginM;
	private String nowBeginD;
	private String nowBeginH;
	private String nowBeginMin;
	private String nowEndY;
	private String nowEndM;
	private String nowEndD;
	private String nowEndH;
	private String nowEndMin;
	/**
	 * Wheel positions, set by initList and by the listeners; the show methods use them as the
	 * starting selection. A starting value that matches no label leaves its index at 0, the first
	 * item.
	 */
	private int beginYIndex;
	private int beginMIndex;
	private int beginDIndex;
	private int beginHIndex;
	private int beginMinIndex;
	private int endYIndex;
	private int endMIndex;
	private int endDIndex;
	private int endHIndex;
	private int endMinIndex;
	private String info;
	private String beginStr;
	private String endStr;

	/**
	 * Begin-only mode. The end fields are empty strings, and submit leaves the end text empty in
	 * this mode.
	 */
	public MyDialog_date_beginTo(Context context,int layoutResId,String nowY,String nowM,String nowD,String nowH,String nowMin,String info) {
		this(context, layoutResId, nowY, nowM, nowD, nowH, nowMin, "", "", "", "", "", info, DATE_TYPE_ONLY_BEGIN);
	}	
	
	
	/**
	 * Time-only mode for a begin and an end. The year, month and day strings are empty, so those
	 * wheels get no labels and submit formats only hours and minutes.
	 */
	public MyDialog_date_beginTo(Context context,int layoutResId,String nowBeginH,String nowBeginMin,String nowEndH,String nowEndMin,String info) {
		this(context, layoutResId,"","","",nowBeginH,nowBeginMin,"","","",nowEndH,nowEndMin,info,DATE_TYPE_BOTH_BEGIN_END_ONLY_TIME);
	}	
	
	/**
	 * Supplies the default begin and end captions shown above the two picker groups.
	 */
	public MyDialog_date_beginTo(Context context,int layoutResId,String nowBeginY,String nowBeginM,String nowBeginD,String nowBeginH,String nowBeginMin,String nowEndY,String nowEndM,String nowEndD,String nowEndH,String nowEndMin,String info,int dateType) {
		this(context, layoutResId, nowBeginY, nowBeginM, nowBeginD, nowBeginH, nowBeginMin, nowEndY, nowEndM, nowEndD, nowEndH, nowEndMin, info, dateType, "开始时间", "结束时间");
	}
	
	public MyDialog_date_beginTo(Context context,int layoutResId,String nowBeginY,String nowBeginM,String nowBeginD,String nowBeginH,String nowBeginMin,String nowEndY,String nowEndM,String nowEndD,String nowEndH,String nowEndMin,String info,int dateType,String beginStr,String endStr){
		super(context, layoutResId);
		nowType=dateType;
		this.info=info;
		this.beginStr=beginStr;
		this.endStr=endStr;
		this.nowBeginY=nowBeginY;
		this.nowBeginM=nowBeginM;
		this.nowBeginD=nowBeginD;
		this.nowBeginH=nowBeginH;
		this.nowBeginMin=nowBeginMin;
		this.nowEndY=nowEndY;
		this.nowEndM=nowEndM;
		this.nowEndD=nowEndD;
		this.nowEndH=nowEndH;
		this.nowEndMin=nowEndMin;
		initList();
	}
	
	private void initList(){
		int i;
		// A dateType other than the three constants fills no list, and initView then shows
		// nothing.
		switch (nowType) {
		case DATE_TYPE_ALL:
			for(i=minY;i<=maxY;i++){
				String y=""+i;
				beginYears.add(y);
				endYears.add(y);
				if(y.equalsIgnoreCase(nowBeginY)){
					// Index is the offset from 1900, so "2024" lands at index 124.
					beginYIndex=i-1900;
				}
				if(y.equalsIgnoreCase(nowEndY)){
					endYIndex=i-1900;
				}
			}
			for(i=minM;i<=maxM;i++){
				String m=""+i;
				beginMonths.add(m);
				endMonths.add(m);
				if(m.equalsIgnoreCase(nowBeginM)){
					// Month "3" lands at index 2. Labels carry no leading zero, so "03" matches
					// nothing and the index stays 0.
					beginMIndex=i-1;
				}
				if(m.equalsIgnoreCase(nowEndM)){
					endMIndex=i-1;
				}
			}
			for(i=minD;i<=maxD;i++){
				String d=""+i;
				beginDays.add(d);
				endDays.add(d);
				if(d.equalsIgnoreCase(nowBeginD)){
					beginDIndex=i-1;
				}
				if(d.equalsIgnoreCase(nowEndD)){
					endDIndex=i-1;
				}
			}
			for(i=minH;i<=maxH;i++){
				String h=""+i;
				beginHours.add(h);
				endHours.add(h);
				if(h.equalsIgnoreCase(nowBeginH)){
					// Hours start at 0, so the index equals the hour, e.g. "15" is index 15.
					beginHIndex=i-0;
				}
				if(h.equalsIgnoreCase(nowEndH)){
					endHIndex=i-0;
				}
			}
			for(i=minMin;i<=maxMin;i++){
				String min=""+i;
				beginMins.add(min);
				endMins.add(min);
				if(min.equalsIgnoreCase(nowBeginMin)){
					beginMinIndex=i;
				}
				if(min.equalsIgnoreCase(nowEndMin)){
					endMinIndex=i;
				}
			}
			break;
		// Only the begin lists are filled; the end wheels stay hidden in this mode.
		case DATE_TYPE_ONLY_BEGIN:
			for(i=minY;i<=maxY;i++){
				String y=""+i;
				beginYears.add(y);
				if(y.equalsIgnoreCase(nowBeginY)){
					beginYIndex=i-1900;
				}
			}
			for(i=minM;i<=maxM;i++){
				String m=""+i;
				beginMonths.add(m);
				if(m.equalsIgnoreCase(nowBeginM)){
					beginMIndex=i-1;
				}
			}
			for(i=minD;i<=maxD;i++){
				String d=""+i;
				beginDays.add(d);
				if(d.equalsIgnoreCase(nowBeginD)){
					beginDIndex=i-1;
				}
			}
			for(i=minH;i<=maxH;i++){
				String h=""+i;
				beginHours.add(h);
				if(h.equalsIgnoreCase(nowBeginH)){
					beginHIndex=i-0;
				}
			}
			for(i=minMin;i<=maxMin;i++){
				String min=""+i;
				beginMins.add(min);
				if(min.equalsIgnoreCase(nowBeginMin)){
					beginMinIndex=i;
				}
			}
			break;
		// Only hour and minute lists are built, for both sides; the date wheels are hidden.
		case DATE_TYPE_BOTH_BEGIN_END_ONLY_TIME:
			for(i=minH;i<=maxH;i++){
				String h=""+i;
				beginHours.add(h);
				endHours.add(h);
				if(h.equalsIgnoreCase(nowBeginH)){
					beginHIndex=i-0;
				}
				if(h.equalsIgnoreCase(nowEndH)){
					endHIndex=i-0;
				}
			}
			for(i=minMin;i<=maxMin;i++){
				String min=""+i;
				beginMins.add(min);
				endMins.add(min);
				if(min.equalsIgnoreCase(nowBeginMin)){
					beginMinIndex=i;
				}
				if(min.equalsIgnoreCase(nowEndMin)){
					endMinIndex=i;
				}
			}
			break;
		}
	}
	
	@Override
	public void initView(View view) {
		ok=(Button)view.findViewById(R.id.cycleWheelView_ok);
		cancel=(Button)view.findViewById(R.id.cycleWheelView_cancel);
		// submit runs before dismiss, so ok is called while the dialog is still showing.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling ok, so the subclass gets no result on cancel.
				dismiss();
			}
		});
		title=(TextView) view.findViewById(R.id.dialogPicker_title);
		title.setText(info);
		begintxt=(TextView)view.findViewById(R.id.dialogDate_beginTxt);
		begintxt.setText(beginStr);
		endTxt=(TextView)view.findViewById(R.id.dialogDate_endTxt);
		endTxt.setText(endStr);
		beginLayout=(LinearLayout)view.findViewById(R.id.dialogDate_beginTo_beginDate_layout);
		endLayout=(LinearLayout)view.findViewById(R.id.dialogDate_beginTo_EndDate_layout);
		beginDateLayout=(LinearLayout)view.findViewById(R.id.dialogDate_beginDateLayout);
		beginTimeLayout=(LinearLayout)view.findViewById(R.id.dialogDate_beginTimeLayout);
		endDateLayout=(LinearLayout)view.findViewById(R.id.dialogDate_endDateLayout);
		endTimeLayout=(LinearLayout)view.findViewById(R.id.dialogDate_endTimeLayout);
		beginYPicker=(MyPickerView) view.findViewById(R.id.dialogDate_begin_Year);
		// Each wheel listener stores both the label text, which submit parses, and the index, so
		// the two stay in step.
		beginYPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowBeginY=item;
				beginYIndex=index;
			}
		});
		beginMPicker=(MyPickerView) view.findViewById(R.id.dialogDate_begin_Month);
		beginMPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowBeginM=item;
				beginMIndex=index;
			}
		});
		beginDPicker=(MyPickerView) view.findViewById(R.id.dialogDate_begin_Day);
		beginDPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowBeginD=item;
				beginDIndex=index;
			}
		});
		beginHPicker=(MyPickerView) view.findViewById(R.id.dialogDate_begin_Hour);
		beginHPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowBeginH=item;
				beginHIndex=index;
			}
		});
		beginMinPicker=(MyPickerView) view.findViewById(R.id.dialogDate_begin_Min);
		beginMinPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowBeginMin=item;
				beginMinIndex=index;
			}
		});
		
		endYPicker=(MyPickerView) view.findViewById(R.id.dialogDate_end_Year);
		endYPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowEndY=item;
				endYIndex=index;
			}
		});
		endMPicker=(MyPickerView) view.findViewById(R.id.dialogDate_end_Month);
		endMPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowEndM=item;
				endMIndex=index;
			}
		});
		endDPicker=(MyPickerView) view.findViewById(R.id.dialogDate_end_Day);
		endDPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowEndD=item;
				endDIndex=index;
			}
		});
		endHPicker=(MyPickerView) view.findViewById(R.id.dialogDate_end_Hour);
		endHPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowEndH=item;
				endHIndex=index;
			}
		});
		endMinPicker=(MyPickerView) view.findViewById(R.id.dialogDate_end_Min);
		endMinPicker.setOnWheelItemSelectedListener(new MyPickerView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				nowEndMin=item;
				endMinIndex=index;
			}
		});
		// Runs only after every view and listener is bound, because the show methods use all these
		// fields.
		switch (nowType) {
		case DATE_TYPE_ALL:
			showALL();
			break;
		case DATE_TYPE_ONLY_BEGIN:
			showBegin();
			break;
		case DATE_TYPE_BOTH_BEGIN_END_ONLY_TIME:
			showTime();
			break;
		}
	}
	
	private void submit(){
		String lastBeginValue="";
		String lastEndValue="";
		// defaults for empty fields: calendar year, 1-based month, day of month
		int defY=new Date().getYear()+1900;
		int defM=new Date().getMonth()+1;
		int defD=new Date().getDate();
		int defH=new Date().getHours();
		int defMin=new Date().getMinutes();
		// Each field is parsed with the matching current-time value as its fallback argument.
		int beginY=MyOtherTools.stringToInt(nowBeginY,defY);
		int beginM=MyOtherTools.stringToInt(nowBeginM,defM);
		int beginD=MyOtherTools.stringToInt(nowBeginD,defD);
		int beginH=MyOtherTools.stringToInt(nowBeginH,defH);
		int beginMin=MyOtherTools.stringToInt(nowBeginMin,defMin);
		int endY=MyOtherTools.stringToInt(nowEndY,defY);
		int endM=MyOtherTools.stringToInt(nowEndM,defM);
		int endD=MyOtherTools.stringToInt(nowEndD,defD);
		int endH=MyOtherTools.stringToInt(nowEndH,defH);
		int endMin=MyOtherTools.stringToInt(nowEndMin,defMin);
		// The deprecated Date constructor takes the year minus 1900 and a 0-based month, and it is
		// lenient. Day wheels always offer 1..31, so 2023, month 2, day 31 rolls over to
		// 2023-03-03.
		Date bdate=new Date(beginY-1900,beginM-1,beginD,beginH,beginMin);
		Date edate=new Date(endY-1900,endM-1,endD,endH,endMin);
		// Every mode passes all ten ints to ok. Only the formatted strings differ, and in
		// begin-only mode the end text stays "".
		switch (nowType) {
		case DATE_TYPE_ALL:
			lastBeginValue=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bdate);
			lastEndValue=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(edate);
			break;
		case DATE_TYPE_ONLY_BEGIN:
			lastBeginValue=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bdate);
			break;
		case DATE_TYPE_BOTH_BEGIN_END_ONLY_TIME:
			lastBeginValue=new SimpleDateFormat("HH:mm").format(bdate);
			lastEndValue=new SimpleDateFormat("HH:mm").format(edate);
			break;
		}
		// Months are handed over 1-based, as parsed, not in the 0-based form Date uses.
		ok(lastBeginValue, beginY, beginM, beginD, beginH, beginMin, lastEndValue, endY, endM, endD, endH, endMin);
	}
	
	/**
	 * Applies the shared look and then the starting position. Callers assign labels first, so
	 * currentIndex refers to the list just given.
	 */
	private void initPicker(MyPickerView picker,int currentIndex){
		picker.setAlpha(0.5f);
		picker.setCycleEnable(true);
		picker.setDivider(Color.parseColor("#9f70bf"),1);
		picker.setSolid(Color.WHITE, Color.WHITE);
		picker.setLabelColor(Color.GRAY);
		picker.setLabelSelectColor(Color.parseColor("#272727"));
		picker.setCycleEnable(true);
		picker.setSelection(currentIndex);
	}

	/**
	 * Both sides, date and time, are visible, and all ten wheels get their lists and starting
	 * positions.
	 */
	private void showALL(){
		begintxt.setVisibility(View.VISIBLE);
		endTxt.setVisibility(View.VISIBLE);
		beginLayout.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.VISIBLE);
		beginDateLayout.setVisibility(View.VISIBLE);
		beginTimeLayout.setVisibility(View.VISIBLE);
		endDateLayout.setVisibility(View.VISIBLE);
		endTimeLayout.setVisibility(View.VISIBLE);
		beginYPicker.setLabels(beginYears);
		beginMPicker.setLabels(beginMonths);
		beginDPicker.setLabels(beginDays);
		beginHPicker.setLabels(beginHours);
		beginMinPicker.setLabels(beginMins);
		endYPicker.setLabels(endYears);
		endMPicker.setLabels(endMonths);
		endDPicker.setLabels(endDays);
		endHPicker.setLabels(endHours);
		endMinPicker.setLabels(endMins);
		initPicker(beginYPicker,beginYIndex);
		initPicker(beginMPicker,beginMIndex);
		initPicker(beginDPicker,beginDIndex);
		initPicker(beginHPicker,beginHIndex);
		initPicker(beginMinPicker,beginMinIndex);
		initPicker(endYPicker, endYIndex);
		initPicker(endMPicker, endMIndex);
		initPicker(endDPicker, endDIndex);
		initPicker(endHPicker, endHIndex);
		initPicker(endMinPicker, endMinIndex);
	}
	
	/**
	 * The begin/end captions are hidden because only one value is chosen, and only the five begin
	 * wheels are filled.
	 */
	private void showBegin(){
		begintxt.setVisibility(View.GONE);
		endTxt.setVisibility(View.GONE);
		beginLayout.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.GONE);
		beginDateLayout.setVisibility(View.VISIBLE);
		beginTimeLayout.setVisibility(View.VISIBLE);
		endDateLayout.setVisibility(View.GONE);
		endTimeLayout.setVisibility(View.GONE);
		beginYPicker.setLabels(beginYears);
		beginMPicker.setLabels(beginMonths);
		beginDPicker.setLabels(beginDays);
		beginHPicker.setLabels(beginHours);
		beginMinPicker.setLabels(beginMins);
		initPicker(beginYPicker,beginYIndex);
		initPicker(beginMPicker,beginMIndex);
		initPicker(beginDPicker,beginDIndex);
		initPicker(beginHPicker,beginHIndex);
		initPicker(beginMinPicker,beginMinIndex);
	}
	
	/**
	 * The date rows on both sides are hidden, and only the hour and minute wheels are filled. The
	 * year, month and day wheels keep no labels.
	 */
	private void showTime(){
		begintxt.setVisibility(View.VISIBLE);
		endTxt.setVisibility(View.VISIBLE);
		beginLayout.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.VISIBLE);
		beginDateLayout.setVisibility(View.GONE);
		beginTimeLayout.setVisibility(View.VISIBLE);
		endDateLayout.setVisibility(View.GONE);
		endTimeLayout.setVisibility(View.VISIBLE);
		beginHPicker.setLabels(beginHours);
		beginMinPicker.setLabels(beginMins);
		endHPicker.setLabels(endHours);
		endMinPicker.setLabels(endMins);
		initPicker(beginHPicker,beginHIndex);
		initPicker(beginMinPicker,beginMinIndex);
		initPicker(endHPicker, endHIndex);
		initPicker(endMinPicker, endMinIndex);
	}
	
	/**
	 * beginTime and endTime are formatted as "yyyy-MM-dd HH:mm" or "HH:mm" depending on the mode,
	 * or "" for the end in begin-only mode. The int arguments hold the parsed values with months
	 * starting at 1.
	 */
	public abstract void ok(String beginTime,int beginY, int beginM, int beginD,int beginH, int beginMin,String endTime,int endY, int endM, int endD,int endH, int endMin);
}
