/*
 * Stand-in for the app's HTTP backend, which can't be had here: a small in-memory server on this
 * machine, seeded from stubs/standin/seed.json. Each endpoint the request classes call is one row
 * of the route table below: an operation on a named collection of the store. Every answer is the
 * envelope the request classes parse: {result, errMsg, errorCode, errorType, hasNext, retObj};
 * pages (*.html) and pictures are answered as they are (see page).
 * The app's hosts reach it as an HTTP proxy (http.proxyHost / http.proxyPort), so any host name
 * works and only the path picks the endpoint.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Backend {

	/** What one endpoint does with a request; returns the envelope's retObj. */
	public interface Op {
		Object apply(Request request) throws Refusal;
	}

	/** An answer with result false. */
	public static class Refusal extends Exception {
		final String errorCode;

		public Refusal(String errorCode, String message) {
			super(message);
			this.errorCode = errorCode;
		}
	}

	/** One request: its path, its parameters (query and form or multipart body) and uploaded files. */
	public class Request {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** Every value of each parameter, in order (a form may repeat a name, e.g. "images"). */
		public final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();
		boolean hasNext;

		Request(String path) {
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}

		/** All values sent under the name, none when it is absent. */
		public List<String> params(String name) {
			List<String> all = values.get(name);
			return all == null ? new ArrayList<String>() : all;
		}

		void add(String name, String value) {
			params.put(name, value);
			values.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
		}

		/** The path's segment counted from the end: 1 is the last, 2 the one before it. */
		public String segment(int fromEnd) {
			String[] segments = path.split("/");
			return segments[segments.length - fromEnd];
		}

		/** The last segment of the path, for routes such as issue/get/<id>. */
		public String tail() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		/**
		 * The signed-in user whose "token" the request sends as tokenKey; refuses with
		 * INVALID_TOKENKEY when it is unknown.
		 */
		public JsonObject user() throws Refusal {
			String token = param("tokenKey");
			for (JsonElement e : collection("users")) {
				JsonObject user = e.getAsJsonObject();
				if (token != null && user.has("token") && token.equals(user.get("token").getAsString())) {
					return user;
				}
			}
			throw new Refusal("INVALID_TOKENKEY", "请重新登录");
		}
	}

	private final JsonObject store;
	private final Map<String, Op> routes = new LinkedHashMap<String, Op>();
	private final Map<String, byte[]> storedFiles = new HashMap<String, byte[]>();
	private final List<String> log = new ArrayList<String>();
	private HttpServer server;
	/** Ids the server hands out start above those of the seed. */
	private int nextId = 100000;

	public Backend(File seed) throws IOException {
		store = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		Routes.register(this);
	}

	/** Starts on 127.0.0.1 at the given port (0: any free port). */
	public Backend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Points the JVM's HTTP at this server, as the app's runs here do. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	/** The paths requested so far, in order. */
	public synchronized List<String> log() {
		return new ArrayList<String>(log);
	}

	public void route(String pattern, Op op) {
		routes.put(pattern, op);
	}

	public synchronized JsonArray collection(String name) {
		if (!store.has(name)) {
			store.add(name, new JsonArray());
		}
		return store.getAsJsonArray(name);
	}

	public synchronized JsonObject object(String name) {
		if (!store.has(name)) {
			store.add(name, new JsonObject());
		}
		return store.getAsJsonObject(name);
	}

	public synchronized int newId() {
		return nextId++;
	}

	// ---- operations the route table is made of ----

	/**
	 * The items of a collection whose fields equal the given request parameters (a name such as
	 * "ec_f_user.userID" names the field user.userID), one page of them. The session is checked
	 * when the request sends a tokenKey.
	 */
	public Op page(final String collection, final String... filters) {
		return new Op() {
			public Object apply(Request r) throws Refusal {
				if (r.param("tokenKey") != null) {
					r.user();
				}
				return pageOf(select(collection(collection), r, filters), r);
			}
		};
	}

	/**
	 * The items matching the filters, sorted by an "ec_s_<field>" parameter ("asc" or "desc")
	 * when the request sends one.
	 */
	public JsonArray select(JsonArray items, Request r, String... filters) {
		List<JsonObject> matching = new ArrayList<JsonObject>();
		synchronized (this) {
			for (JsonElement e : items) {
				if (matches(e.getAsJsonObject(), r, filters)) {
					matching.add(e.getAsJsonObject());
				}
			}
		}
		for (Map.Entry<String, String> p : r.params.entrySet()) {
			if (p.getKey().startsWith("ec_s_")) {
				final String field = p.getKey().substring(5);
				final int order = "desc".equalsIgnoreCase(p.getValue()) ? -1 : 1;
				matching.sort((a, c) -> order * String.valueOf(value(a, field)).compareTo(String.valueOf(value(c, field))));
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject o : matching) {
			result.add(o);
		}
		return result;
	}

	/** Pages count from 0, as the app asks for them; without a page size the server gives 10. */
	public JsonArray pageOf(JsonArray items, Request r) {
		int index = intParam(r, 0, "pageIndex", "ec_p");
		int size = intParam(r, 10, "pageSize", "ec_crd");
		JsonArray page = new JsonArray();
		int from = index * size;
		for (int i = from; i < Math.min(items.size(), from + size); i++) {
			page.add(items.get(i));
		}
		r.hasNext = from + size < items.size();
		return page;
	}

	/**
	 * The item of a collection whose "id" is the path's last segment. The session is checked when
	 * the request sends a tokenKey.
	 */
	public Op get(final String collection) {
		return new Op() {
			public Object apply(Request r) throws Refusal {
				if (r.param("tokenKey") != null) {
					r.user();
				}
				JsonObject item = find(collection, "id", r.tail());
				if (item == null) {
					throw new Refusal("NOT_FOUND", "数据不存在");
				}
				return item;
			}
		};
	}

	public synchronized JsonObject find(String collection, String field, String value) {
		for (JsonElement e : collection(collection)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && value != null && value.equals(o.get(field).getAsString())) {
				return o;
			}
		}
		return null;
	}

	private static boolean matches(JsonObject item, Request r, String[] filters) {
		for (String f : filters) {
			String field = f.startsWith("ec_f_") ? f.substring(5) : f;
			String want = r.param(f);
			if (want != null && !want.isEmpty() && !want.equals(value(item, field))) {
				return false;
			}
		}
		return true;
	}

	/** The text of a field, following dots into nested objects; null when it is missing. */
	public static String value(JsonObject item, String path) {
		JsonElement e = item;
		for (String name : path.split("\\.")) {
			if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has(name)) {
				return null;
			}
			e = e.getAsJsonObject().get(name);
		}
		return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int intParam(Request r, int fallback, String... names) {
		for (String n : names) {
			String v = r.param(n);
			if (v != null && !v.isEmpty()) {
				return Integer.parseInt(v);
			}
		}
		return fallback;
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		synchronized (this) {
			log.add(path);
		}
		try {
			Request r = new Request(path);
			readParams(exchange, r);
			byte[] file;
			synchronized (this) {
				file = storedFiles.get(path);
			}
			if (file != null) {
				send(exchange, 200, contentType(path), file);
				return;
			}
			if (path.endsWith(".html")) {
				String page = page(path, r);
				send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
						(page == null ? html("404", "页面不存在") : page).getBytes(StandardCharsets.UTF_8));
				return;
			}
			// A picture it does not hold (the seed names some): one plain placeholder.
			if (contentType(path).startsWith("image/")) {
				send(exchange, 200, "image/png", PLACEHOLDER);
				return;
			}
			Op op = lookup(path);
			if (op == null) {
				send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JsonObject envelope = new JsonObject();
			try {
				Object ret = op.apply(r);
				envelope.addProperty("result", true);
				envelope.addProperty("errMsg", "");
				envelope.addProperty("errorCode", "");
				envelope.addProperty("errorType", 0);
				envelope.addProperty("hasNext", r.hasNext);
				envelope.add("retObj", ret instanceof JsonElement ? (JsonElement) ret
						: ret == null ? null : new Gson().toJsonTree(ret));
			} catch (Refusal refusal) {
				envelope.addProperty("result", false);
				envelope.addProperty("errMsg", refusal.getMessage());
				envelope.addProperty("errorCode", refusal.errorCode);
				envelope.addProperty("errorType", 1);
				envelope.addProperty("hasNext", false);
			}
			send(exchange, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Op lookup(String path) {
		String[] segments = path.split("/");
		for (Map.Entry<String, Op> route : routes.entrySet()) {
			String[] pattern = route.getKey().split("/");
			// A route names the end of the path: the hosts' own prefixes stay free.
			if (pattern.length > segments.length) {
				continue;
			}
			int offset = segments.length - pattern.length;
			boolean same = true;
			for (int i = 0; i < pattern.length && same; i++) {
				same = pattern[i].equals("*") || pattern[i].equals(segments[offset + i]);
			}
			if (same) {
				return route.getValue();
			}
		}
		return null;
	}

	/**
	 * Records one chat message published on a topic (the JSON the app sends), as the chat
	 * history endpoint lists them.
	 */
	public synchronized void recordMessage(String topic, String payload) {
		JsonObject record = new JsonObject();
		record.addProperty("topic", topic);
		record.add("payload", JsonParser.parseString(payload));
		collection("messages").add(record);
	}

	/** Stores an uploaded file and gives back the URL it is served at. */
	public synchronized String storeFile(String name, byte[] data) {
		String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
		String path = "files/" + newId() + ext;
		storedFiles.put(path, data);
		return "http://files.ydb.example/" + path;
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
		if (p.endsWith(".png")) return "image/png";
		if (p.endsWith(".amr")) return "audio/amr";
		return "application/octet-stream";
	}

	/**
	 * The sign-in pages: a form posting to the endpoint the page stands for (the app's JS bridge
	 * is played by runs). Any other page: the store item whose url has this path, or the user of
	 * user/<userID>.html (a user's QR code), or for the document viewer the attachment its url
	 * names; null when there is none.
	 */
	private synchronized String page(String path, Request r) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.equals("login.html")) {
			return html(name, form("Passport/login", "mobile", "password"));
		}
		if (name.equals("reg.html") || name.equals("reg_phone.html") || name.equals("addInfo.html")) {
			return html(name, form("Passport/register", "mobile", "password", "trueName", "nickName"));
		}
		if (name.equals("getpassword.html")) {
			return html(name, form("Passport/resetPassword", "mobile", "password"));
		}
		if (name.equals("update.html")) {
			return html(name, form("UserInfo/updateDoctorInfo", "tokenKey", "trueName", "hospital", "title"));
		}
		JsonObject user = path.matches("user/\\d+\\.html") ? find("users", "userID", name.replace(".html", "")) : null;
		if (user != null) {
			return html(value(user, "trueName"), value(user, "hospitalName") + " " + value(user, "specialtyName"));
		}
		if (name.equals("docview.html")) {
			return document(r.param("url"));
		}
		for (JsonObject item : items()) {
			String url = value(item, "url");
			if (url != null && !url.isEmpty() && URI.create(url).getPath().equals("/" + path)) {
				return html(value(item, "title"), value(item, "summary"));
			}
		}
		return null;
	}

	private synchronized String document(String url) {
		for (JsonObject item : items()) {
			JsonElement files = item.get("fileList");
			for (JsonElement file : files != null && files.isJsonArray() ? files.getAsJsonArray() : new JsonArray()) {
				if (url != null && url.equals(value(file.getAsJsonObject(), "attachmenUrl"))) {
					String name = value(file.getAsJsonObject(), "attachmentName");
					return html(name, "<a href=\"" + url + "\">" + name + "</a>");
				}
			}
		}
		return null;
	}

	/** The items of every collection in the store. */
	private synchronized List<JsonObject> items() {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonElement> c : store.entrySet()) {
			for (JsonElement e : c.getValue().isJsonArray() ? c.getValue().getAsJsonArray() : new JsonArray()) {
				if (e.isJsonObject()) {
					items.add(e.getAsJsonObject());
				}
			}
		}
		return items;
	}

	private static String form(String action, String... fields) {
		StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/" + action + "\">");
		for (String field : fields) {
			form.append("<input name=\"" + field + "\"/>");
		}
		return form.append("<button>OK</button></form>").toString();
	}

	private static String html(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	/** A PNG of the text as a QR code (zxing), as the app's code scanner reads it. */
	public static byte[] qrPng(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
				}
			}
			return png(image);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static byte[] png(BufferedImage image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static final byte[] PLACEHOLDER = png(new BufferedImage(64, 64, BufferedImage.TYPE_BYTE_GRAY));

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void readParams(HttpExchange exchange, Request r) throws IOException {
		decodeForm(exchange.getRequestURI().getRawQuery(), r);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		in.transferTo(buffer);
		byte[] body = buffer.toByteArray();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), r);
		} else if (body.length > 0) {
			decodeForm(new String(body, StandardCharsets.UTF_8), r);
		}
	}

	static void decodeForm(String form, Request into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.add(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static JsonPrimitive text(String s) {
		return new JsonPrimitive(s);
	}
}
