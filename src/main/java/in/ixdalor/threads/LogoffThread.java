/*
 * Asks the server to end the current session with the "mlogout" operation and then posts
 * LOGOFF_DONE to the Handler on every path. The result of parseLogoutResponse is only logged, so a
 * missing session id, a null reply and a rejected logout all end with the same message; callers
 * can read LOGOFF_DONE as the attempt having finished, not as the server having agreed.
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

public class LogoffThread extends Thread {
    private static final String TAG = "LogoffThread";
    public static final int LOGOFF_DONE = 323423;
    public static final int LOGOFF_ERROR = 323424;
    private static final String OPERATION = "mlogout";
    private final Context context;
    private final Handler mHandler;

    public LogoffThread(Context context, Handler handler) {
        this.context = context;
        this.mHandler = handler;
    }

    public void run() {
        // get session id from db
        String session_id = DbManager.getInstance(context).getSessionId();
        if (session_id != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);
            // Only null is checked here; an empty reply is still passed to parseLogoutResponse.
            if (response != null) {
                boolean isSucess = ResponseManager.parseLogoutResponse(response);
                Log.d(TAG, "logoff success:" + isSucess);
            } else {
                Log.d(TAG, "response is null");
            }
        } else {
            Log.d(TAG, "session id is null");
        }

        // Reached after every branch above, so the handler always gets exactly this one message.
        sendSuccess();

    }

    private void sendSuccess() {
        mHandler.sendEmptyMessage(LOGOFF_DONE);
    }

}
