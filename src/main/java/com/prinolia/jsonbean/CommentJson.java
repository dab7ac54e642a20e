/*
 * Holds one comment as plain strings plus the commenter's User object; CommentAdapter shows a null
 * content or user as blank.
 */
package com.prinolia.jsonbean;

/**
 * 动态的一条评论（queryMovementpeoples），由 CommentAdapter 显示
 */
public class CommentJson {

	/**
	 * Comment id as sent by the server; CommentAdapter does not read it.
	 */
	private String id;
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 评论时间 yyyy-MM-dd HH:mm:ss
	 */
	private String openTime;
	/**
	 * 评论者（用户对象）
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
