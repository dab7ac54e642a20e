/*
 * Holds one post: its text, the image addresses joined by commas, the publish time and the author
 * User. Because instances are serialized, the nested User must stay Serializable, which it does.
 */
package com.prinolia.jsonbean;

import java.io.Serializable;

/**
 * 一条动态的内容，放在 MovingMain 中随 Intent 传递，所以实现 Serializable。
 */
public class MovingJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * 动态文字
	 */
	private String content;
	/**
	 * 图片地址，逗号分隔
	 */
	private String imgUrl;
	/**
	 * 发布时间 yyyy-MM-dd HH:mm:ss
	 */
	private String openTime;
	/**
	 * 发布者（用户对象，不是 id 字符串）
	 */
	private User userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the joined string unchanged; for example "a.jpg,b.jpg" must be split on commas by
	 * the caller to get two addresses.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public User getUserId() {
		return userId;
	}

	public void setUserId(User userId) {
		this.userId = userId;
	}

}
