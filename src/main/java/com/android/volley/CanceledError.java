/*
 * A VolleyError subtype marking a canceled request, with or without a message.
 */
package com.android.volley;

/**
 * 取消的错误信息
 *
 */

public class CanceledError extends VolleyError {
    public CanceledError() {
        super();
    }

    public CanceledError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
