// Stands in for the app's backend: the JSON-over-POST API, the IM relay and the upload store, all state in memory.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tests: {@code BackendServer s = BackendServer.start(0); System.setProperty("ddlive.server", s.url()); ... s.stop();}
 * Command line: {@code java stubs.server.BackendServer [port]} (default 8860).
 * Every request is a POST with a JSON body and the cookie in header {@code UserKey}; every reply is
 * {@code {"RspHeader":{"ErrNo":..,"ErrMsg":..},"RspJson":{..}}} with ErrNo 200 for success.
 */
public class BackendServer {
	public static final int DEFAULT_PORT = 8860;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** One endpoint: returns the RspJson payload (null for none) or throws {@link Fail}. */
	public interface Handler {
		Object handle(Call c) throws Fail;
	}

	/** A refused request; becomes the reply's ErrNo and ErrMsg. */
	public static class Fail extends Exception {
		final int errNo;

		public Fail(int errNo, String msg) {
			super(msg);
			this.errNo = errNo;
		}
	}

	/** What a handler sees: the JSON body, the cookie's user (or null) and the Host the client used. */
	public static class Call {
		public final JsonObject body;
		public final State.User user;
		public final String cookie, host;

		Call(JsonObject body, State.User user, String cookie, String host) {
			this.body = body;
			this.user = user;
			this.cookie = cookie;
			this.host = host;
		}

		public String str(String key) {
			JsonElement e = body.get(key);
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		public int num(String key) {
			JsonElement e = body.get(key);
			try {
				return e == null || e.isJsonNull() ? 0 : e.getAsInt();
			} catch (RuntimeException ex) {
				return 0;
			}
		}

		/** Absolute URL on this server for a path, as the client reached it. */
		public String abs(String path) {
			return path.startsWith("/") ? "http://" + host + path : path;
		}
	}

	private static final class Route {
		final Handler handler;
		final boolean cookie, locked;

		Route(Handler handler, boolean cookie, boolean locked) {
			this.handler = handler;
			this.cookie = cookie;
			this.locked = locked;
		}
	}

	public final State state = new State();
	public final ImRelay im;
	private final Map<String, Route> routes = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService pool;

	private BackendServer(int port) throws IOException {
		Accounts.register(this);
		Messages.register(this);
		Universal.register(this);
		Rooms.register(this);
		MainPage.register(this);
		MyTab.register(this);
		Anchors.register(this);
		Viewers.register(this);
		Push.register(this);
		im = new ImRelay(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", ex -> {
			try {
				serve(ex);
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	/** Starts a server on the loopback address; port 0 picks a free port. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for the {@code ddlive.server} setting. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** An endpoint without cookie check, run under the state lock. */
	public void on(String path, Handler h) {
		routes.put(path, new Route(h, false, true));
	}

	/** An endpoint that needs a live cookie (else ErrNo 1010), run under the state lock. */
	public void onUser(String path, Handler h) {
		routes.put(path, new Route(h, true, true));
	}

	/** An endpoint without cookie check that does its own locking (long polls). */
	public void onFree(String path, Handler h) {
		routes.put(path, new Route(h, false, false));
	}

	/** A JSON object in insertion order, from key/value pairs. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		byte[] in = readAll(ex.getRequestBody());
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + port();
		}
		if (Universal.serveFile(this, ex, method, path, in)) {
			return;
		}
		Route route = routes.get(path);
		if (route == null || !"POST".equals(method)) {
			send(ex, 404, "text/plain", ("no endpoint " + method + " " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		int errNo = 200;
		String errMsg = "OK";
		Object payload = null;
		try {
			JsonObject body = null;
			try {
				body = in.length == 0 ? null : GSON.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
			} catch (JsonParseException e) {
				throw new Fail(501, "bad request body");
			}
			if (body == null) {
				body = new JsonObject();
			}
			String cookie = ex.getRequestHeaders().getFirst("UserKey");
			if (route.locked) {
				synchronized (state) {
					payload = call(route, body, state.byCookie(cookie), cookie, host);
				}
			} else {
				payload = call(route, body, null, cookie, host);
			}
		} catch (Fail f) {
			errNo = f.errNo;
			errMsg = f.getMessage();
		} catch (RuntimeException e) {
			e.printStackTrace();
			errNo = 501;
			errMsg = String.valueOf(e);
		}
		Map<String, Object> rsp = map("RspHeader", map("ErrNo", errNo, "ErrMsg", errMsg));
		if (payload != null) {
			rsp.put("RspJson", payload);
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(rsp).getBytes(StandardCharsets.UTF_8));
	}

	private static Object call(Route route, JsonObject body, State.User user, String cookie, String host) throws Fail {
		if (route.cookie && user == null) {
			throw new Fail(1010, "cookie check failed");
		}
		return route.handler.handle(new Call(body, user, cookie, host));
	}

	static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) > 0; ) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("backend stand-in listening at " + s.url());
	}
}
