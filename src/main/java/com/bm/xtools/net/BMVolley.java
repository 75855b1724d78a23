/*
 * Wraps one shared Volley request queue behind a singleton: every httpGet and httpPost overload
 * funnels into send, which builds a BMRequest tagged with the caller's actionId and queues it
 * uncached. GET parameters are folded into the url, POST parameters go into the form body, and
 * headers are passed through as they are. The actionId tag is what cancelNets matches on, and the
 * same id comes back to the listener with each reply. init must run before any send or cancel,
 * since the queue is null until then.
 */
package com.bm.xtools.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestParams;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bm.xtools.app.BMIoc;
import com.bm.xtools.ioc.core.kernel.KernelCharset;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Sends requests tagged with their actionId and hands the replies to a BMResponseListener.
 */
public class BMVolley {
	/**
	 * Created with the class, so getInstance always returns the same object; the queue inside it
	 * is set only by init.
	 */
	private static final BMVolley volley = new BMVolley();
	private RequestQueue queue;

	public static BMVolley getInstance() {
		return volley;
	}

	/**
	 * Starts a new request queue, stopping the one of an earlier init.
	 */
	public void init(Context ctx) {
		if (queue != null) {
			queue.stop();
		}
		queue = Volley.newRequestQueue(ctx);
	}

	public void httpGet(String url, BMResponseListener listener, int actionId) {
		httpGet(url, null, null, listener, actionId);
	}

	public void httpGet(String url, BMHttpHeader header, BMResponseListener listener, int actionId) {
		httpGet(url, null, header, listener, actionId);
	}

	public void httpGet(String url, BMGetParams params, BMResponseListener listener, int actionId) {
		httpGet(url, params, null, listener, actionId);
	}

	public void httpGet(String url, BMGetParams params, BMHttpHeader header,
			BMResponseListener listener, int actionId) {
		// Null params leave the url untouched.
		send(Request.Method.GET, params == null ? url : params.appendTo(url), null, header,
				listener, actionId);
	}

	/**
	 * Posts the body parameters as a form; null params post none.
	 */
	public void httpPost(String url, RequestParams params, BMResponseListener listener, int actionId) {
		httpPost(url, params, null, listener, actionId);
	}

	public void httpPost(String url, RequestParams params, BMHttpHeader header,
			BMResponseListener listener, int actionId) {
		send(Request.Method.POST, url, params == null ? null : params.getBodyParams(), header,
				listener, actionId);
	}

	/**
	 * Cancels the pending requests sent with this id; they report nothing.
	 */
	public void cancelNet(int actionId) {
		cancelNets(Collections.singleton(actionId));
	}

	public void cancelNets(final Set<Integer> actionIds) {
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Tags are set in send as boxed ints, so contains matches them by value; a request
				// with another tag, or with none, is left running.
				return actionIds.contains(request.getTag());
			}
		});
	}

	private void send(int method, String url, Map<String, String> params, BMHttpHeader header,
			BMResponseListener listener, int actionId) {
		Request<String> request = new BMRequest(method, url, params, header, listener, actionId);
		request.setTag(actionId);
		// Replies change from call to call, so none is cached.
		request.setShouldCache(false);
		queue.add(request);
	}

	/**
	 * Reads the reply body as UTF-8; Volley delivers both outcomes on the main thread.
	 */
	private static class BMRequest extends Request<String> {
		private final Map<String, String> params;
		private final Map<String, String> headers;
		private final BMResponseListener listener;
		private final int actionId;

		BMRequest(int method, String url, Map<String, String> params, BMHttpHeader header,
				final BMResponseListener listener, final int actionId) {
			super(method, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError err) {
					BMIoc.getIoc().getLogger().e("actionId " + actionId + ": " + err);
					// A NoConnectionError means the server was never reached, so isNetWork is
					// false; any other error, such as a timeout or an error status, reports true.
					listener.onNetFail(!(err instanceof NoConnectionError), err, actionId);
				}
			});
			this.params = params;
			// Without a BMHttpHeader an empty map is used, so getHeaders never hands Volley null.
			this.headers = header == null ? Collections.<String, String>emptyMap() : header.headers;
			this.listener = listener;
			this.actionId = actionId;
		}

		@Override
		protected Map<String, String> getParams() {
			// Null for GET requests, which then carry no body.
			return params;
		}

		@Override
		public Map<String, String> getHeaders() {
			return headers;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			// The null cache entry goes with setShouldCache(false) in send.
			return Response.success(new String(response.data, KernelCharset.DEFAULT), null);
		}

		@Override
		protected void deliverResponse(String result) {
			listener.onNetSuccess(result, actionId);
		}
	}
}
