/*
 * Serializable holder with eId, eName, eHeadImgPath, intro, appraisal and title strings, a
 * followedCnt count, an isCollected flag and a list of DarenDetailBean entries in actList. All
 * fields are private behind plain getters and setters that do no checking.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class DarenDetailListBean implements Serializable{

	private static final long serialVersionUID = -3485879313339092336L;
	private String appraisal;
	private String eName;
	private List<DarenDetailBean> actList;
	private String intro;
	private String httpurl;
	private String eHeadImgPath;
	/**
	 * followedCnt and isCollected are ints, so both read 0 when their setters were never called,
	 * which looks the same as a real 0.
	 */
	private int followedCnt;
	private String eId;
	private String title;
	private int isCollected;
	public int getIsCollected() {
		return isCollected;
	}
	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}
	public String geteName() {
		return eName;
	}
	public void seteName(String eName) {
		this.eName = eName;
	}
	/**
	 * actList is stored exactly as passed, null included, so callers check it before iterating.
	 */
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
	public int getFollowedCnt() {
		return followedCnt;
	}
	public void setFollowedCnt(int followedCnt) {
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
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	
}
