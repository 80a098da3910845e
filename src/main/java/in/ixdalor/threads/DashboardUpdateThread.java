/*
 * Fetches the dashboard data once, on this background thread, and reports the result to the
 * caller's Handler. run reads the session id from DbManager, sends it with the "mdash" operation
 * through RequestManager, and passes any reply to ResponseManager for parsing. Each branch of run
 * ends by sending one empty message: DASHBOARD_UPDATE on a parsed success, DASHBOARD_FAIL
 * otherwise.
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

public class DashboardUpdateThread extends Thread {
	/**
	 * The receiving Handler tells the two outcomes apart by comparing Message.what with these
	 * codes.
	 */
	public static final int DASHBOARD_UPDATE = 21;
	public static final int DASHBOARD_FAIL = 22;

	private static final String OPERATION = "mdash";
	private static final String TAG = "DashboardUpdateThread";

	private final Context context;

	// The mHandler to post events when response is received.
	private final Handler mHandler;

	/* Constructor. */
	public DashboardUpdateThread(Context context, Handler handler) {
		this.context = context;

		this.mHandler = handler;
	} // DashboardUpdateThread()

	@Override
	public void run() {
		// A null id means there is no stored session, so no request is made and the failure code
		// is sent at once.
		String session_id = DbManager.getInstance(context).getSessionId();

		if (session_id != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));

			// Blocking network call, so it belongs on this thread and not the UI thread; only a
			// null reply counts as missing here, so an empty string still goes to the parser.
			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			if (response != null) {
				// The parser's boolean alone decides which of the two messages is sent.
				boolean isSuccess = ResponseManager.parseDashboardResponse(response, context);
				if (isSuccess) {
					sendSuccess();
				} else {
					sendFailure();
				}
			} else {
				Log.d(TAG, "response is null");
				sendFailure();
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

		// sendEmptyMessage queues the code on the Handler's looper, so the receiver reacts on that
		// thread, not on this one.
		mHandler.sendEmptyMessage(DASHBOARD_UPDATE);
		Log.d(TAG, "dash::sessionid sent");
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		mHandler.sendEmptyMessage(DASHBOARD_FAIL);
		Log.d(TAG, "dash response is not available");
	}
}
