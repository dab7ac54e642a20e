/*
 * Lets the user forward a chat message to a friend picked from a list. actionStart parks the
 * message in a static field before launching, so it has to be called before this screen opens.
 * onCreate shows an empty list and starts ForwarkMessageAsyncTask to load the first page of
 * friends from the server. Tapping a row opens a confirm dialog. Its left button readdresses the
 * stored message from the current user to that friend, sends it through the Hyphenate chat client,
 * and closes the page.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.FriendListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.dialogFragment.MyDialog_ShowMsgInfo_left_right;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.User;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessageActivity extends Activity
{
	private FriendListViewAdapter adapter;
	private ListView listView;
	private ImageButton backit;
	
	/**
	 * Holds one layout id per row type and is passed to both adapters; every row here uses the
	 * single friend item layout.
	 */
	private int[] layoutIds = { R.layout.friends_item,
	};
	
	/**
	 * Row taps index into this list, so it must hold the same rows, in the same order, as the list
	 * the adapter shows. setBackListInfo replaces it when the task reports back.
	 */
	private List<User> friendData = new ArrayList<User>();
	
	public static void actionStart(Context context, EMMessage emm)
	{
		Intent intent = new Intent(context, ForwardMessageActivity.class);
		// The message is stored statically instead of in the Intent extras. Each call overwrites
		// the previous message, and the confirm dialog later changes and sends this same object.
		emmessage = emm;
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forwardmessage_activity);
		initGetMSG();
		initView();
	}
	
	private void initGetMSG()
	{
	}
	
	private void initView()
	{
		backit = (ImageButton) findViewById(R.id.forwark_back);
		backit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// 初始化listView
		listView = (ListView) findViewById(R.id.friend_listview);
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id)
			{
				final String nickName = friendData.get(position).getUserName();
				new MyDialog_ShowMsgInfo_left_right(ForwardMessageActivity.this,
						R.layout.dialog_select_btn_fragment,
						"确定发送给好友[" + nickName + "]", "确定", "取消")
				{
					
					// Left empty, so choosing cancel sends nothing.
					@Override
					public void rightBtn()
					{
						
					}
					
					@Override
					public void leftBtn()
					{
						String toChatUser = friendData.get(position)
								.getUserid();
						MyLogManager.logD("toChatUser[" + toChatUser + "]");
						// The message is readdressed in place: the sender becomes the logged-in
						// user, the recipient becomes the chosen friend, and the direction becomes
						// SEND.
						emmessage.setFrom(MyPublicInfos
								.getUserId(ForwardMessageActivity.this));
						emmessage.setTo(toChatUser);
						emmessage.setDirection(Direct.SEND);
						EMClient.getInstance().chatManager()
								.sendMessage(emmessage);
						Toast.makeText(ForwardMessageActivity.this, "转发完成",
								Toast.LENGTH_SHORT).show();
						ForwardMessageActivity.this.finish();
					}
				}.show(getFragmentManager(), "forwardMessageDialog");
			}
		});
		adapter = new FriendListViewAdapter(this, friendData, layoutIds);
		listView.setAdapter(adapter);
		// A null refresh layout, page 0 and isRef true request a single first-page load. getInfos
		// sends page + 1, so the server is asked for page "1".
		new ForwarkMessageAsyncTask(ForwardMessageActivity.this, listView,
				friendData, null, true, 0, layoutIds, adapter).execute();
	}
	
	private class ForwarkMessageAsyncTask extends MyBaseAsyncTask<User>
	{
		// 操作的状态 -1为正常 0为下拉完成 1为上拉完成 2为登录失败 3为网络异常
		private int state = -1;
		/**
		 * Holds the error text from a failing callback; adapterChanged shows it in the toast for
		 * states 2 and 3.
		 */
		private String reback = "";
		private List<User> list = new ArrayList<User>();
		private FriendListViewAdapter adapter;
		
		public ForwarkMessageAsyncTask(Context context, ListView listView,
				List<User> pullListInfos, PullToRefreshLayout pullToRefreshLayout,
				boolean isRef, int pagePosition, int[] layoutIds,
				FriendListViewAdapter adapter)
		{
			super(context, listView, pullListInfos, pullToRefreshLayout, isRef,
					pagePosition, layoutIds);
			this.adapter = adapter;
		}
		
		@Override
		public List<User> getInfos(int page)
		{
			MyWorkRunnableHandler myHandler = new MyWorkRunnableHandler()
			{
				
				@Override
				public void onRunLoginSuccess(String content)
				{
					JSONObject jo = JSON.parseObject(content);
					// Friends come from the response's queryUsers array, and each element is
					// mapped to a User.
					list = JSONObject.parseArray(jo.get("queryUsers")
							.toString(), User.class);
					// state is reset first so that a non-empty result counts as normal. An empty
					// result becomes 0 on a refresh (isRef) or 1 on a load-more. For example, a
					// refresh that returns [] gives state 0 and the no-data message.
					state = -1;
					if (list.size() == 0)
					{
						if (isRef)
							state = 0;
						else
							state = 1;
					}
				}
				
				@Override
				public void onRunLoginFail(String loginFail)
				{
					state = 2;
					reback = loginFail;
				}
				
				@Override
				public void onRunConnectError(String connErr)
				{
					state = 3;
					reback = connErr;
				}
			};
			myHandler.getFriend_S(null,
					MyPublicInfos.getUserId(ForwardMessageActivity.this), null,
					"query2", String.valueOf(page + 1));
			return list;
		}
		
		@Override
		public void setBackListInfo(int pageposition, List<User> pullListInfos)
		{
			friendData = pullListInfos;
		}
		
		/**
		 * Only state -1 builds a new adapter on the result and attaches it. The other states leave
		 * the list as it was and only show a message.
		 */
		@Override
		public void adapterChanged(List<User> result, int selectItemPosition)
		{
			switch (state)
			{
				case -1:
					adapter = new FriendListViewAdapter(context, result,
							layoutIds);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					break;
				
				case 0:
					MyLogManager.noRefData(ForwardMessageActivity.this);
					break;
				
				case 1:
					MyLogManager.noMoreData(ForwardMessageActivity.this);
					break;
				
				case 2:
					MyLogManager.loginFailToast(ForwardMessageActivity.this,
							reback);
					break;
				
				case 3:
					MyLogManager.connErrorToast(ForwardMessageActivity.this,
							reback);
					break;
			}
		}
	}
	
	/**
	 * Shared by all instances; actionStart sets it, and the confirm button reads it when a friend
	 * is chosen.
	 */
	private static EMMessage emmessage;
	
}
