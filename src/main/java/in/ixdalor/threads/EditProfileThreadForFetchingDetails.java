/*
 * Fetches the stored profile details once in the background with the "mprofile" operation. run
 * reads the session id, sends it through RequestManager, and hands any usable reply, with the
 * context and the Handler, to ResponseManager.parseEditProfileResponse. Each branch of run ends
 * with one empty message: EDITPROFILE_SUCCESS or EDITPROFILE_FAIL.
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

public class EditProfileThreadForFetchingDetails extends Thread {
	/**
	 * These names match EditProfileThread's, but the values differ (620 and 621), so the receiver
	 * must compare against this class's constants.
	 */
	public static final int EDITPROFILE_SUCCESS = 620;
	public static final int EDITPROFILE_FAIL = 621;
	private static final String OPERATION = "mprofile";
	private static final String TAG = "EditProfile";
	private final Context context;

	private final Handler mHandler;

	public EditProfileThreadForFetchingDetails(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
	}

	@Override
	public void run() {
		String session_id = DbManager.getInstance(context).getSessionId();

		// With no stored session id, no request is made and the failure code is sent.
		if (session_id != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));

			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			// An empty body or the text "null" in any case counts as no reply.
			if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
				// The Handler is passed into the parser as well; the code sent below still depends
				// only on the boolean returned.
				boolean isSuccess = ResponseManager.parseEditProfileResponse(context, response, mHandler);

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
		// Queued on the Handler's looper, so the receiver handles it on that thread.
		mHandler.sendEmptyMessage(EDITPROFILE_SUCCESS);
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		mHandler.sendEmptyMessage(EDITPROFILE_FAIL);
		Log.d(TAG, "hinfo/speciality response is not available");
	}
}
