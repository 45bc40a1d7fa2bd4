// Stand-in for the hospital's API server, which cannot be had here. It answers the app's API
// (POST /api/<api>, form params) from data.json beside it and serves shipped and uploaded files
// under GET /files/<name>.
package com.lanbevo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubApiServer {

	public static final int PORT = 8620;
	static final File DIR = new File("stubs/server");

	private final JSONObject data;
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	StubApiServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
	}

	/** Starts the server on the port unless one already listens there. */
	public static void ensureStarted() throws Exception {
		try {
			start(PORT);
		} catch (BindException alreadyRunning) {
			// One server serves every test.
		}
	}

	static HttpServer start(int port) throws IOException, JSONException {
		StubApiServer api = new StubApiServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/", exchange -> {
			try {
				api.answer(exchange);
			} catch (JSONException e) {
				send(exchange, 500, "text/plain", new byte[0]);
			}
		});
		server.createContext("/files/", api::serveFile);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("API server stand-in on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/api/");
	}

	private void answer(HttpExchange exchange) throws IOException, JSONException {
		String api = exchange.getRequestURI().getPath().substring("/api/".length());
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = "uploadImage".equals(api) ? new HashMap<>() : form(new String(body, StandardCharsets.UTF_8));
		String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
		JSONObject answer = new JSONObject();
		int status = 200;
		switch (api) {
		case "Z015002":
			String article = data.getJSONObject("articles").optString(params.get("key"), null);
			status = article == null ? 404 : 200;
			answer.put("web_url", files + article);
			break;
		case "Z001007":
			String keyword = params.getOrDefault("keyword", "").toLowerCase();
			answer.put("list", vaccines(v -> v.optString("name").toLowerCase().contains(keyword)));
			break;
		case "Z001006":
			try {
				long age = ChronoUnit.MONTHS.between(LocalDate.parse(params.get("date")), LocalDate.now());
				boolean recent = "1".equals(params.get("from"));
				answer.put("list", vaccines(v -> !recent || v.optInt("month") >= age && v.optInt("month") <= age + 2));
			} catch (DateTimeParseException | NullPointerException e) {
				status = 400;
			}
			break;
		case "Z001008":
			status = 404;
			JSONArray all = data.getJSONArray("vaccines");
			for (int i = 0; i < all.length(); i++) {
				JSONObject vaccine = all.getJSONObject(i);
				if ("3".equals(params.get("type")) && String.valueOf(vaccine.getLong("id")).equals(params.get("id"))) {
					status = 200;
					answer.put("name", vaccine.get("name")).put("content", vaccine.get("content"));
				}
			}
			break;
		case "Z010001":
			status = 401;
			JSONArray users = data.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				if (user.getString("user_name").equals(params.get("user_name")) && user.getString("pass_word").equals(params.get("pass_word"))) {
					status = 200;
					for (String key : new String[] { "user_id", "open_id", "name", "sex", "id_card", "treate_card" }) {
						answer.put(key, user.get(key));
					}
					answer.put("session_id", UUID.randomUUID().toString());
				}
			}
			break;
		case "Z000001":
			JSONObject version = data.getJSONObject("version");
			answer.put("version_code", version.getInt("version_code")).put("content", version.getString("content"))
					.put("url", files + version.getString("file")).put("force", version.getBoolean("force"));
			break;
		case "Z000002":
			JSONArray pictures = new JSONArray();
			for (int i = 0; i < data.getJSONArray("pictures").length(); i++) {
				pictures.put(new JSONObject().put("url", files + data.getJSONArray("pictures").getString(i)));
			}
			answer.put("list", pictures);
			break;
		case "getPushAddress":
			String page = data.getJSONObject("push").optString(params.get("access_id"), null);
			status = page == null ? 404 : 200;
			answer.put("push_address", files + page);
			break;
		case "uploadImage":
			String name = "upload-" + (uploads.size() + 1) + ".jpg";
			uploads.put(name, body);
			answer.put("image_url", files + name);
			break;
		default:
			status = 404;
		}
		send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The vaccines that pass the filter, as id and name, by due month. */
	private JSONArray vaccines(Predicate<JSONObject> filter) throws JSONException {
		JSONArray all = data.getJSONArray("vaccines");
		JSONArray list = new JSONArray();
		for (int month = 0; month <= 72; month++) {
			for (int i = 0; i < all.length(); i++) {
				JSONObject vaccine = all.getJSONObject(i);
				if (vaccine.getInt("month") == month && filter.test(vaccine)) {
					list.put(new JSONObject().put("id", vaccine.get("id")).put("name", vaccine.get("name")));
				}
			}
		}
		return list;
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] file = uploads.get(name);
		File shipped = new File(DIR, "files/" + name);
		if (file == null && !name.contains("..") && shipped.isFile()) {
			file = Files.readAllBytes(shipped.toPath());
		}
		if (file == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, name.endsWith(".html") ? "text/html" : "application/octet-stream", file);
		}
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
