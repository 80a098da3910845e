/*
 * Downloads the message list with the "mmsg" operation and reports MSGLIST_SUCCESS or MSGLIST_FAIL
 * to the Handler. run sends the stored session id, then gives the reply, the Context and the
 * Handler to ResponseManager.parseMessagesResponse, and its boolean result decides which code is
 * posted. The reply comes before the Context in this parser's argument list, unlike the other
 * parsers called in this package.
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

public class MessageListThread extends Thread {
    private static final String TAG = "MessageListThread";
    public static final int MSGLIST_SUCCESS = 210;
    public static final int MSGLIST_FAIL = 211;
    private static final String OPERATION = "mmsg";
    private final Context context;
    private final Handler mHandler;

    public MessageListThread(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    public void run() {
        // get session id from db
        String session_id = DbManager.getInstance(context).getSessionId();
        // Without a session id nothing is sent and the handler gets the failure code.
        if (session_id != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));

            String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

            // Only a null reply is caught here; an empty string or the text null goes to the
            // parser, which then decides success.
            if (response == null) {
                sendFailure();
                Log.d(TAG, "response is null");
            } else {
                boolean isSuccess = ResponseManager.parseMessagesResponse(response, context, mHandler);
                if (isSuccess) {
                    sendSuccess();
                } else {
                    sendFailure();
                }
            }
        } else {
            Log.d(TAG, "session id is null");
            sendFailure();
        }
    }

    private void sendSuccess() {
        mHandler.sendEmptyMessage(MSGLIST_SUCCESS);
    }

    /**
     * Logs "messages/result is false" on every failure, including a missing session and a null
     * reply.
     */
    private void sendFailure() {
        mHandler.sendEmptyMessage(MSGLIST_FAIL);
        Log.d(TAG, "messages/result is false");
    }

}
