/*
 * Logs a user in on a background thread and posts the outcome code to a Handler. run hashes the
 * password with Util.md5 unless the caller supplied a hash already. It then posts mobile, hash,
 * mode "1", the stored "regId" when present and the stored "cid" under "mlogin" through
 * RequestManager. Finally it maps ResponseManager.parseLoginResponse's result onto the LOGIN_*
 * message codes. A null reply is reported as a network failure.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import in.ixdalor.data.AppPref;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;
import in.ixdalor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckLoginThread extends Thread {

    /**
     * These are the msg.what values sent to the Handler; they do not equal the parser's codes,
     * since parser 2 posts LOGIN_ACCOUNT_LOCKED (4) and parser 3 posts LOGIN_ACCOUNT_INACTIVE (5).
     */
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_ERROR = 2;
    private static final String OPERATION = "mlogin";

    public static final int LOGIN_NETWORK_FAIL = 3;
    public static final int LOGIN_ACCOUNT_LOCKED = 4;
    public static final int LOGIN_ACCOUNT_INACTIVE = 5;
    /**
     * Being static, this value is shared by every instance and overwritten by each run.
     */
    private static String regid = null;
    /**
     * False unless the five-argument constructor sets it; it decides whether run hashes the
     * password field.
     */
    private boolean isPasswordMD5 = false;

    private final Context context;
    private String mobile;
    private String password;
    private Handler mHandler;

    public CheckLoginThread(String mobile, String password, Handler mHandler, Context context) {
        this.mobile = mobile;
        this.password = password;
        this.mHandler = mHandler;
        this.context = context;
    }

    /**
     * For callers that already hold the MD5 hash; passing true makes run send the value unchanged.
     */
    public CheckLoginThread(String mobile, String passwordMD5, Handler mHandler, Context context, boolean isPasswordMD5) {
        this.mobile = mobile;
        this.isPasswordMD5 = isPasswordMD5;
        this.password = passwordMD5;
        this.mHandler = mHandler;
        this.context = context;

    }

    public void run() {

        String md5Password;
        // With the flag false, the raw password goes through Util.md5 first, so only a hash is
        // ever placed in the "pass" field.
        if (isPasswordMD5)
            md5Password = password;
        else
            md5Password = Util.md5(password);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("pass", md5Password));
        nameValuePairs.add(new BasicNameValuePair("mode", "1"));
        regid = AppPref.getPref(context, "regId");
        // The regId field is omitted when the preference is null or empty.
        if (regid != null && !regid.equals("")) {
            nameValuePairs.add(new BasicNameValuePair("regId", regid));
        }

        Log.e("CheckLoginThread", ">>>>>>>>>  " + AppPref.getPref(context,"cid"));
        nameValuePairs.add(new BasicNameValuePair("cid", AppPref.getPref(context, "cid")));

        String response = RequestManager.sendRequest(
                context, OPERATION, nameValuePairs);

        // Only null counts as a network failure; an empty string still reaches the parser.
        if (response != null) {
            int isSuccess = ResponseManager.parseLoginResponse(context, response);
            // Parser result 1 posts LOGIN_SUCCESS, 2 posts locked, 3 posts inactive, and anything
            // else, including 0, posts LOGIN_ERROR.
            if (isSuccess == 1)
                sendSuccess();
            else if (isSuccess == 2)
                sendLocked();
            else if (isSuccess == 3)
                sendInactive();
            else
                sendFailure();
        } else {
            sendNetWorkFail();
        }

    }

    private void sendSuccess() {
        Log.e("CheckLoginThread", ">>>>>>>>>  LOGIN_SUCCESS");
        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
    }

    private void sendLocked() {
        Log.e("CheckLoginThread", ">>>>>>>>>  LOGIN_ACCOUNT_LOCKED");
        mHandler.sendEmptyMessage(LOGIN_ACCOUNT_LOCKED);
    }

    private void sendInactive() {
        Log.e("CheckLoginThread", ">>>>>>>>>  LOGIN_ACCOUNT_INACTIVE");
        mHandler.sendEmptyMessage(LOGIN_ACCOUNT_INACTIVE);
    }

    private void sendFailure() {
        Log.e("CheckLoginThread", ">>>>>>>>>  LOGIN_ERROR");
        mHandler.sendEmptyMessage(LOGIN_ERROR);
    }

    private void sendNetWorkFail() {
        Log.e("CheckLoginThread", ">>>>>>>>>  LOGIN_NETWORK_FAIL");
        mHandler.sendEmptyMessage(LOGIN_NETWORK_FAIL);
    }
}
