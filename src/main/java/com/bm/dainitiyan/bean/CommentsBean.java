/*
 * Serializable record of one comment: author avatar path, nickname, comment time and content, all
 * strings that start null. ActivityInfoComentBean extends it without adding fields, so any change
 * here also changes that type's fields and serialized form.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 活动评论
 */
public class CommentsBean implements Serializable{

	private static final long serialVersionUID = 726354333192362505L;
	private String headImgPath;
	private String nickName;
	private String commentTime;
	private String content;
	public String getHeadImgPath() {
		return headImgPath;
	}
	public void setHeadImgPath(String headImgPath) {
		this.headImgPath = headImgPath;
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
