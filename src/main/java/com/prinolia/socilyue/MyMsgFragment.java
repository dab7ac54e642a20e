/*
 * Shows the chat conversation list and opens a chat screen when a row is tapped. It passes the
 * peer's id, the name shown on the row, and the avatar and distance taken from the avatar view's
 * tag. The parent list fragment builds the view first: initView and setUpView each call super
 * before adding their own steps. A lost connection is logged as a login error when the device
 * still has a network, and as a network error otherwise.
 */
package com.prinolia.socilyue;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.toolsUtil.MyFlowerPageManager;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;

/**
 * 消息列表fragment
 *
 */
public class MyMsgFragment extends EaseConversationListFragment{
	
	@Override
	protected void initView() {
		super.initView();
		MyFlowerPageManager.lanuch06(getContext());
    }

	@Override
	protected void setUpView() {
		super.setUpView();
		// The list is registered for long-press menus, but onCreateContextMenu below adds no
		// items, so no menu appears.
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 会话列表
            	EMConversation conversation = conversationListView.getItem(position);
            	String toChatUserId = conversation.getUserName();
            	
            	//聊天界面信息
	        	String toChatNickName = ((TextView)view.findViewById(R.id.msg_user_name)).getText().toString().trim();
	        	
	        	String toChatHeadImg = "";
	        	String addrLat = "";
	        	String addrLng = "";
	        	String rang = "";
	        	// 头像tag格式: 头像|纬度|经度
	        	Object headInfo = ((ImageView)view.findViewById(R.id.msg_user_head)).getTag();
	        	// A null tag becomes an empty string, so the split below yields one empty element
	        	// and the head image is empty.
	        	String headInfoStr = headInfo == null ? "" : headInfo.toString();
	        	toChatHeadImg = headInfoStr.split("\\|")[0];
	        	try {
	        		// For a tag a.jpg|30.1|120.2 this gives latitude 30.1 and longitude 120.2. A
	        		// tag with one bar sets the latitude, then the missing third part throws, and
	        		// the catch leaves the longitude empty. A tag that starts with a bar skips
	        		// this block entirely.
	        		if(headInfoStr.indexOf("|") > 0) {
	        			addrLat = headInfoStr.split("\\|")[1];
	        			addrLng = headInfoStr.split("\\|")[2];
	        		}
				} catch (Exception e) {
				}
	        	// The peer's longitude and latitude are passed first, then this user's saved ones,
	        	// and the unit m is appended to whatever getDistance returns.
	        	rang = MyPublicInfos.getDistance(addrLng, addrLat, MyPublicInfos.getAddrLng(getActivity()), MyPublicInfos.getAddrLat(getActivity())) + "m";
	        	
	        	if(toChatUserId.equals(EMClient.getInstance().getCurrentUser())){// 不能跟自己聊天
	        		Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
	        	}else{
	        		MsgChitChatActivity.actionStart(getContext(), toChatUserId, toChatNickName, toChatHeadImg, true, rang);
	        	}
             }
         });
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		if(NetUtils.hasNetwork(getActivity())){
			MyLogManager.hyService_loginError(getContext());
		}else{
			MyLogManager.netWork_connError(getContext());
		}
	}
	
	
}
