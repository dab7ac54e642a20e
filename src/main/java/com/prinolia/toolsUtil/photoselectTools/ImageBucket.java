package com.prinolia.toolsUtil.photoselectTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册(文件夹)里的图片
 */
public class ImageBucket {

	/** 相册名 */
	public String bucketName;
	/** 相册里的图片(ArrayList,可以放进Intent) */
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
