/*
 * Stand-in for the YouTube Data API v3, a server that can't be had here. A small HTTP server on
 * 127.0.0.1 that answers channels, playlists, playlistItems, videos and search from the JSON data
 * file it is given, with maxResults and pageToken paging, and serves the files of its data folder
 * (thumbnails, the mp4s that downloads fetch) under /files/.
 *
 * The data file holds "channels" (id, username, title, viewCount), "playlists" (id, channelId,
 * title, publishedAt, thumb, videos: a list of video ids) and "videos" (id, channelId, title,
 * publishedAt, duration, viewCount, thumb). The playlist "UU"+X lists the videos of the channel
 * "UC"+X, newest first.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YouTubeStandIn {

	private final HttpServer server;
	private final JsonObject data;
	private final File folder;

	/** Starts the server on a free loopback port. */
	public YouTubeStandIn(File dataFile, File folder) throws IOException {
		this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The root URL that the YouTube client is pointed at */
	public String rootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Where the files of the data folder are served */
	public String filesUrl() {
		return rootUrl() + "files/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// File names come URL-encoded as forms encode them ("+" for a space), the way the app
		// builds its download links.
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
		byte[] body;
		int status = 200;
		try {
			if (path.startsWith("/files/")) {
				File file = new File(folder, path.substring("/files/".length()));
				if (!file.isFile()) {
					send(exchange, 404, new byte[0]);
					return;
				}
				body = Files.readAllBytes(file.toPath());
			} else {
				JsonObject answer = answer(path.substring(path.lastIndexOf('/') + 1), params(exchange.getRequestURI().getRawQuery()));
				if (answer == null) {
					status = 404;
					answer = new JsonObject();
				}
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			}
		} catch (RuntimeException e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		send(exchange, status, body);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Each parameter's values, comma-separated lists split */
	private static Map<String, List<String>> params(String query) {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.computeIfAbsent(key, k -> new ArrayList<String>()).addAll(Arrays.asList(value.split(",")));
			}
		}
		return params;
	}

	private static String param(Map<String, List<String>> params, String name) {
		List<String> values = params.get(name);
		return values == null ? null : values.get(0);
	}

	private JsonObject answer(String resource, Map<String, List<String>> params) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		switch (resource) {
		case "channels":
			for (JsonObject c : list("channels")) {
				if (c.get("username").getAsString().equals(param(params, "forUsername"))
						|| params.getOrDefault("id", List.of()).contains(c.get("id").getAsString())) {
					JsonObject item = item("channel", c.get("id"), one("title", c.get("title")));
					item.add("statistics", one("viewCount", new JsonPrimitive(c.get("viewCount").getAsString())));
					items.add(item);
				}
			}
			break;
		case "playlists":
			for (JsonObject p : list("playlists")) {
				if (p.get("channelId").getAsString().equals(param(params, "channelId"))) {
					JsonObject item = item("playlist", p.get("id"), snippet(p));
					item.add("contentDetails", one("itemCount", new JsonPrimitive(p.getAsJsonArray("videos").size())));
					items.add(item);
				}
			}
			break;
		case "playlistItems":
			String playlistId = param(params, "playlistId");
			List<JsonObject> videos = new ArrayList<JsonObject>();
			if (playlistId.startsWith("UU")) {
				videos = videosOf("UC" + playlistId.substring(2), null);
			}
			for (JsonObject p : list("playlists")) {
				// A playlist id that matches nothing gives an empty page here, where the real API
				// answers 404 with playlistNotFound.
				if (p.get("id").getAsString().equals(playlistId)) {
					for (JsonElement id : p.getAsJsonArray("videos")) {
						videos.add(video(id.getAsString()));
					}
				}
			}
			for (JsonObject v : videos) {
				JsonObject item = item("playlistItem", new JsonPrimitive(playlistId + "." + v.get("id").getAsString()), snippet(v));
				item.add("contentDetails", one("videoId", v.get("id")));
				items.add(item);
			}
			break;
		case "videos":
			for (String id : params.getOrDefault("id", List.of())) {
				JsonObject v = video(id);
				if (v != null) {
					JsonObject item = item("video", v.get("id"), snippet(v));
					item.add("contentDetails", one("duration", v.get("duration")));
					item.add("statistics", one("viewCount", new JsonPrimitive(v.get("viewCount").getAsString())));
					items.add(item);
				}
			}
			break;
		case "search":
			// Search sorts newest first and matches titles by containing every word. It returns
			// only the channel's videos. The real API orders by relevance by default and, without
			// type=video, also returns channels and playlists.
			for (JsonObject v : videosOf(param(params, "channelId"), param(params, "q"))) {
				JsonObject id = one("kind", new JsonPrimitive("youtube#video"));
				id.add("videoId", v.get("id"));
				items.add(item("searchResult", id, snippet(v)));
			}
			break;
		default:
			return null;
		}
		return page(items, params);
	}

	private static JsonObject one(String name, JsonElement value) {
		JsonObject object = new JsonObject();
		object.add(name, value);
		return object;
	}

	private static JsonObject item(String kind, JsonElement id, JsonObject snippet) {
		JsonObject item = one("kind", new JsonPrimitive("youtube#" + kind));
		item.add("id", id);
		item.add("snippet", snippet);
		return item;
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(name)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private JsonObject video(String id) {
		for (JsonObject v : list("videos")) {
			if (v.get("id").getAsString().equals(id)) {
				return v;
			}
		}
		return null;
	}

	/** The channel's videos whose titles hold every word of query (any when null), newest first */
	private List<JsonObject> videosOf(String channelId, String query) {
		List<JsonObject> videos = new ArrayList<JsonObject>();
		for (JsonObject v : list("videos")) {
			String title = v.get("title").getAsString().toLowerCase(Locale.ROOT);
			boolean matches = v.get("channelId").getAsString().equals(channelId);
			for (String word : query == null ? new String[0] : query.toLowerCase(Locale.ROOT).split("\\s+")) {
				matches &= title.contains(word);
			}
			if (matches) {
				videos.add(v);
			}
		}
		videos.sort(Comparator.comparing((JsonObject v) -> v.get("publishedAt").getAsString()).reversed());
		return videos;
	}

	/**
	 * Gives only publishedAt, title and a high thumbnail. The real snippet also carries channelId,
	 * description, channelTitle and default and medium thumbnails.
	 */
	private JsonObject snippet(JsonObject o) {
		JsonObject snippet = one("publishedAt", o.get("publishedAt"));
		snippet.add("title", o.get("title"));
		snippet.add("thumbnails", one("high", one("url", new JsonPrimitive(filesUrl() + o.get("thumb").getAsString()))));
		return snippet;
	}

	/** The page of items that pageToken and maxResults (5 unless given) ask for */
	private static JsonObject page(List<JsonObject> items, Map<String, List<String>> params) {
		String token = param(params, "pageToken");
		int from = token == null ? 0 : Integer.parseInt(token.substring(1));
		int max = param(params, "maxResults") == null ? 5 : Integer.parseInt(param(params, "maxResults"));
		int to = Math.min(items.size(), from + max);
		JsonObject page = new JsonObject();
		JsonArray array = new JsonArray();
		for (JsonObject item : items.subList(Math.min(from, to), to)) {
			array.add(item);
		}
		page.add("items", array);
		if (to < items.size()) {
			// A token is "P" plus the offset of the next item. With 45 items and maxResults 10,
			// P40 gives items 40 to 44 and no further token. The real API's tokens are opaque, it
			// also sends prevPageToken, and it rejects maxResults above 50, which is accepted
			// here.
			page.addProperty("nextPageToken", "P" + to);
		}
		JsonObject info = new JsonObject();
		info.addProperty("totalResults", items.size());
		info.addProperty("resultsPerPage", max);
		page.add("pageInfo", info);
		return page;
	}
}
