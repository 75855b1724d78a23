/*
 * Serializable holder combining eId, eName, eHeadImgPath, intro, appraisal and title with a
 * DarenDetailBean list in actList, a list of ActivityInfoComentBean comments and a PageBean in
 * page. Most fields are private behind plain accessors. commentList is public and page has package
 * access, so both can be set without their setters.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class HuoDongWhomListBean implements Serializable{

	private static final long serialVersionUID = -3485879313339092336L;
	private String appraisal;
	private String eName;
	private List<DarenDetailBean> actList;
	private String intro;
	private String httpurl;
	private String eHeadImgPath;
	/**
	 * followedCnt is a String here, not an int as in DarenDetailListBean, so copying between the
	 * two needs a conversion, and any non-numeric text must be handled at that point.
	 */
	private String followedCnt;
	private String eId;
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<ActivityInfoComentBean> commentList;
	public List<ActivityInfoComentBean> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<ActivityInfoComentBean> commentList) {
		this.commentList = commentList;
	}
	public String geteName() {
		return eName;
	}
	public void seteName(String eName) {
		this.eName = eName;
	}
	public List<DarenDetailBean> getActList() {
		return actList;
	}
	public void setActList(List<DarenDetailBean> actList) {
		this.actList = actList;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	public String geteHeadImgPath() {
		return eHeadImgPath;
	}
	public void seteHeadImgPath(String eHeadImgPath) {
		this.eHeadImgPath = eHeadImgPath;
	}
	public String getFollowedCnt() {
		return followedCnt;
	}
	public void setFollowedCnt(String followedCnt) {
		this.followedCnt = followedCnt;
	}
	public String geteId() {
		return eId;
	}
	public void seteId(String eId) {
		this.eId = eId;
	}
	public String getAppraisal() {
		return appraisal;
	}
	public void setAppraisal(String appraisal) {
		this.appraisal = appraisal;
	}
	PageBean page;
	public void setPage(PageBean page) {
		this.page = page;
	}
	public PageBean getPage() {
		return page;
	}
	
}
