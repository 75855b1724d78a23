/*
 * Serializable ticket type: id, name, price and available quantity as strings, plus an int sum.
 * The class never bounds sum, and price and availableQty stay text, so checking sum against the
 * quantity or computing a total needs parsing first.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 票种
 */
public class TargetedNumberBean implements Serializable{

	private static final long serialVersionUID = 1139311216596847353L;
	private String itemId;
	private String itemName;
	private String itemPrice;
	private String availableQty;
	/** 已选数量, 只在本地计数 */
	private int sum;
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	public String getAvailableQty() {
		return availableQty;
	}
	public void setAvailableQty(String availableQty) {
		this.availableQty = availableQty;
	}
	public int getSum() {
		return sum;
	}
	/**
	 * Accepts any int, including negatives; keeping sum between 0 and the parsed availableQty is
	 * up to the caller.
	 */
	public void setSum(int sum) {
		this.sum = sum;
	}
}
