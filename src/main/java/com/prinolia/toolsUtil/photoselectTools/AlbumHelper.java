/*
 * Reads every image row from the external MediaStore and groups the rows into albums keyed by
 * bucket id, attaching each image's thumbnail path looked up by image id. One shared helper caches
 * the result, and later calls reuse it unless refresh is true. init must receive a Context before
 * the first getImagesBucketList call, because both queries go through the stored ContentResolver.
 */
package com.prinolia.toolsUtil.photoselectTools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机里的图片(MediaStore),按相册分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;
	/** 相册id -> 相册 */
	private Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
	/** 图片id -> 缩略图路径 */
	private Map<String, String> thumbnailMap = new HashMap<String, String>();
	private boolean hasBuilt = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first Context supplied is used; later calls keep the existing resolver.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * 得到所有相册
	 * 
	 * @param refresh
	 *            是否重新读取
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuilt) {
			buildImagesBucketList();
		}
		// The list is new on each call, but its ImageBucket objects are the cached ones, so all
		// callers share them.
		return new ArrayList<ImageBucket>(bucketMap.values());
	}

	/** 读取缩略图 */
	private void getThumbnail() {
		thumbnailMap.clear();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cur == null) {
			return;
		}
		while (cur.moveToNext()) {
			// If an image has several thumbnail rows, the last one read wins.
			thumbnailMap.put(cur.getString(0), cur.getString(1));
		}
		cur.close();
	}

	/** 读取所有图片,按相册分组 */
	private void buildImagesBucketList() {
		bucketMap.clear();
		getThumbnail();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// 新的图片在前面
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			// Rows arrive newest first and the LinkedHashMap keeps insertion order, so albums are
			// ordered by their newest image and each album's list starts with its newest image.
			while (cur.moveToNext()) {
				String id = cur.getString(0);
				String path = cur.getString(1);
				String bucketId = cur.getString(2);
				String bucketName = cur.getString(3);
				if (path == null) {
					continue;
				}
				ImageBucket bucket = bucketMap.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucketMap.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = id;
				item.imagePath = path;
				item.thumbnailPath = thumbnailMap.get(id);
				bucket.imageList.add(item);
			}
			cur.close();
		}
		hasBuilt = true;
	}
}
