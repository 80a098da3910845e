/*
 * Asks the server for a doctor's availability with the "mavail" operation and reports the outcome
 * to the caller's Handler as an empty message whose what is a status code. run builds three form
 * pairs from the stored session id, docid and doa, sends them through RequestManager, and hands
 * any usable reply to ResponseManager.parseDocAvailResponse. The int that parser returns is
 * forwarded unchanged, so the thread itself only picks a code when the session id or the reply is
 * missing.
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

public class GetDoctorAvailabilityThread extends Thread {
    private static final String TAG = "GetDoctorAvailabilityThread";

    // handler codes for sending messages back to handler
    public static final int APTDOCTOR_AVAIL_SUCCESS = 150;
    public static final int APTDOCTOR_AVAIL_FAIL = 151;
    public static final int APTDOCTOR_AVAIL_ERROR = 153;
    private static final String OPERATION = "mavail";
    private final Context context;
    private final Handler mHandler;
    private final int docid;
    private final String doa;

    public GetDoctorAvailabilityThread(Context context, Handler handler, int docid, String doa) {
        this.context = context;
        this.mHandler = handler;
        this.docid = docid;
        this.doa = doa;
    }

    public void run() {
        // get session id from db
        String session_id = DbManager.getInstance(context).getSessionId();
        // A missing session id skips the network call and posts APTDOCTOR_AVAIL_FAIL (151), which
        // is kept apart from the 153 used for an unusable reply.
        if (session_id != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            // docid is sent as its decimal text, so 42 goes out as "42".
            nameValuePairs.add(new BasicNameValuePair("docid", "" + docid));
            nameValuePairs.add(new BasicNameValuePair("doa", doa));
            Log.d(TAG, "docid=" + docid);
            Log.d(TAG, "doa=" + doa);

            String response = RequestManager.sendRequest(context,OPERATION, nameValuePairs);
            // A null reply, an empty string or the text null in any letter case all count as no
            // reply and post APTDOCTOR_AVAIL_ERROR (153).
            if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
                int responseCode = ResponseManager.parseDocAvailResponse(context, response);
                sendResponse(responseCode);
            } else {
                sendResponse(APTDOCTOR_AVAIL_ERROR);
                Log.d(TAG, "response is null");
            }
        } else {
            Log.d(TAG, "session id is null");
            sendResponse(APTDOCTOR_AVAIL_FAIL);
        }
    }

    private void sendResponse(int responseCode) {
        mHandler.sendEmptyMessage(responseCode);
    }

}
