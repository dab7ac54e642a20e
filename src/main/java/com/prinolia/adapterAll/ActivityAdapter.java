/*
 * Fills each row of an activity list from an ActivityReBean. It shows the organiser's head, name
 * with VIP color, and age with sex styling, plus the title, time, place, payment style, head
 * counts and how long ago the activity opened.
 */
package com.prinolia.adapterAll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.dataUtils.MyDateUtils;

import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

@SuppressLint("ResourceAsColor")
public class ActivityAdapter extends MyBaseAdapter<ActivityReBean> {
	private int type;//是否为我的活动

	public ActivityAdapter(Context context, List<ActivityReBean> datas,
			int pagePosition, boolean ifshowX, int[] layoutIds,int type) {
		super(context, datas, pagePosition, ifshowX, layoutIds);
		this.type = type;
	}

	/**
	 * Delegates with page position -1, ifshowX false and type 0.
	 */
	public ActivityAdapter(Context context, List<ActivityReBean> datas,
			int pagePosition, int[] layoutIds) {
		this(context, datas, -1, false, layoutIds,0);
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder, ActivityReBean t,
			int position) {
	}

	@Override
	public void convertItem(MyBaseViewHolder holder, ActivityReBean t,
			int position) {
		// The head image is set only when its URI is non-empty.
		if(!StringUtils.isEmpty(t.getActiveObj().getUserId().getUserHead())){
			holder.setImageViewURI(R.id.activity_img_head, t.getActiveObj().getUserId()
					.getUserHead());
		}
		
		holder.setTextViewText(R.id.activity_name, t.getActiveObj().getUserId()
				.getUserName());
		TextView textView = holder.getView(R.id.activity_name);
		// getIfVip must be non-null here or this throws; only "Y", in any case, makes the name
		// red.
		if (t.getActiveObj().getUserId().getIfVip()
				.equalsIgnoreCase("Y")) {
			textView.setTextColor(Color.RED);

		}else{
			textView.setTextColor(Color.BLACK);
		}	
		
		holder.setTextViewText(R.id.activity_sex_age, t.getActiveObj()
				.getUserId().getUserAge());
		// Only "b", in any case, gets the sexm icon and background; any other value, including
		// null, gets sexg.
		if ("b".equalsIgnoreCase(t.getActiveObj().getUserId().getUserSex())) {
			holder.setTextViewDrawable(R.id.activity_sex_age, R.drawable.sexm);
			holder.setTextViewBackgroundDrawable(R.id.activity_sex_age,
					R.drawable.bg_textview_sexm);
		} else {
			holder.setTextViewDrawable(R.id.activity_sex_age, R.drawable.sexg);
			holder.setTextViewBackgroundDrawable(R.id.activity_sex_age,
					R.drawable.bg_textview_sexg);
		}
		holder.setTextViewText(R.id.activity_content, t.getActiveObj()
				.getActiveTitle());

		holder.setTextViewText(R.id.activity_date, t.getActiveObj()
				.getActiveTime());
		
		// Active type "ma" shows the first payment label with the richer view visible, and "aa"
		// shows the second with it hidden. Any other value, including null, shows the third with
		// it hidden.
		if ("ma".equalsIgnoreCase(t.getActiveObj().getActiveType())) {
			holder.setTextViewText(R.id.activity_pay, "我请客");
			holder.setTextViewColor(R.id.activity_pay, R.color.my_pay_textColor);
			holder.setViewVisible(R.id.activity_richer, View.VISIBLE);
		} else if ("aa".equalsIgnoreCase(t.getActiveObj().getActiveType())) {
			holder.setTextViewText(R.id.activity_pay, "AA制");
			holder.setTextViewColor(R.id.activity_pay, R.color.all_pay_textColor);
			holder.setViewVisible(R.id.activity_richer, View.INVISIBLE);
		} else {
			holder.setTextViewText(R.id.activity_pay, "男A女免");
			holder.setTextViewColor(R.id.activity_pay, R.color.man_pay_textColor);
			holder.setViewVisible(R.id.activity_richer, View.INVISIBLE);
		}
		holder.setTextViewText(R.id.activity_maxcount, t.getActiveObj()
				.getActivePeople() + "人");
		holder.setTextViewText(R.id.activity_havecount, t.getPeopleCount()
				+ "人报名");
		// 活动地址
		holder.setTextViewText(R.id.activity_place, t.getActiveObj()
				.getActivePlace());
		// 距离发起过了多久
		Date activityActiveTime = MyDateUtils.strToDate("yyyy-MM-dd HH:mm:ss",
				t.getActiveObj().getOpenTime());
		// openTime must be in yyyy-MM-dd HH:mm:ss form; the elapsed milliseconds are split into
		// whole days, remaining hours and remaining minutes.
		long currentTimeStamp = System.currentTimeMillis();
		long difftimeStamp = currentTimeStamp - activityActiveTime.getTime();
		long day = difftimeStamp / (1000 * 60 * 60 * 24);
		long hour = (difftimeStamp / (1000 * 60 * 60)) - (24 * day);
		long min = (difftimeStamp / (1000 * 60)) - (24 * day * 60 + 60 * hour);
		String opentstr;
		// Only the largest non-zero unit is shown, and under an hour, fewer than 5 minutes shows
		// 刚刚. For example, 26 h 7 min is 94,020,000 ms, which gives day 1, hour 26 - 24 = 2 and
		// min 1567 - 1560 = 7, so the day text with 1 is shown. 3 minutes gives day 0, hour 0 and
		// min 3, so 刚刚 is shown.
		if (day != 0L) {
			opentstr = day + "天前";
		} else if (hour != 0L) {
			opentstr = hour + "小时前";
		} else if (min < 5L) {
			opentstr = "刚刚";
		} else {
			opentstr = min + "分钟前";
		}
		holder.setTextViewText(R.id.activity_timeago, opentstr);
	}
}
