/*
 * Feeds a ListView with friend-style rows built from maps keyed by view name, inflating
 * friends_item and reusing rows through a ViewHolder stored as the view's tag. Each map must hold
 * an Integer drawable id under "friend_img", Strings under "friend_name_tv" and "sign_tv", and
 * Booleans under "level_tv" and "isonline_tv"; a missing Boolean fails when it is unboxed.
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

public class MovingDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> viewlist;
	public MovingDetailAdapter(Context context, List<Map<String, Object>> viewlist) {
		super();
		// Only the application context is kept, so the adapter holds no activity reference; it is
		// used for inflating and for color lookup.
		this.context = context.getApplicationContext();
		this.viewlist = viewlist;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView asks getView for no rows.
		return viewlist == null ? 0 : viewlist.size();
	}

	@Override
	public Object getItem(int position) {
		return viewlist == null ? null : viewlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items move.
		return position;
	}
	public class ViewHolder{
		ImageView friend_img;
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The ViewHolder constructor sets itself as the new view's tag, so the read below works
		// for both new and recycled rows.
		if(convertView == null){
			convertView = View.inflate(context.getApplicationContext(), R.layout.friends_item, null);
			viewHolder = new ViewHolder(convertView);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.friend_img.setImageResource((Integer) viewlist.get(position).get("friend_img"));
		viewHolder.friend_name_tv.setText((String) viewlist.get(position).get("friend_name_tv"));
		// A false level flag uses GONE, which removes the badge's space, unlike INVISIBLE.
		if((Boolean) viewlist.get(position).get("level_tv")){
			viewHolder.level_tv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.level_tv.setVisibility(View.GONE);
		}
		// A true online flag shows the online text in purple; false shows the offline text in
		// grey, resolved through the stored context's resources.
		if((Boolean) viewlist.get(position).get("isonline_tv")){
			viewHolder.isonline_tv.setText("[在线]");
			viewHolder.isonline_tv.setTextColor(context.getResources().getColor(R.color.purple_textColor));
		}else{		
			viewHolder.isonline_tv.setText("[离线]");
			viewHolder.isonline_tv.setTextColor(context.getResources().getColor(R.color.grey_textColor));
		}
		viewHolder.sign_tv.setText((String) viewlist.get(position).get("sign_tv"));
		return convertView;
	}
}
