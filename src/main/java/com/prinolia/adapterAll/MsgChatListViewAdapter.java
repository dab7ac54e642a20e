/*
 * Shows chat lines from MyMsgChatList in one of three layouts: a time separator when the entry has
 * a time, otherwise one of two bubble layouts chosen by the parity of its tag. getView inflates a
 * fresh view on every call and ignores convertView, so nothing from a recycled row carries over.
 * The data list must not be null, since getCount and getItem use it directly.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.bean.MyMsgChatList;
import com.prinolia.myViewHelper.BaseViewHolder;
import com.prinolia.socilyue.R;

import java.util.List;

public class MsgChatListViewAdapter extends BaseAdapter {
	private Context context;
	private List<MyMsgChatList> data;
	/**
	 * Index 0 is used for even tags, 1 for odd tags and 2 for entries that carry a time.
	 */
	private int[] layouts ={
		R.layout.msg_chat_getmsg,R.layout.msg_chat_putmsg,R.layout.msg_chat_time	
	};
	public MsgChatListViewAdapter(Context context, List<MyMsgChatList> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			MyMsgChatList chatList = data.get(position);
			int headImg = chatList.getMsgChatHeadInt();
			int tag = chatList.getTag();
			String txt = chatList.getMsgChatTxt();
			String time = chatList.getMsgChatTime();
			int layoutId = layouts[0];
			// A non-null time makes the row a separator, and the entry's head and text are not
			// shown even if set.
			if(time != null){
				layoutId = layouts[2];
				convertView = LayoutInflater.from(context).inflate(layoutId, null);
				holder.holderTime = (TextView) BaseViewHolder.get(convertView, R.id.msgChat_time);
				convertView.setTag(holder);
				holder.holderTime.setText(time);
			}else{
				// Even tags, including 0, use layouts[0]; odd tags use layouts[1], and since -3 %
				// 2 is -1, tag -3 also lands there.
				if(tag%2 == 0){
					layoutId = layouts[0];
				}else{
					layoutId = layouts[1];
				}
				convertView = LayoutInflater.from(context).inflate(layoutId, null);
				holder.holderHead = (ImageView) BaseViewHolder.get(convertView, R.id.msgChat_head);
				holder.holderTxt = (TextView) BaseViewHolder.get(convertView, R.id.msgChat_txt);
				convertView.setTag(holder);
				// The head is an int drawable id set as the background, not as the image source.
				holder.holderHead.setBackgroundResource(headImg);
				holder.holderTxt.setText(txt);
				holder.holderTxt.setOnLongClickListener(new TextOnClickListener());
			}
		return convertView;
	}

	class ViewHolder{
		ImageView holderHead;
		TextView holderTxt;
		TextView holderTime;
	}
	
	/**
	 * Returning true consumes the long press on the text, and nothing else is done with it.
	 */
	class TextOnClickListener implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			return true;
		}
		
	}
}
