// Stand-in for the Alipay payment SDK's PayTask: no payment is made; pay() answers "cancelled by the user"
// (resultStatus 6001) unless a test has set another raw answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String answer = CANCELLED;

	public PayTask(Activity activity) {
	}

	/** Sets the raw answer of pay(), e.g. "resultStatus={9000};memo={};result={}"; null restores CANCELLED. */
	public static void setAnswer(String rawAnswer) {
		answer = rawAnswer == null ? CANCELLED : rawAnswer;
	}

	public String pay(String orderInfo) {
		return answer;
	}

	/**
	 * Always false, unlike Alipay, which checks for a logged-in account.
	 */
	public boolean checkAccountIfExist() {
		return false;
	}
}
