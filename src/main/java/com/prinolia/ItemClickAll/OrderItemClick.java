/*
 * Item click listener that shows the same short Toast, built with the given context, for every row
 * whatever its position.
 */
package com.prinolia.ItemClickAll;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

public class OrderItemClick implements	AdapterView.OnItemClickListener {
	private Context context;
	private List<Map<String, Object>> list;
	public OrderItemClick(Context context, List<Map<String, Object>> viewlist) {
		this.context = context;
		this.list = viewlist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(context, "000", Toast.LENGTH_SHORT).show();
	}

}
