/*
 * Serializable holder for content text, a type code, a comment count and a comment list. The
 * fields are public and also have plain accessors, so callers may bypass the setters.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityInfoBean implements Serializable{

	private static final long serialVersionUID = -7753676619160707456L;
	public String content;
	/**
	 * Held separately from commentList, so nothing here keeps it equal to commentList.size().
	 */
	public long commentTotalCnt;
	public int type;
	public List<ActivityInfoComentBean> commentList;
	public String httpurl;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCommentTotalCnt() {
		return commentTotalCnt;
	}
	public void setCommentTotalCnt(long commentTotalCnt) {
		this.commentTotalCnt = commentTotalCnt;
	}
	public List<ActivityInfoComentBean> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<ActivityInfoComentBean> commentList) {
		this.commentList = commentList;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
}
