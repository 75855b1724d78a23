/*
 * Serializable holder of a member id and a token, both strings with plain accessors that start
 * null until set.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class LoginBean implements Serializable{

	private static final long serialVersionUID = 983185480414504407L;
	private String memberId;
	private String token;
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
