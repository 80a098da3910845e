/*
 * Fetches hospital services with the "mhservice" operation, sending only the stored session id,
 * and reports a two-way result to the Handler. ResponseManager.parseHServiceResponse turns the
 * reply into a boolean; true posts HSERVICES_SUCCESS, and a false result, a missing session id or
 * an unusable reply each post HSERVICES_FAIL.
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

public class GetHospitalServicesThread extends Thread {
	private static final String TAG = "GetHospitalServicesThread";
	public static final int HSERVICES_SUCCESS=410;
	public static final int HSERVICES_FAIL=411;
	private static final String OPERATION = "mhservice";
	private final Context context;
	private final Handler mHandler; 
	
	public GetHospitalServicesThread(Context context, Handler mHandler) {
		this.context = context;	
		this.mHandler = mHandler;
	}
	
	public void run() {
		// get session id from db
    	String session_id = DbManager.getInstance(context).getSessionId();
    	if (session_id != null) {
        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	        nameValuePairs.add(new BasicNameValuePair("sessionid",session_id));

	        String response = RequestManager.sendRequest(context,OPERATION, nameValuePairs);	   
	        // An empty body or the text null, in any letter case, is handled like a missing reply
	        // and never reaches the parser.
	        if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
	        	boolean isSuccess = ResponseManager.parseHServiceResponse(context, response);
				if (isSuccess) {	               
					sendSuccess();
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

	private void sendSuccess() {
		mHandler.sendEmptyMessage(HSERVICES_SUCCESS);	
	}

	/**
	 * Shared by all three failure paths, so the handler cannot tell a missing session, an unusable
	 * reply and a parser rejection apart.
	 */
	private void sendFailure() {		
		mHandler.sendEmptyMessage(HSERVICES_FAIL);	
		Log.d(TAG,"hinfo/services response is not available");
	}
}
