/*
 * Fetches the contact details once in the background with the "mcontact" operation and reports the
 * outcome to a Handler. run reads the session id from DbManager, sends it through RequestManager,
 * and hands any usable reply, with the context, to ResponseManager.parseHContactUsResponse. Each
 * branch of run ends with one empty message: HCONTACT_SUCCESS or HCONTACT_FAIL.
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

public class GetContactUsThread extends Thread {
	/**
	 * The receiving Handler compares Message.what with these two codes to learn the outcome.
	 */
	public static final int HCONTACT_SUCCESS = 430;
	public static final int HCONTACT_FAIL = 431;
	private static final String OPERATION = "mcontact";
	private static final String TAG = "GetContactUsThread";
	private final Context context;

	// The mHandler to post events when the response is handled.
	private final Handler mHandler;

	/* Constructor. */
	public GetContactUsThread(Context context, Handler handler) {
		this.context = context;

		this.mHandler = handler;
	} // GetContactUsThread()

	@Override
	public void run() {
		// With no stored session id, nothing is requested and the failure code is sent.
		String session_id = DbManager.getInstance(context).getSessionId();

		if (session_id != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));

			// Blocking network call, so run must execute off the UI thread, through start().
			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			// An empty body or the text "null" in any case is treated as a missing reply.
			if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
				// The parser's boolean alone chooses the message below.
				boolean isSuccess = ResponseManager.parseHContactUsResponse(context, response);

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
		// Queued on the Handler's looper, so the receiver reacts on that thread.
		mHandler.sendEmptyMessage(HCONTACT_SUCCESS);
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		mHandler.sendEmptyMessage(HCONTACT_FAIL);
		Log.d(TAG, "hinfo/services response is not available");
	}

}
