/*
 * Books an appointment on a worker thread and reports one int to the caller's Handler as the
 * message's what code. It reads the stored session id, then posts the doctor, date, location, time
 * and reason as form pairs under the "maddapt" operation. With no session it sends APTBOOK_FAIL
 * and makes no request. A null, empty or "null" reply gives APTBOOK_ERROR, and any other reply is
 * parsed, with the parser's int passed on unchanged. All fields are final, so each instance sends
 * a single booking once started.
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

public class AppointmentUpdateThread extends Thread
{
	private final Context context;
	private final Handler mHandler;
	private static final String OPERATION = "maddapt";
	private static final String TAG = "AppointmentUpdateThread";
	private final int docid;
	private final String doa;
	private final int locationid;
	private final String apttime;
	private final String reason;
	/**
	 * The Handler switches on these; on the parsed path the value sent is whatever
	 * parseBookAptResponse returns.
	 */
	public final static int APTBOOK_SUCCESS = 1;
	public final static int APTBOOK_FAIL = 0;
	public final static int APTBOOK_ERROR = -1;

	public AppointmentUpdateThread(Context context, Handler handler, int docid, String doa, int locationid, String apttime, String reason)
	{
		this.context = context;
		this.mHandler = handler;
		this.docid = docid;
		this.doa = doa;
		this.locationid = locationid;
		this.apttime = apttime;
		this.reason = reason;
	}

	public void run()
	{
		String session_id = DbManager.getInstance(context).getSessionId();
		if (session_id != null)
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
			nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
			nameValuePairs.add(new BasicNameValuePair("docid", String.valueOf(this.docid)));
			nameValuePairs.add(new BasicNameValuePair("doa", this.doa));
			nameValuePairs.add(new BasicNameValuePair("hosploc", String.valueOf(this.locationid)));
			nameValuePairs.add(new BasicNameValuePair("apttime", this.apttime));
			nameValuePairs.add(new BasicNameValuePair("reason", this.reason));

			Log.d(TAG, "sessionid=<hidden>");
			Log.d(TAG, "docid=" + this.docid);
			Log.d(TAG, "doa=" + this.doa);
			Log.d(TAG, "hosploc=" + this.locationid);
			Log.d(TAG, "apttime=" + this.apttime);
			Log.d(TAG, "reason=" + this.reason);

			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

			// equalsIgnoreCase also matches "NULL", and the early return keeps such a reply away
			// from the parser.
			if ((response == null) || (response.equals("")) || (response.equalsIgnoreCase("null")))
			{
				sendResponse(APTBOOK_ERROR);
				Log.d(TAG, "response is null");
				return;
			}
			int responseCode = ResponseManager.parseBookAptResponse(context, response);
			sendResponse(responseCode);
		}
		else
		{
			Log.d(TAG, "session id is null");
			sendResponse(APTBOOK_FAIL);
		}
	}

	/**
	 * Sends an empty message whose what field is the code, e.g. 0 for a missing session, so the
	 * result arrives on the Handler's own thread.
	 */
	private void sendResponse(int responseCode)
	{
		mHandler.sendEmptyMessage(responseCode);
	}

}
