/*
 * Shows the splash layout, starts or ends an IOLSession according to the stored "IVWOn" flag, and
 * checks the connection. Without a connection it shows an alert and sets connectionProblem, so
 * onResume never opens MainActivity; otherwise it fills the static device and version fields.
 * onResume then opens MainActivity after SPLASH_DISPLAY_LENGTH ms, or at once when
 * "isSplashEnabled" is false, and onPause cancels a pending launch.
 */
package obvavia.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import de.infonline.lib.IOLSession;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before MainActivity opens; 3000 gives three seconds.
	 */
	private int SPLASH_DISPLAY_LENGTH = 3000;
	PackageInfo pInfo = null;
	/**
	 * These static fields are filled only by getDeviceInformation, which runs only when onCreate
	 * finds a connection.
	 */
	public static String manufacturer;
	public static String deviceModel;
	public static String androidVersion;
	public static String appName;
	public static int sdk;
	public static String product;
	public static String name;
	public static String email;
	public static String version;

	ConnectionDetector connectionDetector;

	AsyncTask<Void, Void, Void> mRegisterTask;

	public static Boolean appStarted = false;
	/**
	 * Set only in onCreate; while true, onResume launches nothing and the alert stays shown.
	 */
	private boolean connectionProblem;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		// A missing key reads as true, so the session starts unless "IVWOn" was stored as false.
		boolean IVW = getSharedPreferences("IVWSettings", MODE_PRIVATE).getBoolean(
				"IVWOn", true);

		// initialisiere die IVW Lib
		IOLSession.initIOLSession(this, "aadpcwel", false);
		IOLSession.setDebugModeEnabled(true);

		// Falls die Sache deaktiviert wird, Ivw-Session beenden
		if (!IVW) {
			IOLSession.terminateSession();
		} else {
			IOLSession.startSession();
		}

		connectionDetector = new ConnectionDetector(getApplicationContext());
		if (!connectionDetector.isConnectingToInternet()) {

			AlertDialogManager.showAlertDialog(SplashActivity.this,
					"Verbindungsproblem",
					"Um diese App nutzen zu können, müssen Sie sich mit dem Internet verbinden", false, true);
			connectionProblem = true;
		} else {
			getDeviceInformation();
		}

	}

	private void getDeviceInformation() {

		manufacturer = android.os.Build.MANUFACTURER;
		deviceModel = android.os.Build.DEVICE;
		sdk = android.os.Build.VERSION.SDK_INT;
		androidVersion = android.os.Build.VERSION.RELEASE;
		product = android.os.Build.BOARD;
		appName = "PC-WELT";

		// *****************
		// Versionssystem
		// *****************

		try {
			pInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			// If the lookup throws, version keeps its earlier value.
			version = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read from the default preferences, a different store than "IVWSettings"; a missing key
		// means the splash delay is used.
		boolean isSplashEnabled = PreferenceManager.getDefaultSharedPreferences(
				this).getBoolean("isSplashEnabled", true);
		
		// show splash only if that is allowed in Settings
		// only if there is no connection problem
		if (!connectionProblem) {
			if (isSplashEnabled)
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// close this activity
						finish();
						// start main activity
						Intent mainIntent = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(mainIntent);

					}
				}, SPLASH_DISPLAY_LENGTH);
			else {
				finish();
				Intent mainIntent = new Intent(this, MainActivity.class);
				startActivity(mainIntent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The launch that onResume queued is dropped; the next onResume queues it again.
		handler.removeCallbacksAndMessages(null);
	}

}
