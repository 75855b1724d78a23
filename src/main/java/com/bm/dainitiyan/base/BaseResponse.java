/*
 * Plain holder for a server reply's status code, message and payload, filled through setters; the
 * payload stays raw text until a caller parses it.
 */
package com.bm.dainitiyan.base;

/**
 * 接口返回的数据: status 为 1 表示成功, data 为对象或数组的 JSON 文本
 */
public class BaseResponse {

	private int status;
	private String msg;
	private String data;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
