/*
 * Fills each participant row of an activity's detail list from the participant's user record: head
 * image, age, name, phone, sex icon and background, and a VIP marker with a matching name color.
 * Each row's chat button opens a chat with that user.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.ActivityPeople;
import com.prinolia.socilyue.MsgChitChatActivity;
import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class ActDetailAdapter extends MyBaseAdapter<ActivityPeople> {

	public ActDetailAdapter(Context context, List<ActivityPeople> datas,
			int[] layoutIds) {
		super(context, datas, layoutIds);
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder, ActivityPeople t,
			int position) {
	}

	@Override
	public void convertItem(MyBaseViewHolder holder, final ActivityPeople t,
			int position) {
		holder.setImageViewURI(R.id.act_detail_item_head, t.getUserId()
				.getUserHead());
		holder.setTextViewText(R.id.act_detail_item_sexage, t.getUserId()
				.getUserAge());
		// Final so the click listener below can capture this row's user name and head image.
		final String name = t.getUserId().getUserName(),
				toChatHeadImg = t.getUserId().getUserHead();
		holder.setTextViewText(R.id.act_detail_item_name, name);
		// Only "b", in any case, gets the sexm icon and background; any other value, including
		// null, gets the sexg ones.
		if ("b".equalsIgnoreCase(t.getUserId().getUserSex())) {
			holder.setTextViewDrawable(R.id.act_detail_item_sexage,
					R.drawable.sexm);
			holder.setTextViewBackgroundDrawable(R.id.act_detail_item_sexage,
					R.drawable.bg_textview_sexm);
		} else {
			holder.setTextViewDrawable(R.id.act_detail_item_sexage,
					R.drawable.sexg);
			holder.setTextViewBackgroundDrawable(R.id.act_detail_item_sexage,
					R.drawable.bg_textview_sexg);
		}

		TextView textView = holder.getView(R.id.act_detail_item_name);
		// An empty value or "N", in any case, hides the VIP marker and keeps the name black; any
		// other value shows the marker and turns the name red.
		if (StringUtils.isEmpty(t.getUserId().getIfVip())
				|| t.getUserId().getIfVip().equalsIgnoreCase("N")) {
			holder.setViewVisible(R.id.act_detail_item_vip, View.INVISIBLE);
			textView.setTextColor(Color.BLACK);
		} else {
			holder.setViewVisible(R.id.act_detail_item_vip, View.VISIBLE);
			textView.setTextColor(Color.RED);
		}
		holder.setTextViewText(R.id.act_detail_item_tel, t.getUserId()
				.getUserPhone());
		Button act_detail_chat = holder.getView(R.id.act_detail_chat);
		// A new listener is set on each bind so that a recycled row opens the chat for the user
		// bound now. The distance is worked out at click time from MyPublicInfos' own coordinates
		// and the user's, with "m" appended.
		act_detail_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MsgChitChatActivity.actionStart(context, t.getUserId()
						.getUserid(), name, toChatHeadImg, true,
						MyPublicInfos.getDistance(MyPublicInfos.getAddrLng(
								context), MyPublicInfos.getAddrLat(context), t
										.getUserId().getAddrLng(), t
										.getUserId().getAddrLat())
								+ "m");
			}
		});
	}

}
