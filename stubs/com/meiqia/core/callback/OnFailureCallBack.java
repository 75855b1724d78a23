// Stand-in for the MeiQia customer-service SDK: the failure callback of its calls.
package com.meiqia.core.callback;

public interface OnFailureCallBack {
	void onFailure(int code, String message);
}
