package com.android.volley;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: the name/value pairs BMVolley posts as a form.
 */
public class RequestParams {
	/**
	 * LinkedHashMap keeps the order names were first added. Adding a name again replaces its value
	 * but keeps its first position.
	 */
	private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	/**
	 * Returns the live map, not a copy. Changes made through it change what is posted.
	 */
	public Map<String, String> getBodyParams() {
		return bodyParams;
	}

	/**
	 * The pairs as name=value joined by '&', for logging.
	 */
	@Override
	public String toString() {
		// Values are not URL-encoded, and a null value prints as "null". For example, a=1 then b=2
		// gives a=1&b=2.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : bodyParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
