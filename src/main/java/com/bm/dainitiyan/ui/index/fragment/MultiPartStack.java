package com.bm.dainitiyan.ui.index.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Volley的HttpStack：MultiPartRequest以multipart/form-data POST其文字字段和文件，其他请求与HurlStack相同。
 */
public class MultiPartStack extends HurlStack {

	private static final String BOUNDARY = "----MultiPartStackBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		HttpURLConnection connection = createConnection(new URL(request.getUrl()));
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
		headers.putAll(additionalHeaders);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		for (Map.Entry<String, String> part : multiPart.getStringUploads().entrySet()) {
			writeText(out, "--" + BOUNDARY + LINE_END);
			writeText(out, "Content-Disposition: form-data; name=\"" + part.getKey() + "\"" + LINE_END + LINE_END);
			writeText(out, part.getValue() + LINE_END);
		}
		for (Map.Entry<String, File> part : multiPart.getFileUploads().entrySet()) {
			File file = part.getValue();
			String type = URLConnection.guessContentTypeFromName(file.getName());
			writeText(out, "--" + BOUNDARY + LINE_END);
			writeText(out, "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
					+ file.getName() + "\"" + LINE_END);
			writeText(out, "Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END + LINE_END);
			out.write(Files.readAllBytes(file.toPath()));
			writeText(out, LINE_END);
		}
		writeText(out, "--" + BOUNDARY + "--" + LINE_END);
		out.close();

		int responseCode = connection.getResponseCode();
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1),
				responseCode, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream body;
		try {
			body = connection.getInputStream();
		} catch (IOException e) {
			// Error replies (4xx, 5xx) carry their body on the error stream.
			body = connection.getErrorStream();
		}
		entity.setContent(body);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line comes back under a null key.
			if (header.getKey() != null) {
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}

	private static void writeText(DataOutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}
}
