/*
 * Reads an InputStream fully in 4096-byte chunks and decodes the bytes as UTF-8. On an IOException
 * the stack trace is printed and whatever was read so far is returned.
 */
package com.bm.dainitiyan.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取文本
 */
public class TxtReader {

	/**
	 * 按 UTF-8 读出流中的全部文本, 读完后关闭流
	 */
	public static String getString(InputStream inputStream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
