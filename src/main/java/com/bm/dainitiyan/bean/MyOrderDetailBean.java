/*
 * Serializable full view of one order: identifiers, activity, purchase and start times, location,
 * amount, contact details, state, refund notes, the review and its line items. It shares order id,
 * number, activity id and name, start time, amount and transState with MyOrderBean, but the two
 * types are separate and neither converts to the other. Every value is a string except transState,
 * which defaults to 0 outside the documented 1 to 5 range, and the item list.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class MyOrderDetailBean implements Serializable{

	private static final long serialVersionUID = 2544393531602280572L;
	private String orderId;
	private String orderNo;
	private String activityId;
	private String activityName;
	private String purchaseTime;
	private String startTime;
	private String location;
	private String amount;
	private String contactNumber;
	private String contactee;
	private String actNo;
	/** 1 待支付, 2 待评价, 3 已评价, 4 已退款, 5 已失效 */
	private int transState;
	/** 退款说明 (HTML) */
	private String refoundIntro;
	/** 评价的 JSON 文本 (MyOrderCommentBean) */
	private String comment;
	/**
	 * Line items as MyOrderDetailItemBean objects; the list stays null until set, so code
	 * iterating it needs a null check.
	 */
	private List<MyOrderDetailItemBean> orderItems;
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
	public String getPurchaseTime() {
		return purchaseTime;
	}
	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public String getContactee() {
		return contactee;
	}
	public void setContactee(String contactee) {
		this.contactee = contactee;
	}
	public String getActNo() {
		return actNo;
	}
	public void setActNo(String actNo) {
		this.actNo = actNo;
	}
	public int getTransState() {
		return transState;
	}
	public void setTransState(int transState) {
		this.transState = transState;
	}
	/**
	 * Returns the refund notes unchanged; rendering the HTML is left to the caller.
	 */
	public String getRefoundIntro() {
		return refoundIntro;
	}
	public void setRefoundIntro(String refoundIntro) {
		this.refoundIntro = refoundIntro;
	}
	/**
	 * Returns the review as unparsed text; a caller needing a MyOrderCommentBean must parse it and
	 * must allow for null when no review was set.
	 */
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * Returns the stored list reference itself, so changes to it affect this bean.
	 */
	public List<MyOrderDetailItemBean> getOrderItems() {
		return orderItems;
	}
	public void setOrderItems(List<MyOrderDetailItemBean> orderItems) {
		this.orderItems = orderItems;
	}
}
