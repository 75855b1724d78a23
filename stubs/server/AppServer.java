package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's own server (the hosts 203.0.113.10 and 203.0.113.1, under /dainty/ and
 * /service/): the HTTP side. It listens on a loopback port; the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port) send the app's requests here. It routes on
 * app/&lt;module&gt;/&lt;action&gt;.htm whatever the host and prefix, reads the form field p (form or
 * multipart body, or the query) and answers {"status","msg","data"} as UTF-8 JSON; it serves the
 * pictures under /img/. {@link Backend} does the work. Each start has its own fresh copy of the data.
 */
public final class AppServer {
	private static final Pattern ROUTE = Pattern.compile(".*/app/(\\w+/\\w+)\\.htm");
	private static final Pattern PART_NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

	private final HttpServer http;
	private final Backend backend = new Backend();

	private AppServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server with fresh data on the port (0 = a free one) of 127.0.0.1. */
	public static AppServer start(int port) {
		try {
			return new AppServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to the phone, as the phone would receive it; null if none. */
	public String smsCode(String phoneNo) {
		synchronized (backend) {
			return backend.smsCode(phoneNo);
		}
	}

	public static void main(String[] args) {
		AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("AppServer listening on 127.0.0.1:" + server.getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				byte[] png;
				synchronized (backend) {
					png = backend.images.get(path.substring(5));
				}
				send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
				return;
			}
			Matcher route = ROUTE.matcher(path);
			if (!route.matches()) {
				send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> fields = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			readForm(ex.getRequestURI().getRawQuery(), fields);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
			if (type != null && type.startsWith("multipart/form-data") && boundary.find())
				readMultipart(body, boundary.group(1), fields, files);
			else
				readForm(new String(body, StandardCharsets.UTF_8), fields);
			if (route.group(1).equals("share/share2SocialMedia")) {
				String page;
				synchronized (backend) {
					page = backend.sharePage(fields.get("refId"), fields.get("type"));
				}
				send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8",
						("<html><meta charset=\"UTF-8\"><body>" + (page == null ? "页面不存在" : page) + "</body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject reply = answer(route.group(1), fields.get("p"), files);
			send(ex, 200, "application/json; charset=UTF-8",
					JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(String route, String p, Map<String, byte[]> files) {
		Object result;
		try {
			JSONObject params = p == null || p.isBlank() ? new JSONObject() : JSON.parseObject(p);
			synchronized (backend) {
				result = backend.call(route, params == null ? new JSONObject() : params, files);
			}
		} catch (Backend.Fail f) {
			result = new Backend.Reply(0, f.getMessage(), "");
		} catch (JSONException e) { // a p that is not JSON, or a wrongly typed value
			result = new Backend.Reply(0, "参数错误", "");
		} catch (RuntimeException e) { // a fault of this stand-in: shown on its console
			e.printStackTrace();
			result = new Backend.Reply(0, "服务器内部错误", "");
		}
		Backend.Reply r = result instanceof Backend.Reply reply ? reply : new Backend.Reply(1, "成功", result);
		return Backend.obj("status", r.status(), "msg", r.msg(), "data", r.data());
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	private static void readForm(String form, Map<String, String> fields) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Text parts go to fields, parts with a filename to files (by their field names). */
	private static void readMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
			if (!name.find())
				continue;
			byte[] value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length())
					.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, split).contains("filename="))
				files.put(name.group(1), value);
			else
				fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
		}
	}
}
