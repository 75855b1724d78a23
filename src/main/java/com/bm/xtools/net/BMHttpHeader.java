/*
 * Holds request headers by name; a repeated name keeps only its last value.
 */
package com.bm.xtools.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with a request.
 */
public class BMHttpHeader {
	final Map<String, String> headers = new HashMap<String, String>();

	public void put(String name, String value) {
		headers.put(name, value);
	}
}
