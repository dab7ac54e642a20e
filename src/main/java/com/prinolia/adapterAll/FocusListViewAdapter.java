/*
 * Fills each row of a followed-users list from a QueryUser. It sets the VIP marker and name color,
 * an online or offline label with its color, and the head image, name and sign, and tags the name
 * view with the user id.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.View;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.focusList.QueryUser;
import com.prinolia.socilyue.R;

import java.util.List;

/** 
 * 
 * 功能描述：关注列表-listview-adapter
 */
public class FocusListViewAdapter extends MyBaseAdapter<QueryUser> {

	public FocusListViewAdapter(Context context, List<QueryUser> datas,
			int pagePosition, int[] layoutIds) {
		super(context, datas, pagePosition,"", layoutIds);
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder, QueryUser t, int position) {
		
	}
	/**
	 * Index 0 holds the online text and color and index 1 the offline ones; the two arrays must
	 * stay in step.
	 */
	private int[] onlineColor = {R.color.purple_textColor,R.color.grey_textColor};
	private int vipColor = R.color.vipTxtColor;
	private int nameColor = R.color.nameTxtColor;
	private String[] online = {"【在线】","【离线】"};
	@Override
	public void convertItem(MyBaseViewHolder holder,QueryUser t,int position) {
		String userHead = t.getUserHead();
		String userName =  t.getUserName();
		String isVIP = t.getIfVip();
		String userSign = t.getUserSign();
		String isOnline = t.getIfOnline();
		String userUUID = t.getUserId();
		if("Y".equalsIgnoreCase(isVIP)){
			holder.setViewVisible(R.id.level_tv, View.VISIBLE);
			holder.setTextViewColor(R.id.friend_name_tv, vipColor);
		}else{
			// GONE, unlike INVISIBLE, also frees the marker's space in the row.
			holder.setViewVisible(R.id.level_tv, View.GONE);
			holder.setTextViewColor(R.id.friend_name_tv, nameColor);
		}
		// Starts as offline; only "Y", in any case, switches to online, so null or any other value
		// shows offline.
		String ostr = online[1];int oclor = onlineColor[1];
		if("Y".equalsIgnoreCase(isOnline)){
			ostr = online[0];oclor = onlineColor[0];
		}
		holder.setTextViewColor(R.id.isonline_tv,oclor);
		holder.setTextViewText(R.id.isonline_tv, ostr);
		holder.setImageViewURI(R.id.friend_img,userHead)
		.setTextViewText(R.id.friend_name_tv, userName)
		.setTag(R.id.friend_name_tv,userUUID)
		.setTextViewText(R.id.sign_tv, userSign);
	}
}
