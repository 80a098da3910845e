/*
 * Validates a mobile number against a customer code by posting both under "mregister", then sends
 * one int to the Handler as the message's what. A null reply gives VALIDATEMOBILE_NETWORK_FAIL.
 * Any other reply, an empty one included, is parsed by parseValidateMobileResponse, and its int is
 * forwarded unchanged.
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
import org.apache.http.message.BasicNameValuePair;

public class ValidateMobileThread extends Thread
{
	private final Context context;
	private final Handler mHandler;
	private static final String OPERATION = "mregister";
	private static final String TAG = "ValidateMobileThread";
	private final String custcode;
	private final String mobile;

	/**
	 * The Handler switches on these codes. This class itself chooses only NETWORK_FAIL; on the
	 * parsed path the value is whatever the parser returns.
	 */
	public final static int VALIDATEMOBILE_SUCCESS = 3;
	public final static int VALIDATEMOBILE_FAIL = 4;
	public final static int VALIDATEMOBILE_NEWREG = 5;
	public final static int VALIDATEMOBILE_NETWORK_FAIL = 6;

	public ValidateMobileThread(Context context, Handler handler, String custcode, String mobile)
	{
		this.context = context;
		this.mHandler = handler;
		this.custcode = custcode;
		this.mobile = mobile;
	}

	public void run()
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nameValuePairs.add(new BasicNameValuePair("code", custcode));

		Log.d(TAG, "mobile=" + mobile);
		Log.d(TAG, "custcode=" + custcode);

		String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);
		
		if(response!=null)
		{
			int status = ResponseManager.parseValidateMobileResponse(context, response);

			mHandler.sendEmptyMessage(status);
		}
		else
		{
			mHandler.sendEmptyMessage(VALIDATEMOBILE_NETWORK_FAIL);
		}
	}

}
