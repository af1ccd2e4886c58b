/*
 * Small working replacement of the INFOnline audience measurement library. It keeps whether the
 * session is initialised and running, queues the events that logEvent gets while it runs, and
 * sendLoggedEvents writes the queue to the log instead of a measurement server, then empties it.
 */
package de.infonline.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class IOLSession {

	private static final String TAG = "IOLSession";

	private static boolean initialised;
	private static boolean running;
	private static String offerIdentifier;
	private static final List<String> events = new ArrayList<String>();

	private IOLSession() {
	}

	public static synchronized void initIOLSession(Context context, String offerId,
			boolean optOut) {
		offerIdentifier = offerId;
		initialised = true;
		running = !optOut;
	}

	public static void setDebugModeEnabled(boolean enabled) {
	}

	public static synchronized void startSession() {
		checkInitialised();
		running = true;
	}

	public static synchronized void terminateSession() {
		checkInitialised();
		running = false;
		events.clear();
	}

	public static synchronized void onActivityStart() {
		checkInitialised();
		Log.i(TAG, offerIdentifier + " onActivityStart");
	}

	public static synchronized void onActivityStop() {
		checkInitialised();
		Log.i(TAG, offerIdentifier + " onActivityStop");
	}

	public static synchronized void logEvent(IOLEventType type, String category, String comment) {
		checkInitialised();
		if (running) {
			events.add(type + " " + category + " " + comment);
		}
	}

	public static synchronized void sendLoggedEvents() {
		checkInitialised();
		for (String event : events) {
			Log.i(TAG, offerIdentifier + " " + event);
		}
		events.clear();
	}

	private static void checkInitialised() {
		if (!initialised) {
			throw new IllegalStateException("IOLSession ist nicht initialisiert");
		}
	}
}
