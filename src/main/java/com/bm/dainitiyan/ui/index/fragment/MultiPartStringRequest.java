/*
 * Sends a Volley request whose body is a multipart/form-data upload of text fields and files, and
 * hands the reply to the listener as a UTF-8 string. Callers fill the two maps through
 * addStringUpload and addFileUpload before the request runs. When Volley asks for the body,
 * getBody walks those maps and writes every text part first, then each file with a header based on
 * its name, then the closing boundary. getBodyContentType and getBody must name the same boundary,
 * which is why both read the one constant.
 */
package com.bm.dainitiyan.ui.index.fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件和文字字段的请求：body为getStringUploads()和getFileUploads()组成的multipart/form-data，回复内容按UTF-8
 * 作为String交给监听器。
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	/**
	 * The server splits the body on this marker, so it must not appear inside any field value or
	 * file.
	 */
	private static final String BOUNDARY = "----MultiPartStackBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	private final Response.Listener<String> mListener;
	/**
	 * Keyed by form field name, so a second add under the same name replaces the first; HashMap
	 * iteration means parts are not written in the order they were added.
	 */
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
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	/**
	 * @throws UncheckedIOException if a file cannot be read; Volley reports it to the error listener
	 */
	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> part : getStringUploads().entrySet()) {
				write(out, "--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\"" + part.getKey() + "\""
						+ LINE_END + LINE_END + part.getValue() + LINE_END);
			}
			for (Map.Entry<String, File> part : getFileUploads().entrySet()) {
				File file = part.getValue();
				// The type is guessed from the file name alone; when no type is found this is null
				// and application/octet-stream is sent instead.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				write(out, "--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\"" + part.getKey()
						+ "\"; filename=\"" + file.getName() + "\"" + LINE_END + "Content-Type: "
						+ (type != null ? type : "application/octet-stream") + LINE_END + LINE_END);
				out.write(Files.readAllBytes(file.toPath()));
				write(out, LINE_END);
			}
			// The closing boundary ends with two extra dashes; with no fields and no files the
			// body is this line alone.
			write(out, "--" + BOUNDARY + "--" + LINE_END);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// The reply bytes are always decoded as UTF-8, whatever charset the response headers name.
		return Response.success(new String(response.data, StandardCharsets.UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
