/*
 * Validates the session's Q&A and e-consult status through the "mpack" operation. It clears stored
 * messages first. If there is a session id, it posts it and passes the reply, Context and Handler
 * to parseQAandEconsultValidateResponse, whose boolean picks VALIDATE_QA_ECONSULT_SUCCESS or
 * VALIDATE_QA_ECONSULT_FAIL. With no session or a null reply nothing is parsed, and the failure
 * code is sent.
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

public class checkAvailQaAndEconsultThread extends Thread {
    private final Context context;
    private final Handler mHandler;
    private static final String OPERATION = "mpack";
    private static final String TAG = "Validate_qa_econsultThread";
    public final static int VALIDATE_QA_ECONSULT_SUCCESS = 215;
    public final static int VALIDATE_QA_ECONSULT_FAIL = 216;

    public checkAvailQaAndEconsultThread(Context context, Handler handler) {
        this.context = context;
        this.mHandler = handler;
    }

    public void run() {
        // Messages are cleared before the session check, so they are gone even when no request is
        // sent or the request fails.
        DbManager.getInstance(this.context).clearMessages();
        String session_id = DbManager.getInstance(this.context).getSessionId();
        if (session_id != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            String response = RequestManager.sendRequest(this.context, OPERATION, nameValuePairs);
            // Only null is a failure here; an empty reply still goes to the parser.
            if (response == null) {
                sendFailure();
                Log.d(TAG, "response is null");
                return;
            }
            boolean isSuccess = ResponseManager.parseQAandEconsultValidateResponse(response, this.context, this.mHandler);
            if (isSuccess) {
                sendSuccess();
            } else {
                sendFailure();
            }
        } else {
            Log.d(TAG, "session id is null");
            sendFailure();
        }
    }

    private void sendSuccess() {
        this.mHandler.sendEmptyMessage(VALIDATE_QA_ECONSULT_SUCCESS);
    }

    private void sendFailure() {
        this.mHandler.sendEmptyMessage(VALIDATE_QA_ECONSULT_FAIL);
        Log.d(TAG, "Qa_Econsult Validate/result is false");
    }
}
