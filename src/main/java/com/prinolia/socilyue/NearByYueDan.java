/*
 * Lets the user draft a paid date request to another user. The request has a title, a place, one
 * of four types, one of three payment modes and a begin/end time range. actionStart packs the
 * recipient id and the four per-type prices into the Intent, and onCreate reads them back and
 * wires the views. The submit button runs postYueDan, which validates the form, computes cost as
 * duration times the chosen type's price, and hands it to processYueDan. That creates the order on
 * the server and asks for confirmation. Confirming re-checks the wallet and either advances the
 * order state through chgOrderState or offers a top-up. The isYueDan flag blocks repeat
 * submissions until one of those paths clears it, and orderKey ties the created order to later
 * state changes.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.dialogFragment.MyBaseDialogFragment;
import com.prinolia.dialogFragment.MyDialog_ShowMsgInfo_left_right;
import com.prinolia.dialogFragment.MyDialog_ShowMsgInfo_left_right_noDismiss;
import com.prinolia.dialogFragment.MyDialog_date_beginTo;
import com.prinolia.dialogFragment.MyMutilSelectLineItemDialogFragment;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MyWalletJson;
import com.prinolia.toolsUtil.CheckAppPermission;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * The activity is its own listener for all seven check boxes, so onCheckedChanged can route them
 * by view id.
 */
public class NearByYueDan extends Activity implements CompoundButton.OnCheckedChangeListener {
	
	private ImageButton backit;
	private ImageButton chooseTheme;
	private EditText titleEt;
	private EditText placeEt;
	private CheckBox foodCB;
	private CheckBox streetCB;
	private CheckBox moveCB;
	private CheckBox traceCB;
	private CheckBox myPay;
	private CheckBox youPay;
	private CheckBox aaPay;
	private TextView dateDay;
	private TextView dateTimes;
	private Button submit;
	
	/**
	 * Selected type: 1 to 4 for the food, street, movie and trance boxes, or 0 when none is
	 * checked; it also indexes prices as yueType-1.
	 */
	private int yueType = 1;
	/**
	 * Selected payment mode: 1 to 3 for myPay, youPay and aaPay, or 0 when none is checked; it is
	 * sent to the server as a string.
	 */
	private int yuePay = 1;
	private String titleTxt;
	private String placeTxt;
	/**
	 * Begin and end of the range exactly as the picker returned them, in yyyy-MM-dd HH:mm form;
	 * they stay null until a range passes the picker callback's checks.
	 */
	private String dateTimeStr1;
	private String dateTimeStr2;
	private String price;
	private double leftMoney = 0;
	/**
	 * Key returned by userOrder_add. While it is empty, chgOrderState sends nothing and only
	 * clears isYueDan.
	 */
	private String orderKey = "";
	/**
	 * True from the first submit click until a validation failure or a server reply clears it.
	 */
	private boolean isYueDan = false;
	
	private String receiveUserId;
	
	/**
	 * Ready-made titles shown by the theme dialog; the picked entry is copied into the title
	 * field.
	 */
	private String[] themeItems = new String[]{"一起吃个饭吧!","约个饭,聊个天,认识一下呗!",
			"最近新上映了一部电影,约吗?","想看电影,你愿意陪我吗?",
			"一起逛街吧!","小伙伴约起来,一起买买买","想要去旅游,就是缺个伴!","敢不敢和我来一次说走就走的旅行?"};
	/**
	 * One price per type at index type-1. A 0 here, which is also the default for a missing extra,
	 * makes postYueDan refuse that type.
	 */
	private double[] prices = new double[4];
	
	 /**
	  * Each price goes under the key PRICE plus its index. For example, {30,20,0,100} becomes
	  * PRICE0=30 up to PRICE3=100. initGetMSG reads exactly four keys, so extra entries are
	  * ignored and absent ones read as 0.
	  */
	 public static void actionStart(Context context,String recUserId,double[] prices){
		Intent intent = new Intent(context,NearByYueDan.class);
		intent.putExtra("RECUSERID", recUserId);
		for(int i=0;i<prices.length;i++){
			intent.putExtra("PRICE"+i, prices[i]);
		}
		context.startActivity(intent);
	}
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_by_yue_dan);
		initGetMSG();
		initView();
	}
	
	
	private void initGetMSG(){
		Intent intent = getIntent();
		if(intent!=null){
			receiveUserId = intent.getStringExtra("RECUSERID");
			for(int i=0;i<prices.length;i++){
				prices[i] = intent.getDoubleExtra("PRICE"+i, 0);
			}
		}
	}

	private void initView() {
		backit = (ImageButton)findViewById(R.id.nearYueDan_backit);
		backit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chooseTheme = (ImageButton)findViewById(R.id.nearYueDan_chooseTheme);
		chooseTheme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChooseTheme();
			}
		});
		
		titleEt = (EditText)findViewById(R.id.nearYueDan_title);
		placeEt = (EditText)findViewById(R.id.nearYueDan_place);
		dateDay = (TextView)findViewById(R.id.nearYueDan_date_day);
		dateTimes = (TextView)findViewById(R.id.nearYueDan_date_times);
		
		foodCB = (CheckBox)findViewById(R.id.nearYueDan_food);
		foodCB.setOnCheckedChangeListener(this);
		streetCB = (CheckBox)findViewById(R.id.nearYueDan_street);
		streetCB.setOnCheckedChangeListener(this);
		moveCB = (CheckBox)findViewById(R.id.nearYueDan_movie);
		moveCB.setOnCheckedChangeListener(this);
		traceCB = (CheckBox)findViewById(R.id.nearYueDan_trance);
		traceCB.setOnCheckedChangeListener(this);
		myPay = (CheckBox)findViewById(R.id.nearYueDan_myPay);
		myPay.setOnCheckedChangeListener(this);
		youPay = (CheckBox)findViewById(R.id.nearYueDan_youPay);
		youPay.setOnCheckedChangeListener(this);
		aaPay = (CheckBox)findViewById(R.id.nearYueDan_aaPay);
		aaPay.setOnCheckedChangeListener(this);
		
		dateDay = (TextView)findViewById(R.id.nearYueDan_date_day);
		dateTimes = (TextView)findViewById(R.id.nearYueDan_date_times);
		dateDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beginDateTimePicker();
			}
		});
		dateTimes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beginDateTimePicker();
			}
		});
		
		submit = (Button)findViewById(R.id.nearYueDan_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// guard against submitting the same order twice
				if(!isYueDan){
					isYueDan = true;
					postYueDan();
				}
			}
		});
	}
	
	
	/**
	 * The current trimmed title is passed as the preselected text. A selectIndex of -1 leaves the
	 * field unchanged.
	 */
	private void openChooseTheme(){
		String oldTxt = titleEt.getText().toString().trim();
		MyMutilSelectLineItemDialogFragment dialog = new MyMutilSelectLineItemDialogFragment(NearByYueDan.this, R.layout.dialog_mutil_select_items,themeItems,"选择主题",oldTxt){
			@Override
			public void ok(int selectIndex) {
				if(selectIndex>-1){
					titleEt.setText(themeItems[selectIndex]);
				}
			}
		};
		dialog.show(getFragmentManager(), "dialogFragment");
	}
	
	
	/**
	 * Both calendars start at the current time and are then moved to the last accepted range, so
	 * reopening the picker shows the previous choice. The string is split on the space into date
	 * and time, then on '-' and ':'. Any missing or non-numeric part throws, and the catch leaves
	 * that calendar at now or partly set.
	 */
	private void beginDateTimePicker(){
		Calendar bc = Calendar.getInstance();
		Calendar ec = Calendar.getInstance();
		if(!StringUtils.isEmpty(dateTimeStr1)&&dateTimeStr1.indexOf("-")>0&&dateTimeStr1.indexOf(" ")>0){
			try {
				String dateT = dateTimeStr1.split(" ")[0];
				int y = Integer.parseInt(dateT.split("-")[0]);
				int m = Integer.parseInt(dateT.split("-")[1]);
				int d = Integer.parseInt(dateT.split("-")[2]);
				String timeT = dateTimeStr1.split(" ")[1];
				int H = Integer.parseInt(timeT.split(":")[0]);
				int min = Integer.parseInt(timeT.split(":")[1]);
				bc.set(Calendar.YEAR, y);
				// Calendar months are zero-based, so the parsed month is lowered by one here and
				// raised by one again when handed to the dialog.
				bc.set(Calendar.MONTH, m-1);
				bc.set(Calendar.DAY_OF_MONTH, d);
				bc.set(Calendar.HOUR_OF_DAY, H);
				bc.set(Calendar.MINUTE, min);
			} catch (Exception e) {}
		}
		if(!StringUtils.isEmpty(dateTimeStr2)&&dateTimeStr2.indexOf("-")>0&&dateTimeStr2.indexOf(" ")>0){
			try {
				String dateT = dateTimeStr2.split(" ")[0];
				int y = Integer.parseInt(dateT.split("-")[0]);
				int m = Integer.parseInt(dateT.split("-")[1]);
				int d = Integer.parseInt(dateT.split("-")[2]);
				String timeT = dateTimeStr2.split(" ")[1];
				int H = Integer.parseInt(timeT.split(":")[0]);
				int min = Integer.parseInt(timeT.split(":")[1]);
				ec.set(Calendar.YEAR, y);
				ec.set(Calendar.MONTH, m-1);
				ec.set(Calendar.DAY_OF_MONTH, d);
				ec.set(Calendar.HOUR_OF_DAY, H);
				ec.set(Calendar.MINUTE, min);
			} catch (Exception e) {}
		}
		
		// Values reach the dialog unpadded; minute 5 is passed as "5".
		String bYear = String.valueOf(bc.get(Calendar.YEAR));
		String bMonth = String.valueOf(bc.get(Calendar.MONTH)+1);
		String bDay = String.valueOf(bc.get(Calendar.DAY_OF_MONTH));
		String bHour = String.valueOf(bc.get(Calendar.HOUR_OF_DAY));
		String bMin = String.valueOf(bc.get(Calendar.MINUTE));
		String eYear = String.valueOf(ec.get(Calendar.YEAR));
		String eMonth = String.valueOf(ec.get(Calendar.MONTH)+1);
		String eDay = String.valueOf(ec.get(Calendar.DAY_OF_MONTH));
		String eHour = String.valueOf(ec.get(Calendar.HOUR_OF_DAY));
		String eMin = String.valueOf(ec.get(Calendar.MINUTE));
		new MyDialog_date_beginTo(this, R.layout.dialog_date_time_begin_to_picker_view, bYear, bMonth, bDay, bHour, bMin, eYear, eMonth, eDay, eHour, eMin, "日期选择", 0) {
			@Override
			public void ok(String beginDate, int by, int bm, int bd, int bh, int bmin, String endDate, int ey, int em, int ed, int eh, int emin) {
				// Every failed check sets this flag, and an unparsable date counts as a failure
				// too.
				boolean isEarly = false;
				long nowD = new Date().getTime();
				try {
					long startD = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(beginDate).getTime();
					long endD = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endDate).getTime();
					// end must lie in the future and the range must span at least 30 minutes
					if(endD<=nowD||(endD-startD)/1000/60<30){
						isEarly = true;
					}
					// travel (type 4) must end on a later day than it starts
					if(yueType==4){
						// The date-only pattern parses just the leading day and ignores the time.
						// So 09:00 to 23:00 on the same day compares equal and is rejected.
						startD = new SimpleDateFormat("yyyy-MM-dd").parse(beginDate).getTime();
						endD = new SimpleDateFormat("yyyy-MM-dd").parse(endDate).getTime();
						if(endD<=startD){
							isEarly = true;
						}
					}
				} catch (ParseException e) {
					isEarly = true;
				}
				if(isEarly){
					if(yueType==4){
						Toast.makeText(NearByYueDan.this, "约旅游开始日期不能大于等待结束日期", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(NearByYueDan.this, "约单结束时间不能小于当前时间,且最小约单时间不能小于30分钟", Toast.LENGTH_SHORT).show();
					}
				}else{
					// Only accepted ranges are stored and shown; after a rejection the previous
					// values stay.
					NearByYueDan.this.dateTimeStr1 = beginDate;  
					NearByYueDan.this.dateTimeStr2 = endDate;
					dateDay.setText(dateTimeStr1);
					dateTimes.setText(dateTimeStr2);
				}
			}
		}.show(this.getFragmentManager(), "dialogTag");
	}
	
	
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.nearYueDan_food:
			setType(buttonView,isChecked,1);
			break;
		case R.id.nearYueDan_street:
			setType(buttonView,isChecked,2);
			break;
		case R.id.nearYueDan_movie:
			setType(buttonView,isChecked,3);
			break;
		case R.id.nearYueDan_trance:
			setType(buttonView,isChecked,4);
			break;
		case R.id.nearYueDan_myPay:
			setPay(buttonView,isChecked,1);
			break;
		case R.id.nearYueDan_youPay:
			setPay(buttonView,isChecked,2);
			break;
		case R.id.nearYueDan_aaPay:
			setPay(buttonView,isChecked,3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * setChecked fires this listener again for each box whose state changes, so nested calls run
	 * first. The outer call's last two lines run after them, so the clicked box ends in its
	 * requested state and yueType ends as type, or 0 if it was unchecked.
	 */
	private void setType(CompoundButton view,boolean isChecked,int type){
		foodCB.setChecked(false);
		streetCB.setChecked(false);
		moveCB.setChecked(false);
		traceCB.setChecked(false);
		view.setChecked(isChecked);
		yueType = isChecked?type:0;
	}
	
	/**
	 * Same radio-style logic as setType, for the three payment boxes. Unchecking the active box
	 * leaves yuePay at 0, which postYueDan rejects.
	 */
	private void setPay(CompoundButton view,boolean isChecked,int type){
		myPay.setChecked(false);
		youPay.setChecked(false);
		aaPay.setChecked(false);
		view.setChecked(isChecked);
		yuePay = isChecked?type:0;
	}
	
	
	/**
	 * Checks run in order: title, type and payment, dates, place, then price. Each failed check
	 * shows a toast and clears isYueDan so the button works again.
	 */
	private void postYueDan(){
		titleTxt = titleEt.getText().toString().trim();
		if(StringUtils.isEmpty(titleTxt)){
			Toast.makeText(NearByYueDan.this, "主题不能为空", Toast.LENGTH_SHORT).show();
			isYueDan = false;
		}else if(yueType!=0&&yuePay!=0){
			if(dateTimeStr1==null||dateTimeStr2==null||dateTimeStr1.indexOf("-")==-1||dateTimeStr2.indexOf("-")==-1){
				Toast.makeText(NearByYueDan.this, "请选择日期和时间段", Toast.LENGTH_SHORT).show();
				isYueDan = false;
			}else{
				placeTxt = placeEt.getText().toString().trim();
				if(StringUtils.isEmpty(placeTxt)){
					Toast.makeText(NearByYueDan.this, "约会地点不能为空", Toast.LENGTH_SHORT).show();
					isYueDan = false;
				}else{
					try {
						// price is charged per hour, or per day for travel
						long startD = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTimeStr1).getTime();
						long endD = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTimeStr2).getTime();
						// Milliseconds are converted to fractional hours; 14:00 to 16:30 gives
						// 9,000,000 ms, which is 2.5 hours.
						double space = (double)(endD-startD)/1000/60/60;
						if(yueType==4){
							long sDY = new SimpleDateFormat("yyyy-MM-dd").parse(dateTimeStr1).getTime();
							long eDY = new SimpleDateFormat("yyyy-MM-dd").parse(dateTimeStr2).getTime();
							if(eDY<=sDY){
								Toast.makeText(NearByYueDan.this, "约旅游开始日期不能大于等待结束日期", Toast.LENGTH_SHORT).show();
								isYueDan = false;
								return;
							}
							// For travel, the day difference replaces hours, and times are
							// ignored; a start and an end three calendar days apart give 3.0.
							space = (double)(eDY-sDY)/1000/60/60/24;
						}
						
						// yueType is nonzero here, so the index falls in 0 to 3.
						if(prices[yueType-1]==0){
							Toast.makeText(NearByYueDan.this, "对方该类型暂未定价", Toast.LENGTH_SHORT).show();
							isYueDan = false;
						}else{
							CheckAppPermission.beginDialog(NearByYueDan.this, "正在处理");
							double nowPrice = space*prices[yueType-1];
							// The pattern "#.##" keeps at most two decimals. For example, 40
							// minutes at price 10 gives 6.666… and formats as "6.67", which is
							// then turned back into the amount passed on.
							DecimalFormat df = new DecimalFormat("#.##");
							String dfS = df.format(nowPrice);
							processYueDan(MyOtherTools.stringToDouble(dfS,0));
						} 
					} catch (ParseException e) {
					}
				}
			}
		}else{
			Toast.makeText(NearByYueDan.this, "请选择约单类型和花费", Toast.LENGTH_SHORT).show();
			isYueDan = false;
		}
	}
	

	/**
	 * pp is the rounded amount; it is both shown in the confirmation text and compared with the
	 * wallet balance.
	 */
	private void processYueDan(final double pp){
		new MyWorkRunnableHandler() {
			@Override
			public void onRunLoginSuccess(String content) {
				CheckAppPermission.closeDialog();
				JSONObject jo = JSON.parseObject(content);
				// Both values come from the add response; orderKey is required by every later
				// chgOrderState call.
				leftMoney = jo.getDoubleValue("leftMoney");
				orderKey = jo.getString("orderKey");
				// On confirm, the wallet is queried again before paying. On cancel, state 0101 is
				// sent and the screen closes.
				leftMoneyDialog = new MyDialog_ShowMsgInfo_left_right_noDismiss(NearByYueDan.this, R.layout.dialog_select_btn_fragment, "你需要支付"+pp+"金币,是否确定?", "取消", "确定"){
					@Override
					public void rightBtn() {
						// re-check the wallet balance before confirming the order
						new MyWorkRunnableHandler() {
							@Override
							public void onRunLoginSuccess(String content) {
								JSONObject jo = JSON.parseObject(content);
								// The balance is read from the account object in the reply. For
								// example, a balance of 30 against pp of 50 opens the top-up
								// prompt with a shortfall of 20.
								MyWalletJson myWalletJson = JSON.parseObject(jo.get("account").toString(), MyWalletJson.class);
								leftMoney = myWalletJson.getGoldcoinValue();
								if(leftMoney<pp){
									openNoMoney(pp-leftMoney);
								}else{
									// With enough balance, state 0102 is sent with isFinish true,
									// so the screen closes once the server accepts.
									chgOrderState("0102", true);
									leftMoneyDialog.dismiss();
								}
							}
							@Override
							public void onRunLoginFail(String loginFail) {
								MyLogManager.loginFailToast(getActivity(), loginFail);
							}
							@Override
							public void onRunConnectError(String connErr) {
								MyLogManager.connErrorToast(getActivity(), connErr);
							}
						}.userMine_query(MyPublicInfos.getUserId(NearByYueDan.this));
					}
					@Override
					public void leftBtn() {
						chgOrderState("0101", false);
						dismiss();
						finish();
					}
				};
				// The dialog cannot be cancelled with the back key, so the user must pick one of
				// its two buttons.
				leftMoneyDialog.setCancelable(false);
				leftMoneyDialog.show(getFragmentManager(), "orderDialog");
			}
			@Override
			public void onRunLoginFail(String loginFail) {
				CheckAppPermission.closeDialog();
				isYueDan = false;
				// Server code "102" is replaced by a readable message before the toast.
				if("102".equalsIgnoreCase(loginFail)){
					loginFail = "存在进行中的订单";
				}
				MyLogManager.loginFailToast(NearByYueDan.this, loginFail);
			}
			@Override
			public void onRunConnectError(String connErr) {
				CheckAppPermission.closeDialog();
				isYueDan = false;
				MyLogManager.connErrorToast(NearByYueDan.this, connErr);
			}
		}.userOrder_add(MyPublicInfos.getUserId(this), receiveUserId, titleTxt, String.valueOf(yueType), String.valueOf(yuePay), dateTimeStr1, dateTimeStr2, placeTxt);
	}
	
	
	/**
	 * The shortfall is formatted to at most two decimals, and that same string is shown and passed
	 * to RechargeActivity. Both buttons send state 0101 for the pending order.
	 */
	private void openNoMoney(double m){
		final String mm;
		DecimalFormat df = new DecimalFormat("#.##");
		mm = df.format(m);
		MyBaseDialogFragment dialog = new MyDialog_ShowMsgInfo_left_right(NearByYueDan.this, R.layout.dialog_select_btn_fragment, "您的余额不足,还差"+mm+"金币,是否前往充值界面?", "取消", "确定"){
			@Override
			public void rightBtn() {
				isYueDan = false;
				chgOrderState("0101", false);
				RechargeActivity.actionStart(NearByYueDan.this,mm);
			}
			@Override
			public void leftBtn() {
				chgOrderState("0101", false);
			}
		};
		dialog.setCancelable(false);
		dialog.show(getFragmentManager(), "orderDialog");
	}
	
	/**
	 * Kept in a field so the wallet-query callback can dismiss the confirmation once payment
	 * proceeds.
	 */
	private MyBaseDialogFragment leftMoneyDialog = null;
	// sends the new state of the current order to the server, optionally closing the screen afterwards
	private void chgOrderState(String orderState,final boolean isFinish){
		// With no order created there is nothing to update, so only the submission flag is reset.
		if(!StringUtils.isEmpty(orderKey)){
			CheckAppPermission.beginDialog(NearByYueDan.this, "正在处理");
			new MyWorkRunnableHandler() {
				@Override
				public void onRunLoginSuccess(String content) {
					CheckAppPermission.closeDialog();
					// Success and both failure callbacks reset isYueDan, so a later submit can
					// start a new order.
					isYueDan = false;
					if(isFinish){
						finish();
					}
				}
				@Override
				public void onRunLoginFail(String loginFail) {
					CheckAppPermission.closeDialog();
					isYueDan = false;
					MyLogManager.loginFailToast(NearByYueDan.this, loginFail);
				}
				@Override
				public void onRunConnectError(String connErr) {
					CheckAppPermission.closeDialog();
					isYueDan = false;
					MyLogManager.connErrorToast(NearByYueDan.this, connErr);
				}
			}.userOrder_edit(orderKey, orderState);
		}else{
			isYueDan = false;
		}
	}
	
	
}
