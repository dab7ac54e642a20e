/*
 * Describes one photo slot by index and source kind: tag 1 uses url, while tag 2 uses localPath
 * together with a decoded bitmap held in memory. Because of the Bitmap it is not Serializable, so
 * saved state goes through MyPhotosBeanSer.
 */
package com.prinolia.jsonbean.photosbean;

import android.graphics.Bitmap;

/**
 * 一张照片：网络图片（tag 1，url）或本地图片（tag 2，localPath 和 bitmap）
 */
public class MyPhotosbean {

	/**
	 * 序号
	 */
	private int n;
	/**
	 * 1 网络图片，2 本地图片
	 */
	private int tag;
	private String url;
	private String localPath;
	private Bitmap bitmap;

	public int getN() {
		return n;
	}

	public void setN(int n) {
		this.n = n;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
