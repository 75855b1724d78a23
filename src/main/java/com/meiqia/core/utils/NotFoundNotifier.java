/*
 * Runnable posted to the callback's handler that reports a conversation-not-found reply to the
 * failure callback with code 19997.
 */
package com.meiqia.core.utils;

class NotFoundNotifier implements Runnable {
    final JsonResponseCallback parent;

    NotFoundNotifier(JsonResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.failureCallBack.onFailure(19997, "conversation not found");
    }
}
