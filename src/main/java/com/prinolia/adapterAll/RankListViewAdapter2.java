/*
 * Fills ranking list rows from RankData entries, with one binding path for the leading rows
 * (convertTopN) and one for ordinary rows (convertItem). topN and topReview are handed to
 * MyBaseAdapter. The leading-row path adds a cup and a top badge chosen by position, and the
 * ordinary path writes the 1-based rank number. Both paths then call sameItem for the avatar,
 * name, age, VIP marker, sex badge and score. pagePosition, fixed at construction, picks the score
 * label, the score color, and whether the flower value or the gold value is shown.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.View;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.rankList.RankData;
import com.prinolia.jsonbean.rankList.UserId;
import com.prinolia.socilyue.R;

import java.util.List;

/**
 * 榜单adapter
 * 
 */
public class RankListViewAdapter2 extends MyBaseAdapter<RankData> {
	
	/** 奖杯数组 **/
	private int[] cups = { R.drawable.cup1,R.drawable.cup2,R.drawable.cup3 };
	/** 前3本布局偏移数组 **/
	private int[] tops = { R.drawable.top1,R.drawable.top2,R.drawable.top3 };
	/** 性别图片 。b为男，g为女**/
	private int[] sexs = {R.drawable.sexg,R.drawable.sexm};
	
	/**
	 * Badge background for the age view, indexed by the same sex value as sexs: 1 when the sex
	 * code is "b", otherwise 0.
	 */
	private int[] sexbgs={R.drawable.bg_textview_sexg,R.drawable.bg_textview_sexm};
	
	/** 数据的具体意义，如：收益值100 **/
	private String[] mf = { "\u6536\u76ca\u503c", "\u8d21\u732e\u503c" };
	/**
	 * Score color per page. Like mf it has two entries, so pagePosition must be 0 or 1, or the
	 * lookups throw ArrayIndexOutOfBoundsException.
	 */
	private int[] colors = { R.color.sexG, R.color.sexM };
	
	/** 会员颜色 **/
	private int vipColor=R.color.vipTxtColor;
	/** 普通用户颜色 **/
	private int txtColor=R.color.tabTxtColor;
	
	/**
	 * When this is 0, the score column shows the flower value; any other page shows the gold
	 * value.
	 */
	private int pagePosition;
	private Context context;
	
	

	public RankListViewAdapter2(int pagePosition, Context context,
			List<RankData> datas, int topN, boolean topReview, int[] layoutIds) {
		super(context, datas, topN, topReview, layoutIds);
		this.context = context;
		this.pagePosition = pagePosition;
	}

	/**
	 * Same as the full constructor, with topReview set to true.
	 */
	public RankListViewAdapter2(int pagePosition, Context context,
			List<RankData> datas, int topN, int[] layoutIds) {
		this(pagePosition, context, datas, topN, true, layoutIds);
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder,RankData t, int position){
		// cups and tops hold three images each, so this path only works for positions 0 to 2; a
		// topN above 3 would index past the arrays.
		holder.setImageViewBackgroundResource(R.id.rankList_cup, cups[position]);
		holder.setImageViewBackgroundResource(R.id.rankList_top, tops[position]);
		// Only the third leading row turns its split line on, and nothing here turns it off again.
		if(position==2){
			holder.setViewVisible(R.id.rankList_cupSplit, View.VISIBLE);//后2，3，前1，2的分隔线
		}
		sameItem(holder, t, position);
	}

	@Override
	public void convertItem(MyBaseViewHolder holder,RankData t, int position){
		// 设置第几名text
		holder.setTextViewText(R.id.rankList_headList,(position+1)+"");
		// The rank text set just above is position+1, so position 4 shows "5".
		holder.setTextViewColor(R.id.rankList_headList, colors[pagePosition]);
		sameItem(holder, t, position);
	}
	/**前几名与普通项共用的用户信息设置
	 * */
	private void sameItem(MyBaseViewHolder holder,RankData rankList,int position){
		// Shared by both row kinds. If the entry has no user object, nothing in the row is
		// written, and its views keep what they last held.
		UserId userObj=rankList.getUserId();
		
		if(userObj!=null){
			String userHeadURI=rankList.getUserId().getUserHead();
			String userName=rankList.getUserId().getUserName();
			String userAge=rankList.getUserId().getUserAge()+"";
			/** shouY指收益值，贡献值 **/
			String userGload=rankList.getGoldcoinValue()+"";
			
			String userUUID=rankList.getUserId().getUserId();
			String flowerValue=rankList.getFlowerValue()+"";
			holder.setImageViewRadius(R.id.rankList_head);//设置圆弧
			holder.setImageViewURI(R.id.rankList_head, userHeadURI);//设置头像
			holder.setTextViewText(R.id.tv_name_near, userName);//设置名字
			holder.setTag(R.id.tv_name_near, userUUID);//设置uuid
			holder.setTextViewText(R.id.rankList_age, userAge);//设置年龄
			
			// With pagePosition 0 the label mf[0] is paired with flowerValue; with 1, mf[1] is
			// paired with userGload.
			holder.setTextViewText(R.id.rankList_mf, mf[pagePosition]);//设置贡献值
			// 第1页显示鲜花值，其余显示金币值
			holder.setTextViewText(R.id.rankList_shoY, pagePosition==0 ? flowerValue:userGload);//设置赠送值
			// The VIP marker and name color below are first reset to the ordinary state. They only
			// switch when getIfVip() equals "Y" in any case; a null flag counts as not VIP.
			holder.setTextViewColor(R.id.rankList_shoY, colors[pagePosition]);
			
			//设置会员可见与否
			holder.setViewVisible(R.id.rankList_isVIP,View.GONE);
			//设置默认普通用户名字颜色
			holder.setTextViewColor(R.id.tv_name_near, txtColor);
			//如果是会员
			if("Y".equalsIgnoreCase(rankList.getUserId().getIfVip())){
				//可见
				holder.setViewVisible(R.id.rankList_isVIP,View.VISIBLE);
				//设置会员名字颜色
				holder.setTextViewColor(R.id.tv_name_near, vipColor);
			}
			
			/** 性别  **/
			int sex=0;
			if("b".equalsIgnoreCase(rankList.getUserId().getUserSex())){
				sex=1;
			}
			// sexs and sexbgs share one index, so the icon and background match: "B" gives sexm
			// and bg_textview_sexm, while "g" or null gives sexg and bg_textview_sexg.
			holder.setTextViewDrawable(R.id.rankList_age, sexs[sex]);//设置性别图标
			holder.setTextViewBackgroundDrawable(R.id.rankList_age, sexbgs[sex]);//设置性别背景

			
		}
	}

}
