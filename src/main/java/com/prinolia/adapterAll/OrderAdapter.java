/*
 * Exposes a list of maps as list-adapter items and treats a null list as empty. The adapter holds
 * only the application context. A ViewHolder looks up one image view and four text views in a row
 * and attaches itself to that row as its tag.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.socilyue.R;

import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter{
	private List<Map<String,Object>> viewlist;
	private Context context;
	private Integer type;

	public OrderAdapter(Context context,List<Map<String, Object>> viewlist,Integer type){
		super();
		this.context = context.getApplicationContext();
		this.viewlist = viewlist;
		this.type = type;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return viewlist == null ? 0 : viewlist.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null. A position outside the list's range throws from List.get.
		return viewlist == null ? null : viewlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	public class ViewHolder {
		public ViewHolder(View convertView) {
			friend_img = (ImageView) convertView.findViewById(R.id.friend_img);
			friend_name_tv = (TextView) convertView.findViewById(R.id.friend_name_tv);
			level_tv = (TextView) convertView.findViewById(R.id.level_tv);
			isonline_tv = (TextView) convertView.findViewById(R.id.isonline_tv);
			sign_tv = (TextView) convertView.findViewById(R.id.sign_tv);
			// Storing the holder as the view's tag lets a recycled row get its looked-up views
			// back through getTag.
			convertView.setTag(this);
		}
		ImageView friend_img;

		TextView friend_name_tv,level_tv,isonline_tv,sign_tv;
	}
	
}
