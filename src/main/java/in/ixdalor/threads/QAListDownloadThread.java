/*
 * Refreshes the local Q&A list. It first clears the stored list, then, if there is a session id,
 * posts it under "mqa". The reply, the Context and the Handler go to parseQAListResponse, whose
 * boolean picks QALIST_SUCCESS or QALIST_FAIL. With no session there is no request, and the
 * failure code is sent.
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

public class QAListDownloadThread extends Thread 
{
	private final Context context;
	private final Handler mHandler;
	private static final String OPERATION = "mqa";
	private static final String TAG = "QAListDownloadThread";
	public final static int QALIST_SUCCESS = 310;
	public final static int QALIST_FAIL = 311;
	
	public QAListDownloadThread(Context context, Handler handler)
	{
		this.context = context;
		this.mHandler = handler;
	}
	
	public void run()
	{
		// Clearing happens before the session check, so the stored list is emptied even when no
		// request is made or the request fails.
		DbManager.getInstance(context).clearQAlist();
		String session_id = DbManager.getInstance(context).getSessionId();
		if(session_id != null)
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            
			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);
			System.out.println("Qa request completed..");

			// Only null counts as no reply here; an empty string goes on to the parser.
			if ((response == null))
			{
				sendFailure();
				Log.d(TAG, "response is null");
			}
			else
            {
				Log.i("QA:::::::::::","Qa Request stopped");
				Log.d(TAG, "session_id=<hidden>");
				boolean isSuccess = ResponseManager.parseQAListResponse(response,context,mHandler);
				
				if(isSuccess)
				{
					sendSuccess();
				}
				else
				{
					sendFailure();
				}
				
			}
		}
		else
        {
			Log.d(TAG, "session id is null");
			sendFailure();
		}
	
	}
	
	private void sendSuccess()
    {
		mHandler.sendEmptyMessage(QALIST_SUCCESS);
	}
	
	private void sendFailure()
    {
		mHandler.sendEmptyMessage(QALIST_FAIL);
		Log.d(TAG, "qa/result is false");
	}
		
}
