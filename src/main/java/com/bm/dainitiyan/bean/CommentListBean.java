/*
 * Serializable wrapper for a list of CommentsBean entries, the PageBean in page and an httpurl
 * string, with plain accessors and no checks.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class CommentListBean implements Serializable{

	private static final long serialVersionUID = -1722495316646456146L;
	private String httpurl;
	/**
	 * Unlike the other fields, page has package access, so classes in this package can set it
	 * without setPage.
	 */
	PageBean page;
	private List<CommentsBean> commentList;
	public List<CommentsBean> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommentsBean> commentList) {
		this.commentList = commentList;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	public void setPage(PageBean page) {
		this.page = page;
	}
	public PageBean getPage() {
		return page;
	}
	
}
