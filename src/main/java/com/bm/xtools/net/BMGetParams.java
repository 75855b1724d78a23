/*
 * Collects query parameters in insertion order and appends them, URL-encoded, to a GET url for
 * BMVolley.
 */
package com.bm.xtools.net;

import com.bm.xtools.ioc.core.kernel.KernelCharset;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters appended to a GET url.
 */
public class BMGetParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		params.put(name, value);
	}

	/**
	 * Uses '?' before the first pair unless the url already has one; for example "a/b" with p=1
	 * and q="x y" gives "a/b?p=1&q=x+y", while "a/b?x=1" gives "a/b?x=1&p=1&q=x+y".
	 */
	String appendTo(String url) {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.contains("?") ? '&' : '?';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(URLEncoder.encode(e.getKey(), KernelCharset.DEFAULT))
					.append('=').append(URLEncoder.encode(e.getValue(), KernelCharset.DEFAULT));
			sep = '&';
		}
		return sb.toString();
	}
}
