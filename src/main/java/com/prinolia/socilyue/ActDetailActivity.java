/*
 * Shows one activity's details and lets the current user sign up for it or cancel. actionStart
 * puts the ActivityReBean and a source-page type into the Intent, and initData reads them back.
 * initWidget then fills the views from the bean and asks the server for the participant list,
 * which sets the button's state. The button's text doubles as sign-up state: release() and
 * actManager both branch on whether it reads "立即报名". On back, the type chooses which lists held by
 * other screens get refreshed.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.ActDetailAdapter;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.ActivityPeople;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.dataUtils.MyDateUtils;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class ActDetailActivity extends KJActivity {
	/**
	 * 头像，名称，性别，活动内容，正式日期，预定数目，待定的日期，预定人数，活动地点，
	 */
	@BindView(id = R.id.act_detail_back, click = true)
	private ImageButton act_detail_back;

	@BindView(id = R.id.act_detail_head)
	private ImageView act_detail_head;
	@BindView(id = R.id.act_detail_name)
	private TextView act_detail_name;
	@BindView(id = R.id.act_detail_sexage)
	private TextView act_detail_sexage;
	@BindView(id = R.id.act_detail_sign)
	private TextView act_detail_sign;
	@BindView(id = R.id.act_detail_vip)
	private TextView act_detail_vip;
	
	@BindView(id = R.id.act_detail_content)
	private TextView act_detail_content;
	
	@BindView(id = R.id.act_detail_pay)
	private TextView act_detail_pay;
	
	@BindView(id = R.id.act_detail_bdate)
	private TextView act_detail_bdate;

	@BindView(id = R.id.act_detail_have)
	private TextView act_detail_have;
	
	@BindView(id = R.id.act_detail_max)
	private TextView act_detail_max;
	
	@BindView(id = R.id.act_detail_obj)
	private TextView act_detail_obj;
	
	@BindView(id = R.id.act_detail_place)
	private TextView act_detail_place;
	
	@BindView(id = R.id.act_detail_edate)
	private TextView act_detail_edate;



	@BindView(id = R.id.act_detail_release, click = true)
	private Button act_detail_release;

	@BindView(id = R.id.act_detail_listview)
	private ListView act_detail_listview;
	/**
	 * Single row layout handed to ActDetailAdapter for each participant shown to the organizer.
	 */
	private int[] layoutIds = new int[] { R.layout.act_detail_item};
	
	private String resultCode;
	/**
	 * Source-page code from the Intent, read only by the back-button branch of widgetClick.
	 */
	private int type;
	private List<ActivityPeople> userlist;
	private ActivityReBean activityReBean;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Local copy of the signed-up count: shown in act_detail_have, compared with the maximum in
	 * initListView, and moved by one in release() so the display changes without a reload.
	 */
	private int peopleCount;
	/**
	 * Set once the current user is found among the participants, so the deadline and full checks
	 * in initListView let a registered user keep the cancel button.
	 */
	private boolean isRelease = false;
	/**
	 * 进入活动详情页面
	 * @param context 上下文
	 * @param activityReBean 实体对象
	 * @param type 来源页面类型，返回时据此刷新对应列表
	 */
	public static void actionStart(Context context,ActivityReBean activityReBean,int type) {
		// The extra keys "activity" and "type" must match the ones initData reads.
		Intent intent = new Intent(context, ActDetailActivity.class);
		intent.putExtra("activity", activityReBean);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Both calls read activityReBean, so initData must already have filled it.
		initView();
		initListView();
	}

	/**
	 * 填入信息
	 */
	private void initView() {
		MyPublicInfos.dispalyImg(this,activityReBean.getActiveObj().getUserId().getUserHead(), act_detail_head);
		act_detail_name.setText(activityReBean.getActiveObj().getUserId().getUserName());
		
		act_detail_sexage.setText(activityReBean.getActiveObj().getUserId().getUserAge());
		
		// Sex code "b" picks the sexm background and icon; every other value gets the sexg pair.
		if (activityReBean.getActiveObj().getUserId().getUserSex().equalsIgnoreCase("b")) {
			act_detail_sexage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_textview_sexm)); 
			Drawable nav_up=this.getResources().getDrawable(R.drawable.sexm); 
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first or the icon would not show.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight()); 
			act_detail_sexage.setCompoundDrawables(nav_up, null, null, null); 
		}else {
			act_detail_sexage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_textview_sexg)); 
			Drawable nav_up=this.getResources().getDrawable(R.drawable.sexg); 
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight()); 
			act_detail_sexage.setCompoundDrawables(nav_up, null, null, null); 
		}
		
		// Any non-empty flag other than "N" (any case) marks a VIP with a badge and a red name;
		// INVISIBLE hides the badge but keeps its space.
		if (!StringUtils.isEmpty(activityReBean.getActiveObj().getUserId().getIfVip()) && !activityReBean.getActiveObj().getUserId().getIfVip().equalsIgnoreCase("N")) {
			act_detail_vip.setVisibility(View.VISIBLE);
			act_detail_name.setTextColor(Color.RED);
		}else{
			act_detail_vip.setVisibility(View.INVISIBLE);
			act_detail_name.setTextColor(Color.BLACK);
		}

		// An empty signature is replaced by a fixed placeholder text.
		if (StringUtils.isEmpty(activityReBean.getActiveObj().getUserId().getUserSign())) {
			act_detail_sign.setText("该用户很懒，什么也没有留下！");
		}else{
			act_detail_sign.setText(activityReBean.getActiveObj().getUserId().getUserSign());
		}
		
		act_detail_content.setText(activityReBean.getActiveObj().getActiveTitle());
		
		act_detail_bdate.setText(activityReBean.getActiveObj().getActiveTime());
		
		// Payment mode: "ma" and "aa" get their own labels and colors; any other value, empty
		// included, falls to the third label.
		if ("ma".equalsIgnoreCase(activityReBean.getActiveObj().getActiveType())) {
			act_detail_pay.setText("我请客");
			act_detail_pay.setTextColor(getResources().getColor(R.color.my_pay_textColor));
		}else if ("aa".equalsIgnoreCase(activityReBean.getActiveObj().getActiveType())) {
			act_detail_pay.setText("AA制");
			act_detail_pay.setTextColor(getResources().getColor(R.color.all_pay_textColor));
		}else {
			act_detail_pay.setText("男A女免");
			act_detail_pay.setTextColor(getResources().getColor(R.color.man_pay_textColor));
		}
		
		
		// The maximum is shown with a unit suffix, e.g. 8 becomes "8人".
		act_detail_max.setText(activityReBean.getActiveObj().getActivePeople()+"人");
		
		// Audience code: "men" gives the women-only label and "man" the men-only one; release()
		// checks the same two codes against the user's sex.
		if ("men".equalsIgnoreCase(activityReBean.getActiveObj().getActiveObj()) ) {
			act_detail_obj.setText("仅限女性");
		}else if("man".equalsIgnoreCase(activityReBean.getActiveObj().getActiveObj())) {
			act_detail_obj.setText("仅限男性");
		}else {
			act_detail_obj.setText("所有");
		}
		
		act_detail_place.setText(activityReBean.getActiveObj().getActivePlace());
		act_detail_edate.setText(activityReBean.getActiveObj().getActiveDeadTime());
		
		// The count comes from the bean, not from the size of the list fetched later.
		peopleCount = activityReBean.getPeopleCount();
		act_detail_have.setText(peopleCount+"");
	}

	/**
	 * 查看此活动的参与提
	 */
	private void initListView() {
		// Fetches the participants for this activity; the callbacks set the button state and, for
		// the organizer, the participant list.
		new MyWorkRunnableHandler() {
			
			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo = JSON.parseObject(content);
				resultCode = jo.get("resultCode").toString();
				userlist = JSONObject.parseArray(jo.get("queryActivepeoples").toString(),
						ActivityPeople.class);
				// Default text first; it is replaced if the current user is a participant, and
				// these literal texts are what release() and actManager compare later.
				act_detail_release.setText("立即报名");
				// User ids are compared ignoring case, and the loop stops at the first match.
				for (ActivityPeople activityPeople : userlist) {
					if (activityPeople.getUserId().getUserid().equalsIgnoreCase(MyPublicInfos.getUserId(ActDetailActivity.this))) {
						act_detail_release.setText("取消报名");
						act_detail_release.setClickable(true);
						isRelease = true;
						break;
					}
				}
				
				// Checks run in priority order, all parsing times with "yyyy-MM-dd HH:mm". A
				// passed start time disables the button even for registered users, while a passed
				// deadline or a full activity disables it only for users not yet registered.
				// Example: max 5 with peopleCount 5 shows "报名人数已满" to a newcomer, but a registered
				// user keeps "取消报名".
				try {
					if (System.currentTimeMillis() > new SimpleDateFormat(
							"yyyy-MM-dd HH:mm").parse(
									activityReBean.getActiveObj().getActiveTime()).getTime()) {
						act_detail_release.setText("活动已结束");
						act_detail_release.setBackgroundResource(R.drawable.bg_button_fillegrey);
						act_detail_release.setClickable(false);
					}else if (!isRelease && System.currentTimeMillis() > new SimpleDateFormat(
								"yyyy-MM-dd HH:mm").parse(
								activityReBean.getActiveObj().getActiveDeadTime())
								.getTime()) {
						act_detail_release.setText("已截止报名");
						act_detail_release.setBackgroundResource(R.drawable.bg_button_fillegrey);
						act_detail_release.setClickable(false);
					}else if (!isRelease && peopleCount >= activityReBean.getActiveObj().getActivePeople()) {
						act_detail_release.setText("报名人数已满");
						act_detail_release.setBackgroundResource(R.drawable.bg_button_fillegrey);
						act_detail_release.setClickable(false);
					}
					
					// The organizer sees no button, only the participant list; everyone else sees
					// the button and no list. This sits inside the try, so a time-parse exception
					// above skips it and the views keep their inflated visibility.
					if (MyPublicInfos.getUserId(ActDetailActivity.this).equalsIgnoreCase(activityReBean.getActiveObj().getUserId().getUserid())) {
						act_detail_release.setVisibility(View.GONE);
						act_detail_listview.setVisibility(View.VISIBLE);

						if (userlist != null) {
							ActDetailAdapter adapter = new ActDetailAdapter(ActDetailActivity.this,userlist, layoutIds);
							act_detail_listview.setAdapter(adapter);
						}
					}else {
						act_detail_release.setVisibility(View.VISIBLE);
						act_detail_listview.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				
				
			}
			
			@Override
			public void onRunLoginFail(String errMsg) {
				MyLogManager.loginFailToast(ActDetailActivity.this, errMsg);
			}
			
			@Override
			public void onRunConnectError(String errMsg) {
				MyLogManager.connErrorToast(ActDetailActivity.this, errMsg);
			}
		}.activityDtail(activityReBean.getActiveObj().getId(), MyPublicInfos.getUserId(this));
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		// Reads back the extras written by actionStart.
		activityReBean = (ActivityReBean) intent.getSerializableExtra("activity");
		// Bundle.getInt returns 0 for a missing key, so a missing type is handled like type 0 on
		// back.
		type = intent.getExtras().getInt("type");
	}

	/**
	 * 事件入口
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.act_detail_back:
			// Calls finish() and then triggers autoRefresh on static refresh layouts held by the
			// list screens, so those lists reload after this one closes.
			finish();
			// Type -1 refreshes the nearby list only and returns. Type 0 refreshes MyActActivity
			// layouts 0 and 1. Any other type refreshes layout 1 only. Layout 1 is null until
			// MyActActivity has shown its page 1.
			switch (type) {
			case -1:{
				MyNearFragment.getPullToRefreshLayout()[1].autoRefresh();
				return;
			}
			case 0:{
				MyActActivity.pullToRefreshLayouts[0].autoRefresh();
				break;
			}
			default:
				break;
			}
			if (MyActActivity.pullToRefreshLayouts[1] != null)
				MyActActivity.pullToRefreshLayouts[1].autoRefresh();
			break;

		case R.id.act_detail_release:
			release();
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in order: the deadline check for sign-ups, then the audience against the user's
	 * sex, and only then the add or delete request.
	 */
	private void release() {
		// Example: deadline 10:00 and now 10:05 gives 300000 ms, which is above 0, so a new
		// sign-up is refused.
		long sinceDeadline;
		String deadline = activityReBean.getActiveObj().getActiveDeadTime();
		// Milliseconds since the deadline; a positive value means the deadline has passed. The
		// deadline string is parsed with "yyyy-MM-dd HH:mm". A passed deadline stops signing up
		// only; a registered user may still cancel.
		sinceDeadline = System.currentTimeMillis()
				- MyDateUtils.strToDate("yyyy-MM-dd HH:mm",
						deadline).getTime();
		// Holds the activity's audience code, not the user's sex.
		String sex = activityReBean.getActiveObj().getActiveObj();
		if (sinceDeadline > 0 && act_detail_release.getText().toString().equals("立即报名")) {
			Toast.makeText(this, "已经超过报名时间，不可进行操作！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// "men" refuses users whose sex is "b", and "man" refuses "g"; every other pairing goes on
		// to the request.
		if (sex.equalsIgnoreCase("men")
				&& MyPublicInfos.getUserObj().getUserSex().equalsIgnoreCase("b")) {
			Toast.makeText(this, "对不起，此活动仅限女性报名！", Toast.LENGTH_SHORT)
					.show();
		}else if (sex.equalsIgnoreCase("man")
				&& MyPublicInfos.getUserObj().getUserSex().equalsIgnoreCase("g")) {
			Toast.makeText(this, "对不起，此活动仅限男性报名！", Toast.LENGTH_SHORT)
					.show();
		}else {
			// Button text picks add or delete. The count changes here when the request is sent,
			// not in its success callback.
			if (act_detail_release.getText().toString().equals("立即报名")) {
				actManager("add");
				peopleCount++;
			}else {
				actManager("del");
				peopleCount--;
			}
			act_detail_have.setText(peopleCount+"");
		}
	}
	
	/**
	 * 报名或取消报名
	 * @param onType 操作类型，"add" 为报名，"del" 为取消报名
	 */
	private void actManager(String onType) {
		// The button text is still the pre-click value here, since release() leaves it unchanged,
		// so the toast and new text follow the action just sent.
		new MyWorkRunnableHandler() {
			@Override
			public void onRunLoginSuccess(String content) {
				if (act_detail_release.getText().toString().equals("立即报名")) {
					Toast.makeText(ActDetailActivity.this, "报名成功！", Toast.LENGTH_SHORT).show();
					act_detail_release.setText("取消报名");
				}else {
					Toast.makeText(ActDetailActivity.this, "取消报名成功！", Toast.LENGTH_SHORT).show();
					act_detail_release.setText("立即报名");
				}
			}
			
			@Override
			public void onRunLoginFail(String errMsg) {
				MyLogManager.loginFailToast(ActDetailActivity.this, errMsg);
			}
			
			@Override
			public void onRunConnectError(String errMsg) {
				MyLogManager.connErrorToast(ActDetailActivity.this, errMsg);
			}
		}.actManager(activityReBean.getActiveObj().getId(), MyPublicInfos.getUserId(this), onType);
	}
}
