/*
 * Replacement for the app maker's HTTP backend (the "itfs", "chat" and "open" servers that the app
 * reaches at itfs.service.example, chat.service.example and open.service.example, and the file
 * servers of its upload group mapping), which cannot be had. A small server on the JDK's
 * com.sun.net.httpserver that does the work in memory from what clients send: POST form fields
 * (+ v=103) to /AppMobile/<endpoint>[/<userId>$android/<token>], /AppChat/... and /GuluOp/...,
 * replies {"code":<outer>,"op":{"code":..,"msg":..,<bean fields>}} as application/json;charset=UTF-8,
 * outer code 0 for an unknown or replaced token. Started in-process by the tests and the launcher.
 */
package net.quameto.guluguluapp.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	public static final int DEFAULT_PORT = 8181;
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** One request as the endpoints see it. */
	public static class Req {
		public final String name, method, jid, token;
		public final Map<String, String> f;   // form fields and query parameters
		public final byte[] body;
		public final String contentType;
		public Store.User user;               // the session's user, for endpoints that need a token

		Req(String name, String method, String jid, String token, Map<String, String> f, byte[] body, String contentType) {
			this.name = name;
			this.method = method;
			this.jid = jid;
			this.token = token;
			this.f = f;
			this.body = body;
			this.contentType = contentType;
		}

		public String get(String key) {
			String v = f.get(key);
			return v == null ? null : v.trim();
		}

		public boolean has(String key) {
			String v = get(key);
			return v != null && !v.isEmpty();
		}

		public int num(String key, int def) {
			try {
				return Integer.parseInt(get(key));
			} catch (Exception e) {
				return def;
			}
		}

		public long lng(String key, long def) {
			try {
				return Long.parseLong(get(key));
			} catch (Exception e) {
				return def;
			}
		}
	}

	/** An endpoint: returns the op object of the reply. */
	public interface Endpoint {
		JsonObject handle(Req r) throws Exception;
	}

	/** A page served as text/html. */
	public interface Page {
		String render(Req r) throws Exception;
	}

	private static BackendServer running;

	final Store store = new Store();
	final int port;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Endpoint> open = new HashMap<>(), auth = new HashMap<>();
	private final Map<String, Page> pages = new HashMap<>();
	int imPort = 5222;

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		this.port = http.getAddress().getPort();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		AccountApi.register(this);
		FileApi.register(this);
		ServerDataApi.register(this);
		ChatApi.register(this);
		CircleApi.register(this);
		TopicApi.register(this);
		ActivityApi.register(this);
		PeopleApi.register(this);
		ShopApi.register(this);
	}

	/** Starts the server on the port (0 = any free one), or returns the one already running there. */
	public static synchronized BackendServer start(int port) throws IOException {
		if (running != null && (port == 0 || running.port == port)) {
			return running;
		}
		stop();
		running = new BackendServer(port);
		running.http.start();
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.pool.shutdownNow();
			running = null;
		}
	}

	public static synchronized BackendServer get() {
		return running;
	}

	public Store store() {
		return store;
	}

	public int port() {
		return port;
	}

	/** The XMPP port that server-getServerIpAddress names beside im.service.example. */
	public void setImPort(int imPort) {
		this.imPort = imPort;
	}

	/** An endpoint reached without a session ("bare" URL, or whatever segments follow). */
	public void open(String name, Endpoint e) {
		open.put(name, e);
	}

	/** An endpoint that needs {@code <userId>$android/<token>} of a live session. */
	public void auth(String name, Endpoint e) {
		auth.put(name, e);
	}

	/** The last verification code texted to the mobile number, as the SMS gateway log shows it; null if none. */
	public String sentCode(String mobile) {
		synchronized (store) {
			Store.SmsCode c = store.smsCodes.get(mobile);
			return c == null ? null : c.code;
		}
	}

	/** Offers a newer app version (the package is stored as a file) to installPackage-check. */
	public void publishVersion(String name, String version, int innerVersion, int minVersion, String description, byte[] apk) {
		ServerDataApi.publishVersion(this, name, version, innerVersion, minVersion, description, apk);
	}

	public void page(String name, Page p) {
		pages.put(name, p);
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("backend replacement listening on 127.0.0.1:" + s.port);
	}

	// ---- dispatch ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String[] seg = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
			if (seg.length >= 2 && (seg[0].equals("AppMobile") || seg[0].equals("AppChat") || seg[0].equals("GuluOp"))) {
				boolean op = seg[0].equals("GuluOp");
				String name = op ? String.join("/", Arrays.copyOfRange(seg, 1, seg.length)) : seg[1];
				String jid = !op && seg.length > 2 ? seg[2] : null;
				String token = !op && seg.length > 3 ? seg[3] : null;
				byte[] body = readAll(ex.getRequestBody());
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				Map<String, String> f = new LinkedHashMap<>();
				parseForm(ex.getRequestURI().getRawQuery(), f);
				if (ct == null || !ct.toLowerCase().startsWith("multipart/")) {
					parseForm(new String(body, StandardCharsets.UTF_8), f);
				}
				Req r = new Req(name, ex.getRequestMethod(), jid, token, f, body, ct);
				Page page = pages.get(name);
				if (page != null) {
					String html;
					synchronized (store) {
						html = page.render(r);
					}
					send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
					return;
				}
				sendJson(ex, dispatch(r));
			} else {
				FileApi.serveFile(this, ex, path);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			sendJson(ex, envelope(1, fail(0, "服务器内部错误")));
		} finally {
			ex.close();
		}
	}

	private JsonObject dispatch(Req r) throws Exception {
		Endpoint e = open.get(r.name);
		synchronized (store) {
			if (e == null) {
				e = auth.get(r.name);
				if (e == null) {
					log("no such endpoint: " + r.name + " " + r.f.keySet());
					return envelope(1, fail(0, "暂不支持该操作"));
				}
				r.user = store.session(r.jid, r.token);
				if (r.user == null) {
					return envelope(0, fail(0, "登录已失效"));
				}
			}
			return envelope(1, e.handle(r));
		}
	}

	static JsonObject envelope(int outer, JsonObject op) {
		JsonObject o = new JsonObject();
		o.addProperty("code", outer); // first, so an upload reply line starts with {"code"
		o.add("op", op);
		return o;
	}

	// ---- replies ----

	/** A JSON object of key/value pairs; null values are left out, collections and arrays become JSON arrays. */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
			}
		}
		return o;
	}

	/** A success op ("操作成功" is not toasted by the app) with the given bean fields. */
	public static JsonObject ok(Object... kv) {
		JsonObject o = obj("code", 1, "msg", "操作成功");
		obj(kv).entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
		return o;
	}

	/** A failed op with the message the app shows. */
	public static JsonObject fail(int code, String msg, Object... kv) {
		JsonObject o = obj("code", code, "msg", msg);
		obj(kv).entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
		return o;
	}

	static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(data);
			}
		}
	}

	// ---- request parsing ----

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				into.put(k, v);
			}
		}
	}

	/** The content of the first part of a multipart/form-data body, or null. */
	static byte[] firstPart(byte[] body, String contentType) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		byte[] dash = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, dash, 0);
		int head = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		if (head < 0) {
			return null;
		}
		int end = indexOf(body, ("\r\n" + new String(dash, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), head + 4);
		return end < 0 ? null : Arrays.copyOfRange(body, head + 4, end);
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static void log(String s) {
		System.out.println("[backend] " + s);
	}
}
