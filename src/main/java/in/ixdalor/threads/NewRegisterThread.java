/*
 * Registers a new patient with the "mreghims" operation and forwards the server's verdict to the
 * Handler as Message.what. It reads no session id; instead it sends the "cid" preference together
 * with the constructor's mobile, nameType (as salute), name, gender, dob, email, timezoneID (as
 * tzone) and DoctorID (as refdoc). The int returned by parseNewRegisterResponse is posted
 * unchanged, so the Handler compares it with the NEWREGISTER_* codes, and only a null reply makes
 * the thread pick NEWREGISTER_NETWORK_FAIL (6) itself.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import in.ixdalor.data.AppPref;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewRegisterThread extends Thread {

    // handler codes for sending messages back to handler
    public static final int NEWREGISTER_SUCCESS = 1;
    public static final int NEWREGISTER_NETWORK_FAIL = 6;
    public static final int NEWREGISTER_PATIENTNAMEORPHONE_EMPTY = -1;
    public static final int NEWREGISTER_PATIENTNAME_NOTVALID = -2;
    public static final int NEWREGISTER_PHONENUMBER_NOTVALID = -3;
    public static final int NEWREGISTER_ALREADYREGISTERED = -5;
    private static final String TAG = "NewRegisterThread";
    private static final String OPERATION = "mreghims";
    private final String mobile;
    private final String nameType;
    private final int gender;
    private final String dob;
    private final Context context;
    private final Handler mHandler;
    private final String name;
    private final String email;
    private final int DoctorID;
    private final int timezoneID;

    public NewRegisterThread(Context context, Handler mHandler,
                             String mobile, String nameType, String name, int gender,
                             String dob, String email, int timezoneID, int DoctorID) {
        this.context = context;
        this.mHandler = mHandler;
        this.mobile = mobile;
        this.nameType = nameType;
        this.name = name;
        this.gender = gender;
        this.dob = dob;
        this.email = email;
        this.timezoneID = timezoneID;
        this.DoctorID = DoctorID;
    }

    public void run() {

        // cid is read from AppPref rather than DbManager, so this request does not depend on a
        // stored session id.
        String cid = AppPref.getPref(context, "cid");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("cid", cid));
        nameValuePairs.add(new BasicNameValuePair("salute", nameType));
        nameValuePairs.add(new BasicNameValuePair("name", name));
        // gender, timezoneID and DoctorID are sent as decimal text, so gender 1 becomes "1" and
        // DoctorID 0 becomes "0".
        nameValuePairs.add(new BasicNameValuePair("gender", "" + gender));
        nameValuePairs.add(new BasicNameValuePair("dob", dob));
        nameValuePairs.add(new BasicNameValuePair("email", email));
        nameValuePairs.add(new BasicNameValuePair("tzone", "" + timezoneID));
        nameValuePairs.add(new BasicNameValuePair("refdoc", "" + DoctorID));
        // mode is always the fixed value "1" for this request.
        nameValuePairs.add(new BasicNameValuePair("mode", "1"));


        Log.d(TAG, "mobile=" + mobile);
        Log.d(TAG, "cid=" + cid);
        Log.d(TAG, "nameType=" + nameType);
        Log.d(TAG, "name=" + name);
        Log.d(TAG, "gender=" + gender);
        Log.d(TAG, "dob=" + dob);
        Log.d(TAG, "email=" + email);
        Log.d(TAG, "timeZone" + timezoneID);
        Log.d(TAG, "doctorID" + DoctorID);

        String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

        // Only null counts as a network failure; an empty reply is still handed to the parser.
        if (response != null) {
            int msg = ResponseManager.parseNewRegisterResponse(context, response);
            Log.i("the msg ", "" + msg);
            // The parser result becomes Message.what directly, so a return of -5 arrives as
            // NEWREGISTER_ALREADYREGISTERED and 1 as NEWREGISTER_SUCCESS.
            mHandler.sendEmptyMessage(msg);
        } else {
            mHandler.sendEmptyMessage(NEWREGISTER_NETWORK_FAIL);
        }
    }

}
