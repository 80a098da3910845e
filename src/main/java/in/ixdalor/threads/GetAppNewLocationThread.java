/*
 * Fetches location data once in the background with the "mlocation" operation and reports the
 * result to a Handler. run reads the session id from DbManager, sends it through RequestManager,
 * and hands any usable reply, with the context, to ResponseManager.parseAppLocationResponse. Each
 * branch of run ends with one empty message: APTLOCATION_SUCCESS or APTLOCATION_FAIL.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import in.ixdalor.data.DbManager;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAppNewLocationThread extends Thread {
	public static final int APTLOCATION_SUCCESS = 120;
	public static final int APTLOCATION_FAIL = 121;
	private static final String OPERATION = "mlocation";
	private static final String TAG = "GetAppNewLocationThread";
	private final Context context;
	// The mHandler to post events when the response is handled.
	private final Handler mHandler;

	/* Constructor. */
	public GetAppNewLocationThread(Context context, Handler handler) {
		this.context = context;

		this.mHandler = handler;
	} // GetAppNewLocationThread()

	@Override
	public void run() {
		// A null id means there is no stored session, so the request is skipped and failure is
		// reported.
		String session_id = DbManager.getInstance(context).getSessionId();

		if (session_id != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));

			// Blocking call; its result is checked for null, empty text and the text "null" before
			// parsing.
			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
				// The boolean returned alone selects the message sent.
				boolean isSuccess = ResponseManager.parseAppLocationResponse(context, response);

				if (isSuccess) {
					sendSuccess();
				} else {
					sendFailure();
				}
			} else {
				sendFailure();
				Log.d(TAG, "response is null");
			}
		} else {
			Log.d(TAG, "session id is null");
			sendFailure();
		}
	}

	/**
	 * Notify handler of success
	 * */
	private void sendSuccess() {
		// The code is queued to the Handler, which runs it on its own looper thread.
		mHandler.sendEmptyMessage(APTLOCATION_SUCCESS);
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		// Every rejected case, whether no session, no reply or a parse failure, ends here with the
		// same code.
		mHandler.sendEmptyMessage(APTLOCATION_FAIL);
		Log.d(TAG, "applist response is not available");
	}

}
