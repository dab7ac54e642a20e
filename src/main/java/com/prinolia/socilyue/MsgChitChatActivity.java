/*
 * Shows a one-to-one chat with the user whose id, nickname, avatar, friend flag and distance
 * arrive as intent extras. The message list is rebuilt from the chat manager's conversation on
 * resume, after each send and when msgListener reports incoming messages. Sending creates a text
 * message for toChatUserId. A long press offers forwarding, which copies the message into a fresh
 * send message. MsgAdapter renders each message as text with emoji images or as a picture, aligned
 * by direction.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.myViewHelper.BaseViewHolder;
import com.prinolia.toolsUtil.SpannableStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：和一个用户的会话
 *
 */
public class MsgChitChatActivity extends Activity implements View.OnClickListener {

	private ImageButton backit;
	private TextView userNameTv, rangeTv;
	private ListView msgListView;
	private EditText msgEdit;
	private Button sendBtn;

	/** 对方的用户ID（聊天账号） */
	private String toChatUserId;
	private String toChatNickName;
	private String toChatHeadImg;
	private boolean isFriend;
	private String distance;

	private List<EMMessage> msgData = new ArrayList<EMMessage>();
	private MsgAdapter adapter;
	private MyBaseViewHolder imgHolder;

	/** 收到新消息时刷新列表 */
	private EMMessageListener msgListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// The listener is called off the UI thread, so the list refresh is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshMsg();
				}
			});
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

	/**
	 * 进入聊天界面
	 * 
	 * @param toChatUserId 对方的用户ID
	 * @param toChatNickName 对方的昵称
	 * @param toChatHeadImg 对方的头像
	 * @param isFriend 是否好友
	 * @param distance 距离
	 */
	public static void actionStart(Context context, String toChatUserId, String toChatNickName,
			String toChatHeadImg, boolean isFriend, String distance) {
		Intent intent = new Intent(context, MsgChitChatActivity.class);
		intent.putExtra("TOCHATUSERID", toChatUserId);
		intent.putExtra("TOCHATNICKNAME", toChatNickName);
		intent.putExtra("TOCHATHEADIMG", toChatHeadImg);
		intent.putExtra("ISFRIEND", isFriend);
		intent.putExtra("DISTANCE", distance);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_chit_chat);
		initGetMSG();
		initView();
		// Registered after initView, because a callback calls refreshMsg, which needs adapter and
		// msgListView; it is unregistered in onDestroy.
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
	}

	private void initGetMSG() {
		Intent intent = getIntent();
		if (intent != null) {
			toChatUserId = intent.getStringExtra("TOCHATUSERID");
			toChatNickName = intent.getStringExtra("TOCHATNICKNAME");
			toChatHeadImg = intent.getStringExtra("TOCHATHEADIMG");
			isFriend = intent.getBooleanExtra("ISFRIEND", false);
			distance = intent.getStringExtra("DISTANCE");
		}
		// A missing id becomes an empty string, so the conversation lookup and message creation
		// never get null.
		if (toChatUserId == null) {
			toChatUserId = "";
		}
	}

	private void initView() {
		backit = (ImageButton) findViewById(R.id.msgChat_backit);
		backit.setOnClickListener(this);
		userNameTv = (TextView) findViewById(R.id.msgChat_userName);
		userNameTv.setText(toChatNickName);
		userNameTv.setOnClickListener(this);
		rangeTv = (TextView) findViewById(R.id.msgChat_range);
		rangeTv.setText(distance);
		msgEdit = (EditText) findViewById(R.id.msgChat_edit);
		sendBtn = (Button) findViewById(R.id.msgChat_subMit);
		sendBtn.setOnClickListener(this);

		imgHolder = new MyBaseViewHolder(this);
		msgListView = (ListView) findViewById(R.id.msgChat_list);
		adapter = new MsgAdapter();
		msgListView.setAdapter(adapter);
		// 长按消息：转发
		msgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight onto msgData because the list has no header rows.
				showForwardDialog(msgData.get(position));
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshMsg();
	}

	/** 重新读取会话里的消息 */
	private void refreshMsg() {
		// The whole list is replaced with all messages the conversation currently holds, and they
		// are marked read since the user is viewing them.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId);
		msgData.clear();
		if (conversation != null) {
			msgData.addAll(conversation.getAllMessages());
			conversation.markAllMessagesAsRead();
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message at the end of the list.
		msgListView.setSelection(msgData.size() - 1);
	}

	/** 发送文字消息，空消息不发送 */
	private void sendTxtMsg() {
		String content = msgEdit.getText().toString();
		// Whitespace-only input is refused, but non-empty text is sent as typed, untrimmed.
		if (content.trim().length() == 0) {
			Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUserId);
		EMClient.getInstance().chatManager().sendMessage(message);
		msgEdit.setText("");
		// The input box is cleared and the list reloaded right after handing the message to the
		// chat manager.
		refreshMsg();
	}

	/** 长按消息后的选择：转发 */
	private void showForwardDialog(final EMMessage message) {
		new AlertDialog.Builder(this).setItems(new String[] { "转发" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 转发时会改写发送人和接收人，所以转发一条新消息
						EMMessage forward = copyMessage(message);
						if (forward != null) {
							ForwardMessageActivity.actionStart(MsgChitChatActivity.this, forward);
						}
					}
				}).show();
	}

	private EMMessage copyMessage(EMMessage message) {
		EMMessageBody body = message.getBody();
		if (body instanceof EMImageMessageBody) {
			// The copy is addressed to the current chat user and refers to the image by its remote
			// URL.
			return EMMessage.createImageSendMessage(((EMImageMessageBody) body).getRemoteUrl(), false, toChatUserId);
		} else if (body instanceof EMTextMessageBody) {
			return EMMessage.createTxtSendMessage(((EMTextMessageBody) body).getMessage(), toChatUserId);
		}
		// Bodies other than image and text give null, and the forward choice then does nothing.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msgChat_backit:
			finish();
			break;
		case R.id.msgChat_userName:// 聊天设置
			MsgSetting.actionStart(this, toChatUserId, toChatNickName);
			break;
		case R.id.msgChat_subMit:
			sendTxtMsg();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removed here so the chat manager stops calling into a destroyed activity.
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		super.onDestroy();
	}

	/**
	 * 消息列表：自己发的靠右，对方发的靠左；图片消息显示图片
	 */
	private class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return msgData.size();
		}

		@Override
		public Object getItem(int position) {
			return msgData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused; each call resets visibility, gravity and content, so no state
			// leaks between recycled rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(MsgChitChatActivity.this).inflate(R.layout.msg_chit_chat_item,
						parent, false);
			}
			TextView txtTv = BaseViewHolder.get(convertView, R.id.msgChat_txt);
			ImageView imgIv = BaseViewHolder.get(convertView, R.id.msgChat_img);
			// The row's root must be a LinearLayout: sent messages align right, received ones
			// left.
			EMMessage message = msgData.get(position);
			((LinearLayout) convertView).setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.RIGHT
					: Gravity.LEFT);
			EMMessageBody body = message.getBody();
			if (body instanceof EMImageMessageBody) {
				txtTv.setVisibility(View.GONE);
				imgIv.setVisibility(View.VISIBLE);
				String url = ((EMImageMessageBody) body).getRemoteUrl();
				// 本机图片路径要加上file://
				if (url != null && url.startsWith("/")) {
					url = "file://" + url;
				}
				imgHolder.setImageViewURI(imgIv, url);
			} else {
				imgIv.setVisibility(View.GONE);
				txtTv.setVisibility(View.VISIBLE);
				// Non-text bodies and null text show as an empty line; [bqN] tags are swapped for
				// emoji images.
				String txt = body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "";
				txtTv.setText(SpannableStringUtil.getSpannableString(MsgChitChatActivity.this, txt == null ? "" : txt));
			}
			return convertView;
		}
	}
}
