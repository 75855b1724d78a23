// Stand-in for the MeiQia customer-service SDK: the callback of MQManager.init.
package com.meiqia.core.callback;

public interface OnInitCallBackOn extends OnFailureCallBack {
	void onSuccess();
}
