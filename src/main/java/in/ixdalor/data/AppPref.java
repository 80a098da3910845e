/*
 * Reads and writes single string or int values in one private SharedPreferences file, using the
 * key constants declared here. Each method opens the file by name on every call, so no state is
 * cached between calls.
 */
package in.ixdalor.data;

import android.content.Context;

public class AppPref {
	
	/**
	 * Name of the one preferences file that all keys share; changing it leaves values stored under
	 * the old name unreachable.
	 */
	private static final String APP_PREF = "app_prefs";
	
	public static final String SPLASH_SETTINGS = "splash_screen";
	public static final String DATA_SETTINGS = "data_settings";
	public static final String MAIN_FLAG = "main_flag";
	public static final String APT_FLAG = "apt_flag";
	public static final String QA_FLAG = "qa_flag";
	public static final String MSG_FLAG = "msg_flag";
	public static final String APT_COUNT = "apt_count";
	public static final String AVAIL_ECONSULT_COUNT = "availeconsult_count";
	public static final String MSG_COUNT = "msg_count";
	public static final String AVAIL_QNA_COUNT = "availqna_count";
	public static final String QNA_COUNT = "qna_count";
	public static final String PAGE_SETTINGS = "enabled";
	public static final String LOGO_PATH = "mlogo";
	public static final String REG_ID = "regId";


	public static final String CUST_CODE = "cust_code";
	public static final String CID = "cid";
	public static final String PATIENT_NAME = "patientName";
	public static final String HOSPITAL_NAME = "hospitalName";
	public static final String MOBILE = "mobile";
    public static final String EDIT_PROFILE_PATH = "profile_pic";

	public static void updatePref(Context context, String pref, String value) {
		// commit() writes to disk synchronously before it returns; its success flag is discarded
		// here.
		context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit().putString(pref, value).commit();
	}
	
	public static void updatePref(Context context, String pref, int value) {
		context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit().putInt(pref, value).commit();
	}
	
	public static int getPrefInt(Context context, String pref) {
		// Returns 0 when the key was never stored, so a stored 0 and a missing key look the same.
		return context.getSharedPreferences( APP_PREF, Context.MODE_PRIVATE ).getInt(pref, 0);
	}
	
	/**
	 * A key written as an int must be read with getPrefInt, since SharedPreferences throws
	 * ClassCastException when the stored type differs.
	 */
	public static String getPref(Context context, String pref) {
		// Returns null when the key is absent, so callers must check before use.
		return context.getSharedPreferences( APP_PREF, Context.MODE_PRIVATE ).getString(pref, null);
	}
}
