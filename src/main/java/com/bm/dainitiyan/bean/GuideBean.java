/*
 * Serializable wrapper around one string, pp, with a getter and setter.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 引导页图片
 */
public class GuideBean implements Serializable{

	private static final long serialVersionUID = 401175366500755013L;
	private String pp;
	public String getPp() {
		return pp;
	}
	public void setPp(String pp) {
		this.pp = pp;
	}
}
