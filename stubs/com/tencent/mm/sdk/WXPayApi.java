// Stand-in for the WeChat app's payment: no payment is made; the reply, given on the main thread, is "cancelled by
// the user" (errCode -2) unless a test has set another one with setAnswer.
package com.tencent.mm.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXPayApi {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static volatile BaseResp answer;

	public interface RespListener {
		void onResp(BaseResp resp);
	}

	/** Sets the reply of pay(), e.g. new BaseResp(0, ""); null restores the user-cancel reply. */
	public static void setAnswer(BaseResp resp) {
		answer = resp;
	}

	public static void pay(String payInfo, final RespListener listener) {
		final BaseResp resp = answer != null ? answer : new BaseResp(-2, "用户取消");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onResp(resp);
			}
		});
	}
}
