/*
 * Fills wallet record rows. The buy time is split on spaces into a date part and a time part. The
 * amount gets a sign and a color, and buyType picks a fixed label. The context used for colors is
 * the field inherited from MyBaseAdapter.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.widget.TextView;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.RecordJson;
import com.prinolia.socilyue.R;

import java.util.List;

/**
 * 钱包记录adapter
 * 
 */
public class RecordAdapter extends MyBaseAdapter<RecordJson> {
	
	public RecordAdapter(Context context, List<RecordJson> datas,
			int pagePosition, int[] layoutIds) {
		// Uses the three-argument base constructor, so no topN is configured.
		super(context, datas, layoutIds);
	}

	/**
	 * Left empty; every field of a record row is set in convertItem.
	 */
	@Override
	public void convertTopN(MyBaseViewHolder holder,RecordJson t, int position) {
	}

	@Override
	public void convertItem(MyBaseViewHolder holder,RecordJson t, int position) {
		//时间赋值
		holder.setTextViewText(R.id.record_item_date, t.getBuyTime().split(" ")[0]);
		// buyTime needs at least one space: "D T" yields "D" and "T", while a value with no space
		// makes index 1 throw ArrayIndexOutOfBoundsException.
		holder.setTextViewText(R.id.record_item_time, t.getBuyTime().split(" ")[1]);
		//金额赋值
		holder.setTextViewText(R.id.record_item_money, t.getBuyTotal()>0?"+"+t.getBuyTotal():""+t.getBuyTotal());
		//金额颜色设置
		TextView record_item_money=holder.getView(R.id.record_item_money);
		// Amounts above zero get a "+" and in_red, so 50 shows "+50". Zero and negative amounts
		// are shown as they are in out_green, so -20 shows "-20".
		record_item_money.setTextColor(t.getBuyTotal()>0?context.getResources().getColor(R.color.in_red):context.getResources().getColor(R.color.out_green));
		//种类赋值
		int buyType=t.getBuyType();
		// Codes 1, 2, 3 and 7 to 12 have labels. Any other code, such as 4, falls through to
		// default, and the type view keeps whatever text it already held.
		switch (buyType) {
		case 1:
			holder.setTextViewText(R.id.record_item_type, "\u652f\u4ed8\u5b9d\u4e70\u91d1\u5e01");
			break;
		case 2:
			holder.setTextViewText(R.id.record_item_type, "\u5fae\u4fe1\u4e70\u91d1\u5e01");
			break;
		case 3:
			holder.setTextViewText(R.id.record_item_type, "\u9c9c\u82b1\u5151\u6362\u91d1\u5e01");
			break;
		case 7:
			holder.setTextViewText(R.id.record_item_type, "\u7cfb\u7edf\u8d60\u9001\u91d1\u5e01 ");
			break;
		case 8:
			holder.setTextViewText(R.id.record_item_type, "\u91d1\u5e01\u5151\u6362\u73b0\u94b1 ");
			break;
		case 9:
			holder.setTextViewText(R.id.record_item_type, "\u91d1\u5e01\u5151\u6362\u9c9c\u82b1");
			break;
		case 10:
			holder.setTextViewText(R.id.record_item_type, "\u7ea6\u5355\u6d88\u8d39\u91d1\u5e01");
			break;
		case 11:
			holder.setTextViewText(R.id.record_item_type, "\u63a5\u5355\u76c8\u5229\u91d1\u5e01");
			break;
		case 12:
			holder.setTextViewText(R.id.record_item_type, "\u7ea6\u5355\u56de\u9000\u91d1\u5e01");
			break;

		default:
			break;
		}
		
	}


}
