package com.bm.dainitiyan.ui.index.fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件和文字字段（multipart/form-data，由MultiPartStack发送）的请求，回复内容按UTF-8作为String交给监听器。
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	private final Response.Listener<String> mListener;
	private final Map<String, File> mFileUploads = new HashMap<String, File>();
	private final Map<String, String> mStringUploads = new HashMap<String, String>();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	public void addFileUpload(String param, File rawData) {
		mFileUploads.put(param, rawData);
	}

	@Override
	public void addStringUpload(String param, String rawData) {
		mStringUploads.put(param, rawData);
	}

	@Override
	public Map<String, File> getFileUploads() {
		return mFileUploads;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return mStringUploads;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(new String(response.data, StandardCharsets.UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
