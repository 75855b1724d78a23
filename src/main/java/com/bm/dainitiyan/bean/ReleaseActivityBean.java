/*
 * Serializable record exposing one image URL through a getter only; no method of the class assigns
 * it.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 发布的活动
 */
public class ReleaseActivityBean implements Serializable{

	private static final long serialVersionUID = -49396345093248989L;
	private String imageUrl;
	public String getImageUrl() {
		return imageUrl;
	}
}
