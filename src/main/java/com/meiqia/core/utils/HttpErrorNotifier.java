/*
 * Runnable posted to the callback's handler that reports a non-2xx HTTP reply to the failure
 * callback, with fixed code 20000 and the reply's status message.
 */
package com.meiqia.core.utils;

import com.squareup.okhttp.Response;

class HttpErrorNotifier implements Runnable{
    final JsonResponseCallback parent;
    final Response response;

    HttpErrorNotifier(JsonResponseCallback parent, Response response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        parent.failureCallBack.onFailure(20000, response.message());
    }
}
