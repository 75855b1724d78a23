/*
 * Serializable wrapper holding a private list of DarenBean entries in datum and an httpurl string,
 * reached only through plain accessors.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

public class DarenListBean implements Serializable{

	private static final long serialVersionUID = -5401756596008666388L;
	public List<DarenBean> getDatum() {
		return datum;
	}
	public void setDatum(List<DarenBean> datum) {
		this.datum = datum;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	private List<DarenBean> datum;
	private String httpurl;
}
