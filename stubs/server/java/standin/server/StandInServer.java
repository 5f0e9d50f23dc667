/*
 * Stand-in for the app's server (not a defect): the app's own server cannot be had, so this small
 * HTTP server answers the app's actions on this machine, in the JSON the app's entity classes
 * parse ({status, msg, data}; Java field name = JSON key). All actions are POSTs to the base URL
 * with "?m=Module&a=action", "?s=Module/action" or an empty path plus the body field "act". It also
 * serves the pages the app opens (?s=Appload/...), MobileAppVersion.xml, the pictures under
 * Public/ and uploaded files. Data lives in memory, loaded from stubs/server/data.json.
 *
 * Start: java -cp <classes>:gson.jar standin.server.StandInServer [port]
 * (port from args[0], else the system property niulailexdd.port, else 8686).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** The picture path the live room list asks for: Public/attachments/uploadgrp/<groupid>.jpg. */
	private static final Pattern GROUP_PICTURE = Pattern.compile("^/Public/attachments/uploadgrp/(\\d+)\\.jpg$");

	private final Store store;
	private final Actions actions;
	private final HttpServer server;
	private final ExecutorService executor;
	private volatile boolean log;

	private StandInServer(Store store, int port) throws IOException {
		this.store = store;
		this.actions = new Actions(store);
		this.server = HttpServer.create(new InetSocketAddress(port), 0);
		this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	/** Starts a server on the port (0 = any free port) with freshly loaded seed data. */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(new Store(Store.locateDir()), port);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server failed to start: " + e.getMessage(), e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Reloads the seed data (tests isolate with it). */
	public void reset() {
		synchronized (store) {
			try {
				store.load();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = 8686;
		String given = args.length > 0 ? args[0] : System.getProperty("niulailexdd.port");
		if (given != null && given.length() > 0) {
			port = Integer.parseInt(given.trim());
		}
		StandInServer s = start(port);
		s.log = true;
		System.out.println("Stand-in server running at http://localhost:" + s.port() + "/");
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String rawPath = uri.getRawPath() == null ? "" : uri.getRawPath();
			// A doubled slash ("//Public/x") makes the URI read "Public" as an authority.
			if (uri.getRawAuthority() != null && uri.getScheme() == null) {
				rawPath = "/" + uri.getRawAuthority() + rawPath;
			}
			String path = percentDecode(rawPath).replaceAll("/{2,}", "/");
			if (!path.startsWith("/")) {
				path = "/" + path;
			}
			byte[] body = Request.readAll(ex.getRequestBody());
			Request req = new Request(ex.getRequestMethod(), path, uri.getRawQuery(),
					ex.getRequestHeaders().getFirst("Host"), ex.getRequestHeaders().getFirst("Content-Type"), body);
			if (log) {
				System.out.println(ex.getRequestMethod() + " " + uri);
			}
			route(ex, req);
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject o = new JsonObject();
			o.addProperty("status", 0);
			o.addProperty("msg", "服务器内部错误");
			send(ex, 500, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, Request req) throws IOException {
		String path = req.path;
		String s = req.get("s");
		if (path.equals("/MobileAppVersion.xml")) {
			String xml;
			synchronized (store) {
				xml = Pages.versionXml(store, req);
			}
			send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/Public/")) {
			File f = store.publicFile(path.substring(1));
			Matcher groupPicture = GROUP_PICTURE.matcher(path);
			if (f == null && groupPicture.matches()) {
				// A live room's picture: the cover given when the room was made.
				synchronized (store) {
					String img = Store.str(store.find("groups", "groupid", groupPicture.group(1)), "img");
					f = img.length() > 0 ? store.publicFile(img) : null;
				}
			}
			if (f == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, contentType(f), Files.readAllBytes(f.toPath()));
			}
			return;
		}
		if (s.startsWith("Appload/")) {
			String html;
			synchronized (store) {
				html = Pages.page(store, s.substring("Appload/".length()));
			}
			if (html == null) {
				send(ex, 404, "text/html; charset=utf-8", Pages.wrap("未找到", "<p>页面不存在</p>").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String action = "";
		if (req.get("a").length() > 0) {
			action = req.get("m") + "/" + req.get("a");
		} else if (s.contains("/")) {
			action = s;
		} else if (req.get("act").length() > 0) {
			action = "act/" + req.get("act");
		}
		if (action.length() == 0 && req.method.equals("GET")) {
			send(ex, 200, "text/plain; charset=utf-8", "stand-in server".getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject reply;
		synchronized (store) {
			reply = actions.handle(action, req);
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	private static String contentType(File f) throws IOException {
		byte[] head = new byte[4];
		java.io.InputStream in = Files.newInputStream(f.toPath());
		try {
			int n = in.read(head);
			if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
				return "image/png";
			}
			if (n >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) {
				return "image/jpeg";
			}
		} finally {
			in.close();
		}
		String name = f.getName().toLowerCase();
		if (name.endsWith(".mp4")) {
			return "video/mp4";
		}
		if (name.endsWith(".gif")) {
			return "image/gif";
		}
		if (name.endsWith(".amr")) {
			return "audio/amr";
		}
		return "application/octet-stream";
	}

	private static String percentDecode(String s) {
		if (s.indexOf('%') < 0) {
			return s;
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				try {
					out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				} catch (NumberFormatException ignored) {
					// not an escape: keep the character
				}
			}
			byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
			out.write(b, 0, b.length);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
