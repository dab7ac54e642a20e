/*
 * Fills each nearby-user row with the name, head image, distance, an age badge styled by sex, a
 * VIP-coloured name with a VIP marker, and a signature with fallback text. The header slot instead
 * builds an image pager over its own view. The shorter constructor passes true for hasTop to the
 * full one.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.View;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.nearList.NearUser;
import com.prinolia.socilyue.R;
import com.prinolia.viewPageAll.MyImageViewPage;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class NearListViewAdapter2 extends MyBaseAdapter<NearUser> {

	private Context context;
	private int defImg = R.drawable.defhead;
	private int[] sexDraw = { R.drawable.sexg, R.drawable.sexm };
	/**
	 * Index 0 is used when sex equals "g" ignoring case, and index 1 for any other value, null
	 * included.
	 */
	private int[] ageBg = { R.drawable.bg_textview_sexg,
			R.drawable.bg_textview_sexm };
	/**
	 * Index 0 applies when the VIP flag is "Y" ignoring case, and index 1 otherwise.
	 */
	private int[] txtColor = { R.color.vipTxtColor, R.color.scrolltxtColor };

	public NearListViewAdapter2(Context context, List<NearUser> datas,
			int topN, boolean hasTop, int... layoutIds) {
		super(context, datas, topN, hasTop, layoutIds);
		this.context = context;
	}

	public NearListViewAdapter2(Context context, List<NearUser> datas,
			int topN, int... layoutIds) {
		this(context, datas, topN, true, layoutIds);
	}

	@Override
	public void convertTopN(MyBaseViewHolder holder, NearUser t, int position) {
		// the header row hosts an image pager bound to its view
		new MyImageViewPage(context, holder.getConvertView());
	}

	@Override
	public void convertItem(MyBaseViewHolder holder, NearUser t, int position) {
		// The setters return the holder, so the user id can be stored as a tag on the name view in
		// the same chain.
		holder.setTextViewText(R.id.tv_name_near, t.getUserName()).setTag(
				R.id.tv_name_near, t.getUserId());
		String url = t.getUserHead();
		// A null or empty head URL falls back to the default drawable instead of loading a URI.
		if (StringUtils.isEmpty(url)) {
			holder.setImageViewResource(R.id.iv_head_near, defImg);
		} else {
			holder.setImageViewURI(R.id.iv_head_near, t.getUserHead());
		}
		holder.setImageViewRadius(R.id.iv_head_near);
		String rang = null;
		double dis = t.getDistances();
		// Both branches truncate rather than round: 999.9 becomes "999m", 1000 becomes "1km" and
		// 2500 becomes "2km".
		if (dis < 1000) {
			rang = ((int) dis) + "m";
		} else {
			rang = ((int) (dis / 1000)) + "km";
		}
		holder.setTextViewText(R.id.tv_range_near, rang);

		String age = t.getUserAge() + "";
		String sex = t.getUserSex();
		int age_bg = 0;
		if ("g".equalsIgnoreCase(sex)) {
			age_bg = ageBg[0];
		} else {
			age_bg = ageBg[1];
		}

		// An empty or null signature is replaced by the fixed default text.
		String sign = getStrByDef(t.getUserSign(), "他很懒什么都没留下");

		int txt_color = 0;
		String isVip = t.getIfVip();
		if ("Y".equalsIgnoreCase(isVip)) {
			txt_color = txtColor[0];
		} else {
			txt_color = txtColor[1];
		}

		int visible = 0;
		if ("Y".equalsIgnoreCase(isVip)) {
			visible = View.VISIBLE;
		} else {
			visible = View.INVISIBLE;
		}

		// The icon uses the same sex test as the background, so a "g" row gets the sexg icon and
		// the sexg background together.
		if ("g".equalsIgnoreCase(sex)) {
			holder.setTextViewDrawable(R.id.tv_age_near, R.drawable.sexg);
		} else {
			holder.setTextViewDrawable(R.id.tv_age_near, R.drawable.sexm);
		}

		// One chain applies the age text and background, the name colour, the VIP marker
		// visibility and the signature.
		holder.setTextViewText(R.id.tv_age_near, age)
				.setTextViewBackgroundDrawable(R.id.tv_age_near, age_bg)
				.setTextViewColor(R.id.tv_name_near, txt_color)
				.setViewVisible(R.id.tv_vip_near, visible)
				.setTextViewText(R.id.tv_explain_near, sign);

	}
	/**
	 * Returns defStr when wantStr is null or empty, and wantStr otherwise.
	 */
	private String getStrByDef(String wantStr,String defStr){
		if(!StringUtils.isEmpty(wantStr)){
			return wantStr;
		}else{
			return defStr;
		}
	}

}
