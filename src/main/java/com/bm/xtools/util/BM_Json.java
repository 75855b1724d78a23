package com.bm.xtools.util;

import com.alibaba.fastjson.JSON;

public class BM_Json {

	/**
	 * Parses the json text into an object of the class.
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		// Malformed json text throws fastjson's JSONException.
		return JSON.parseObject(json, cls);
	}
}
