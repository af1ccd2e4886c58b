package obvavia.view;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Ruft eine Url auf und gibt den Body als String zurück.
 */
public class ServiceHandler {

	/**
	 * @param method 1 für GET, sonst POST
	 * @return den Body der Antwort oder null, wenn der Aufruf scheitert
	 */
	public String makeServiceCall(String url, int method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method == 1 ? "GET" : "POST");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return JSONParser.readBody(connection.getInputStream());
		} catch (Exception e) {
			Log.d("ServiceHandler", "> " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
