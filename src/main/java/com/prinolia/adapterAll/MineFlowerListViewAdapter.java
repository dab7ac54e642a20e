/*
 * Binds FlowerData records into a flower list whose page is picked by the inherited pagePosition.
 * The header row shows the flower total and the caller's tag plus a page word; each item shows the
 * other party, the count and the time since purchase, and a tap on the name opens that user's
 * NearByInfo screen. pagePosition indexes two-element arrays, so it must be 0 or 1.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.View;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.followerbean.FlowerData;
import com.prinolia.socilyue.NearByInfo;
import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.dataUtils.MyDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MineFlowerListViewAdapter extends MyBaseAdapter<FlowerData> {
	/**
	 * Prefix supplied by the caller and placed before the page word in both the header and the
	 * item rows.
	 */
	private String tag = "";
	/**
	 * In both arrays index 0 belongs to page 0 and index 1 to page 1; strs1 is used by the header,
	 * strs2 by the item rows.
	 */
	private String[] strs1 = {"共收到","共送出"};
	private String[] strs2 = {"收到","送给"};
	public MineFlowerListViewAdapter(Context context, List<FlowerData> datas, int topN,
			boolean topReview, int[] layoutIds,String tag) {
		super(context, datas, topN, topReview, layoutIds);
		this.tag = tag;
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder, FlowerData t, int position) {
		// The total is truncated to int for display, so 12.7 shows as 12.
		holder.setTextViewText(R.id.mineFlower_top_flowers, "" + (int)t.getFlowerTotal())
		.setTextViewText(R.id.mineFlower_top_getPut, ""+tag + strs1[pagePosition]);
	}

	@Override
	public void convertItem(MyBaseViewHolder holder, FlowerData t, int position) {
		// isGive follows pagePosition: page 0 shows the giver, any other page the receiver. The
		// name, head image and click target all use that person.
		boolean isGive = true;
		if(pagePosition == 0){
			isGive = true;
		}else{
			isGive = false;
		}
		String url = isGive?t.getGiverId().getUserHead():t.getReceiverId().getUserHead();
		String userName = isGive?t.getGiverId().getUserName():t.getReceiverId().getUserName();
		// The total goes to a string and is parsed back with a 0.0 default before truncation, so
		// 5.0 becomes "5.0" and then shows as 5.
		String flowers = "" + t.getFlowerTotal();
		// A new SimpleDateFormat is built on each bind to format the current time in the same
		// pattern before it is passed with the buy time to diffDate.
		String time = MyDateUtils.diffDate(t.getBuyTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Declared final so the anonymous click listener below can capture it.
		final String userId = isGive?t.getGiverId().getUserId():t.getReceiverId().getUserId();
		holder.setImageViewURI(R.id.mineFlower_headImg, url)
		.setTextViewText(R.id.mineFlower_getput, tag + strs2[pagePosition])
		.setTextViewText(R.id.mineFlower_name, userName)
		.setTextViewText(R.id.mineFlower_flwers, "" + (int)MyOtherTools.stringToDouble(flowers, 0.0))
		.setTextViewText(R.id.mineFlower_times, time)
		;
		// The name click opens the profile of the person shown, using the id captured above.
		holder.setOnClickListener(R.id.mineFlower_name, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NearByInfo.actionStart(context, userId);
			}
		});
	}
}
