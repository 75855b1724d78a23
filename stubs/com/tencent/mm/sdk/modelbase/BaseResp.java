// Stand-in for the WeChat SDK's reply to a request: its error code (0 done, -2 cancelled by the user) and text.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;

	public BaseResp(int errCode, String errStr) {
		this.errCode = errCode;
		this.errStr = errStr;
	}
}
