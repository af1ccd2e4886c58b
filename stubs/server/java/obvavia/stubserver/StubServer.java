/*
 * Stand-in for the publisher's news API and image servers (api.newsportal.example,
 * api.news-portal.example, api.techblatt.example, images.newsportal.example,
 * bilder.news-portal.example, bilder.techblatt.example, www.obvavia.de), which cannot be reached
 * here. It answers on this machine on HTTP 80 and HTTPS 443 and computes every answer from the
 * small data set in stubs/server/data. stubs/server/hosts points the host names at it.
 */
package obvavia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the app's config, article, search, product, eBay and image requests from JSON files that
 * the constructor reads once. handle parses the path and query, answer picks a builder by path
 * prefix or falls back to an image file, and handle turns its result into a JSON, JPEG or 404
 * reply. Builders never change the loaded data: lists sort a fresh list and product works on a
 * copy. One instance serves both the HTTP and the HTTPS server, so both see the same data.
 */
public class StubServer implements HttpHandler {

	/**
	 * Set only after both servers are up; read and written under start's class lock.
	 */
	private static boolean started;

	private final File dataDir;
	private final List<JSONObject> articles = new ArrayList<JSONObject>();
	private final JSONObject config;
	private final JSONObject products;
	private final JSONArray ebayOffers;

	/**
	 * A missing data file or malformed JSON throws here, so start fails before any port is bound.
	 */
	StubServer(File dataDir) throws IOException, JSONException {
		this.dataDir = dataDir;
		JSONArray all = new JSONArray(read("articles.json"));
		for (int i = 0; i < all.length(); i++) {
			articles.add(all.getJSONObject(i));
		}
		config = new JSONObject(read("config.json"));
		products = new JSONObject(read("products.json"));
		ebayOffers = new JSONArray(read("ebay.json"));
	}

	/** Starts the server on ports 80 and 443 unless it runs already. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// The data folder comes from the stubserver.data property; the relative default resolves
		// against the working directory.
		StubServer handler = new StubServer(new File(System.getProperty("stubserver.data",
				"stubs/server/data")));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", handler);
		http.start();

		// The stubserver.storepass and stubserver.keystore properties must both be set, or this
		// throws with the HTTP server already running.
		char[] password = System.getProperty("stubserver.storepass").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(System.getProperty("stubserver.keystore"));
		keyStore.load(in, password);
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		// Null trust managers and random source select the JSSE defaults; clients are not asked
		// for certificates.
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.start();
		started = true;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			// getPath is already decoded, while the query is taken raw so that parseQuery can
			// split on & before decoding each part.
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			Object body = answer(path, query);
			// Any File answer is sent as image/jpeg, whatever its extension.
			if (body instanceof File) {
				send(exchange, 200, "image/jpeg", Files.readAllBytes(((File) body).toPath()));
			} else if (body != null) {
				send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
			} else {
				send(exchange, 404, "text/plain", "Nicht gefunden".getBytes("UTF-8"));
			}
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
		}
	}

	/** The answer for a path: a JSON value, an image file, or null for 404. */
	Object answer(String path, Map<String, String> query) throws JSONException {
		if (path.equals("/mobile-app-config/1")) {
			return config;
		}
		if (path.equals("/get-latest-articles")) {
			return list(null, null);
		}
		if (path.startsWith("/get-latest-articles-for-tree-nodes/")) {
			// For /get-latest-articles-for-tree-nodes/12,34 the values are 12 and 34, and an
			// article matches when its tree_nodes holds either.
			return list("tree_nodes", lastSegment(path).split(","));
		}
		if (path.startsWith("/get-latest-articles/")) {
			return list("rubrik", new String[] { lastSegment(path) });
		}
		if (path.equals("/get-videos/all")) {
			return list("type", new String[] { "video" });
		}
		if (path.startsWith("/get-json/")) {
			return article(lastSegment(path));
		}
		if (path.equals("/search")) {
			return search(query.get("searchTerm"), Integer.parseInt(query.get("limit")));
		}
		// This test must stay ahead of the /get-product/ prefix, which would otherwise take these
		// paths and return the whole product without its amazon part.
		if (path.startsWith("/get-product/amazon/")) {
			JSONObject product = products.optJSONObject(lastSegment(path));
			return product == null ? null : product.getJSONObject("amazon");
		}
		if (path.startsWith("/get-product/")) {
			// Offers are sorted by price only when sort_by=price and sort_order=asc both appear;
			// any other combination keeps the stored order.
			return product(lastSegment(path), "price".equals(query.get("sort_by"))
					&& "asc".equals(query.get("sort_order")));
		}
		if (path.equals("/search-ebay")) {
			return ebay(query.get("product_name"));
		}
		// Any other path is an image named by its last segment with a trailing size suffix
		// removed, so .../photo_640x360.jpg looks up images/photo.jpg; a name without the suffix
		// is used as is, and a missing file gives null and so a 404.
		File image = new File(new File(dataDir, "images"), lastSegment(path).replaceFirst("_\\d+x\\d+(\\.\\w+)$", "$1"));
		return image.isFile() ? image : null;
	}

	/**
	 * First article whose beitrag_id equals the id, undated ones included; none gives null and so
	 * a 404.
	 */
	private JSONObject article(String id) {
		for (JSONObject article : articles) {
			if (article.optString("beitrag_id").equals(id)) {
				return article;
			}
		}
		return null;
	}

	/** The listed articles whose field holds one of the values (all of them for null), newest first. */
	private JSONObject list(String field, String[] values) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject article : articles) {
			// Articles without editorial_date never appear in lists but are still served by
			// /get-json/; passing found.size() as the limit means no cap.
			if (article.has("editorial_date") && (field == null || matches(article.opt(field), values))) {
				found.add(article);
			}
		}
		return listShape(found, found.size());
	}

	/**
	 * True when any wanted value equals a scalar field or any element of an array field; a scalar
	 * that is not a String never equals a value.
	 */
	private static boolean matches(Object fieldValue, String[] values) throws JSONException {
		for (String value : values) {
			if (fieldValue instanceof JSONArray) {
				JSONArray array = (JSONArray) fieldValue;
				for (int i = 0; i < array.length(); i++) {
					if (array.getString(i).equals(value)) {
						return true;
					}
				}
			} else if (value.equals(fieldValue)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject search(String term, int limit) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		// Both sides are lower-cased with the German locale, so the match ignores case; a null
		// term becomes the empty needle, which every text contains, so all dated articles match up
		// to the limit.
		String needle = term == null ? "" : term.toLowerCase(Locale.GERMAN);
		for (JSONObject article : articles) {
			StringBuilder text = new StringBuilder();
			collectText(article, text);
			if (article.has("editorial_date") && text.toString().toLowerCase(Locale.GERMAN).contains(needle)) {
				found.add(article);
			}
		}
		return listShape(found, limit);
	}

	/** Gathers the readable text of an article: titles, overlines, abstracts and text values. */
	private static void collectText(Object node, StringBuilder text) throws JSONException {
		if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = object.get(key);
				// Only strings under the exact keys title, overline, abstract or value are
				// gathered; strings under other keys add nothing, and objects and arrays are
				// searched at any depth.
				if (value instanceof String && key.matches("title|overline|abstract|value")) {
					text.append(value).append('\n');
				} else {
					collectText(value, text);
				}
			}
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.length(); i++) {
				collectText(array.get(i), text);
			}
		}
	}

	/** Newest first, at most limit, each in the list item shape. */
	private static JSONObject listShape(List<JSONObject> found, int limit) throws JSONException {
		// editorial_date strings are compared as text in descending order, which is newest first
		// while all use the same ISO layout.
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("editorial_date").compareTo(a.optString("editorial_date"));
			}
		});
		JSONArray items = new JSONArray();
		for (JSONObject article : found.subList(0, Math.min(limit, found.size()))) {
			// A date of the form YYYY-MM-DDThh:mm:ss becomes date DD.MM.YYYY and time hh:mm, so a
			// T and at least five characters after it are required.
			String[] dateTime = article.getString("editorial_date").split("T");
			String[] date = dateTime[0].split("-");
			JSONObject item = new JSONObject();
			item.put("beitrag_id", article.getString("beitrag_id"));
			item.put("title", article.getString("title"));
			item.put("overline", article.getString("overline"));
			// Every listed article needs lead_image.pixelboxx_doi, title, overline and rubrik, or
			// getString throws and the request ends in a 500.
			item.put("pixelboxx_doi", article.getJSONObject("lead_image").getString("pixelboxx_doi"));
			item.put("date", date[2] + "." + date[1] + "." + date[0]);
			item.put("time", dateTime[1].substring(0, 5));
			item.put("rubrik", article.getString("rubrik"));
			items.put(item);
		}
		return new JSONObject().put("articles", items);
	}

	private JSONObject product(String id, boolean byPrice) throws JSONException {
		JSONObject stored = products.optJSONObject(id);
		if (stored == null) {
			return null;
		}
		// Reparsing the text makes a deep copy, so removing amazon and reordering offers leave the
		// stored product untouched.
		JSONObject product = new JSONObject(stored.toString());
		product.remove("amazon");
		if (byPrice) {
			JSONArray offers = product.getJSONArray("offers");
			List<JSONObject> sorted = new ArrayList<JSONObject>();
			for (int i = 0; i < offers.length(); i++) {
				sorted.add(offers.getJSONObject(i));
			}
			Collections.sort(sorted, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(price(a), price(b));
				}
			});
			product.put("offers", new JSONArray(sorted));
		}
		return product;
	}

	private static double price(JSONObject offer) {
		// Prices use the German format: "1.299,99" loses its thousands dot and turns its comma
		// into a point, giving 1299.99.
		return Double.parseDouble(offer.optString("price").replace(".", "").replace(',', '.'));
	}

	/** The offers whose title holds every word of the product name. */
	private JSONArray ebay(String productName) throws JSONException {
		JSONArray found = new JSONArray();
		// A null name yields no words and matches nothing, but an empty or blank name yields the
		// single word "", which every title contains, so all offers match.
		String[] words = productName == null ? new String[0]
				: productName.toLowerCase(Locale.GERMAN).trim().split("\\s+");
		for (int i = 0; i < ebayOffers.length(); i++) {
			String title = ebayOffers.getJSONObject(i).getString("title").toLowerCase(Locale.GERMAN);
			boolean all = words.length > 0;
			for (String word : words) {
				all &= title.contains(word);
			}
			if (all) {
				found.put(ebayOffers.getJSONObject(i));
			}
		}
		return found;
	}

	private static String lastSegment(String path) {
		// Without a slash the whole string is returned; a trailing slash gives the empty string.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				// Pairs without = or with an empty name are skipped; a repeated name keeps its
				// last value.
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), "UTF-8");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// An empty body, such as a zero-byte image file, makes HttpServer use chunked encoding,
		// since 0 means unknown length there; closing the stream ends the reply.
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
