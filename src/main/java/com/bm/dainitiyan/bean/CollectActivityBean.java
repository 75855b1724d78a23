/*
 * Serializable flat record of String fields for one entry in CollectActivityListBean. It carries
 * favId, the activity fields activityId, actName, actImgPath and actPrice, and the fields
 * enthusiastId, eName, eHeadPath and appraisal. Every field is public as well as wrapped by an
 * accessor, so writes need not go through the setters.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

public class CollectActivityBean implements Serializable{

	private static final long serialVersionUID = 2107174524672087785L;
	public String favId;

	public String getAppraisal() {
		return appraisal;
	}
	public void setAppraisal(String appraisal) {
		this.appraisal = appraisal;
	}
	public String getEnthusiastId() {
		return enthusiastId;
	}
	public void setEnthusiastId(String enthusiastId) {
		this.enthusiastId = enthusiastId;
	}
	/**
	 * Accessor names such as geteName keep the field's lowercase first letter after get and set.
	 */
	public String geteName() {
		return eName;
	}
	public void seteName(String eName) {
		this.eName = eName;
	}
	public String appraisal;
	public String enthusiastId;
	public String eName;
	public String getActImgPath() {
		return actImgPath;
	}
	public void setActImgPath(String actImgPath) {
		this.actImgPath = actImgPath;
	}
	public String actImgPath;
	public String actName;
	
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String geteHeadPath() {
		return eHeadPath;
	}
	public void seteHeadPath(String eHeadPath) {
		this.eHeadPath = eHeadPath;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	/**
	 * actPrice is text, so any arithmetic on it needs parsing by the caller.
	 */
	public String getActPrice() {
		return actPrice;
	}
	public void setActPrice(String actPrice) {
		this.actPrice = actPrice;
	}
	public String getFavId() {
		return favId;
	}
	public void setFavId(String favId) {
		this.favId = favId;
	}
	public String eHeadPath;
	public String activityId;
	public String actPrice;

}
