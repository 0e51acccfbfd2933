package testsupport;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.rules.ExternalResource;

import standin.Backend;

/**
 * The app's MQTT broker for a test or a run: Moquette on a free port of 127.0.0.1, in this JVM.
 * <p>
 * The app connects to the literal host "mqtt.server.example", port 1883, and Paho resolves the
 * name itself. The URL stays as it is; two JVM settings point it here:
 * <ul>
 * <li>a hosts file naming mqtt.server.example (and localhost) 127.0.0.1, as
 * {@code -Djdk.net.hosts.file} gives it. The JDK reads that property only at start-up, so when it
 * was not given on the command line, start() installs the JDK's own hosts-file resolver for the
 * file in the running JVM, and stop() puts the previous resolver back;</li>
 * <li>a SOCKS proxy ({@code socksProxyHost}/{@code socksProxyPort}, with no exceptions): a small
 * relay on 127.0.0.1 that sends connections for port 1883 to the broker's port, passes other
 * connections to loopback addresses through unchanged and refuses everything else. So the broker
 * needs no fixed port. (HTTP keeps its own proxy setting, the backend stand-in.)</li>
 * </ul>
 * Each message published to the broker is kept in {@link #published()} and, after
 * {@link #recordTo(Backend)}, recorded as chat history in the backend stand-in.
 * Use as {@code @Rule public Broker broker = new Broker();} or start() / stop() in a run.
 */
public class Broker extends ExternalResource {

	/** The host and port the app names; relayed to the broker. */
	public static final String APP_HOST = "mqtt.server.example";
	public static final int APP_PORT = 1883;

	private Server server;
	private int port;
	private ServerSocket relay;
	private volatile Backend history;
	private final List<String[]> published = Collections.synchronizedList(new ArrayList<String[]>());
	private final List<String[]> subscribed = Collections.synchronizedList(new ArrayList<String[]>());
	private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
	/** The relayed connections for port 1883: the app's. */
	private final List<Socket> appLinks = Collections.synchronizedList(new ArrayList<Socket>());

	@Override
	protected void before() throws Throwable {
		start();
	}

	@Override
	protected void after() {
		stop();
	}

	public Broker start() throws IOException {
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", String.valueOf(port));
		p.setProperty("websocket_port", "disabled");
		p.setProperty("allow_anonymous", "true");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		p.setProperty("netty.epoll", "false");
		server = new Server();
		List<InterceptHandler> handlers = new ArrayList<InterceptHandler>();
		handlers.add(new AbstractInterceptHandler() {
			@Override
			public String getID() {
				return "history";
			}

			@Override
			public void onPublish(InterceptPublishMessage msg) {
				String payload = msg.getPayload().toString(StandardCharsets.UTF_8);
				published.add(new String[] { msg.getTopicName(), payload });
				Backend backend = history;
				if (backend != null && payload.trim().startsWith("{")) {
					backend.recordMessage(msg.getTopicName(), payload);
				}
			}

			@Override
			public void onSubscribe(InterceptSubscribeMessage msg) {
				subscribed.add(new String[] { msg.getClientID(), msg.getTopicFilter() });
			}

			@Override
			public void onSessionLoopError(Throwable error) {
			}
		});
		server.startServer(new MemoryConfig(p), handlers);
		startRelay();
		useHostsFile();
		return this;
	}

	// ---- the hosts file: mqtt.server.example is this machine ----

	private Object previousResolver;
	private boolean resolverInstalled;

	private void useHostsFile() throws IOException {
		java.nio.file.Path hosts = java.nio.file.Files.createTempFile("ydb-hosts", ".txt");
		hosts.toFile().deleteOnExit();
		java.nio.file.Files.write(hosts, ("127.0.0.1 localhost\n127.0.0.1 " + APP_HOST + "\n")
				.getBytes(StandardCharsets.US_ASCII));
		if (System.getProperty("jdk.net.hosts.file") != null) {
			return; // given at start-up: the JVM already resolves from it
		}
		try {
			sun.misc.Unsafe unsafe = unsafe();
			Class<?> service = hostsFileResolverClass();
			Object resolver = unsafe.allocateInstance(service);
			unsafe.putObject(resolver, unsafe.objectFieldOffset(service.getDeclaredField("hostsFile")),
					hosts.toString());
			java.lang.reflect.Field field = resolverField();
			previousResolver = unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field));
			unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), resolver);
			resolverInstalled = true;
			forgetLookups(unsafe);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot point " + APP_HOST + " at this machine", e);
		}
	}

	private void restoreResolver() {
		if (!resolverInstalled) {
			return;
		}
		try {
			sun.misc.Unsafe unsafe = unsafe();
			java.lang.reflect.Field field = resolverField();
			unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), previousResolver);
			forgetLookups(unsafe);
			previousResolver = null;
			resolverInstalled = false;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The JDK's hosts-file resolver: HostsFileNameService up to JDK 17, HostsFileResolver after. */
	private static Class<?> hostsFileResolverClass() throws ClassNotFoundException {
		try {
			return Class.forName("java.net.InetAddress$HostsFileNameService");
		} catch (ClassNotFoundException e) {
			return Class.forName("java.net.InetAddress$HostsFileResolver");
		}
	}

	private static java.lang.reflect.Field resolverField() throws NoSuchFieldException {
		try {
			return InetAddress.class.getDeclaredField("nameService");
		} catch (NoSuchFieldException e) {
			return InetAddress.class.getDeclaredField("resolver");
		}
	}

	/** Drops the JVM's cached answers for the app's host (a failed lookup is kept 10 s). */
	private static void forgetLookups(sun.misc.Unsafe unsafe) throws ReflectiveOperationException {
		java.lang.reflect.Field cache = InetAddress.class.getDeclaredField("cache");
		((java.util.Map<?, ?>) unsafe.getObject(unsafe.staticFieldBase(cache), unsafe.staticFieldOffset(cache)))
				.remove(APP_HOST);
	}

	private static sun.misc.Unsafe unsafe() throws ReflectiveOperationException {
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (sun.misc.Unsafe) f.get(null);
	}

	public void stop() {
		System.clearProperty("socksProxyHost");
		System.clearProperty("socksProxyPort");
		System.clearProperty("socksNonProxyHosts");
		restoreResolver();
		try {
			if (relay != null) {
				relay.close();
			}
		} catch (IOException ignored) {
		}
		synchronized (open) {
			for (Socket s : open) {
				try {
					s.close();
				} catch (IOException ignored) {
				}
			}
		}
		if (server != null) {
			server.stopServer();
		}
	}

	/** The broker's own port on 127.0.0.1 (for a test's second client). */
	public int port() {
		return port;
	}

	public String uri() {
		return "tcp://127.0.0.1:" + port;
	}

	/** Records every JSON message published from now on in the backend's chat history. */
	public Broker recordTo(Backend backend) {
		history = backend;
		return this;
	}

	/** The messages published so far: {topic, payload}. */
	public List<String[]> published() {
		synchronized (published) {
			return new ArrayList<String[]>(published);
		}
	}

	/** The ids of the clients connected now. */
	public List<String> connectedClients() {
		List<String> ids = new ArrayList<String>();
		for (io.moquette.broker.ClientDescriptor c : server.listConnectedClients()) {
			ids.add(c.getClientID());
		}
		return ids;
	}

	/** The topic filters subscribed so far by clients whose id starts with the prefix. */
	public List<String> subscriptionsOf(String clientIdPrefix) {
		List<String> topics = new ArrayList<String>();
		synchronized (subscribed) {
			for (String[] s : subscribed) {
				if (s[0].startsWith(clientIdPrefix)) {
					topics.add(s[1]);
				}
			}
		}
		return topics;
	}

	/** Cuts every relayed connection (the app's), as a lost network would; the broker stays up. */
	public void dropRelayed() {
		synchronized (appLinks) {
			for (Socket s : appLinks) {
				try {
					s.close();
				} catch (IOException ignored) {
				}
			}
			appLinks.clear();
		}
	}

	/** The payloads published on a topic so far. */
	public List<String> publishedOn(String topic) {
		List<String> payloads = new ArrayList<String>();
		for (String[] m : published()) {
			if (m[0].equals(topic)) {
				payloads.add(m[1]);
			}
		}
		return payloads;
	}

	// ---- SOCKS5 relay: CONNECT to port 1883 of any host goes to the broker ----

	private void startRelay() throws IOException {
		relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!relay.isClosed()) {
				try {
					Socket client = relay.accept();
					open.add(client);
					Thread t = new Thread(() -> serve(client), "broker-relay");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "broker-relay-accept");
		accept.setDaemon(true);
		accept.start();
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", String.valueOf(relay.getLocalPort()));
		System.setProperty("socksNonProxyHosts", "");
	}

	private void serve(Socket client) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			// greeting: VER NMETHODS METHODS...; answer "no authentication"
			in.readUnsignedByte();
			in.readFully(new byte[in.readUnsignedByte()]);
			out.write(new byte[] { 5, 0 });
			// request: VER CMD RSV ATYP DST.ADDR DST.PORT
			in.readUnsignedByte();
			int cmd = in.readUnsignedByte();
			in.readUnsignedByte();
			int atyp = in.readUnsignedByte();
			InetAddress dst = null;
			if (atyp == 1) {
				byte[] a = new byte[4];
				in.readFully(a);
				dst = InetAddress.getByAddress(a);
			} else if (atyp == 4) {
				byte[] a = new byte[16];
				in.readFully(a);
				dst = InetAddress.getByAddress(a);
			} else {
				in.readFully(new byte[in.readUnsignedByte()]);
			}
			int dstPort = in.readUnsignedShort();
			int to = dstPort == APP_PORT ? port : dst != null && dst.isLoopbackAddress() ? dstPort : -1;
			if (cmd != 1 || to < 0) {
				out.write(new byte[] { 5, 5, 0, 1, 0, 0, 0, 0, 0, 0 });
				client.close();
				return;
			}
			Socket upstream = new Socket(Proxy.NO_PROXY);
			open.add(upstream);
			if (dstPort == APP_PORT) {
				appLinks.add(client);
				appLinks.add(upstream);
			}
			upstream.connect(new InetSocketAddress(dst != null && dstPort != APP_PORT ? dst : InetAddress.getLoopbackAddress(), to));
			out.write(new byte[] { 5, 0, 0, 1, 127, 0, 0, 1, 0, 0 });
			out.flush();
			Thread back = new Thread(() -> pump(upstream, client), "broker-relay-back");
			back.setDaemon(true);
			back.start();
			pump(client, upstream);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void pump(Socket from, Socket to) {
		byte[] buffer = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
		}
		try {
			from.close();
		} catch (IOException ignored) {
		}
		try {
			to.close();
		} catch (IOException ignored) {
		}
	}
}
