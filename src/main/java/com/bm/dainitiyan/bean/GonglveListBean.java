/*
 * Extends BaseBean with a private list of GonglveBean entries in datum and an httpurl string, and
 * declares its own serialVersionUID.
 */
package com.bm.dainitiyan.bean;

import java.util.List;

public class GonglveListBean extends BaseBean{

	private static final long serialVersionUID = -4954155885320970740L;
	public List<GonglveBean> getDatum() {
		return datum;
	}
	public void setDatum(List<GonglveBean> datum) {
		this.datum = datum;
	}
	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	private List<GonglveBean> datum;
	private String httpurl;
	
}
