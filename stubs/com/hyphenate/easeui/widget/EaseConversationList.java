/*
 * 替身(stand-in):代替 EaseUI 的 EaseConversationList(会话列表),按 MyMsgFragment 的用法写成。
 * 每行用布局 ease_row_conversation:对方头像 msg_user_head(tag 为 "头像|纬度|经度")、名字 msg_user_name、
 * 最后一条消息 msg_user_txt、时间 msg_user_time、未读数 msg_user_nums。
 * 对方的名字、头像和位置向后端查询(userManage.action,opType=query),查到之前名字显示用户 id,tag 为 "||"。
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.httputil.MyGetPostUtil;
import com.hyphenate.easeui.httputil.MyWorkRunnablePost;
import com.hyphenate.easeui.httputil.UserLogined;
import com.hyphenate.easeui.httputil.UserLoginedObj;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.socilyue.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EaseConversationList extends ListView {
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter adapter = new ConversationAdapter();
	// 对方 id → {名字, 头像, 纬度, 经度};查询中的也放进来,免得重复查询
	private Map<String, String[]> users = new HashMap<String, String[]>();
	private MyBaseViewHolder imageHolder;

	public EaseConversationList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示这个列表(调用方改动列表后调用 refresh) */
	public void init(List<EMConversation> conversations) {
		this.conversations = conversations;
		setAdapter(adapter);
	}

	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * EaseUI takes nicknames and avatars from a profile provider that the app sets. This list
	 * instead asks the app backend, once per user id. The entry of four empty strings is cached at
	 * once and stays if the query fails or finds no user, so that id is not queried again while
	 * this view exists.
	 */
	private String[] userInfo(final String userId) {
		String[] user = users.get(userId);
		if (user != null) {
			return user;
		}
		user = new String[] { "", "", "", "" };
		users.put(userId, user);
		new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {
			@Override
			public Part[] putParts() {
				return new Part[] { new StringPart("user.userId", userId), new StringPart("opType", "query") };
			}

			@Override
			public void onLoginSuccess(String response) {
				UserLoginedObj obj = JSON.parseObject(response, UserLogined.class).getUserObj();
				if (obj != null) {
					users.put(userId, new String[] { obj.getUserName() == null ? "" : obj.getUserName(),
							obj.getUserHead() == null ? "" : obj.getUserHead(), String.valueOf(obj.getAddrLat()),
							String.valueOf(obj.getAddrLng()) });
					refresh();
				}
			}

			@Override
			public void onLoginFail(String code) {
			}

			@Override
			public void onConnectError(String exp) {
			}
		};
		return user;
	}

	private static String formatTime(long time) {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		boolean today = day.format(new Date(time)).equals(day.format(new Date()));
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_conversation, parent, false);
			}
			EMConversation conversation = conversations.get(position);
			String[] user = userInfo(conversation.getUserName());

			TextView name = (TextView) convertView.findViewById(R.id.msg_user_name);
			name.setText(user[0].length() > 0 ? user[0] : conversation.getUserName());

			ImageView head = (ImageView) convertView.findViewById(R.id.msg_user_head);
			head.setTag(user[1] + "|" + user[2] + "|" + user[3]);
			if (imageHolder == null) {
				imageHolder = new MyBaseViewHolder(getContext());
			}
			imageHolder.setImageViewURI(head, user[1].length() > 0 ? user[1] : "drawable://" + R.drawable.defhead);

			EMMessage last = conversation.getLastMessage();
			TextView txt = (TextView) convertView.findViewById(R.id.msg_user_txt);
			TextView time = (TextView) convertView.findViewById(R.id.msg_user_time);
			if (last == null) {
				txt.setText("");
				time.setText("");
			} else {
				txt.setText(last.getBody() instanceof EMImageMessageBody ? "[图片]"
						: ((EMTextMessageBody) last.getBody()).getMessage());
				time.setText(formatTime(last.getMsgTime()));
			}

			TextView nums = (TextView) convertView.findViewById(R.id.msg_user_nums);
			int unread = conversation.getUnreadMsgCount();
			nums.setText(unread > 99 ? "99+" : String.valueOf(unread));
			nums.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
