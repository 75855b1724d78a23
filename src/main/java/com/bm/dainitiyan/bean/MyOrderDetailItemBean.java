/*
 * Serializable pair of public Strings, itemDetail and itemQty, with plain accessors; the quantity
 * is text and needs parsing before it is used as a number.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

public class MyOrderDetailItemBean implements Serializable{

	private static final long serialVersionUID = 594199410L;
	public String itemDetail;
	public String itemQty;
	public String getItemDetail() {
		return itemDetail;
	}
	public void setItemDetail(String itemDetail) {
		this.itemDetail = itemDetail;
	}
	public String getItemQty() {
		return itemQty;
	}
	public void setItemQty(String itemQty) {
		this.itemQty = itemQty;
	}
	
}
