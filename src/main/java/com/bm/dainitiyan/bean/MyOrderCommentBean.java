package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 订单的评价
 */
public class MyOrderCommentBean implements Serializable{

	private static final long serialVersionUID = 1612291022842829812L;
	/**
	 * The fields match CommentsBean, but the avatar field here is headImgUrl, not headImgPath.
	 */
	private String headImgUrl;
	private String nickName;
	private String commentTime;
	private String content;
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
