/*
 * Serializable holder for a single image path, acImgPath, used as the element type of
 * ActivityDetailListBean's acpList.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

public class ActivityLunBoTuBean implements Serializable{

	private static final long serialVersionUID = -2942655943160947787L;
	private String acImgPath;
	public String getAcImgPath() {
		return acImgPath;
	}
	public void setAcImgPath(String acImgPath) {
		this.acImgPath = acImgPath;
	}
}
