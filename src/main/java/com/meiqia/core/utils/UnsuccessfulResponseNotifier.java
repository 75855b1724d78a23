/*
 * Runnable posted to the callback's handler for a 2xx reply whose JSON has success set to false.
 * The code passed on is the HTTP status, for example 200.
 */
package com.meiqia.core.utils;

import com.squareup.okhttp.Response;

class UnsuccessfulResponseNotifier implements Runnable{
    final JsonResponseCallback parent;
    final Response response;

    UnsuccessfulResponseNotifier(JsonResponseCallback parent, Response response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        parent.failureCallBack.onFailure(response.code(), "success = false");
    }
}
