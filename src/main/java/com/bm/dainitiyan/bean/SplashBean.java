/*
 * Serializable holder of one url string with a getter and setter.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 启动页
 */
public class SplashBean implements Serializable{

	private static final long serialVersionUID = -4478660494749800538L;
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
