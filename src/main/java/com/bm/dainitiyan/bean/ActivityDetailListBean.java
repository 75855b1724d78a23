/*
 * Serializable wrapper that pairs one ActivityDetailBean with an isCollected flag, a list of
 * ActivityLunBoTuBean entries and an httpurl string. Both element types are Serializable, so the
 * whole object serializes if the List implementation does.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityDetailListBean implements Serializable{

	private static final long serialVersionUID = -6952605453577099589L;
	private ActivityDetailBean activity;
	/**
	 * This is an int, so an instance whose setter was never called reads 0.
	 */
	private int isCollected;
	public int getIsCollected() {
		return isCollected;
	}
	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}
	public ActivityDetailBean getActivity() {
		return activity;
	}
	public void setActivity(ActivityDetailBean activity) {
		this.activity = activity;
	}
	public List<ActivityLunBoTuBean> getAcpList() {
		return acpList;
	}
	public void setAcpList(List<ActivityLunBoTuBean> acpList) {
		this.acpList = acpList;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	private List<ActivityLunBoTuBean> acpList;
	private String httpurl;
	
	
}
