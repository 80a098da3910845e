/*
 * Requests a password reset for a mobile number by posting the number and the stored "cid"
 * preference under "mreset". No session is needed. A null, empty or "null" reply is an error
 * without being parsed. Otherwise parsePasswordRecoverResponse, given the Context and reply,
 * decides between PASSWORD_RECOVER_SUCCESS and PASSWORD_RECOVER_ERROR for the Handler.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import in.ixdalor.data.AppPref;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPasswordThread extends Thread 
{
	private final Context context;
	private String mobile;
	private Handler mHandler;
	
	public final static int PASSWORD_RECOVER_SUCCESS = 11;
	public final static int PASSWORD_RECOVER_ERROR = 12;
	private static final String OPERATION = "mreset";
	private static final String TAG = "ResetPasswordThread";

	/**
	 * The parameter order differs from the other threads here: mobile and the Handler come before
	 * the Context.
	 */
	public ResetPasswordThread(String mobile, Handler handler, Context context) 
	{
		this.mobile = mobile;
		this.mHandler = handler;
		this.context = context;
	}
	
	public void run()
	{
		String cid = AppPref.getPref(context, "cid");
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("cid", cid));
        
        String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);
        
        Log.d(TAG, "mobile="+mobile);
    	Log.d(TAG, "cid="+cid);
        
        if ((response == null) || (response.equals("")) || (response.equalsIgnoreCase("null")))
        {
            sendFailure();
            Log.d(TAG, "response is null");
            return;
        } 
        
        boolean isSuccess =  ResponseManager.parsePasswordRecoverResponse(context, response);
        
        if(isSuccess)
        {
        	sendSuccess();
        }
        else
        {
        	sendFailure();
        }
	}
	
	private void sendSuccess()
	{
		mHandler.sendEmptyMessage(PASSWORD_RECOVER_SUCCESS);
	}
	
	/**
	 * Empty replies and parse failures both send this one code, so the Handler cannot tell them
	 * apart.
	 */
	private void sendFailure()
	{
		mHandler.sendEmptyMessage(PASSWORD_RECOVER_ERROR);
	}

}
