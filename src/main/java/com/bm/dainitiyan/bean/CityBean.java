/*
 * Serializable value holder for a city's id and display name, both strings with plain getters and
 * setters that start null until set.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class CityBean implements Serializable{

	private static final long serialVersionUID = -2949629799872838822L;
	private String id;
	private String areaName;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
