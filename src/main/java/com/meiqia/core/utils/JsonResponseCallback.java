/*
 * Adapts an OkHttp asynchronous call to the SDK's success and failure callbacks by parsing the
 * body as JSON, after decrypting it first when the request was encrypted. Each failure path wraps
 * itself in a small Runnable notifier with its own error code and posts it to the request
 * manager's handler. onSuccess is called directly on OkHttp's worker thread. The notifiers read
 * failureCallBack and the reply from this object, so it is the state they all share.
 */
package com.meiqia.core.utils;

import com.meiqia.core.callback.OnFailureCallBack;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 通过implements Callback实现OkHttp的异步回调
 * 请注意：这里回调的是子线程，要想操作UI ，必须post到UI线程或者runOnUiThread到UI线程
 * */
class JsonResponseCallback implements Callback {
    final RequestManager httpManager;
    final OnFailureCallBack failureCallBack;
    final OnSuccessCallBack successCallBack;
    final boolean encrypted;

    JsonResponseCallback(RequestManager httpManager, OnFailureCallBack failureCallBack, OnSuccessCallBack successCallBack, boolean encrypted) {
        this.httpManager = httpManager;
        this.failureCallBack = failureCallBack;
        this.successCallBack = successCallBack;
        this.encrypted = encrypted;
    }


    @Override
    public void onFailure(Request request, IOException e) {
        // OkHttp calls this when no reply arrived at all, and the exception is handed on
        // unchanged.
        httpManager.handler.post(new IoFailureNotifier(this, e));
    }

    @Override
    public void onResponse(final Response response) {
        // With no success callback the reply is ignored entirely, including an error status.
        if (successCallBack != null) {
            JSONObject json = ResponseParser.parseJson(response);

            // 如果是加密包，解密
            if (encrypted) {
                try {
                    // An encrypted reply carries its cipher text in the ret field. Decrypting it
                    // with the shared secret key gives the real JSON, and any failure there, such
                    // as a bad key, bad text or invalid JSON, becomes code -1.
                    String enResp = json.optString("ret");
                    String deResp = CipherUtils.decrypt(RequestManager.settings.getSecretKey(), enResp);
                    json = new JSONObject(deResp);
                } catch (Exception e) {
                    e.printStackTrace();
                    httpManager.handler.post(new SecurityFailureNotifier(this));
                    return;
                }
            }

            // Checks run in this order: a non-2xx status first, then the conversation not found
            // message, then an explicit success flag. A body with no success field counts as
            // success.
            if (response.isSuccessful()) {
                if (json.has("msg")&&"conversation not found".equals(json.optString("msg"))) {
                    httpManager.handler.post(new NotFoundNotifier(this));
                } else if (json.has("success")) {
                    if (json.optBoolean("success")) {
                        successCallBack.onSuccess(json);
                    } else {
                        httpManager.handler.post(new UnsuccessfulResponseNotifier(this, response));
                    }
                } else {
                    successCallBack.onSuccess(json);
                }
            } else {
                httpManager.handler.post(new HttpErrorNotifier(this, response));
            }
        }
    }
}
