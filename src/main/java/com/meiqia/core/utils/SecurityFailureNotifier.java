/*
 * Runnable posted to the callback's handler that reports a failed decryption of an encrypted reply
 * with code -1.
 */
package com.meiqia.core.utils;

class SecurityFailureNotifier implements Runnable{
    final JsonResponseCallback parent;

    SecurityFailureNotifier(JsonResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.failureCallBack.onFailure(-1, "GeneralSecurityException");
    }
}
