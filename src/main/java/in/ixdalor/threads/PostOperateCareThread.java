/*
 * Loads the post-operative care list with the "mpostop" operation, sending just the stored session
 * id, and reports the result to the Handler. ResponseManager.parsePostOperateCareResponse receives
 * the reply and the Handler and returns a PostOpCareBusiness. A non-null result is posted in
 * Message.obj under POSTOPCARE_SUCCESS, while a null result, an unusable reply or a missing
 * session id post POSTOPCARE_FAIL without an object.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import in.ixdalor.business.PostOpCareBusiness;
import in.ixdalor.data.DbManager;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostOperateCareThread extends Thread {
	private static final String TAG = "PostOperateCareThread";
	// handler codes for sending messages
	public static final int POSTOPCARE_SUCCESS=420;
	public static final int POSTOPCARE_FAIL=421;	
	private static final String OPERATION = "mpostop";
	private final Context context;
	private final Handler mHandler; 
	
	public PostOperateCareThread(Context context, Handler mHandler) {
		this.context = context;	
		this.mHandler = mHandler;
	}
	
	public void run() {
		// get session id from db
    	String session_id = DbManager.getInstance(context).getSessionId();
    	// Without a session id nothing is sent and the handler gets the failure code.
    	if (session_id != null) {
        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	        nameValuePairs.add(new BasicNameValuePair("sessionid",session_id));	       
	       
	        String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);	 
	        
	        // Null, empty or the text null in any letter case is treated as no reply and skips the
	        // parser.
	        if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
	        	PostOpCareBusiness postOpCareBusiness = ResponseManager.parsePostOperateCareResponse(context, response, mHandler);
				if (postOpCareBusiness != null) {	               
					sendSuccess(postOpCareBusiness);
				} else {
					sendFailure();
				}
			} else {
				sendFailure();
				Log.d(TAG,"response is null");
			}
    	} else {
    		Log.d(TAG,"session id is null");
    		sendFailure();
    	}
	}

	/**
	 * sendMessage is used instead of sendEmptyMessage so the parsed object travels in msg.obj for
	 * the receiver to cast.
	 */
	private void sendSuccess(PostOpCareBusiness postOpCareBusiness) {
		Message msg=new Message();
		msg.what= POSTOPCARE_SUCCESS;
		msg.obj= postOpCareBusiness;
		mHandler.sendMessage(msg);
	}

	private void sendFailure() {	
		mHandler.sendEmptyMessage(POSTOPCARE_FAIL);	
		Log.d(TAG,"hinfo/speciality response is not available");
	}
}
