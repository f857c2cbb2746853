package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's feed server, which can't be had here. It serves the items of
 * stubs/server/feed/items.json (one item a line) on 127.0.0.1, by default on the port that
 * settings.json names:
 * GET /items?subsection=X&page=N (PAGE_SIZE items a page and the next page's url, or null),
 * GET /search?keywords=K (items whose title or summary hold K),
 * POST /like?id=X and POST /unlike?id=X (404 for an unknown id).
 * While deactivated, the feeds answer {"deactivated": true}.
 * Run from the project root: java stubs/server/feed/FeedServer.java [port] [--deactivated]
 */
public class FeedServer {

	public static final int PORT = 8765;
	static final int PAGE_SIZE = 4;

	public static volatile boolean deactivated;

	private static final List<String> ITEMS = new ArrayList<String>();

	public static HttpServer start(int port) throws IOException {
		ITEMS.clear();
		for (String line : Files.readAllLines(Paths.get("stubs/server/feed/items.json"))) {
			line = line.trim();
			if (line.startsWith("{"))
				ITEMS.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", FeedServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		deactivated = Arrays.asList(args).contains("--deactivated");
		int port = args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("Feed server on http://127.0.0.1:" + port + (deactivated ? " (deactivated)" : ""));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		boolean post = exchange.getRequestMethod().equals("POST");
		List<String> items = new ArrayList<String>();
		String nextPage = null;
		int status = 200;
		String body;
		if (post && (path.equals("/like") || path.equals("/unlike"))) {
			for (String item : ITEMS)
				if (field(item, "id").equals(query.get("id")))
					items.add(item);
			status = items.isEmpty() ? 404 : 200;
			body = "{}";
		} else if (deactivated) {
			body = "{\"deactivated\": true}";
		} else if (path.equals("/items")) {
			for (String item : ITEMS)
				if (field(item, "subsection").equals(query.get("subsection")))
					items.add(item);
			int page = Integer.parseInt(query.getOrDefault("page", "0"));
			int from = Math.min(page * PAGE_SIZE, items.size());
			int to = Math.min(from + PAGE_SIZE, items.size());
			if (to < items.size())
				nextPage = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/items?subsection="
						+ query.get("subsection") + "&page=" + (page + 1) + "\"";
			items = items.subList(from, to);
			body = "{\"items\": [" + String.join(",", items) + "], \"next_page\": " + nextPage + "}";
		} else if (path.equals("/search")) {
			String keywords = query.getOrDefault("keywords", "").toLowerCase();
			for (String item : ITEMS)
				if ((field(item, "title") + "\n" + field(item, "summary")).toLowerCase().contains(keywords))
					items.add(item);
			body = "{\"items\": [" + String.join(",", items) + "], \"next_page\": null}";
		} else {
			status = 404;
			body = "{}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Reads a string field of an item line. */
	private static String field(String item, String name) {
		Matcher m = Pattern.compile("\"" + name + "\": \"([^\"]*)\"").matcher(item);
		return m.find() ? m.group(1) : "";
	}
}
