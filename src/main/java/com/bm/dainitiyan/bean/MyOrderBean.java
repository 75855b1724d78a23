/*
 * Serializable row of an order list: ids, order number, activity name and picture path, start
 * time, amount and state. Every field is text except the int transState. When transState is never
 * set it defaults to 0, which matches none of the documented states.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 我的订单
 */
public class MyOrderBean implements Serializable{

	private static final long serialVersionUID = 2257754166850683280L;
	private String orderId;
	private String orderNo;
	private String activityId;
	private String activityName;
	private String actPicPath;
	private String startTime;
	/**
	 * The amount is kept as text, so totals or comparisons must parse it and cope with null.
	 */
	private String amount;
	/** 1 待支付, 2 待评价, 3 已评价, 4 已退款, 5 已失效 */
	private int transState;
	/**
	 * Nothing in the class derives this from transState; both must be set together, or the
	 * displayed label and the numeric state can disagree.
	 */
	private String transStateStr;
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActPicPath() {
		return actPicPath;
	}
	public void setActPicPath(String actPicPath) {
		this.actPicPath = actPicPath;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public int getTransState() {
		return transState;
	}
	public void setTransState(int transState) {
		this.transState = transState;
	}
	public String getTransStateStr() {
		return transStateStr;
	}
	public void setTransStateStr(String transStateStr) {
		this.transStateStr = transStateStr;
	}
}
