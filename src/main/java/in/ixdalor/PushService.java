/*
 * Registers for GCM push messages when the service is created and, while the service lives, shows
 * each display-message broadcast in a toast. onCreate checks GCM support, registers the receiver,
 * reads any existing registration id into REG_ID and the "regId" preference, and asks GCM for an
 * id when none exists yet. onDestroy undoes this in reverse, cancelling the pending task and
 * unregistering the receiver. onBind returns null, so the service can only be started, not bound.
 */
package in.ixdalor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import in.ixdalor.data.AppPref;

/**
 * Service that starts GCM registration when created and, while alive, shows each
 * "in.ixdalor.PushService.DISPLAY_MESSAGE" broadcast in a toast.
 */
public class PushService extends Service {
	/**
	 * Static, so any class can read the id found when the service was last created; the same value
	 * is also stored under the "regId" preference.
	 */
	public static String REG_ID = null;
	TextView lblMessage;
	AsyncTask<Void, Void, Void> mRegisterTask;
private final BroadcastReceiver mHandleMessageReceiver =
		new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("mHandler message", "newMessage to disp");
		String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
		Log.d("mHandler message",newMessage);


		// The wake lock is held only around showing the toast and is released as soon as show()
		// returns.
		WakeLocker.acquire(getApplicationContext());

		Toast.makeText(getApplicationContext(), "New Message: " + newMessage, Toast.LENGTH_LONG).show();
		WakeLocker.release();
	}
};


@Override
public void onDestroy() {
	Log.e("UnRegister ", "> push");
	// A task still running is cancelled so its onPostExecute does not touch a destroyed service.
	if (mRegisterTask != null) {
		mRegisterTask.cancel(true);
	}
	// Any failure here is logged and swallowed, so super.onDestroy() still runs.
	try {
		unregisterReceiver(mHandleMessageReceiver);
		GCMRegistrar.onDestroy(getApplicationContext());
		Log.e("UnRegister ", "> TRY");
	} catch (Exception e) {
		Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		Log.e("UnRegister ", "> CATCH");
	}
	super.onDestroy();
}

@Override
public void onCreate() {
	super.onCreate();
	GCMRegistrar.checkDevice(this);
	GCMRegistrar.checkManifest(this);
	// The receiver is registered before registration starts, so broadcasts sent during
	// registration are caught.
	registerReceiver(mHandleMessageReceiver,
			new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
	String regId = GCMRegistrar.getRegistrationId(this);
	REG_ID = regId;
	Log.d("REG_ID",REG_ID);
	AppPref.updatePref(getApplicationContext(), "regId", REG_ID);
	// An empty id means the device has no GCM registration yet; register() runs asynchronously,
	// and the new id is not delivered to this method.
	if (regId.equals("")) {
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	} else {
		if (GCMRegistrar.isRegisteredOnServer(this)) {
			Log.d("Re","Already registered");
		} else {
			mRegisterTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Clearing the reference stops onDestroy from cancelling a task that has
					// already finished.
					mRegisterTask = null;
				}

			};
			mRegisterTask.execute(null, null, null);}

	}
}

@Override
public IBinder onBind(Intent intent) {
	return null;
}
}
