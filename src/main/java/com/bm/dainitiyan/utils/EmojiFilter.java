/*
 * Removes emoji from a string one UTF-16 char at a time, keeping only the chars that isEmoji
 * rejects; a null source throws NullPointerException.
 */
package com.bm.dainitiyan.utils;

/**
 * 过滤表情符号
 */
public class EmojiFilter {

	/**
	 * 去掉表情: 代理对 (基本平面以外) 的字符和常见的表情/符号区
	 */
	public static String filterEmoji(String source) {
		StringBuilder sb = new StringBuilder(source.length());
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!isEmoji(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isEmoji(char c) {
		// The surrogate test drops both halves of every character outside the basic plane, whether
		// it is an emoji or not.
		return Character.isSurrogate(c)
				|| (c >= 0x2300 && c <= 0x23FF)	// 技术符号: ⌚ ⏰
				|| (c >= 0x2600 && c <= 0x27BF)	// 杂项符号和装饰符号: ☀ ✈
				|| (c >= 0x2B00 && c <= 0x2BFF)	// 箭头和星形: ⭐
				|| (c >= 0xFE00 && c <= 0xFE0F)	// 变体选择符
				|| c == 0x200D || c == 0x20E3;	// 零宽连接符, 键帽
	}
}
