/*
 * Holds the total count for paging as a string, so callers must parse it before computing page
 * numbers.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 分页
 */
public class PageBean implements Serializable{

	private static final long serialVersionUID = -20779479101722679L;
	private String totalCnt;
	public String getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(String totalCnt) {
		this.totalCnt = totalCnt;
	}
}
