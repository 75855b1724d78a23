/*
 * Serializable wrapper holding the MyOrderBean entries in datum and an httpurl string; both are
 * public fields that also have plain accessors.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderListBean implements Serializable{

	private static final long serialVersionUID = 2833021714122642773L;
	public List<MyOrderBean> datum;
	public List<MyOrderBean> getDatum() {
		return datum;
	}
	public void setDatum(List<MyOrderBean> datum) {
		this.datum = datum;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	public String httpurl;
}
