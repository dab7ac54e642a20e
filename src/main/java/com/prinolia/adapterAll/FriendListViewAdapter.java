/*
 * Binds User records into friend-list rows through the base adapter's holder helpers; convertTopN
 * is empty, so all work is in convertItem. Each row gets a head image with a rounded radius, a
 * name colored and badged by the VIP flag, an online label and a signature with a fallback text,
 * and the name view is tagged with the user id.
 */
package com.prinolia.adapterAll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.User;
import com.prinolia.socilyue.R;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

@SuppressLint("ResourceAsColor") public class FriendListViewAdapter extends MyBaseAdapter<User> {
	
	/**
	 * These hold color resource ids, not resolved color values, and are handed as such to
	 * setTextViewColor.
	 */
	private int vipColor = R.color.vipTxtColor;
	private int nameColor = R.color.nameTxtColor;
	
	public FriendListViewAdapter(Context context, List<User> datas, int[] layoutIds) {
		super(context, datas, layoutIds);
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder, User t, int position) {
	}

	@Override
	public void convertItem(MyBaseViewHolder holder, User t, int position) {
		// When the head URI is empty, the default head is shown in place of whatever the reused
		// row showed, and the tag is not set. The radius below is applied either way.
		if(!StringUtils.isEmpty(t.getUserHead())){
			holder.setImageViewURI(R.id.friend_img, t.getUserHead());
			holder.setTag(R.id.friend_img, t.getUserHead());
		}else{
			holder.setImageViewURI(R.id.friend_img, "drawable://" + R.drawable.defhead);
		}
		holder.setImageViewRadius(R.id.friend_img);
		holder.setTextViewText(R.id.friend_name_tv, t.getUserName()); 
		holder.setTag(R.id.friend_name_tv, t.getUserid());
		// Both the badge and the name color test the VIP flag with equalsIgnoreCase, so "y" also
		// counts and getIfVip must not be null; INVISIBLE keeps the badge's space so the row
		// layout does not shift.
		holder.setViewVisible(R.id.level_tv, t.getIfVip().equalsIgnoreCase("Y")?View.VISIBLE:View.INVISIBLE);
		
		holder.setTextViewColor(R.id.friend_name_tv, t.getIfVip().equalsIgnoreCase("Y")?vipColor:nameColor);
		// Only a case-insensitive "N" shows the offline label in grey; any other value, including
		// an empty one, shows the online label in purple, and getIfOnline must not be null.
		if(t.getIfOnline().equalsIgnoreCase("N")){
			holder.setTextViewText(R.id.isonline_tv,"【离线】");
			holder.setTextViewColor(R.id.isonline_tv,R.color.grey_textColor);
		}else{
			holder.setTextViewText(R.id.isonline_tv,"【在线】");
			holder.setTextViewColor(R.id.isonline_tv,R.color.purple_textColor);
		}
		
		// An empty signature is replaced by a fixed placeholder, so a reused row never keeps the
		// previous user's signature.
		if(StringUtils.isEmpty(t.getUserSign())){
			holder.setTextViewText(R.id.sign_tv,"该用户很懒，什么都没有留下");
		}else{	
			holder.setTextViewText(R.id.sign_tv,t.getUserSign());
		}
		
	}
	
	/**
	 * Caches the row's child views and stores itself as the view's tag; convertItem does not use
	 * it and goes through MyBaseViewHolder instead.
	 */
	public class ViewHolder{
		ImageView friend_img;   //头像
		TextView friend_name_tv;
		TextView level_tv;
		TextView isonline_tv;
		TextView sign_tv;
		public ViewHolder(View view){
			friend_img = (ImageView) view.findViewById(R.id.friend_img);
			friend_name_tv =(TextView) view.findViewById(R.id.friend_name_tv);
			level_tv =(TextView) view.findViewById(R.id.level_tv);
			isonline_tv =(TextView) view.findViewById(R.id.isonline_tv);
			sign_tv =(TextView) view.findViewById(R.id.sign_tv);
			view.setTag(this);
		}
	}
}
