/*
 * Empty Serializable root, so subclasses such as DatasBean become Serializable through it.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 实体类的基类
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 7412253091645238710L;
}
