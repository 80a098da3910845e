/*
 * Fetches the doctors for one speciality in the background with the "mspecdoc" operation and
 * reports the result to a Handler. run reads the session id from DbManager, sends it with the
 * speciality id through RequestManager, and passes any usable reply to
 * ResponseManager.parseAppSpecialityDocResponse. Each branch of run ends with one empty message:
 * SPECIALITY_DOC_SUCCESS or SPECIALITY_DOC_FAIL.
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

public class GetAptSpecialityDoctorThread extends Thread {
	public static final int SPECIALITY_DOC_SUCCESS = 130;
	public static final int SPECIALITY_DOC_FAIL = 131;
	private static final String OPERATION = "mspecdoc";
	private static final String TAG = "GetAptSpecialityDoctorThread";
	private final Context context;
	/**
	 * The speciality to query, fixed at construction, so a new instance is needed for each
	 * speciality.
	 */
	private final int specid;

	// The mHandler to post events when the response is handled.
	private final Handler mHandler;

	/* Constructor. */
	public GetAptSpecialityDoctorThread(Context context, Handler handler, int specid) {
		this.context = context;

		this.mHandler = handler;
		this.specid = specid;
	} // GetAptSpecialityDoctorThread()

	@Override
	public void run() {
		// A null id skips the request and reports failure.
		String session_id = DbManager.getInstance(context).getSessionId();

		if (session_id != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
			// The id is sent as decimal text; for example, specid 4 becomes "4".
			nameValuePairs.add(new BasicNameValuePair("specid", specid + ""));

			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			// Null is tested first; an empty body or the text "null" in any case counts as no
			// reply.
			if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
				// The parser's boolean alone decides which code is sent.
				boolean isSuccess = ResponseManager.parseAppSpecialityDocResponse(context, response);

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
		// Queued to the Handler and handled on its looper thread, not on this one.
		mHandler.sendEmptyMessage(SPECIALITY_DOC_SUCCESS);
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		// The same code covers the missing session, a missing reply and a parse failure.
		mHandler.sendEmptyMessage(SPECIALITY_DOC_FAIL);
		Log.d(TAG, "applist response is not available");
	}

}
