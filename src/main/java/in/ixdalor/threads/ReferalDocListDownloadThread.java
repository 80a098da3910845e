/*
 * Fetches the referral doctor list without any session. It reads the "cid" preference and posts it
 * under "mrefdoc". parseReferalDocResponse, given the reply and Context, then decides which of the
 * two codes is sent to the Handler.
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

public class ReferalDocListDownloadThread extends Thread
{
	private final Context context;
	private final Handler mHandler;
	private static final String OPERATION = "mrefdoc";
	private static final String TAG = "ReferalDocThread";
	
	public final static int REFERAL_DOC_SUCCESS = 310;
	public final static int REFERAL_DOC__FAIL = 311;
	
	public ReferalDocListDownloadThread(Context context, Handler handler)
	{
		this.context = context;
		this.mHandler = handler;
	}
	
	public void run()
	{
		String cid = AppPref.getPref(context, "cid");
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("cid", cid));
		
		String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);
		
		// Whatever sendRequest returns, null included, is passed to the parser as it is, and the
		// parser's boolean alone picks the code the Handler receives.
		boolean isSuccess = ResponseManager.parseReferalDocResponse(response, context);
		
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
		mHandler.sendEmptyMessage(REFERAL_DOC_SUCCESS);
	}
	
	private void sendFailure()
	{
		mHandler.sendEmptyMessage(REFERAL_DOC__FAIL);
		Log.d(TAG, "ReferalDoc/result is false");
	}
}
