/*
 * Loads hospital specialities with the "mspec" operation and signals the Handler with
 * HSPECIALITY_SUCCESS (420) or HSPECIALITY_FAIL (421). Only the stored session id is sent. The
 * Handler is handed to ResponseManager.parseHSpecialityResponse together with the reply, and that
 * parser's boolean decides which of the two codes run posts afterwards.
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

public class GetHospitalSpecialityThread extends Thread {
    private static final String TAG = "GetHospitalSpecialityThread";
    // handler codes for sending messages
    public static final int HSPECIALITY_SUCCESS = 420;
    public static final int HSPECIALITY_FAIL = 421;
    private static final String OPERATION = "mspec";
    private final Context context;
    private final Handler mHandler;

    public GetHospitalSpecialityThread(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    public void run() {
        // get session id from db
        String session_id = DbManager.getInstance(context).getSessionId();
        if (session_id != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

            // Null, empty or the text null in any case skips the parser and posts the failure
            // code.
            if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
                boolean isSuccess = ResponseManager.parseHSpecialityResponse(context, response, mHandler);
                if (isSuccess) {
                    sendSuccess();
                } else {
                    sendFailure();
                }
            } else {
                sendFailure();
                Log.d(TAG, "response is null");
            }
        } else {
            Log.d(TAG, "session id is null");
            sendFailure();
        }
    }

    private void sendSuccess() {
        mHandler.sendEmptyMessage(HSPECIALITY_SUCCESS);
    }

    /**
     * Used for a missing session, an unusable reply and a false parser result alike; the log line
     * is the same in each case.
     */
    private void sendFailure() {
        mHandler.sendEmptyMessage(HSPECIALITY_FAIL);
        Log.d(TAG, "hinfo/speciality response is not available");
    }
}
