// Stand-in for the MeiQia customer-service SDK: the callback of MQManager.setClientInfo.
package com.meiqia.core.callback;

public interface OnClientInfoCallback extends OnFailureCallBack {
	void onSuccess();
}
