/*
 * Fetches one post-operative care sub-record with the "mpostsub" operation and passes the parsed
 * PostOpCareSubHtmlBusiness to the Handler in Message.obj. run sends the stored session id plus
 * the two identifiers given to the constructor, screens out unusable replies, and lets
 * ResponseManager.parsePostOpSubHtmlResponse build the object from the reply. A null parser
 * result, an unusable reply or a missing session id each post POSTOPCARESUBHTML_FAIL with no
 * object attached.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import in.ixdalor.business.PostOpCareSubHtmlBusiness;
import in.ixdalor.data.DbManager;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostOpCareSubHtmlThread extends Thread {
    private static final String TAG = "PostOpCareSubHtmlThread";
    // handler codes for sending messages
    public static final int POSTOPCARESUBHTML_SUCCESS = 520;
    public static final int POSTOPCARESUBHTML_FAIL = 521;
    private static final String OPERATION = "mpostsub";
    private final Context context;
    private final Handler mHandler;
    private final String postopcareid;
    /**
     * Set once in the constructor and only read in run.
     */
    private int recno;

    public PostOpCareSubHtmlThread(Context context, Handler mHandler, int recno, String postopcareid) {
        this.context = context;
        this.mHandler = mHandler;
        this.postopcareid = postopcareid;
        this.recno = recno;
    }

    public void run() {
        Log.i("Thread::::::::::::::::", "run");
        // get session id from db
        String session_id = DbManager.getInstance(context).getSessionId();
        Log.i("Thread::::::::::::::::", "run1");
        // Without a session id nothing is sent and the handler gets the failure code.
        if (session_id != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            // The string postopcareid goes out under rectype and the int recno under opid, so
            // recno 7 is sent as opid "7".
            nameValuePairs.add(new BasicNameValuePair("rectype", postopcareid));
            nameValuePairs.add(new BasicNameValuePair("opid", "" + recno));


            Log.i("PostOpSubCareId", postopcareid + "");
            Log.i("PostOpCareId", "" + recno);

            Log.i("Thread::::::::::::::::", "run2");
            String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

            // Null, empty or the text null in any letter case skips the parser and posts the
            // failure code.
            if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
                PostOpCareSubHtmlBusiness htmlBusiness = ResponseManager.parsePostOpSubHtmlResponse(context, response, mHandler);
                if (htmlBusiness != null) {
                    sendSuccess(htmlBusiness);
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

    /**
     * A Message is built by hand because sendEmptyMessage cannot carry an object; the receiver
     * casts msg.obj back to PostOpCareSubHtmlBusiness.
     */
    private void sendSuccess(PostOpCareSubHtmlBusiness htmlBusiness) {
        Message msg = new Message();
        msg.what = POSTOPCARESUBHTML_SUCCESS;
        msg.obj = htmlBusiness;
        mHandler.sendMessage(msg);
    }

    /**
     * Shared by every failure path, so no object is ever attached to POSTOPCARESUBHTML_FAIL.
     */
    private void sendFailure() {
        mHandler.sendEmptyMessage(POSTOPCARESUBHTML_FAIL);
        Log.d(TAG, "hinfo/speciality response is not available");
    }
}
