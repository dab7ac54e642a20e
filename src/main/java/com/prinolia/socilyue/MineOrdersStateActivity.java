/*
 * Shows four order categories, each with an on/off order switch and a price, and saves changes to
 * the server. initWidget reads each state ("Y" means on) and each price from the MyPublicInfos
 * user object, then stores each state as its button's tag. Later clicks read that tag, so
 * initWidget must run before any click. A switch tap sends the flipped state, and the button and
 * label colour change only when the request succeeds. A price tap opens a picker only while the
 * row is on; a changed value updates the label at once, and the user object only after the server
 * accepts it.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.dialogFragment.MyPickerViewDialogFragment;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyFlowerPageManager;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class MineOrdersStateActivity extends KJActivity {

	/**
	 * Each row's layout, label and arrow image are all bound with click=true, so a tap on any of
	 * them reaches widgetClick, which sends all three to the same price branch.
	 */
	@BindView(click=true,id=R.id.food_price_rl)
	private RelativeLayout food_price_rl;
	@BindView(click=true,id=R.id.choose_food_price_textview)
	private TextView choose_food_price_textview;
	@BindView(click=true,id=R.id.choose_food_price_imageview)
	private ImageView choose_food_price_imageview;

	@BindView(click=true,id=R.id.mineOrder_back)
	private ImageButton backit;
	@BindView(click=true,id=R.id.mineOrder_chgFood)
	private ImageButton chgFood;

	@BindView(click=true,id=R.id.shop_price_rl)
	private RelativeLayout shop_price_rl;
	@BindView(click=true,id=R.id.choose_shop_price_textview)
	private TextView choose_shop_price_textview;
	@BindView(click=true,id=R.id.choose_shop_price_imageview)
	private ImageView choose_shop_price_imageview;
	
	@BindView(click=true,id=R.id.mineOrder_chgStreet)
	private ImageButton chgStreet;
	
	@BindView(click=true,id=R.id.film_price_rl)
	private RelativeLayout film_price_rl;
	@BindView(click=true,id=R.id.choose_film_price_textview)
	private TextView choose_film_price_textview;
	@BindView(click=true,id=R.id.choose_film_price_imageview)
	private ImageView choose_film_price_imageview;
	
	@BindView(click=true,id=R.id.mineOrder_chgMovie)
	private ImageButton chgMovie;
	
	@BindView(click=true,id=R.id.tour_price_rl)
	private RelativeLayout tour_price_rl;
	@BindView(click=true,id=R.id.choose_tour_price_textview)
	private TextView choose_tour_price_textview;
	@BindView(click=true,id=R.id.choose_tour_price_imageview)
	private ImageView choose_tour_price_imageview;
	
	@BindView(click=true,id=R.id.mineOrder_chgTour)
	private ImageButton chgTour;
	
	/**
	 * No extras are passed, because every value shown is read from MyPublicInfos.
	 */
	public static void actionStart(Context context){
		Intent i=new Intent(context,MineOrdersStateActivity.class);
		context.startActivity(i);
	}
	/**
	 * views, textviews and sts share indexes 0–3 (food, shop, film, tour), and the server gets the
	 * category as index + 1.
	 */
	private ImageButton[] views;
	private TextView[] textviews;
	/**
	 * Indexed by switch state: 0 selects close, 1 selects open.
	 */
	private int[] draws=new int[]{
			R.drawable.close,
			R.drawable.open,};
	/**
	 * These defaults of 1 are overwritten by initGetMSG before the first use.
	 */
	private int[] sts=new int[]{1,1,1,1};
	private int selected=0;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.mine_orders_state);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		// This must run before the loop below, so that sts holds the user's saved states and not
		// the defaults.
		initGetMSG();
		views=new ImageButton[]{
				chgFood,
				chgStreet,
				chgMovie,
				chgTour
		};
		textviews=new TextView[]{
				choose_food_price_textview,
				choose_shop_price_textview,
				choose_film_price_textview,
				choose_tour_price_textview,
		};
		// textviews is filled first because setCheckView colours textviews[n].
		for (int i = 0; i < views.length; i++) {
			setCheckView(views[i],sts[i],i);
			setPrice(textviews[i],i);
		}
		MyFlowerPageManager.lanuch07(this);
	}

	private void initGetMSG(){
		sts[0]=getState(MyPublicInfos.getUserObj().getOrderState1());
		sts[1]=getState(MyPublicInfos.getUserObj().getOrderState2());
		sts[2]=getState(MyPublicInfos.getUserObj().getOrderState3());
		sts[3]=getState(MyPublicInfos.getUserObj().getOrderState4());
	}
	
	private int getState(String str){
		// The literal is the receiver, so null, "N" or any other text gives 0, and "y" or "Y"
		// gives 1.
		return "Y".equalsIgnoreCase(str)?1:0;
	}
	private void setPrice(TextView tv,int n){
		// Categories 0–2 are priced per hour and category 3 per day; any other n leaves the text
		// as it is.
		switch (n) {
		case 0:
			tv.setText(String.valueOf(MyPublicInfos.getUserObj().getUserPrice1())+"/时");
			break;
		case 1:
			tv.setText(String.valueOf(MyPublicInfos.getUserObj().getUserPrice2())+"/时");
			break;
		case 2:
			tv.setText(String.valueOf(MyPublicInfos.getUserObj().getUserPrice3())+"/时");
			break;
		case 3:
			tv.setText(String.valueOf(MyPublicInfos.getUserObj().getUserPrice4())+"/天");
			break;
		}
	}
	private void setCheckView(ImageButton btn,int tag, int n) {
		// tag must be 0 or 1, because it indexes draws. The tag stored here is the state that
		// widgetClick and chgState read back.
		btn.setImageResource(draws[tag]);
		btn.setTag(tag);
		if(tag==1){
			textviews[n].setTextColor(getResources().getColor(R.color.tabTxtColor));
		}else{
			textviews[n].setTextColor(getResources().getColor(R.color.divide));
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.mineOrder_back:
			finish();
			break;
		case R.id.mineOrder_chgFood:
			chgState(0);
			break;
			case R.id.food_price_rl:
			case R.id.choose_food_price_textview:
			case R.id.choose_food_price_imageview:
				// The price picker opens only while this row's switch tag is 1; otherwise a toast
				// asks the user to turn the order state on first.
				if((Integer)views[0].getTag()==1){
					showChangePriceDialog(0);
				}else{
					Toast.makeText(this, "请打开对应接单状态后设置接单价格", Toast.LENGTH_SHORT).show();
				}
				break;
		case R.id.mineOrder_chgStreet:
			chgState(1);
			break;
			case R.id.shop_price_rl:
			case R.id.choose_shop_price_textview:
			case R.id.choose_shop_price_imageview:
				if((Integer)views[1].getTag()==1){
					showChangePriceDialog(1);
				}else{
					Toast.makeText(this, "请打开对应接单状态后设置接单价格", Toast.LENGTH_SHORT).show();
				}
				break;
		case R.id.mineOrder_chgMovie:
			chgState(2);
			break;
			case R.id.film_price_rl:
			case R.id.choose_film_price_textview:
			case R.id.choose_film_price_imageview:
				if((Integer)views[2].getTag()==1){
					showChangePriceDialog(2);
				}else{
					Toast.makeText(this, "请打开对应接单状态后设置接单价格", Toast.LENGTH_SHORT).show();
				}
				break;
		case R.id.mineOrder_chgTour:
			chgState(3);
			break;
			case R.id.tour_price_rl:
			case R.id.choose_tour_price_textview:
			case R.id.choose_tour_price_imageview:
				if((Integer)views[3].getTag()==1){
					showChangePriceDialog(3);
				}else{
					Toast.makeText(this, "请打开对应接单状态后设置接单价格", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	private Message msg=new Message();
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int nowTag=msg.arg1;
			views[selected].setImageResource(draws[nowTag]);
			views[selected].setTag(nowTag);
		};
	};
	
	/**
	 * nowPrice is the label's whole-number value. For example, the label "25.5/时" gives "25", so
	 * picking "25" in ok sends nothing. The price array, the VIP flag and the boundary value of
	 * 299 are handed to the picker unchanged.
	 */
	private void showChangePriceDialog(final int n) {
		String[] prices=getResources().getStringArray(R.array.price);
		boolean isVIP="Y".equalsIgnoreCase(MyPublicInfos.getUserObj().getIfVip());
		final String nowPrice=getPrice(n);
		int boundaryLine=299;
		new MyPickerViewDialogFragment(this, R.layout.dialog_picker_view_xml, prices, nowPrice, "选择价格",
				isVIP,boundaryLine){
			@Override
			public void ok(final String value) {
				if(!nowPrice.equalsIgnoreCase(value)){
					if(n!=3){
						// The label is set before the request result is known, and it uses the "元"
						// form that getPrice also strips.
						textviews[n].setText(value+"元/时");
					}else{
						textviews[n].setText(value+"元/天");
					}
					changePrice(n,value);
				}
			}
		}.show(getFragmentManager(), "pickerViewDialog");
	}
	
	/**
	 * The category goes to the server as n + 1 (1–4). On success, value is parsed with
	 * Double.parseDouble, which throws NumberFormatException for non-numeric text.
	 */
	private void changePrice(final int n, final String value) {
		new MyWorkRunnableHandler(){
			@Override
			public void onRunLoginSuccess(String content) {
				switch (n) {
				case 0:
					MyPublicInfos.getUserObj().setUserPrice1(Double.parseDouble(value));
					break;
				case 1:
					MyPublicInfos.getUserObj().setUserPrice2(Double.parseDouble(value));
					break;
				case 2:
					MyPublicInfos.getUserObj().setUserPrice3(Double.parseDouble(value));
					break;
				case 3:
					MyPublicInfos.getUserObj().setUserPrice4(Double.parseDouble(value));
					break;
				}
				Toast.makeText(MineOrdersStateActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				System.out.println("content = ["+content+"]");
			}
			
			@Override
			public void onRunLoginFail(String loginFail) {MyLogManager.loginFailToast(MineOrdersStateActivity.this, loginFail);}
			
			@Override
			public void onRunConnectError(String connErr) {MyLogManager.connErrorToast(MineOrdersStateActivity.this, connErr);}
		}.userPrice_edit(MyPublicInfos.getUserId(this),String.valueOf(n+1),value);
	}
	/**
	 * Strips the unit and cuts to a whole number, so "25.5元/时" or "25.5/时" gives "25". If parsing
	 * fails, the stripped text is returned unchanged.
	 */
	private String getPrice(int n) {
		// The pattern removes an optional 元 followed by /时 or /天.
		String price=textviews[n].getText().toString().trim().replaceAll("元?/[时天]", "");
		try {
			// The cast truncates toward zero, so 25.9 becomes 25.
			return String.valueOf((int)Double.parseDouble(price));
		} catch (Exception e) {return price;}
	}
	
	private void chgState(final int n) {
		// The tag holds the state that was last set, either by setCheckView or by a successful
		// request.
		final int oldTag=(Integer)views[n].getTag();
		// Flips between 0 and 1, e.g. 1 becomes 0.
		final int nowTag=1-oldTag;
		msg.arg1=nowTag;
		// The success callback updates row n, so a later toggle of another row does not change
		// which row it updates.
		selected=n;
		// The button image, the tag and the colour change only in onRunLoginSuccess. On failure,
		// the toast helpers run and the row keeps its old state. The state is sent as "Y" or "N",
		// matching what getState reads.
		new MyWorkRunnableHandler(){
			@Override
			public void onRunLoginSuccess(String content) {
				views[n].setImageResource(draws[nowTag]);
				views[n].setTag(nowTag);
				if(nowTag==1){
					textviews[n].setTextColor(getResources().getColor(R.color.tabTxtColor));
				}else{
					textviews[n].setTextColor(getResources().getColor(R.color.divide));
				}			}
			
			@Override
			public void onRunLoginFail(String loginFail) {MyLogManager.loginFailToast(MineOrdersStateActivity.this, loginFail);}
			
			@Override
			public void onRunConnectError(String connErr) {MyLogManager.connErrorToast(MineOrdersStateActivity.this, connErr);}
		}.orderState_edit(MyPublicInfos.getUserId(this),String.valueOf(n+1),nowTag==1?"Y":"N");
	}
}
