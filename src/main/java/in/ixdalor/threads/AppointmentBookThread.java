/*
 * Books an appointment with the server on a background thread. run reads the session id from
 * DbManager and posts it with doctor, date, location, time, reason and type under the "maddapt"
 * operation through RequestManager. The code from ResponseManager.parseBookAptResponse is mapped
 * to one of three Handler messages: APTBOOK_SUCCESS (1) becomes APTBOOK_SUCCESS_SEND, APTBOOK_FAIL
 * (0) becomes APTBOOK_FAIL_SEND, and any other code becomes APTBOOK_ERROR_SEND. A missing session
 * or an empty reply also posts APTBOOK_FAIL_SEND.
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

public class AppointmentBookThread extends Thread {
    /**
     * The plain constants are compared with the parser's return value, while the *_SEND constants
     * are the msg.what values the Handler actually receives.
     */
    public static final int APTBOOK_SUCCESS = 1;
    public static final int APTBOOK_FAIL = 0;

    public static final int APTBOOK_SUCCESS_SEND = 133;
    public static final int APTBOOK_FAIL_SEND = 144;

    /**
     * This value is not compared directly; -1 and any other unmatched code take the final else
     * branch.
     */
    public static final int APTBOOK_ERROR = -1;

    public static final int APTBOOK_ERROR_SEND = 155;

    private static final String OPERATION = "maddapt";
    private static final String TAG = "AppointmentBookThread";

    private final Context context;
    private final Handler mHandler;
    private final int docid;
    private final String doa;
    private final int locationid;
    private final String apttime;
    private final String reason;
    private final int AptType;

    public AppointmentBookThread(Context context, Handler handler, int docid, String doa, int locationid, String apttime, String reason, int AptType) {
        this.context = context;
        this.mHandler = handler;
        this.docid = docid;
        this.doa = doa;
        this.locationid = locationid;
        this.apttime = apttime;
        this.reason = reason;
        this.AptType = AptType;
    }

    public void run() {
        String session_id = DbManager.getInstance(context).getSessionId();
        // With no session id, no request is sent and the caller gets APTBOOK_FAIL_SEND.
        if (session_id != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            // The int fields are turned into strings by concatenation with "", e.g. docid 42 is
            // sent as "42".
            nameValuePairs.add(new BasicNameValuePair("docid", "" + docid));
            nameValuePairs.add(new BasicNameValuePair("doa", doa));
            nameValuePairs.add(new BasicNameValuePair("hosploc", "" + locationid));
            nameValuePairs.add(new BasicNameValuePair("apttime", apttime));
            nameValuePairs.add(new BasicNameValuePair("reason", reason));
            nameValuePairs.add(new BasicNameValuePair("apptype", "" + AptType));

            Log.d(TAG, "docid=" + docid);
            Log.d(TAG, "doa=" + doa);
            Log.d(TAG, "hosploc=" + locationid);
            Log.d(TAG, "apttime=" + apttime);
            Log.d(TAG, "reason=" + reason);
            Log.d(TAG, "apptype=" + AptType);

            String response = RequestManager.sendRequest(
                    context, OPERATION, nameValuePairs);
            // A null reply, an empty string and the literal text "null" in any case, such as
            // "NULL", all count as no response and post the fail message.
            if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {

            if (response != null) {
                // Worked mapping: a parser result of 1 posts 133, 0 posts 144, and -1 or any other
                // value such as 5 posts 155.
                int responseCode = ResponseManager.parseBookAptResponse(context,response);
                if(responseCode == APTBOOK_SUCCESS){
                    sendSuccess();
                }
                else if(responseCode == APTBOOK_FAIL){
                    sendFailure();
                }
                else{
                    sendNetWorkFail();
                }
            }
            }
            else {
                sendFailure();
                Log.d(TAG, "response is null");
            }
        } else {
            Log.d(TAG, "session id is null");
            sendFailure();
        }
    }

    /**
     * Each send helper logs a marker and then posts an empty message carrying only its *_SEND
     * code.
     */
    private void sendSuccess() {
        Log.e(TAG, ">>>>>>>>>  APTBOOK_SUCCESS");
        mHandler.sendEmptyMessage(APTBOOK_SUCCESS_SEND);
    }

    private void sendFailure() {
        Log.e(TAG, ">>>>>>>>>  APTBOOK_FAIL");
        mHandler.sendEmptyMessage(APTBOOK_FAIL_SEND);
    }

    private void sendNetWorkFail() {
        Log.e(TAG, ">>>>>>>>>  APTBOOK_ERROR");
        mHandler.sendEmptyMessage(APTBOOK_ERROR_SEND);
    }
}
