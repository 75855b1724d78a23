package com.bm.xtools.net;

import com.android.volley.VolleyError;

/**
 * Replies of BMVolley requests, on the main thread, with the actionId the request was sent with.
 * A cancelled request reports nothing.
 */
public interface BMResponseListener {
	/**
	 * @param result the reply body, read as UTF-8
	 */
	void onNetSuccess(String result, int actionId);

	/**
	 * @param isNetWork false when no connection could be made, true when the server was reached
	 */
	void onNetFail(boolean isNetWork, VolleyError err, int actionId);
}
