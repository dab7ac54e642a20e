/*
 * Fills a grid with one cell per Expression, setting the cell's image from that expression's
 * drawable resource id. A cell is inflated only when no recycled view is supplied; only the first
 * entry of viewIds is looked up, so any further ids are ignored.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinolia.bean.Expression;

import java.util.List;

/**
 * 表情页的GridView:每格显示一个表情图片
 */
public class MyGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Expression> list;
	/** 每格的布局 */
	private int layoutId;
	/** 布局里显示图片的控件id,用第一个 */
	private int[] viewIds;

	public MyGridViewAdapter(Context context, List<Expression> list, int layoutId, int[] viewIds) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.viewIds = viewIds;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing attachToRoot false lets the grid add the cell itself, while parent still
			// supplies the layout params declared in the XML.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(viewIds[0]);
		iv.setImageResource(list.get(position).getResid());
		return convertView;
	}
}
