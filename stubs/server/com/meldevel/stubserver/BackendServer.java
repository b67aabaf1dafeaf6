/*
 * Stand-in for the app's server (its own backend, which cannot be had): a small working
 * replacement on the JDK's com.sun.net.httpserver with in-memory state. The app POSTs to
 * <base URL><method> with form-encoded UTF-8 params and keeps the SID session cookie set here;
 * every answer is JSON {"doStatu": true|false, "doMsg": "...", "doObject": ...}. Images and the
 * small pages that answers point at are served by GET from the same port.
 */
package com.meldevel.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * The server: HTTP plumbing, session cookie, dispatch of a method name to its group, the JSON
 * answer, and the test API (start, getPort, baseUrl, stop, lastCode).
 */
public class BackendServer {

	/** Name of the session cookie. */
	static final String COOKIE = "SID";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	/** The shared instance of this class loader (see TestBackend). */
	private static BackendServer shared;

	private final HttpServer http;
	/** phone -> last SMS/voice code made for it; also "mail:" + email -> last verification link. */
	private final Map<String, String> lastCodes;
	private final Store store;
	private final ExecutorService executor;
	private final Map<String, MethodGroup> methods = new HashMap<String, MethodGroup>();
	private byte[] placeholderPng;
	/** Does operator acts on the state (see operate); shared across class loaders by handle(). */
	private Function<Object[], Object> operator;

	private BackendServer(HttpServer http, Map<String, String> lastCodes, Store store,
			ExecutorService executor) {
		this.http = http;
		this.lastCodes = lastCodes;
		this.store = store;
		this.executor = executor;
	}

	/**
	 * Starts a server on 127.0.0.1 and the given port (0 = a free port), with a new state and the
	 * seeded catalogue.
	 */
	public static BackendServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			Map<String, String> lastCodes = new ConcurrentHashMap<String, String>();
			Store store = new Store(lastCodes);
			ExecutorService executor = Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}
			});
			final BackendServer server = new BackendServer(http, lastCodes, store, executor);
			server.placeholderPng = makePlaceholderPng();
			server.operator = server.newOperator();
			server.register(new AccountMethods(store));
			server.register(new HomeMethods(store));
			server.register(new InvestMethods(store));
			server.register(new ProductMethods(store));
			server.register(new MyInvestMethods(store));
			InfoMethods info = new InfoMethods(store);
			server.register(info);
			server.register(new AutoBidMethods(store));
			server.register(new RewardMethods(store));
			server.register(new MoneyMethods(store));
			server.register(new DailyMethods(store, info));
			http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					server.handle(exchange);
				}
			});
			http.setExecutor(executor);
			startDaemon(http);
			log("started at " + server.baseUrl());
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start on port " + port, e);
		}
	}

	/**
	 * Starts the server from a daemon thread, so that its dispatcher thread (which takes the
	 * daemon flag of the thread that starts it) does not keep the JVM alive after the tests.
	 */
	private static void startDaemon(final HttpServer http) {
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				http.start();
			}
		}, "stub-server-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * One server for this class loader, started on a free port at the first call. TestBackend
	 * calls it through the system class loader, so all Robolectric sandboxes share it.
	 */
	public static synchronized BackendServer shared() {
		if (shared == null) {
			shared = start(0);
		}
		return shared;
	}

	/**
	 * A handle on this server made only of JDK objects ({HttpServer, Map of codes}), which can be
	 * passed between class loaders; {@link #attach} turns it back into a BackendServer.
	 */
	public Object[] handle() {
		return new Object[] { http, lastCodes, operator };
	}

	/** A BackendServer of this class loader for a server started in another one (see handle()). */
	@SuppressWarnings("unchecked")
	public static BackendServer attach(Object[] handle) {
		BackendServer server = new BackendServer((HttpServer) handle[0], (Map<String, String>) handle[1], null, null);
		server.operator = (Function<Object[], Object>) handle[2];
		return server;
	}

	/**
	 * Test API: an operator's act on the state, the kind of thing the server's staff or a partner
	 * does and no app call can (e.g. granting a reward): the method group that knows the command
	 * does it (MethodGroup.operate), under the store's lock. Args and result are JDK types, since
	 * the caller may be in another class loader.
	 */
	public Object operate(String command, Object... args) {
		Object[] call = new Object[args.length + 1];
		call[0] = command;
		System.arraycopy(args, 0, call, 1, args.length);
		return operator.apply(call);
	}

	private Function<Object[], Object> newOperator() {
		return new Function<Object[], Object>() {
			@Override
			public Object apply(Object[] call) {
				String command = (String) call[0];
				Object[] args = new Object[call.length - 1];
				System.arraycopy(call, 1, args, 0, args.length);
				synchronized (store) {
					for (MethodGroup group : new LinkedHashSet<MethodGroup>(methods.values())) {
						Object result = group.operate(command, args);
						if (result != null) {
							return result;
						}
					}
				}
				throw new IllegalArgumentException("unknown operator command: " + command);
			}
		};
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		if (executor != null) {
			executor.shutdownNow();
		}
		log("stopped");
	}

	/** The last SMS or voice code made for the phone, or null. */
	public String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	/** The last verification link mailed to the address by SendEmailVerifyM, or null. */
	public String lastMailLink(String email) {
		return lastCodes.get("mail:" + email);
	}

	/** Starts the server on the port given as the first argument (default 8080) for manual runs. */
	public static void main(String[] args) {
		int port = 8080;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		}
		start(port);
		log("running; stop it with Ctrl-C");
		// The server's threads are daemons: this thread keeps the JVM up.
		Object forever = new Object();
		synchronized (forever) {
			while (true) {
				try {
					forever.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private void register(MethodGroup group) {
		for (String name : group.names()) {
			methods.put(name, group);
		}
	}

	// HTTP ------------------------------------------------------------------------------------

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String name = path.startsWith("/") ? path.substring(1) : path;
			if ("GET".equalsIgnoreCase(exchange.getRequestMethod()) && serveGet(exchange, name)) {
				return;
			}
			Map<String, String> params = parseForm(readBody(exchange));
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				Map<String, String> fromQuery = parseForm(query);
				fromQuery.putAll(params);
				params = fromQuery;
			}
			Call call = new Call(name, params, readSession(exchange), baseUrlFor(exchange));
			JsonObject answer = dispatch(call);
			if (call.getNewSession() != null) {
				exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + call.getNewSession() + "; Path=/");
			} else if (call.isSessionEnded()) {
				exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
			}
			String body = GSON.toJson(answer);
			log(exchange.getRequestMethod() + " /" + name + " " + params + " -> " + body);
			send(exchange, 200, "application/json; charset=UTF-8", body.getBytes("UTF-8"));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", ("服务器内部错误").getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private JsonObject dispatch(Call call) {
		MethodGroup group = methods.get(call.getMethod());
		if (group == null) {
			return Answer.fail("不支持的请求：" + call.getMethod());
		}
		synchronized (store) {
			try {
				return group.call(call.getMethod(), call);
			} catch (Refusal r) {
				return Answer.fail(r.getMessage());
			}
		}
	}

	/** GET: the placeholder image under img/, packages under download/, pages under page/, the mail link. */
	private boolean serveGet(HttpExchange exchange, String name) throws IOException {
		if (name.startsWith(ProductMethods.RATE_CHART)) {
			byte[] chart;
			synchronized (store) {
				chart = ((ProductMethods) methods.get("GetHqtPictureM"))
						.rateChart(name.substring(ProductMethods.RATE_CHART.length()));
			}
			if (chart != null) {
				send(exchange, 200, "image/png", chart);
				return true;
			}
		}
		if (name.startsWith("img/")) {
			send(exchange, 200, "image/png", placeholderPng);
			return true;
		}
		byte[] apk = name.startsWith(InfoMethods.DOWNLOAD)
				? InfoMethods.apk(name.substring(InfoMethods.DOWNLOAD.length())) : null;
		if (apk != null) {
			log("GET /" + name);
			send(exchange, 200, "application/vnd.android.package-archive", apk);
			return true;
		}
		String html = null;
		if (name.startsWith("page/")) {
			synchronized (store) {
				html = store.getCatalogue().page(name.substring("page/".length()));
			}
		} else if (name.equals("verifyEmail")) {
			Map<String, String> q = parseForm(exchange.getRequestURI().getRawQuery());
			synchronized (store) {
				html = store.verifyEmail(q.get("token"));
			}
		}
		if (html == null) {
			return false;
		}
		String doc = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + html
				+ "</body></html>";
		log("GET /" + name);
		send(exchange, 200, "text/html; charset=UTF-8", doc.getBytes("UTF-8"));
		return true;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), "UTF-8");
	}

	static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (body == null || body.length() == 0) {
			return map;
		}
		for (String pair : body.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	private static String readSession(HttpExchange exchange) {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies == null) {
			return null;
		}
		String found = null;
		for (String header : cookies) {
			for (String part : header.split(";")) {
				String p = part.trim();
				if (p.startsWith(COOKIE + "=")) {
					// The last one wins: a client that kept an old cookie beside the new one
					// sends both.
					found = p.substring(COOKIE.length() + 1);
				}
			}
		}
		return found;
	}

	/** The base URL as the client reached it (Host header), for links in answers. */
	private String baseUrlFor(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null || host.length() == 0) {
			return baseUrl();
		}
		return "http://" + host + "/";
	}

	/** One small PNG, made at start, served for every picture the answers point at. */
	private static byte[] makePlaceholderPng() {
		try {
			BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setPaint(new GradientPaint(0, 0, new Color(0xFE, 0x55, 0x02), 320, 120,
					new Color(0xFF, 0xB0, 0x3B)));
			g.fillRect(0, 0, 320, 120);
			g.setColor(new Color(255, 255, 255, 160));
			g.fillOval(230, 20, 80, 80);
			g.fillRect(20, 40, 160, 12);
			g.fillRect(20, 64, 110, 12);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void log(String line) {
		System.out.println("[stub-server] " + line);
	}
}
