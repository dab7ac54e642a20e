/*
 * Profile tab that shows the user's head image, name, VIP mark and three counters, and opens a
 * screen for each entry. onCreateView binds the views and registers the fragment as their click
 * listener. onStart takes the head URL and name from the stored user object and loads the image.
 * onResume shows the name and starts two requests. One fills the coin, flower and order counters
 * from the server reply, and the other replaces the stored user object that the next onStart
 * reads. The head URL and name are also saved in instance state and restored in onCreateView.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MyWalletJson;
import com.prinolia.jsonbean.userLogin.UserLogined;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.MyFlowerPageManager;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.viewUI.MyRoundImageView;

/**
 * 说明：个人信息界面
 *
 */
public class MyMineFragment extends Fragment implements View.OnClickListener{
	
	/*饼干金值*/
	private String myMoney = "";
	/**
	 * Holds the reFlower count from the query reply as an integer string, shown in myFollowerTv.
	 */
	private String myFollowers = "";
	/*组队人数*/
	private String myFans = "";
	
	/** 头像 */
	private MyRoundImageView headImg;
	/** 昵称 */
	private TextView userNameTv;
	/**会员等级*/
	private TextView myVipTv;
	
	/** 详细资料 */
	private Button mine_detail;
	/** 粉丝 */
	private RelativeLayout mine_fans;
	/** 饼干金 */
	private LinearLayout mine_wallet;
	/** 我收到的花 */
	private RelativeLayout mine_receive_flower;
	/** 组队状态 */
	private RelativeLayout mine_order_state;
	/** 我的组队 */
	private RelativeLayout mine_order_manger;
	/** 充值 */
	private RelativeLayout mine_recharge;
	/** VIP中心 */
	private RelativeLayout mine_vip_center;
	/** 好友邀请 */
	private RelativeLayout mine_invite_friends;
	/** 设置 */
	private RelativeLayout mine_setting;
	/** 我的动态 */
	private RelativeLayout mine_moving;
	/** 我的活动 */
	private RelativeLayout mine_act;
	
	
	/** 我收到的花 */
	private ImageView mine_receive_flower_dot;
	/** 粉丝 */
	private ImageView mine_fans_dot;
	
	private TextView myMoneyTv;
	private TextView myFollowerTv;
	private TextView myFansTv;
	
	/**
	 * Set in onAttach and used as the context for starting most of the activities in onClick.
	 */
	private Activity activity;
	
	private Bundle bundle = null;
	private String userHead = "";
	private String userName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the fragment framework adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.activity_tab_mine, container, false);
		headImg = (MyRoundImageView) view.findViewById(R.id.mine_head_img);
		userNameTv = (TextView) view.findViewById(R.id.mine_name);
		mine_detail = (Button) view.findViewById(R.id.mine_detail);
		mine_fans = (RelativeLayout) view.findViewById(R.id.mine_fans);
		mine_wallet = (LinearLayout) view.findViewById(R.id.mine_wallet);
		mine_receive_flower = (RelativeLayout) view.findViewById(R.id.mine_receive_flower);
		mine_order_state = (RelativeLayout) view.findViewById(R.id.mine_order_state);
		mine_order_manger = (RelativeLayout) view.findViewById(R.id.mine_order_manger);
		mine_recharge = (RelativeLayout) view.findViewById(R.id.mine_recharge);
		mine_vip_center = (RelativeLayout) view.findViewById(R.id.mine_vip_center);
		mine_invite_friends = (RelativeLayout) view.findViewById(R.id.mine_invite_friends);
		mine_setting = (RelativeLayout) view.findViewById(R.id.mine_setting);
		mine_receive_flower_dot = (ImageView) view.findViewById(R.id.mine_receive_flower_dot);
		mine_fans_dot = (ImageView) view.findViewById(R.id.mine_fans_dot);
		mine_moving = (RelativeLayout) view.findViewById(R.id.mine_my_moving);
		mine_act = (RelativeLayout) view.findViewById(R.id.mine_my_act);
		myVipTv = (TextView) view.findViewById(R.id.mine_vip);
		
		mine_detail.setOnClickListener(this);
		mine_fans.setOnClickListener(this);
		mine_wallet.setOnClickListener(this);
		mine_receive_flower.setOnClickListener(this);
		mine_order_state.setOnClickListener(this);
		mine_order_manger.setOnClickListener(this);
		mine_recharge.setOnClickListener(this);
		mine_vip_center.setOnClickListener(this);
		mine_invite_friends.setOnClickListener(this);
		mine_setting.setOnClickListener(this);
		mine_moving.setOnClickListener(this);
		mine_act.setOnClickListener(this);
		
		myFansTv = (TextView) view.findViewById(R.id.mine_fans_tv);
		myMoneyTv = (TextView) view.findViewById(R.id.mine_money_tv);
		myFollowerTv = (TextView) view.findViewById(R.id.mine_follower_tv);
		
		// Restores the values written by onSaveInstanceState. initMsg overwrites them in onStart
		// whenever a user object is stored.
		if (savedInstanceState != null) {
			bundle = savedInstanceState.getBundle("BUNDLE");
			userHead = bundle.getString("USERHEAD");
			userName = bundle.getString("USERNAME");
		}
		
		MyFlowerPageManager.lanuch03(this.getContext());
		return view;
	}
	
	@Override
	public void onStart() {
		// Runs before onResume, so userName is already set when onResume puts it into the name
		// view.
		initMsg();
		super.onStart();
	}
	
	@Override
	public void onResume() {
		userNameTv.setText(userName);
		// Both requests start on every resume, so the counters and the stored user object refresh
		// each time the tab comes back.
		initGetInfo();
		initGetMineInfo();
		super.onResume();
	}
	
	private void initGetMineInfo() {
		// On success the reply is parsed as UserLogined and its user object is stored for later
		// initMsg calls. The failure and connection-error handlers do nothing.
		MyWorkRunnableHandler myWorkRunnableHandler = new MyWorkRunnableHandler() {
			@Override
			public void onRunLoginSuccess(String content) {
				UserLogined userLogin = JSON.parseObject(content,UserLogined.class);
		        UserLoginedObj uobj = userLogin.getUserObj();
		        MyPublicInfos.setUserObj(uobj);
			}
			@Override
			public void onRunLoginFail(String loginFail) {}
			@Override
			public void onRunConnectError(String connErr) {}
		};
		myWorkRunnableHandler.getUserInfo(MyPublicInfos.getUserId(getContext()));
	}
	
	private void initGetInfo() {

		// 数据查询
		MyWorkRunnableHandler myWorkRunnableHandler = new MyWorkRunnableHandler() {
			@Override
			public void onRunLoginSuccess(String content) {
				// The reply must contain the keys account, reFlower and orderValue, and account
				// must parse as MyWalletJson.
				JSONObject jo = JSON.parseObject(content);
				MyWalletJson myWalletJson = JSON.parseObject(jo.get("account").toString(), MyWalletJson.class);
				myMoney = myWalletJson.getGoldcoinValue() + "";
				// The parsed double is cast to int, so a value such as "3.0" is shown as 3.
				myFollowers = (int)MyOtherTools.stringToDouble(jo.get("reFlower").toString(), 0)+ "";
				String vip = myWalletJson.getUserId().getIfVip();
				// The VIP mark is only ever made visible here; a non-VIP reply leaves it in
				// whatever state it already had.
				if ("Y".equalsIgnoreCase(vip)) {
					myVipTv.setVisibility(View.VISIBLE);
				}
				myFans = jo.get("orderValue").toString();
				myFansTv.setText(myFans);
				
				myMoneyTv.setText(myMoney);
				myFollowerTv.setText(myFollowers);
			}
			@Override
			public void onRunLoginFail(String loginFail) {
				// Failure and connection-error messages are shown as toasts on the host activity.
				MyLogManager.loginFailToast(getActivity(), loginFail);
			}
			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(getActivity(), connErr);
			}
		};
		myWorkRunnableHandler.userMine_query(MyPublicInfos.getUserId(getContext()));
		
	}
	/** 初始化个人信息 */
	private void initMsg() {
		
		// If no user object is stored, the head URL and name keep their restored or empty values.
		UserLoginedObj userObj = MyPublicInfos.getUserObj();
		if (userObj != null) {
			userHead = userObj.getUserHead();
			userName = userObj.getUserName();
		}
		MyLogManager.logD("userHead[" + userHead + "]");
		MyBaseViewHolder holder = new MyBaseViewHolder(this.getContext());
		holder.setImageViewURI(headImg, userHead);
	}

	/** 保存头像和昵称 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// Only the head URL and name are saved; the counters are fetched again on resume.
		bundle = new Bundle();
		bundle.putString("USERHEAD", userHead);
		bundle.putString("USERNAME", userName);
		outState.putBundle("BUNDLE", bundle);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_detail:// 详细资料
			MineZhiLiaoActivity.actionStart(this.getActivity());;			
			break;
		case R.id.mine_fans:// 我的组队
			// Passes the coin value parsed from myMoney. Before the first query returns, myMoney
			// is "", and stringToDouble is given 0 as its fallback.
			MyOrderActivity.actionStart(activity, MyOtherTools.stringToDouble(myMoney, 0));
			break;
		case R.id.mine_wallet:// 我的饼干金
			MyWalletActivity.actionStart(activity);
			break;
		case R.id.mine_receive_flower:// 队友评价
			MineFlowerActivity.actionStart(this.getActivity());
			break;
		case R.id.mine_order_state:// 组队状态
			MineOrdersStateActivity.actionStart(this.getActivity());
			break;
			
		case R.id.mine_order_manger:// 组队中的——》这里是个人的组队记录
			MyRankListActivity.actionStart(this.getActivity());
			break;
			
		case R.id.mine_my_moving:// 个人动态
			MyMovingActivity.actionStart(activity);
			break;
		case R.id.mine_my_act:// 个人活动
			MyActActivity.actionStart(activity);
			break;
			
		case R.id.mine_recharge:// 充值
			RechargeActivity.actionStart(activity);
			break;
		case R.id.mine_vip_center:// vip中心
			VipCenterActivity.actionStart(activity);
			break;
		case R.id.mine_invite_friends:// 邀请好友
			InviteActivity.actionStart(activity);
			break;
		case R.id.mine_setting:// 设置 
			SettingActivity.actionStart(activity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
	    // Null until onCreateView has run.
	    if (null != headImg) {
	        headImg.requestLayout();
	    }
	    super.onDestroyView();
	}
	
}
