/*
 * Fetches the appointment list once in the background with the "mapt" operation and reports the
 * outcome to a Handler. run reads the session id from DbManager, sends it through RequestManager,
 * and passes any usable reply, with the context and the Handler, to
 * ResponseManager.parseAppListResponse. Each branch of run ends with one empty message:
 * APPLIST_SUCCESS or APPLIST_FAIL.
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

public class GetAppointmentListThread extends Thread {
	public static final int APPLIST_SUCCESS = 110;
	public static final int APPLIST_FAIL = 111;
	private static final String OPERATION = "mapt";
	private static final String TAG = "GetAppointmentListThread";
	private final Context context;
	// The mHandler to post events when the response is handled.
	private final Handler mHandler;

	/* Constructor. */
	public GetAppointmentListThread(Context context, Handler handler) {
		this.context = context;

		this.mHandler = handler;
	} // GetAppointmentListThread()

	@Override
	public void run() {
		// Without a session id, no network call is made and the failure code is sent.
		String session_id = DbManager.getInstance(context).getSessionId();

		if (session_id != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));

			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			// An empty body or the text "null" in any case counts the same as a null reply.
			if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
				// The Handler goes into the parser too; the code sent afterwards still depends
				// only on the boolean returned.
				boolean isSuccess = ResponseManager.parseAppListResponse(context, response, mHandler);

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
		// Queued on the Handler's looper, so the receiver runs on that thread.
		mHandler.sendEmptyMessage(APPLIST_SUCCESS);
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		// Shared by the no-session, no-reply and parse-failure cases, so the receiver cannot tell
		// them apart.
		mHandler.sendEmptyMessage(APPLIST_FAIL);
		Log.d(TAG, "applist response is not available");
	}

}
