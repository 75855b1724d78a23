/*
 * Serializable record of one person entry: id, name, avatar path and appraisal text, all strings.
 * Each accessor capitalises the letter after the leading e (getEId for field eId), so a rename
 * must keep each field and its accessor pair in step.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 达人
 */
public class DarenBean implements Serializable{

	private static final long serialVersionUID = 2033659676861914222L;
	private String eId;
	private String eName;
	private String eHeadImgPath;
	private String appraisal;
	public String getEId() {
		return eId;
	}
	public void setEId(String eId) {
		this.eId = eId;
	}
	public String getEName() {
		return eName;
	}
	public void setEName(String eName) {
		this.eName = eName;
	}
	public String getEHeadImgPath() {
		return eHeadImgPath;
	}
	public void setEHeadImgPath(String eHeadImgPath) {
		this.eHeadImgPath = eHeadImgPath;
	}
	public String getAppraisal() {
		return appraisal;
	}
	public void setAppraisal(String appraisal) {
		this.appraisal = appraisal;
	}
}
