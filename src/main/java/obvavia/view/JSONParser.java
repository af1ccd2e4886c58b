package obvavia.view;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Holt JSON-Daten per GET von einer Url.
 */
public class JSONParser {

	/**
	 * Liefert den Body der Antwort als JSONObject. Jeder Fehler (Verbindung, Status ungleich 200,
	 * kein JSON) wird als Exception an den Aufrufer gegeben.
	 */
	public static JSONObject getJSONFromUrl(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " für " + url);
			}
			return new JSONObject(readBody(connection.getInputStream()));
		} finally {
			connection.disconnect();
		}
	}

	static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
