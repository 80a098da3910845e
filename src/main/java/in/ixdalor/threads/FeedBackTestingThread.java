/*
 * Sends one feedback entry, made of a subject and a question text, to the server with the "mfeed"
 * operation and reports the outcome to a Handler. run reads the session id from DbManager, posts
 * it through RequestManager with the two texts, and lets ResponseManager.parseFeedbackResponse
 * judge the reply. Each branch of run ends with one empty message: FEEDBACK_SUCCESS or
 * FEEDBACK_FAIL.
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

public class FeedBackTestingThread extends Thread {
	/**
	 * These values, 510 and 511, equal EditProfileThread's codes, so a Handler that receives from
	 * both sees identical what values.
	 */
	public static final int FEEDBACK_SUCCESS = 510;
	public static final int FEEDBACK_FAIL = 511;
	private static final String OPERATION = "mfeed";
	private static final String TAG = "FeedBackTestingThread";
	private final Context context;

	private final Handler mHandler;
	private final String title;
	private final String desc;

	public FeedBackTestingThread(Context context, Handler handler, String title, String desc) {
		this.context = context;
		this.mHandler = handler;
		this.title = title;
		this.desc = desc;
	}

	@Override
	public void run() {
		// Without a stored session id, nothing is sent and the failure code follows at once.
		String session_id = DbManager.getInstance(context).getSessionId();

		if (session_id != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
			// The title is sent as "subj" and the description as "question".
			nameValuePairs.add(new BasicNameValuePair("subj", title));
			nameValuePairs.add(new BasicNameValuePair("question", desc));

			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			// These logs run after the request has returned, whatever the reply.
			Log.d(TAG, "session_id sent");
			Log.d(TAG, "subj=" + title);
			Log.d(TAG, "question=" + desc);
			// Null is tested before the string checks; an empty body or the text "null" in any
			// case is treated as no reply.
			if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
				boolean isSuccess = ResponseManager.parseFeedbackResponse(response);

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
		// Delivered on the Handler's looper thread, not on this one.
		mHandler.sendEmptyMessage(FEEDBACK_SUCCESS);
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		mHandler.sendEmptyMessage(FEEDBACK_FAIL);
		Log.d(TAG, "qanew/result is false");
	}
}
