/*
 * Pairs a url string with a list of GuideBean items; setList keeps the caller's list reference, so
 * later changes to that list show through getList.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 引导页
 */
public class GuideListBean implements Serializable{

	private static final long serialVersionUID = -1571325788844392665L;
	private String url;
	private List<GuideBean> list;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<GuideBean> getList() {
		return list;
	}
	public void setList(List<GuideBean> list) {
		this.list = list;
	}
}
