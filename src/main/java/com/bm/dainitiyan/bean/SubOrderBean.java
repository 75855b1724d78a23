/*
 * Serializable result of placing an order: order id and number, activity name, start time,
 * location, amount, contact details, a text item detail and the free-order flag. Every field is a
 * string, including the amount and the flag.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 下单结果
 */
public class SubOrderBean implements Serializable{

	private static final long serialVersionUID = 773687209217472831L;
	private String orderId;
	private String orderNo;
	private String actName;
	private String startTime;
	private String location;
	private String amount;
	private String contactNumber;
	private String contactee;
	/**
	 * The item detail is a single string, not a list of items.
	 */
	private String itemDetail;
	/** "1" 为免费订单 */
	private String freeOrder;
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
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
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
	public String getItemDetail() {
		return itemDetail;
	}
	public void setItemDetail(String itemDetail) {
		this.itemDetail = itemDetail;
	}
	/**
	 * Returns the flag as text; testing it with "1".equals(getFreeOrder()) also copes with a null
	 * flag, where == would compare references.
	 */
	public String getFreeOrder() {
		return freeOrder;
	}
	public void setFreeOrder(String freeOrder) {
		this.freeOrder = freeOrder;
	}
}
