package com.bm.dainitiyan.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 是否为手机号: 1 开头的 11 位数字
	 */
	public static boolean isPhone(String str) {
		// matches needs the whole string to fit: "1" plus ten digits passes, twelve digits fail. A
		// null str throws.
		return str.matches("1\\d{10}");
	}
}
