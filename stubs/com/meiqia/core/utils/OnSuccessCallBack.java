// Stand-in for the MeiQia SDK's success callback of a request, called with the reply's JSON.
package com.meiqia.core.utils;

import org.json.JSONObject;

public interface OnSuccessCallBack {
	void onSuccess(JSONObject json);
}
