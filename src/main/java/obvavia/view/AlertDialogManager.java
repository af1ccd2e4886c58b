package obvavia.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Zeigt Meldungen als AlertDialog mit einem "OK"-Button.
 */
public class AlertDialogManager {

	/**
	 * @param status true für eine Erfolgs-, false für eine Fehlermeldung (wählt das Icon)
	 * @param cancelable ob der Dialog auch ohne "OK" geschlossen werden kann
	 */
	public static void showAlertDialog(Context context, String title,
			String message, Boolean status, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton("OK", null)
				.setIcon(status ? android.R.drawable.ic_dialog_info
						: android.R.drawable.ic_dialog_alert);
		builder.show();
	}
}
