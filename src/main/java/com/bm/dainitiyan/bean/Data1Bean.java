/*
 * Extends BaseBean with the package-private String fields isTd, dtStr, dt, price and dy, and an
 * int clickable, each behind a plain getter and setter.
 */
package com.bm.dainitiyan.bean;

public class Data1Bean extends BaseBean {

 
	String isTd;
	public String getIsTd() {
		return isTd;
	}

	public void setIsTd(String isTd) {
		this.isTd = isTd;
	}

	String dtStr;

	public String getDtStr() {
		return dtStr;
	}

	public void setDtStr(String dtStr) {
		this.dtStr = dtStr;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	String dt;
	String price;
	String dy;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDy() {
		return dy;
	}

	public void setDy(String dy) {
		this.dy = dy;
	}

	public void setClickable(int clickable) {
		this.clickable = clickable;
	}

	public int getClickable() {
		return clickable;
	}

	 /**
	  * This is an int, so clickable reads 0 until setClickable is called; any other value is
	  * stored as given.
	  */
	 int clickable;
}
