/*
 * STAND-IN for the operator's backend server (spots, spot interactions, logout, images, Widevine
 * licence). A small HTTP server on 127.0.0.1 that answers from its own data files and the request.
 *
 * Run:  java stubs/backend/BackendServer.java PORT DATADIR      (DATADIR: stubs/backend/data)
 *
 * URL scheme (BASE = http://127.0.0.1:PORT; the app's ServerApi builds these from "server_url"):
 *   GET|POST /spot?id=N           200 JSON array with the spot of DATADIR/spots/N.json, 404 if none
 *   POST     /spot/interaction    records a spot interaction (body: id_spot=&id_channel=&fc_interaction=)
 *   POST     /logout              body session_key=K: 200 and K forgotten; 412 when K is unknown
 *   GET|POST /widevine/license?live=0|1&id=N   licence request: always refused (403)
 *   GET      /images/NAME         the file DATADIR/images/NAME, 404 if none
 *   GET      /redirect/PATH       302 to BASE/PATH
 * Any request carrying a session_key (query or form body) that is not listed in
 * DATADIR/sessions.txt (or was logged out) is answered 412. Anything else is 404.
 * In data files, ${base} stands for BASE as the request reached the server.
 *
 * Prints "LISTENING 127.0.0.1:PORT" once ready, then one line per request:
 *   KIND METHOD URI [BODY] -> CODE     (KIND: SPOT INTERACTION LOGOUT LICENSE IMAGE REDIRECT UNKNOWN)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {

	private static Path dataDir;
	private static final Set<String> sessions = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		dataDir = Path.of(args.length > 1 ? args[1] : "stubs/backend/data");
		for (String line : Files.readAllLines(dataDir.resolve("sessions.txt"))) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				sessions.add(line);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BackendServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		print("LISTENING 127.0.0.1:" + port);
	}

	private static synchronized void print(String line) {
		System.out.println(line);
		System.out.flush();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		String uri = ex.getRequestURI().toString();
		byte[] body = ex.getRequestBody().readAllBytes();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		Map<String, String> params = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		boolean textBody = type == null || !type.contains("octet-stream");
		if (textBody) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String shownBody = textBody ? new String(body, StandardCharsets.UTF_8) : "(" + body.length + " bytes)";

		String kind;
		int code;
		byte[] reply = new byte[0];
		String contentType = "text/plain";
		String location = null;
		String session = params.get("session_key");
		if (path.equals("/spot/interaction")) {
			kind = "INTERACTION";
			code = 200;
		} else if (path.equals("/logout")) {
			kind = "LOGOUT";
			code = session != null && sessions.remove(session) ? 200 : 412;
		} else if (path.equals("/widevine/license")) {
			kind = "LICENSE";
			code = 403;
			shownBody = "(" + body.length + " bytes)";
		} else if (path.equals("/spot")) {
			kind = "SPOT";
			Path file = dataFile("spots", params.get("id") + ".json");
			code = file != null ? 200 : 404;
			if (file != null) {
				reply = ("[" + Files.readString(file).replace("${base}", base) + "]").getBytes(StandardCharsets.UTF_8);
				contentType = "application/json";
			}
		} else if (path.startsWith("/images/")) {
			kind = "IMAGE";
			Path file = dataFile("images", path.substring("/images/".length()));
			code = file != null ? 200 : 404;
			if (file != null) {
				reply = Files.readAllBytes(file);
				contentType = Files.probeContentType(file);
			}
		} else if (path.startsWith("/redirect/")) {
			kind = "REDIRECT";
			code = 302;
			location = base + path.substring("/redirect".length());
		} else {
			kind = "UNKNOWN";
			code = 404;
		}
		if (session != null && !sessions.contains(session) && !kind.equals("LOGOUT")) {
			code = 412;
			reply = new byte[0];
		}
		if (code != 200 && reply.length == 0) {
			reply = ("Error " + code + " for " + path).getBytes(StandardCharsets.UTF_8);
		}
		print(kind + " " + method + " " + uri + (body.length > 0 ? " " + shownBody : "") + " -> " + code);

		ex.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
		if (location != null) {
			ex.getResponseHeaders().set("Location", location);
		}
		ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The data file DIR/NAME, or null when it does not exist or NAME leaves DIR. */
	private static Path dataFile(String dir, String name) {
		if (name == null || name.isEmpty() || name.contains("/") || name.contains("..")) {
			return null;
		}
		Path file = dataDir.resolve(dir).resolve(name);
		return Files.isRegularFile(file) ? file : null;
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			try {
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			} catch (IllegalArgumentException notForm) {
				// not a form field: ignored
			}
		}
	}
}
