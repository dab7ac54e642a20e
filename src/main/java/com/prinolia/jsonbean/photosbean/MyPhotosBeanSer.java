/*
 * Mirrors MyPhotosbean field for field except the Bitmap, which does not implement Serializable;
 * copying back restores n, tag, url and localPath, so a local image's bitmap has to be decoded
 * again from localPath.
 */
package com.prinolia.jsonbean.photosbean;

import java.io.Serializable;

/**
 * MyPhotosbean 去掉 Bitmap 后的可序列化副本，用于保存界面状态
 */
public class MyPhotosBeanSer implements Serializable {

	private static final long serialVersionUID = 1L;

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

}
