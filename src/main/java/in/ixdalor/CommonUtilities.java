package in.ixdalor;

import android.content.Context;
import android.util.Log;

/**
 * Shared constants and helpers.
 */
public final class CommonUtilities {

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "AndroidHive GCM";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "in.ixdalor.PushService.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Logs a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be logged.
	 */
	static void displayMessage(Context context, String message) {
		// Writes at debug level under a fixed tag rather than TAG; nothing from this call reaches
		// the screen.
		Log.d("Display Message",message);
	}
}
