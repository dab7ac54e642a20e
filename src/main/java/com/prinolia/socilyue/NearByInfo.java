/*
 * Shows another user's profile screen for the id passed to actionStart under the USERID extra.
 * onCreate reads that id, binds the views, then starts four independent MyWorkRunnableHandler
 * requests (profile, first moving, fan and flower counts, follow state), each of which fills its
 * own part of the screen from its success callback. The profile callback stores otherUserObject
 * and otherCarId and then builds the header, photo strip, detail fields and prices. onClick routes
 * taps to other screens or to the follow request, and chgBtnState highlights whichever of the
 * chat, flower and appointment buttons was tapped last. The fields focus, fansStr and flowerStr
 * are also changed locally after a follow or flower action, without a new request.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.MyPhotosHorListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MovingMain;
import com.prinolia.jsonbean.MyWalletJson;
import com.prinolia.jsonbean.carlist.CarMain;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.jsonbean.userLogin.UserLogined;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.MyFlowerPageManager;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.viewUI.HorizontalListView;
import com.prinolia.viewUI.MyRoundImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class NearByInfo extends Activity implements View.OnClickListener{
	private ImageButton backit;

	private MyRoundImageView headImg;
	private TextView userNameTv;
	private TextView ageTv;
	private TextView vipTv;
	private TextView fansTv;
	private TextView signTv;
	
	private TextView heightTv;
	private TextView weightTv;
	private TextView hobbyTv;
	private TextView goodSiteTv;
	
	private TextView scoreTv;
	private RatingBar scoreBar;
	
	private TextView flowerTv;
	
	private TextView priceFoodTv;
	private TextView priceMoveTv;
	private TextView priceStreetTv;
	private TextView priceTourTv;
	
	/**
	 * Indexed by focus: entry 0 is the label shown while not following this user, entry 1 the
	 * label shown while following.
	 */
	private String[] focusTexts={"加关注","已关注"};
	
	private Button chat;
	private TextView focusIt;
	private Button sendFollower;
	private Button sendYue;
	/**
	 * Order is food, street, move, tour. NearByYueDan receives the array in this order.
	 */
	private double[] prices=new double[4];

	private String userNameStr;
	private String ageStr;
	private String vipStr;
	private String fansStr;
	private String signStr;
	
	private String heightStr;
	private String weightStr;
	private String hobbyStr;
	private String goodSiteStr;
	
	private String scoreStr;
	private String flowerStr;
	
	private String priceFoodStr;
	private String priceMoveStr;
	private String priceStreetStr;
	private String priceTourStr;
	
	/**
	 * Stays null until getUserInfo succeeds. Everything reading it runs from that callback or
	 * later; the chat button does nothing until then.
	 */
	private UserLoginedObj otherUserObject;
	private String sexStr;
	private String price;
	private String priceStr;
	/**
	 * Always 0 or 1. initGetGZ sets it from the server's ifFocus value, and each successful
	 * addGuangZhu flips it. It indexes focusTexts and picks the direction of the next follow
	 * request.
	 */
	private int focus=0;
	/**
	 * Index 0 of this array and of ageBg is used when the sex is "g" in any case; index 1 is used
	 * for any other value, null included.
	 */
	private int[] sexDraw=new int[]{R.drawable.sexg,R.drawable.sexm};
	private int[] ageBg=new int[]{R.drawable.bg_textview_sexg,R.drawable.bg_textview_sexm};
	
	private String userId;

	private HorizontalListView horListView;
	private MyPhotosHorListViewAdapter photosAdapter;
	private int[] layoutIds=new int[]{R.layout.photo_horiz_listview};
	
	/**
	 * True while a follow request is in flight, so repeated taps on the follow label send only one
	 * request; every callback of addGuangZhu clears it.
	 */
	private boolean isAdd=false;
	private LinearLayout photoLayout;
	/**
	 * Rebuilt by initPhotoImgs from the comma-separated userPhoto string. The adapter reads this
	 * same list, and the photo viewer receives it.
	 */
	private List<MyPhotosbean> photoLists=new ArrayList<MyPhotosbean>();
	
	private LinearLayout intoFollower;
	private TextView moveTv;
	private HorizontalListView moveListView;
	private MyPhotosHorListViewAdapter moveAdapter;
	private List<MyPhotosbean> movePhotoLists=new ArrayList<MyPhotosbean>();
	private LinearLayout dongTaiLayout;

	private LinearLayout sourceBarLayout;

	/**
	 * Set only when the profile carries a car object; otherwise it stays null. CarPortActivity
	 * receives it.
	 */
	private String otherCarId;

	private LinearLayout carLayout;

	private TextView carInfoTv;

	private String carInfoStr;

	
	/**
	 * Puts the id under the USERID extra, which initGetMSG reads back in the new instance.
	 */
	public static void actionStart(Context context,String userId){
		Intent intent=new Intent(context,NearByInfo.class);
		intent.putExtra("USERID", userId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_by_info);
		// userId must be read before the requests below use it, and initView must bind the views
		// before any callback writes to them.
		initGetMSG();
		initView();
		initInfoFromService();
		initGetAct();
		initFansFollower();
		initGetGZ();
		MyFlowerPageManager.lanuch02(this);
		
	}

	/**
	 * Asks whether the current user follows userId. An ifFocus of "Y" in any case gives focus 1;
	 * any other value, including a missing one, gives 0. The failure callbacks do nothing, so
	 * focus keeps its initial 0 and the label keeps its layout text.
	 */
	private void initGetGZ() {
		new MyWorkRunnableHandler(){
			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo=JSON.parseObject(content);
				String ifFocus=jo.getString("ifFocus");
				// Reset first so that a repeated call can also move the state back from 1 to 0.
				focus=0;
				if("Y".equalsIgnoreCase(ifFocus)){
					focus=1;
				}
				focusIt.setText(focusTexts[focus]);
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				
			}

			@Override
			public void onRunConnectError(String connErr) {
				
			}
			
		}.focus_userId(this, userId);
	}

	/**
	 * Replaced as a whole by each successful parse; only element 0 is ever shown.
	 */
	private List<MovingMain> movingList=new ArrayList<MovingMain>();
	/**
	 * Fetches the user's first moving from the "movements" array. Both failure paths call
	 * initDongTai(true), so the placeholder text replaces the list.
	 */
	private void initGetAct() {
		new MyWorkRunnableHandler(){
			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo=JSON.parseObject(content);
				movingList=JSONObject.parseArray(jo.get("movements").toString(),MovingMain.class);
				initDongTai(false);
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				initDongTai(true);
			}

			@Override
			public void onRunConnectError(String connErr) {
				initDongTai(true);
			}
		}.getFirstMovingByMine(userId);
	}

	/**
	 * Three outcomes: with noMove set or an empty list, the placeholder text is shown. When the
	 * first moving has images, they replace the text. Otherwise its text is shown, or the
	 * placeholder if that text is empty too.
	 */
	private void initDongTai(boolean noMove) {
		String moveContent="暂无动态";
		if(movingList.size()==0||noMove){
			moveTv.setVisibility(View.VISIBLE);
			moveListView.setVisibility(View.GONE);
			moveTv.setText(moveContent);
			return;
		}
		MovingMain main=movingList.get(0);
		String txt=main.getMovementObj().getContent();
		String img=main.getMovementObj().getImgUrl();
		
		if(!StringUtils.isEmpty(img)){
			moveTv.setVisibility(View.GONE);
			moveListView.setVisibility(View.VISIBLE);
			getDongTaiPhoto(img);
			initDongTaiListView();
		}else{
			moveTv.setVisibility(View.VISIBLE);
			moveListView.setVisibility(View.GONE);
			if(!StringUtils.isEmpty(txt)){
				moveTv.setText(txt);
			}else{
				moveTv.setText(moveContent);
			}
		}
	}

	/**
	 * Each comma-separated piece becomes one tagged bean. "a.jpg,,b.jpg" yields three beans, the
	 * middle one with an empty url, while trailing commas add nothing because String.split drops
	 * trailing empty strings.
	 */
	private void getDongTaiPhoto(String imgUrl) {
		movePhotoLists.clear();
		String[] urls=imgUrl.split(",");
		for(String str:urls){
			MyPhotosbean bean=new MyPhotosbean();
			bean.setTag(1);
			bean.setUrl(str);
			movePhotoLists.add(bean);
		}
	}

	/**
	 * Each call builds a fresh adapter over movePhotoLists. A tap on any image opens the user's
	 * moving list, not the tapped photo.
	 */
	private void initDongTaiListView() {
		moveListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gotoDongTai();
			}
			
		});
		moveAdapter=new MyPhotosHorListViewAdapter(this,movePhotoLists,-1,layoutIds);
		moveAdapter.notifyDataSetChanged();
		moveListView.setAdapter(moveAdapter);
	}

	/**
	 * Reads the user's account summary. reFlower is parsed as a double and truncated to an int, so
	 * "12.0" shows as 12. fanValue is shown as received. Failures leave both counts at their
	 * layout text.
	 */
	private void initFansFollower() {
		new MyWorkRunnableHandler(){
			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo=JSON.parseObject(content);
				MyWalletJson json=JSON.parseObject(jo.get("account").toString(),MyWalletJson.class);
				flowerStr=(int) MyOtherTools.stringToDouble(jo.get("reFlower").toString(),0)+"";
				fansStr=jo.get("fanValue").toString();
				fansTv.setText(fansStr);
				flowerTv.setText(flowerStr);
				
			}

			@Override
			public void onRunLoginFail(String loginFail) {
			}

			@Override
			public void onRunConnectError(String connErr) {
			}
		}.userMine_query(userId);
	}

	/**
	 * Hides the whole photo block when the list is empty; otherwise it binds the list and opens
	 * the viewer at the tapped position.
	 */
	private void initHorListView() {
		photoLayout=(LinearLayout) findViewById(R.id.near_info_photoLayout);
		if(photoLists.size()==0){
			photoLayout.setVisibility(View.GONE);
		}else{
			photoLayout.setVisibility(View.VISIBLE);
			horListView=(HorizontalListView) findViewById(R.id.near_info_photoList);
			photosAdapter=new MyPhotosHorListViewAdapter(this,photoLists,-1,layoutIds);
			horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ViewPager_Photos.actionStart(NearByInfo.this, photoLists,position);
				}
				
			});
			photosAdapter.notifyDataSetChanged();
			horListView.setAdapter(photosAdapter);
		}
	}

	/**
	 * userId stays null when there is no intent or no USERID extra.
	 */
	private void initGetMSG() {
		Intent intent=getIntent();
		if(intent!=null){
			userId=intent.getStringExtra("USERID");
		}
	}

	/**
	 * On success it stores the parsed user object and its car id before calling initInfo, because
	 * initInfo and later taps read both fields. Failures only show a toast, so the profile views
	 * keep their layout content.
	 */
	private void initInfoFromService() {
		new MyWorkRunnableHandler(){

			@Override
			public void onRunLoginSuccess(String content) {
				UserLogined userLogin=JSON.parseObject(content,UserLogined.class);
				MyLogManager.logD("content["+content+"]");
				otherUserObject=userLogin.getUserObj();
				// getCarId returns a CarMain object rather than a string. A null value leaves
				// otherCarId null.
				CarMain carId=otherUserObject.getCarId();
				if(carId!=null){
					otherCarId=carId.getCarId();
				}
				initInfo();
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.loginFailToast(NearByInfo.this, loginFail);
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(NearByInfo.this, connErr);
			}
			
		}.getUserInfo(userId);
	}

	private void initView() {
		headImg=(MyRoundImageView) findViewById(R.id.nearInfo_headImg);
		userNameTv=(TextView) findViewById(R.id.nearInfo_username);
		ageTv=(TextView) findViewById(R.id.nearInfo_age);
		vipTv=(TextView) findViewById(R.id.nearInfo_vip);
		fansTv=(TextView) findViewById(R.id.nearInfo_fans);
		signTv=(TextView) findViewById(R.id.nearInfo_sign);
		
		heightTv=(TextView) findViewById(R.id.nearInfo_height);
		weightTv=(TextView) findViewById(R.id.nearInfo_weight);
		hobbyTv=(TextView) findViewById(R.id.nearInfo_hobby);
		goodSiteTv=(TextView) findViewById(R.id.nearInfo_goodSite);
		
		scoreTv=(TextView) findViewById(R.id.nearInfo_sourceTxt);
		scoreBar=(RatingBar) findViewById(R.id.nearInfo_sourceBar);
		
		flowerTv=(TextView) findViewById(R.id.nearInfo_flower);

		priceFoodTv=(TextView) findViewById(R.id.nearInfo_foodTv);
		priceMoveTv=(TextView) findViewById(R.id.nearInfo_moveTv);
		priceStreetTv=(TextView) findViewById(R.id.nearInfo_streetTv);
		priceTourTv=(TextView) findViewById(R.id.nearInfo_tourTv);
		
		chat=(Button) findViewById(R.id.nearInfo_chat);
		chat.setOnClickListener(this);
		
		focusIt=(TextView) findViewById(R.id.nearInfo_guangzhu);
		focusIt.setOnClickListener(this);
		
		sendFollower=(Button) findViewById(R.id.nearInfo_sendFlower);
		sendFollower.setOnClickListener(this);
		
		sendYue=(Button) findViewById(R.id.nearInfo_yueDan);
		sendYue.setOnClickListener(this);
		
		backit=(ImageButton) findViewById(R.id.nearInfo_backit);
		backit.setOnClickListener(this);
		
		moveTv=(TextView) findViewById(R.id.near_info_moveTxt);
		moveListView=(HorizontalListView) findViewById(R.id.near_info_moveList);

		sourceBarLayout=(LinearLayout) findViewById(R.id.nearInfo_sourceBar_layout);
		sourceBarLayout.setOnClickListener(this);
		
		dongTaiLayout=(LinearLayout) findViewById(R.id.near_info_dongtLayout);
		dongTaiLayout.setOnClickListener(this);

		intoFollower=(LinearLayout) findViewById(R.id.nearInfo_follower);
		intoFollower.setOnClickListener(this);
		
		carInfoTv=(TextView) findViewById(R.id.nearInfo_car);
		carLayout=(LinearLayout) findViewById(R.id.nearInfo_car_layout);
	}

	/**
	 * Called only from the profile success callback, after otherUserObject is set. initOther and
	 * initHeadImg read that object without a null check.
	 */
	private void initInfo() {
		initHeadImg();
		initPhotoImgs();
		initOther();
	}

	/**
	 * Clearing first keeps a repeated call from appending duplicate photos. initHorListView runs
	 * even when the list is empty, so that the block gets hidden.
	 */
	private void initPhotoImgs() {
		photoLists.clear();
		if(otherUserObject!=null){
			String userPhoto=otherUserObject.getUserPhoto();
			if(!StringUtils.isEmpty(userPhoto)){
				String[] urls=userPhoto.split(",");
				for(String str:urls){
					MyPhotosbean bean=new MyPhotosbean();
					bean.setTag(1);
					bean.setUrl(str);
					photoLists.add(bean);
				}
			}
		}
		initHorListView();
	}

	/**
	 * Copies every profile field into its view through the setters below, each of which also keeps
	 * the raw value in its matching string field.
	 */
	private void initOther() {
		setUserName(otherUserObject.getUserName());
		setAgeSex(otherUserObject.getUserBirth()+"",otherUserObject.getUserSex());
		isVip(otherUserObject.getIfVip());
		setSign(otherUserObject.getUserSign());
		String height=otherUserObject.getUserHeight();
		// A null height becomes "", which setHeight then shows as the empty-field placeholder.
		if(StringUtils.isEmpty(height)){
			height="";
		}
		setHeight(height);
		setWeight(otherUserObject.getUserWeight()+"");
		setHobby(otherUserObject.getUserHobby());
		setGoodSite(otherUserObject.getUserGoodSite());
		setScore(otherUserObject.getUserScore()+"");
//		设置价格
		prices[0]=otherUserObject.getUserPrice1();
		prices[1]=otherUserObject.getUserPrice2();
		prices[2]=otherUserObject.getUserPrice3();
		prices[3]=otherUserObject.getUserPrice4();
		
		// Display mapping differs from array order: prices[1] feeds the street view and prices[2]
		// the move view.
		setFoodPrice(prices[0]);
		setMovePrice(prices[2]);
		setStreetPrice(prices[1]);
		setTourPrice(prices[3]);
//		设置车辆信息
		if(otherUserObject.getCarId()!=null){
			setCarInfo(otherUserObject.getCarId().getBrandName());
			carLayout.setOnClickListener(this);
		}else{
			setCarInfo("未认证");
			carLayout.setOnClickListener(null);
		}
		
	}
	
	private void setCarInfo(String info) {
		carInfoStr=info;
		carInfoTv.setText(carInfoStr);
	}

	/**
	 * Java's double-to-string is followed by an hourly unit, so 50 shows as "50.0/时". An exact 0
	 * is shown as not yet priced. The other three price setters follow the same rule, and the tour
	 * price uses a per-day unit.
	 */
	private void setFoodPrice(double price) {
		priceFoodStr=price+"/时";
		if(price==0){
			priceFoodStr="暂未定价";
		}
		priceFoodTv.setText(priceFoodStr);
	}

	private void setMovePrice(double price) {
		priceMoveStr=price+"/时";
		if(price==0){
			priceMoveStr="暂未定价";
		}
		priceMoveTv.setText(priceMoveStr);
	}

	private void setStreetPrice(double price) {
		priceStreetStr=price+"/时";
		if(price==0){
			priceStreetStr="暂未定价";
		}
		priceStreetTv.setText(priceStreetStr);
	}

	private void setTourPrice(double price) {
		priceTourStr=price+"/天";
		if(price==0){
			priceTourStr="暂未定价";
		}
		priceTourTv.setText(priceTourStr);
	}

	/**
	 * Sets the default head drawable first, then hands the URL to MyBaseViewHolder. A tap opens
	 * the viewer on a single-element list at index 0.
	 */
	private void initHeadImg() {
		headImg.setImageResource(R.drawable.defhead);
		new MyBaseViewHolder(this).setImageViewURI(headImg, otherUserObject.getUserHead());
		headImg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				List<MyPhotosbean> list=new ArrayList<MyPhotosbean>();
				MyPhotosbean bean=new MyPhotosbean();
				bean.setTag(1);
				bean.setUrl(otherUserObject.getUserHead());
				list.add(bean);
				ViewPager_Photos.actionStart(NearByInfo.this, list, 0);
			}
			
		});
	}
	
	private void setUserName(String userName){
		userNameTv.setText(userName);
	}
	
	@SuppressWarnings("unused")
	private String getUserName(){
		return userNameTv.getText().toString().trim();
	}

	/**
	 * Picks the icon and background by sex, then computes the age as the current year minus the
	 * first four characters of birth. stringToInt receives nowYear as its fallback, and a fallback
	 * result would give an age of 0.
	 */
	private void setAgeSex(String birth,String sex){
		int ageDraw;
		if("g".equalsIgnoreCase(sex)){
			ageDraw=sexDraw[0];
		}else{
			ageDraw=sexDraw[1];
		}
		int ageBgId;
		if("g".equalsIgnoreCase(sex)){
			ageBgId=ageBg[0];
		}else{
			ageBgId=ageBg[1];
		}
		Drawable drawable=getResources().getDrawable(ageDraw);
		// setCompoundDrawables draws with the bounds a drawable already has, so the bounds are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		sexStr=sex;
		ageTv.setBackgroundDrawable(getResources().getDrawable(ageBgId));
		ageTv.setCompoundDrawables(drawable, null, null, null);
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(new Date());
		int nowYear=calendar.get(Calendar.YEAR);
		int birthY=MyOtherTools.stringToInt(birth.substring(0, 4),nowYear);
		ageStr=(nowYear-birthY)+"";
		ageTv.setText(ageStr);
	}
	
	@SuppressWarnings("unused")
	private String getAge(){
		return ageStr;
	}
	
	@SuppressWarnings("unused")
	private String getSex(){
		return sexStr;
	}

	/**
	 * Only "N" in any case hides the badge; null or any other value shows it. INVISIBLE keeps the
	 * badge's space in the layout.
	 */
	private void isVip(final String isVIP){
		if("N".equalsIgnoreCase(isVIP)){
			vipTv.setVisibility(View.INVISIBLE);
		}else{
			vipTv.setVisibility(View.VISIBLE);
		}
		vipStr=isVIP;
	}
	
	@SuppressWarnings("unused")
	private String getVip(){
		return vipStr;
	}

	private void setFans(String fans){
		fansTv.setText(fans);
		fansStr=fans;
	}
	
	@SuppressWarnings("unused")
	private String getFans(){
		return fansStr;
	}

	@SuppressWarnings("unused")
	private String getPrice(){
		return priceStr;
	}
	
	/**
	 * An empty sign shows a placeholder, but signStr keeps the original value, null included.
	 */
	private void setSign(String sign){
		String str=sign;
		if(StringUtils.isEmpty(sign)){
			str="未填";
		}
		signTv.setText(str);
		signStr=sign;
	}
	
	@SuppressWarnings("unused")
	private String getSign(){
		return  signStr;
	}

	private void setHeight(String height){
		String str=height;
		if(StringUtils.isEmpty(height)){
			str="未填";
		}
		heightTv.setText(str);
		heightStr=height;
	}
	
	@SuppressWarnings("unused")
	private String getHeight(){
		return heightStr;
	}
	
	/**
	 * Non-empty weights get a "kg" suffix; an empty one shows the placeholder instead.
	 */
	private void setWeight(String weight){
		String str;
		if(StringUtils.isEmpty(weight)){
			str="未填";
		}else{
			str=weight+"kg";
		}
		weightTv.setText(str);
		weightStr=weight;
	}
	
	@SuppressWarnings("unused")
	private String getWeight(){
		return weightStr;
	}
	
	private void setHobby(String hobby){
		String str=hobby;
		if(StringUtils.isEmpty(hobby)){
			str="未填";
		}
		hobbyTv.setText(str);
		hobbyStr=hobby;
	}
	
	@SuppressWarnings("unused")
	private String getHobby(){
		return hobbyStr;
	}
	
	private void setGoodSite(String goodSite){
		goodSiteTv.setText(goodSite);
		goodSiteStr=goodSite;
	}
	
	@SuppressWarnings("unused")
	private String getGoodSite(){
		return goodSiteStr;
	}
	
	/**
	 * The text view and the rating bar both come from the same string; stringToFloat receives 0 as
	 * its fallback for the bar.
	 */
	private void setScore(String score){
		scoreTv.setText(score);
		scoreStr=score;
		scoreBar.setRating(MyOtherTools.stringToFloat(score, 0));
	}
	
	@SuppressWarnings("unused")
	private String getScore(){
		return scoreStr;
	}
	
	private void setFlower(String flower){
		flowerTv.setText(flower);
		flowerStr=flower;
	}
	
	@SuppressWarnings("unused")
	private String getFlower(){
		return flowerStr;
	}

	/**
	 * Dispatches on view id. Only views registered in initView and initOther reach here, so the
	 * car case needs a verified car.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearInfo_backit:
			finish();
			break;
		case R.id.nearInfo_guangzhu:
			// Ignores taps while a follow request is pending; addGuangZhu's callbacks reset the
			// flag.
			if(!isAdd){
				isAdd=true;
				addGuangZhu();
			}
			break;
		case R.id.near_info_dongtLayout:
			gotoDongTai();
			break;
		case R.id.nearInfo_car_layout:
			CarPortActivity.actionStart(this,userId,otherCarId);
			break;
		case R.id.nearInfo_sourceBar_layout:
			MineCreditActivity.actionStart(this, userId);
			break;
		case R.id.nearInfo_follower:
			MineFlowerActivity.actionStart(this, userId,"TA");
			break;
		case R.id.nearInfo_chat:
				// Chat is ignored until the profile has loaded, because the user name, head image
				// and coordinates come from otherUserObject. The distance from
				// MyPublicInfos.getDistance gets an "m" suffix.
				if(otherUserObject==null)
					break;
				chgBtnState(0);
				MsgChitChatActivity.actionStart(this,
						userId,
						otherUserObject.getUserName(),
						otherUserObject.getUserHead(),
						true,
						MyPublicInfos.getDistance(MyPublicInfos.getAddrLng(this),
												MyPublicInfos.getAddrLat(this),
												otherUserObject.getAddrLng()+"",
												otherUserObject.getAddrLat()+"")
							+"m");
			
			break;
		case R.id.nearInfo_sendFlower:
			// The callback adds the sent count to the shown flower total without a new request.
			// With flowerStr "12" and n = 3 the view shows "15".
			NearBySendFollower.actionStart(this,userId,new NearBySendFollower.SendFollowerInferface(){
				@Override
				public void sendFollower(int n) {
					flowerStr=(MyOtherTools.stringToInt(flowerStr, 0)+n)+"";
					flowerTv.setText(flowerStr);
				}
			});
			chgBtnState(1);
			
			break;
		case R.id.nearInfo_yueDan:
			// Passes the same prices array that initOther filled; it keeps its initial zeros if
			// the profile has not loaded.
			NearByYueDan.actionStart(this,userId,prices);
			chgBtnState(2);
			break;

		default:
			break;
		}
	}

	private void gotoDongTai() {
		MyMovingActivity.actionStart(this,userId,"TA");
	}

	/**
	 * Requests the opposite of the current state: with focus 0 the flag is true (follow), with
	 * focus 1 it is false (unfollow). Only on success does focus flip, the fan count change by one
	 * and a toast appear. With fansStr "10" and focus 0 the result is focus 1 and fans 11.
	 */
	private void addGuangZhu() {
		new MyWorkRunnableHandler(){
			@Override
			public void onRunLoginSuccess(String content) {
				isAdd=false;
				// The Handler is created inside the callback, so handleMessage runs on the looper
				// of the thread that made it.
				new Handler(){
					@Override
					public void handleMessage(Message msg) {
						focus=1-focus;
						int fans=MyOtherTools.stringToInt(fansStr, 0)+(focus==0?(-1):1);
						setFans(fans+"");
						focusIt.setText(focusTexts[focus]);
						Toast.makeText(NearByInfo.this, focus==0?"已取消关注":"已添加关注"	, Toast.LENGTH_SHORT).show();
					}
				}.sendEmptyMessage(0);
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				isAdd=false;
				MyLogManager.loginFailToast(NearByInfo.this, loginFail);
			}

			@Override
			public void onRunConnectError(String connErr) {
				isAdd=false;
				MyLogManager.connErrorToast(NearByInfo.this, connErr);
			}
		}.focus_add(MyPublicInfos.getUserId(this), userId, (1-focus)==0?false:true);
	}
	
	/**
	 * Values 0, 1 and 2 fill chat, sendFollower or sendYue in purple with white text and set the
	 * other two to white with purple text. Any other value changes nothing.
	 */
	private void chgBtnState(int n) {
		Drawable purplebg=getResources().getDrawable(R.drawable.bg_button_fillepurple);
		Drawable whitebg=getResources().getDrawable(R.drawable.bg_button_whilte_purple);
		int purTxt=getResources().getColor(R.color.infobuton);
		switch (n) {
		case 0:
			chat.setBackgroundDrawable(purplebg);
			chat.setTextColor(Color.WHITE);
			sendFollower.setBackgroundDrawable(whitebg);
			sendFollower.setTextColor(purTxt);
			sendYue.setBackgroundDrawable(whitebg);
			sendYue.setTextColor(purTxt);
			break;
		case 1:
			chat.setBackgroundDrawable(whitebg);
			chat.setTextColor(purTxt);
			sendFollower.setBackgroundDrawable(purplebg);
			sendFollower.setTextColor(Color.WHITE);
			sendYue.setBackgroundDrawable(whitebg);
			sendYue.setTextColor(purTxt);
			break;
		case 2:
			chat.setBackgroundDrawable(whitebg);
			chat.setTextColor(purTxt);
			sendFollower.setBackgroundDrawable(whitebg);
			sendFollower.setTextColor(purTxt);
			sendYue.setBackgroundDrawable(purplebg);
			sendYue.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

}
