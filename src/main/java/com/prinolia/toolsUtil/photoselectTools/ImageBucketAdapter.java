/*
 * Binds an album list to reusable cells through MyBaseViewHolder, reading each album's name, size
 * and first image. The list is held by reference, not copied, so changes to it show once the
 * adapter is notified.
 */
package com.prinolia.toolsUtil.photoselectTools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.socilyue.R;

import java.util.List;

/**
 * 相册列表:每格显示相册的第一张图片、相册名和图片数
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list yields an empty view rather than an exception.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MyBaseViewHolder holder = MyBaseViewHolder.get(act, convertView, parent, position, -1,
				R.layout.photo_select_box_item);
		ImageBucket bucket = dataList.get(position);
		holder.setTextViewText(R.id.photoSelBox_itemName, bucket.bucketName);
		holder.setTextViewText(R.id.photoSelBox_itemCount, bucket.imageList.size() + "张");
		if (bucket.imageList.isEmpty()) {
			// Empty albums get a drawable instead of a path, since get(0) would throw.
			holder.setImageViewResource(R.id.photoSelBox_itemImg, R.drawable.defhead);
		} else {
			// 有缩略图就显示缩略图
			ImageItem first = bucket.imageList.get(0);
			String path = first.thumbnailPath != null ? first.thumbnailPath : first.imagePath;
			holder.setImageViewURI(R.id.photoSelBox_itemImg, "file://" + path);
		}
		return holder.getConvertView();
	}
}
