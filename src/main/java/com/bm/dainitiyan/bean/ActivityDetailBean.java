/*
 * Serializable holder for one activity's detail. Every field is a String behind a plain getter and
 * setter with no checks, so null means not set, and numeric-looking values such as totalQty,
 * availableQty and duration are parsed, if at all, by callers. It is nested in
 * ActivityDetailListBean as its activity field.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

public class ActivityDetailBean implements Serializable{

	/**
	 * A fixed serialVersionUID lets serialized instances be read back after edits that keep the
	 * fields compatible; changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -829220058003736578L;
	private String c3;
	private String c2;
	private String c1;
	private String actNo;
	private String availableDate;
	private String duration;
	private String location;
	private String activityId;
	private String actName;
	/**
	 * Quantities are kept as text, so comparing totalQty with availableQty needs parsing first; a
	 * non-numeric value would fail there, not here.
	 */
	private String totalQty;
	private String availableQty;
	private String labelStr;
	private String enthusiastId;
	public String getTotalQty() {
		return totalQty;
	}
	public void setTotalQty(String totalQty) {
		this.totalQty = totalQty;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getC2() {
		return c2;
	}
	public void setC2(String c2) {
		this.c2 = c2;
	}
	public String getAvailableDate() {
		return availableDate;
	}
	public void setAvailableDate(String availableDate) {
		this.availableDate = availableDate;
	}
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String getC3() {
		return c3;
	}
	public void setC3(String c3) {
		this.c3 = c3;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLabelStr() {
		return labelStr;
	}
	public void setLabelStr(String labelStr) {
		this.labelStr = labelStr;
	}
	public String getEnthusiastId() {
		return enthusiastId;
	}
	public void setEnthusiastId(String enthusiastId) {
		this.enthusiastId = enthusiastId;
	}
	public String getAvailableQty() {
		return availableQty;
	}
	public void setAvailableQty(String availableQty) {
		this.availableQty = availableQty;
	}
	public String getActNo() {
		return actNo;
	}
	public void setActNo(String actNo) {
		this.actNo = actNo;
	}
	public String getC1() {
		return c1;
	}
	public void setC1(String c1) {
		this.c1 = c1;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

}
