/*
 * Binds ScoreData ratings into credit-list rows, showing the inviter of the related order with the
 * score as both a rating bar value and text; the top-N hook is empty.
 */
package com.prinolia.adapterAll;

import android.content.Context;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.scorebean.ScoreData;
import com.prinolia.socilyue.R;

import java.util.List;

public class MineCreditListViewAdapter extends MyBaseAdapter<ScoreData>{

	public MineCreditListViewAdapter(Context context, List<ScoreData> datas,
			int[] layoutIds) {
		super(context, datas, layoutIds);
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder, ScoreData t, int position) {
		
	}

	@Override
	public void convertItem(MyBaseViewHolder holder, ScoreData t, int position) {
		// Head and name come from the order's inviter, so getOrderId and getInviter must both be
		// non-null for every item.
		String headURI = t.getOrderId().getInviter().getUserHead();
		String userName = t.getOrderId().getInviter().getUserName();
		float star = (float) t.getScore();
		// The score is cast to float before both uses, so a score of 4 shows 4 stars on the bar
		// and "4.0" as text.
		String starStr = "" + star;
		String time = t.getOpenTime();
		String content = t.getContent();
		holder.setImageViewURI(R.id.credit_headImg, headURI)
		.setTextViewText(R.id.credit_userName, userName)
		.setRatingBarNumber(R.id.credit_ratingBar, star)
		.setTextViewText(R.id.credit_ratingNums, starStr)
		.setTextViewText(R.id.credit_ratingTime, time)
		.setTextViewText(R.id.credit_ratingRemark, content)
		;
	}

}
