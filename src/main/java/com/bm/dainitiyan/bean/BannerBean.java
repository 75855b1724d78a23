/*
 * Extends BaseBean with an httpurl string and a public list of LunBoTuBean entries, cirpList,
 * which can be reached directly or through its accessors.
 */
package com.bm.dainitiyan.bean;

import java.util.List;

public class BannerBean extends BaseBean{

	String httpurl;

	public String getHttpurl() {
		return httpurl;
	}

	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}

	public List<LunBoTuBean> getCirpList() {
		return cirpList;
	}

	public void setCirpList(List<LunBoTuBean> cirpList) {
		this.cirpList = cirpList;
	}

	public List<LunBoTuBean> cirpList;
}
