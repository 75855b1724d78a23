/*
 * Serializable wrapper holding the HuoDongBean entries in datum and an httpurl string; both fields
 * are public and also have plain accessors.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class HuoDongListBean implements Serializable{

	private static final long serialVersionUID = 9209910208065563607L;
	public List<HuoDongBean> datum;
	public String httpurl;
	public List<HuoDongBean> getDatum() {
		return datum;
	}
	public void setDatum(List<HuoDongBean> datum) {
		this.datum = datum;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	
}
