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
		switch (resource) {
		case "channels":
			List<JsonObject> channels = new ArrayList<JsonObject>();
			for (JsonObject c : list("channels")) {
				if (c.get("username").getAsString().equals(param(params, "forUsername"))
						|| params.getOrDefault("id", List.of()).contains(c.get("id").getAsString())) {
					JsonObject item = new JsonObject();
					item.addProperty("kind", "youtube#channel");
					item.addProperty("id", c.get("id").getAsString());
					JsonObject snippet = new JsonObject();
					snippet.addProperty("title", c.get("title").getAsString());
					item.add("snippet", snippet);
					JsonObject statistics = new JsonObject();
					statistics.addProperty("viewCount", c.get("viewCount").getAsString());
					item.add("statistics", statistics);
					channels.add(item);
				}
			}
			return page(channels, params);
		case "playlists":
			List<JsonObject> playlists = new ArrayList<JsonObject>();
			for (JsonObject p : list("playlists")) {
				if (p.get("channelId").getAsString().equals(param(params, "channelId"))) {
					JsonObject item = new JsonObject();
					item.addProperty("kind", "youtube#playlist");
					item.addProperty("id", p.get("id").getAsString());
					item.add("snippet", snippet(p));
					JsonObject details = new JsonObject();
					details.addProperty("itemCount", p.getAsJsonArray("videos").size());
					item.add("contentDetails", details);
					playlists.add(item);
				}
			}
			return page(playlists, params);
		case "playlistItems":
			String playlistId = param(params, "playlistId");
			List<JsonObject> videos = new ArrayList<JsonObject>();
			if (playlistId.startsWith("UU")) {
				videos = videosOf("UC" + playlistId.substring(2), null);
			} else {
				for (JsonObject p : list("playlists")) {
					if (p.get("id").getAsString().equals(playlistId)) {
						for (JsonElement id : p.getAsJsonArray("videos")) {
							videos.add(video(id.getAsString()));
						}
					}
				}
			}
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject v : videos) {
				JsonObject item = new JsonObject();
				item.addProperty("kind", "youtube#playlistItem");
				item.addProperty("id", playlistId + "." + v.get("id").getAsString());
				item.add("snippet", snippet(v));
				JsonObject details = new JsonObject();
				details.addProperty("videoId", v.get("id").getAsString());
				item.add("contentDetails", details);
				items.add(item);
			}
			return page(items, params);
		case "videos":
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (String id : params.getOrDefault("id", List.of())) {
				JsonObject v = video(id);
				if (v != null) {
					JsonObject item = new JsonObject();
					item.addProperty("kind", "youtube#video");
					item.addProperty("id", id);
					item.add("snippet", snippet(v));
					JsonObject details = new JsonObject();
					details.addProperty("duration", v.get("duration").getAsString());
					item.add("contentDetails", details);
					JsonObject statistics = new JsonObject();
					statistics.addProperty("viewCount", v.get("viewCount").getAsString());
					item.add("statistics", statistics);
					found.add(item);
				}
			}
			return page(found, params);
		case "search":
			List<JsonObject> results = new ArrayList<JsonObject>();
			for (JsonObject v : videosOf(param(params, "channelId"), param(params, "q"))) {
				JsonObject item = new JsonObject();
				item.addProperty("kind", "youtube#searchResult");
				JsonObject id = new JsonObject();
				id.addProperty("kind", "youtube#video");
				id.addProperty("videoId", v.get("id").getAsString());
				item.add("id", id);
				item.add("snippet", snippet(v));
				results.add(item);
			}
			return page(results, params);
		default:
			return null;
		}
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

	private JsonObject snippet(JsonObject o) {
		JsonObject snippet = new JsonObject();
		snippet.addProperty("publishedAt", o.get("publishedAt").getAsString());
		snippet.addProperty("title", o.get("title").getAsString());
		JsonObject high = new JsonObject();
		high.addProperty("url", filesUrl() + o.get("thumb").getAsString());
		JsonObject thumbnails = new JsonObject();
		thumbnails.add("high", high);
		snippet.add("thumbnails", thumbnails);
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
			page.addProperty("nextPageToken", "P" + to);
		}
		JsonObject info = new JsonObject();
		info.addProperty("totalResults", items.size());
		info.addProperty("resultsPerPage", max);
		page.add("pageInfo", info);
		return page;
	}
}
