/*
 * Downloads the doctor list once in the background with the "mdocs" operation and reports the
 * outcome to a Handler. run reads the session id from DbManager, sends it through RequestManager,
 * and hands any usable reply to ResponseManager.parseQADocsResponse. Each branch of run ends with
 * one empty message: QADOCS_SUCCESS on a parsed success, QADOCS_FAIL otherwise.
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

public class DoctorListDownloadThread extends Thread {
	public static final int QADOCS_SUCCESS = 330;
	public static final int QADOCS_FAIL = 331;

	private static final String OPERATION = "mdocs";
	private static final String TAG = "DoctorListDownloadThread";

	private final Context context;

	// The mHandler to post events when the response is handled.
	private final Handler mHandler;

	/* Constructor. */
	public DoctorListDownloadThread(Context context, Handler handler) {
		this.context = context;

		this.mHandler = handler;
	} // DoctorListDownloadThread()

	@Override
	public void run() {
		// Without a stored session id the request is skipped and only the failure code is sent.
		String session_id = DbManager.getInstance(context).getSessionId();

		if (session_id != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));

			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			// Logged after the request returns, whatever the outcome.
			Log.d(TAG, "session_id sent");
			// Null is tested first so that the string calls never run on null; an empty body or
			// the text "null" in any case, such as "NULL", counts as no response.
			if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
				// The parser's result alone picks the message sent below.
				boolean isSuccess = ResponseManager.parseQADocsResponse(response, context);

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
		// The success path sends its code without logging; only failures are logged.
		mHandler.sendEmptyMessage(QADOCS_SUCCESS);
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		mHandler.sendEmptyMessage(QADOCS_FAIL);
		Log.d(TAG, "qaview/result is false");
	}

}
