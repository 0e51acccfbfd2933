package nf.framework.core.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A server on 127.0.0.1 that records each request and answers with {@link #answer}. The app's
 * hosts (api.ydb.example, upload.example, ...) reach it as their HTTP proxy, the way a run points
 * them at this machine, so the request classes post to their own URLs.
 */
public class LocalServer {

	/** One request as the server saw it: the absolute URL, the Content-Type and the body. */
	public static class Received {
		public final String url;
		public final String contentType;
		public final String body;

		Received(String url, String contentType, String body) {
			this.url = url;
			this.contentType = contentType;
			this.body = body;
		}

		/** The body read as application/x-www-form-urlencoded. */
		public Map<String, String> form() {
			Map<String, String> form = new TreeMap<>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
			return form;
		}
	}

	public final List<Received> received = new CopyOnWriteArrayList<>();
	public volatile String answer = "";
	private final HttpServer server;

	public LocalServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			received.add(new Received(exchange.getRequestURI().toString(),
					exchange.getRequestHeaders().getFirst("Content-Type"),
					new String(body, UTF_8)));
			byte[] out = answer.getBytes(UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Stops answering: the proxy port then refuses connections. */
	public void stop() {
		server.stop(0);
	}

	public void close() {
		stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until done holds; the request callbacks arrive through it. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
