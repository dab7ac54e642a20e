/*
 * Binds MyMsgList entries into message-list rows, with an avatar picked from a fixed drawable
 * table by index and the name, text, time and count set as plain text.
 */
package com.prinolia.adapterAll;

import android.content.Context;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.bean.MyMsgList;
import com.prinolia.socilyue.R;

import java.util.List;

public class MsgListViewAdapter2 extends MyBaseAdapter<MyMsgList> {
	/**
	 * getMsgHeadInt indexes this five-entry table, so it must be 0 to 4; index 0 is sysmsg, 1 and
	 * 3 share head1, and 2 and 4 share dongt1.
	 */
	private int[] heads = {R.drawable.sysmsg, R.drawable.head1, R.drawable.dongt1,
			R.drawable.head1, R.drawable.dongt1};
	public MsgListViewAdapter2(Context context, List<MyMsgList> datas, int[] layoutIds) {
		super(context, datas, layoutIds);
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder, MyMsgList t, int position) {
		
	}

	@Override
	public void convertItem(MyBaseViewHolder holder, MyMsgList t, int position) {
		holder.setImageViewBackgroundResource(R.id.msg_user_head, heads[t.getMsgHeadInt()])
		.setTextViewText(R.id.msg_user_name, t.getMsgUserName())
		.setTextViewText(R.id.msg_user_txt, t.getMsgText())
		.setTextViewText(R.id.msg_user_time, t.getMsgTime())
		.setTextViewText(R.id.msg_user_nums, t.getMsgNums())
		;
	}

}
