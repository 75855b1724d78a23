// Stand-in for the UnionPay payment plugin's screen: no payment is made; it finishes at once with "pay_result" =
// "cancel" unless a test has set another answer ("success", "fail") with setAnswer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static volatile String answer = "cancel";

	/** Sets the "pay_result" this screen returns; null restores "cancel". */
	public static void setAnswer(String payResult) {
		answer = payResult == null ? "cancel" : payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
