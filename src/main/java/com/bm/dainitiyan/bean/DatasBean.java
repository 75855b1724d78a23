/*
 * Wraps a list of Data1Bean items under the field data; the list stays null until setData is
 * called.
 */
package com.bm.dainitiyan.bean;

import java.util.List;

/**
 * 活动日历
 */
public class DatasBean extends BaseBean{

	private static final long serialVersionUID = -4138717442644964599L;
	private List<Data1Bean> data;
	public List<Data1Bean> getData() {
		return data;
	}
	public void setData(List<Data1Bean> data) {
		this.data = data;
	}
}
