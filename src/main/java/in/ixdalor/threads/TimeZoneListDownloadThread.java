/*
 * Downloads the time zone list by sending the "mtzone" operation with no parameters and no
 * session. The boolean from parseTimeZoneResponse, given the reply and Context, picks
 * TIMEZONE_SUCCESS or TIMEZONE_FAIL for the Handler.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TimeZoneListDownloadThread extends Thread
{
	private final Context context;
	private final Handler mHandler;
	private static final String OPERATION = "mtzone";
	private static final String TAG = "TimeZoneThread";
	
	public final static int TIMEZONE_SUCCESS = 300;
	public final static int TIMEZONE_FAIL = 301;
	
	public TimeZoneListDownloadThread(Context context, Handler handler)
	{
		this.context = context;
		this.mHandler = handler;
	}
	
	public void run()
	{
		// The list stays empty; the capacity of 2 only sizes the backing array. Whatever
		// sendRequest returns, null included, goes straight to the parser.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		
		String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);
		
		boolean isSuccess = ResponseManager.parseTimeZoneResponse(response, context);
		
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
		mHandler.sendEmptyMessage(TIMEZONE_SUCCESS);
	}
	
	private void sendFailure()
	{
		mHandler.sendEmptyMessage(TIMEZONE_FAIL);
		Log.d(TAG, "timezone/result is false");
	}
}
