/*
 * Shows one album's images as a checkable grid and keeps two records of the selection: the
 * isSelected flag on each ImageItem, which drives the check boxes, and the path map, which holds
 * the chosen paths in the order they were picked. Every tap goes through onItemTap, which updates
 * both records, refreshes the grid and reports the new count to the optional TextCallback.
 */
package com.prinolia.toolsUtil.photoselectTools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.socilyue.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册里的图片:点击选中/取消,最多选maxSelect张;只能选一张时点击就选好了
 */
public class ImageGridAdapter extends BaseAdapter {

	private Activity act;
	private List<ImageItem> dataList;
	private int maxSelect;
	private TextCallback textcallback = null;
	/** 选中的图片:路径 -> 路径(按选中的先后) */
	public Map<String, String> map = new LinkedHashMap<String, String>();

	/**
	 * 选择变化的回调
	 */
	public interface TextCallback {
		/** 选中的张数变了 */
		public void onListen(int count);

		/** 只能选一张时,点了一张 */
		public void singleClick();
	}

	public ImageGridAdapter(Activity act, List<ImageItem> list, int maxSelect) {
		this.act = act;
		this.dataList = list;
		this.maxSelect = maxSelect;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyBaseViewHolder holder = MyBaseViewHolder.get(act, convertView, parent, position, -1,
				R.layout.photo_select_image_grid_item);
		final ImageItem item = dataList.get(position);
		String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
		holder.setImageViewURI(R.id.photoSelImg_itemImg, "file://" + path);
		CheckBox check = holder.getView(R.id.photoSelImg_itemCheck);
		// Recycled cells are reset from the item's own flag on every bind, or they would keep the
		// previous item's check state.
		check.setChecked(item.isSelected);
		holder.setOnClickListener(R.id.photoSelImg_itemImg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemTap(item);
			}
		});
		return holder.getConvertView();
	}

	/** 点了一张图片 */
	private void onItemTap(ImageItem item) {
		// Any maxSelect of 1 or less, including 0, selects in single mode: every item is
		// unchecked, the map is emptied, only the tapped item is kept, and onListen(1) is followed
		// by singleClick.
		if (maxSelect <= 1) {
			// 只能选一张:只留这一张
			for (ImageItem other : dataList) {
				other.isSelected = false;
			}
			map.clear();
			item.isSelected = true;
			map.put(item.imagePath, item.imagePath);
			notifyDataSetChanged();
			if (textcallback != null) {
				textcallback.onListen(map.size());
				textcallback.singleClick();
			}
			return;
		}
		// Example with maxSelect 3 and three chosen: tapping a chosen image removes it and leaves
		// 2; tapping a fourth shows the limit toast and returns without refreshing or calling
		// back.
		if (item.isSelected) {
			item.isSelected = false;
			map.remove(item.imagePath);
		} else if (map.size() < maxSelect) {
			item.isSelected = true;
			map.put(item.imagePath, item.imagePath);
		} else {
			Toast.makeText(act, "最多选择" + maxSelect + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		notifyDataSetChanged();
		if (textcallback != null) {
			textcallback.onListen(map.size());
		}
	}
}
