/*
 * 替身(stand-in):代替 EaseUI 的 EaseConversationListFragment(会话列表页,support Fragment),
 * 按 MyMsgFragment 的用法写成。布局 ease_fragment_conversation_list;列表 conversationListView
 * 显示当前登录用户的会话,最近的在前;收到新消息、页面回到前台或重新显示时刷新。
 * 与聊天服务断开时调用 onConnectionDisconnected()。
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.prinolia.socilyue.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
	protected EaseConversationList conversationListView;
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();

	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			refresh();
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	private EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(int errorCode) {
			onConnectionDisconnected();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpView();
	}

	protected void initView() {
		conversationListView = (EaseConversationList) getView().findViewById(android.R.id.list);
		conversationListView.setEmptyView(getView().findViewById(android.R.id.empty));
	}

	protected void setUpView() {
		conversationListView.init(conversationList);
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		EMClient.getInstance().addConnectionListener(connectionListener);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		EMClient.getInstance().removeConnectionListener(connectionListener);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/** 重新读取当前用户的会话(有消息的),最近的在前 */
	public void refresh() {
		if (conversationListView == null) {
			return;
		}
		conversationList.clear();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			if (conversation.getLastMessage() != null) {
				conversationList.add(conversation);
			}
		}
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				return ta < tb ? 1 : (ta > tb ? -1 : 0);
			}
		});
		conversationListView.refresh();
	}

	/** 与聊天服务断开;子类可覆盖 */
	protected void onConnectionDisconnected() {
	}
}
