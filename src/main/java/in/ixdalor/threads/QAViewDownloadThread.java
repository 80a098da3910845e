/*
 * Downloads one Q&A entry by id. If there is a stored session id, it posts the session and qid
 * under "mviewqa". The reply and Context then go to parseQAViewResponse, and the boolean it
 * returns is reported to the Handler. A success message carries the id in arg1, while every
 * failure is an empty QAVIEW_FAIL message.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import in.ixdalor.data.DbManager;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QAViewDownloadThread extends Thread 
{
	private final Context context;
	private final Handler mHandler;
	private final int qaid;
	private static final String OPERATION = "mviewqa";
	private static final String TAG = "QAViewDownloadThread";
	public final static int QAVIEW_SUCCESS = 320;
	public final static int QAVIEW_FAIL = 321;
	
	public QAViewDownloadThread(Context context, Handler handler, int qaid)
	{
		this.context = context;
		this.mHandler = handler;
		this.qaid = qaid;
	}
	
	public void run()
	{
		String session_id = DbManager.getInstance(context).getSessionId();
		// No session means no request, and the handler gets the failure code.
		if(session_id != null)
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            nameValuePairs.add(new BasicNameValuePair("qid", String.valueOf(qaid)));
            
			String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);
			
			Log.d(TAG, "session_id=<hidden>");
        	Log.d(TAG, "qid=" + qaid);

        	// A null, empty, or "null" reply in any letter case is a failure and never reaches the
        	// parser.
        	if ((response == null) || (response.equals("")) || (response.equalsIgnoreCase("null")))
            {
            	sendFailure();
            	Log.d(TAG, "response is null");
            }
            else
            {
            	boolean isSuccess = ResponseManager.parseQAViewResponse(response,context);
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
		// obtainMessage takes a Message from the pool and sets what to QAVIEW_SUCCESS, arg1 to the
		// question id and arg2 to 0. For example, qaid 42 arrives as msg.arg1 == 42.
		Message msg = mHandler.obtainMessage(QAVIEW_SUCCESS, qaid, 0);

		mHandler.sendMessage(msg);
	}
	
	/**
	 * Failure messages carry no id, only the what code.
	 */
	private void sendFailure()
	{
		mHandler.sendEmptyMessage(QAVIEW_FAIL);
		Log.d(TAG, "qaview/result is false");
	}
}
