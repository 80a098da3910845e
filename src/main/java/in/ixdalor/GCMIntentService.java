package in.ixdalor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import in.ixdalor.data.AppPref;
import in.ixdalor.util.Util;

/**
 * The service that a pushed message reaches, under the name GCM looks for. It keeps the
 * registration id, and shows each message in PushService's toast and as a notification that opens
 * NotificationDialogActivity with the message, its time and its type.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d(TAG, "registered with the push service");
		// sent to the hospital with the next login
		AppPref.updatePref(context, "regId", registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("msg");

		Intent display = new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION);
		display.putExtra(CommonUtilities.EXTRA_MESSAGE, message);
		context.sendBroadcast(display);

		Intent dialog = new Intent(context, NotificationDialogActivity.class);
		dialog.putExtra("msg", message);
		dialog.putExtra("date", intent.getStringExtra("date"));
		dialog.putExtra("type", intent.getStringExtra("type"));
		dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int id = (int) System.currentTimeMillis();
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(Util.getAppTitle(context))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, dialog, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
