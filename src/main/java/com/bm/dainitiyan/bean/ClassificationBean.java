/*
 * Holds an id, a name and an in-memory Bitmap for one category; unlike the Serializable beans it
 * cannot be passed through a Serializable extra.
 */
package com.bm.dainitiyan.bean;

import android.graphics.Bitmap;

/**
 * 活动分类, 在本地生成, 带分类图片
 */
public class ClassificationBean {

	private String id;
	private String name;
	private Bitmap bitmap;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
