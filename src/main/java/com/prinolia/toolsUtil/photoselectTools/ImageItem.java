/*
 * Plain holder for one image's MediaStore id, paths and selection flag; it is Serializable so it
 * can travel in Intent extras.
 */
package com.prinolia.toolsUtil.photoselectTools;

import java.io.Serializable;

/**
 * 手机里的一张图片
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** MediaStore里的id */
	public String imageId;
	/** 缩略图路径(可能为空) */
	public String thumbnailPath;
	/** 图片路径 */
	public String imagePath;
	/** 是否选中 */
	public boolean isSelected = false;
}
