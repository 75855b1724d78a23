/*
 * Serializable wrapper holding the CollectActivityBean entries in datum plus an httpurl string;
 * both are public fields that also have plain accessors.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class CollectActivityListBean implements Serializable{

	private static final long serialVersionUID = 3417294379613595299L;
	public List<CollectActivityBean> datum;
	public String httpurl;
	public List<CollectActivityBean> getDatum() {
		return datum;
	}
	public void setDatum(List<CollectActivityBean> datum) {
		this.datum = datum;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
}
