/*
 * Runnable posted to the callback's handler that passes a network-level IOException on to the
 * failure callback with code 19999.
 */
package com.meiqia.core.utils;

import java.io.IOException;

class IoFailureNotifier implements Runnable {
    final JsonResponseCallback parent;
    final IOException error;

    IoFailureNotifier(JsonResponseCallback parent, IOException e) {
        this.parent = parent;
        this.error = e;
    }

    @Override
    public void run() {
        // Falls back to the text IOException when no exception object was given, and does nothing
        // at all when no failure callback is set.
        String errorStr = "IOException";
        if (error != null) {
            errorStr = error.getMessage();
        }
        if (parent.failureCallBack != null) {
            parent.failureCallBack.onFailure(19999, errorStr);
        }
    }
}
