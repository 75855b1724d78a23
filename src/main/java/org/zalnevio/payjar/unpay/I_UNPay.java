/*
 * Launches a UnionPay payment for transaction number tn at construction time, with the mode string
 * picked by the subclass's isTest().
 */
package org.zalnevio.payjar.unpay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public abstract class I_UNPay {
    protected abstract boolean isTest();

    protected String getMode() {
        return isTest() ? "01" : "00";
    }

    /**
     * isTest() runs here before subclass fields are initialized, so its result cannot rely on
     * them.
     */
    public I_UNPay(Activity activity,String tn) {
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, getMode());
    }
}
