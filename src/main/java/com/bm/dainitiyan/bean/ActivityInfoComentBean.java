/*
 * Reuses every CommentsBean field unchanged, adding only its own serialization id.
 */
package com.bm.dainitiyan.bean;

/**
 * 活动详情中的评论（与活动评论字段相同）
 */
public class ActivityInfoComentBean extends CommentsBean {

	private static final long serialVersionUID = -3526149429262175656L;
}
