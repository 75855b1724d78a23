// Stand-in for the MeiQia SDK's reply parser: reads an okhttp reply body as a JSON object.
package com.meiqia.core.utils;

import com.squareup.okhttp.Response;

import org.json.JSONObject;

public class ResponseParser {

	/** The body as JSON; an empty object when the body cannot be read or is not JSON. */
	public static JSONObject parseJson(Response response) {
		try {
			return new JSONObject(response.body().string());
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
