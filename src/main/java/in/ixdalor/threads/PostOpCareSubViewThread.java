/*
 * Sends the "mpostopview" operation with the stored session id and one opid taken from
 * postopcareid, then reports the parsed result to the Handler. A reply that is non-null, non-empty
 * and not the text null is handed with the Handler to
 * ResponseManager.parsePostOperateCaresubResponse. A non-null PostCareSubBusiness goes out with
 * POSTOPCARESUB_SUCCESS, and a null result, an unusable reply or a missing session id post
 * POSTOPCARESUB_FAIL with nothing attached.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import in.ixdalor.business.PostCareSubBusiness;
import in.ixdalor.data.DbManager;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the sub-items of one post-operative care entry and posts a PostCareSubBusiness in
 * msg.obj on success.
 */
public class PostOpCareSubViewThread extends Thread {
	private static final String TAG = "PostOpCareSubViewThread";
	// handler codes for sending messages
	public static final int POSTOPCARESUB_SUCCESS=520;
	public static final int POSTOPCARESUB_FAIL=521;	
	private static final String OPERATION = "mpostopview";
	private final Context context;
	private final Handler mHandler; 
	private final String postopcareid;
	
	public PostOpCareSubViewThread(Context context, Handler mHandler, String postopcareid) {
		this.context = context;	
		this.mHandler = mHandler;
		this.postopcareid = postopcareid;
	}
	
	public void run() {
		Log.i("Thread::::::::::::::::","run");
		// get session id from db
    	String session_id = DbManager.getInstance(context).getSessionId();
    	Log.i("Thread::::::::::::::::","run1");
    	// Without a session id nothing is sent and the handler gets the failure code.
    	if (session_id != null) {
        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	        nameValuePairs.add(new BasicNameValuePair("sessionid",session_id));
	        // postopcareid is already a String, so String.valueOf returns the same text, except
	        // that null becomes the four characters "null".
	        nameValuePairs.add(new BasicNameValuePair("opid",String.valueOf(postopcareid)));
	       
	        Log.i("PostOpCareId",postopcareid+"");
	        
	        Log.i("Thread::::::::::::::::","run2");
	        String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);	 
	        
	        // An unusable reply never reaches the parser and goes straight to the failure code.
	        if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
	        	PostCareSubBusiness mResponsePostCareSubBusiness = ResponseManager.parsePostOperateCaresubResponse(context, response, mHandler);
				if (mResponsePostCareSubBusiness != null) {	               
					sendSuccess(mResponsePostCareSubBusiness);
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
	 * The receiver must cast msg.obj back to PostCareSubBusiness; failure messages carry no
	 * object.
	 */
	private void sendSuccess(PostCareSubBusiness mResponsePostCareSubBusiness) {
		Message msg=new Message();
		msg.what= POSTOPCARESUB_SUCCESS;
		msg.obj= mResponsePostCareSubBusiness;
		mHandler.sendMessage(msg);
	}

	/**
	 * Shared by the three failure paths, so the handler cannot tell a missing session from an
	 * unusable reply or a null parse result.
	 */
	private void sendFailure() {	
		mHandler.sendEmptyMessage(POSTOPCARESUB_FAIL);	
		Log.d(TAG,"hinfo/speciality response is not available");
	}
}
