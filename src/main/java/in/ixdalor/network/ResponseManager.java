/*
 * Turns JSON replies from the server into app state. Each static parse method takes one reply
 * string and checks its success flags. It then writes the extracted records into DbManager tables,
 * AppPref keys or DashboardDataManager, and reports the outcome as a boolean, an int code or a
 * filled business object. Most methods accept a reply when either "result" or "authorized" equals
 * "true" ignoring case; otherwise they set the shared static CommonActivity.sessionid_expired flag
 * for other screens to act on. Many methods clear a table before refilling it, so the table holds
 * only the latest reply's rows. Every method catches JSON errors and returns its failure value
 * instead of throwing.
 */
package in.ixdalor.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import in.ixdalor.CommonActivity;
import in.ixdalor.business.PostCareSubBusiness;
import in.ixdalor.business.PostOpCareBusiness;
import in.ixdalor.business.PostOpCareSubHtmlBusiness;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DashboardDataManager;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.AppointmentBookThread;
import in.ixdalor.threads.GetDoctorAvailabilityThread;
import in.ixdalor.threads.NewRegisterThread;
import in.ixdalor.threads.ValidateMobileThread;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; callers use the static methods directly, usually from the thread
 * classes whose result constants some of these methods return.
 */
public class ResponseManager {
	public static final String TAG = "ResponseManager";
	public static String[] enable_arrayList = null;

	/**
	 * Reads the first object of a JSON array and maps it to a code. 1 means "authorized" is
	 * "true". 2 means "authorized" is "false" with status "Locked", and 3 the same with status
	 * "Inactive". Any other pair falls through to 4, and so do malformed JSON and a missing
	 * "authorized", "status" or "sessionid" key. Example:
	 * {"authorized":"false","status":"Active",...} yields 4.
	 */
	public static int parseLoginResponse(Context context, String jsonString) {
		try {
			// the login response carries the session id, so it is not logged
			Log.d(TAG, "login response received");
			JSONArray jsonObjList = new JSONArray(jsonString);
			JSONObject jsonObject = jsonObjList.getJSONObject(0);
			String canLogin = jsonObject.getString("authorized");
			String canActive = jsonObject.getString("status");
			// required field; a missing session id fails the login
			jsonObject.getString("sessionid");

			Log.d(TAG, "Authorised =>>" + canLogin);

			if (canLogin.equalsIgnoreCase("true")) {

				// "enabled" is required once authorized; if it is absent, getString throws before
				// the login table is touched, and the method returns 4.
				String pageSettings = jsonObject.getString("enabled");

				AppPref.updatePref(context, "enabled", pageSettings);
				String profileImage = jsonObject.getString("profile_pic");
				// An empty picture path leaves any previously stored "profile_pic" preference in
				// place.
				if (!profileImage.equalsIgnoreCase("")) {
					AppPref.updatePref(context, "profile_pic", profileImage);
				}
				int rowCount = 0;
				DbManager mDBMgr = DbManager.getInstance(context);
				// The table is emptied first, so keys from an earlier login that are missing from
				// this reply do not survive.
				mDBMgr.clearLogin();
				Iterator<?> keys = jsonObject.keys();
				// Every key of the reply object becomes one row, including "authorized", "status",
				// "sessionid", "enabled" and "profile_pic"; rowCount is only logged.
				while (keys.hasNext()) {
					String key = (String) keys.next();
					mDBMgr.login(key, jsonObject.getString(key));
					rowCount++;
				}
				Log.d(TAG, "login response parsed,rowCount=" + rowCount);
				return 1;
			} else if (canLogin.equalsIgnoreCase("false")) {

				if (canActive.equalsIgnoreCase("Locked")) {
					Log.d(TAG, "STATUS==>" + canActive);
					Log.d(TAG, "Authorised==>" + canLogin);
					return 2;

				} else if (canActive.equalsIgnoreCase("Inactive")) {
					return 3;
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 4;
	}
 
	/**
	 * Works on the first element of a JSON array. Returns false for null or empty input, for an
	 * expired session, when only "authorized" is true, and for a reply that does not parse.
	 */
	public static boolean parseDashboardResponse(String jsonString,
			Context context) {
		try {
			if (jsonString == null || jsonString.equalsIgnoreCase(""))
				return false;

			Log.d(TAG, "jsonString=" + jsonString);
			JSONArray mArray = new JSONArray(jsonString);
			JSONObject jsonObject = mArray.getJSONObject(0);

			String resultStr = null, authorize = null;

			if (jsonObject.has("result")) {
				resultStr = jsonObject.getString("result");
			}

			if (jsonObject.has("authorized")) {
				authorize = jsonObject.getString("authorized");
			}

			// Passing this check is not enough to succeed: only result "true" continues, and a
			// reply where just "authorized" is true goes to the inner else below.
			if ("true".equalsIgnoreCase(resultStr)
					|| "true".equalsIgnoreCase(authorize)) {

				if (resultStr != null && resultStr.equalsIgnoreCase("true")) {
					String enabledStr = jsonObject.getString("enabled");
					String aptCount = jsonObject.getString("apt");
					String msgCount = jsonObject.getString("messages");
					String qaCount = jsonObject.getString("qa");
					String availQaCount = jsonObject.getString("availqa");

					// Each count must be an integer string; a value such as "" or "n/a" throws
					// NumberFormatException, which is caught, so the method returns false before
					// any preference is written.
					int apt = Integer.parseInt(aptCount);
					int msg = Integer.parseInt(msgCount);
					int qa = Integer.parseInt(qaCount);
					// "availqa" is parsed only so that a non-numeric value fails the whole reply;
					// its number is not kept.
					Integer.parseInt(availQaCount);
					// An empty "enabled" skips every update below, yet the method still reaches
					// the final return true.
					if (enabledStr != null && !enabledStr.equalsIgnoreCase("")) {
						DashboardDataManager mMgr = DashboardDataManager
								.getInstance();

						AppPref.updatePref(context, "enabled", enabledStr);
						// The preference keeps the raw string while the manager gets it split on a
						// literal '*'; for example "apt*msg*qa" becomes three entries. The counts
						// then go to the manager and to the three count preferences.
						mMgr.enable(enabledStr.split("\\*"), apt, msg, qa);
						Log.d(TAG, "dash::result=" + resultStr + " enabledStr="
								+ enabledStr + ",apt=" + aptCount + ",msg="
								+ msgCount + ",qna=" + qaCount+ "AvailableQA= "+availQaCount);

						AppPref.updatePref(context, "apt_count", apt);
						AppPref.updatePref(context, "msg_count", msg);
						AppPref.updatePref(context, "qna_count", qa);
					}
				} else {
					Log.d(TAG, "dash::result=" + resultStr);
					return false;
				}

			}else {

				// neither result nor authorized is true: the session has expired
				CommonActivity.sessionid_expired = true;	

				return false;
			}

		} catch (Exception e) {
			Log.w(TAG, "error while parsing response=" + jsonString);
			e.printStackTrace();
			return false;
		}
		// Reached only when "result" was "true" and all five fields parsed.
		return true;
	}

	/**
	 * Returns true only when the first object of the array has "result" equal to "true" ignoring
	 * case; null, empty, malformed input or a missing key all give false.
	 */
	public static boolean parseLogoutResponse(String jsonString) {
		boolean resCode = false;
		try {
			if (jsonString == null || jsonString.equalsIgnoreCase(""))
				return false;

			Log.d(TAG, "jsonString=" + jsonString);
			JSONArray jsonObjList = new JSONArray(jsonString);
			JSONObject jsonObject = jsonObjList.getJSONObject(0);
			String resultStr = jsonObject.getString("result");
			if (resultStr.equalsIgnoreCase("true")) {
				resCode = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resCode;
	}

	/**
	 * Expects a JSON object whose "msg" value holds the message array. An accepted reply without
	 * "msg" returns true and leaves the stored messages untouched.
	 */
	public static boolean parseMessagesResponse(String mSG, Context context,
			Handler mHandler) {

		boolean isSuccess;
		try {
			if (mSG == null || mSG.equalsIgnoreCase("")) {
				isSuccess = false;
			} else {
				Log.d(TAG, "mSG=" + mSG);
				JSONObject jsObject = new JSONObject(mSG);

				String result = null, authorize = null;

				if (jsObject.has("result")) {
					result = jsObject.getString("result");
				}

				if (jsObject.has("authorized")) {
					authorize = jsObject.getString("authorized");
				}

				if ("true".equalsIgnoreCase(result)
						|| "true".equalsIgnoreCase(authorize)) {

					if (jsObject.has("msg")) {

						String msg = jsObject.getString("msg");
						JSONArray mArray = new JSONArray(msg);
						Log.d(TAG, "Messages=" + mArray.length());

						DbManager mDbMgr = DbManager.getInstance(context);
						// An empty array clears the stored messages and returns true; a reply
						// that fails leaves them stored.
						if (mArray.length() == 0 || mArray == null) {
							mDbMgr.clearMessages();
							return true;
						}

						// The table is cleared before any item is added. If an item fails to parse
						// partway, the table keeps only the items saved before it, and the method
						// returns false.
						mDbMgr.clearMessages();

						for (int i = 0; i < mArray.length(); i++) {

							JSONObject mObj = mArray.getJSONObject(i);

							// Numeric fields arrive as strings and are parsed here, so a
							// non-numeric id ends the loop through the catch below.
							int recno = Integer.parseInt(mObj
									.getString("recno"));
							int patid = Integer.parseInt(mObj
									.getString("patid"));
							int opid = Integer
									.parseInt(mObj.getString("opid"));
							int alertmethod = Integer.parseInt(mObj
									.getString("alertmethod"));
							String operation = null;
							// A JSON null arrives from getString as the text "null", so that text
							// is stored as a Java null rather than as the word.
							if (mObj.getString("operation") == null
									|| mObj.getString("operation")
											.equalsIgnoreCase("null")) {
								operation = null;
							} else {
								operation = mObj.getString("operation");
							}

							String updateddate = mObj
									.getString("updateddate");
							String senton = mObj.getString("senton");
							String alerttext = mObj.getString("alerttxt");
							String rwrite = mObj.getString("rwrite");

							mDbMgr.addMessage(recno, patid, opid, operation,
									updateddate, senton, rwrite, alertmethod,
									alerttext);

						}
					}
					isSuccess = true;

				} else {

					// Neither flag is "true": the shared flag marks the session as expired and
					// false is returned.
					CommonActivity.sessionid_expired = true;	
					isSuccess = false;
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Stores the available question and e-consult counts. Returns true only when the reply is
	 * accepted and both "qa" and "econsults" are present and numeric. An accepted reply missing
	 * either key returns false without setting the session flag.
	 */
	public static boolean parseQAandEconsultValidateResponse(String mRes,
			Context context, Handler mHandler) {

		Log.d(TAG, "Qa_Econsult=" + mRes);
		boolean isSuccess = false;
		String result = null, authorize = null;;
		int Qa;
		int Econsults;

		try {
			JSONObject jsObject = new JSONObject(mRes);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("qa") && jsObject.has("econsults")) {

					// The qa preference is written before "econsults" is parsed. For example,
					// {"result":"true","qa":"3","econsults":"x"} leaves availqna_count at 3 and
					// returns false.
					Qa = Integer.parseInt(jsObject.getString("qa"));
					AppPref.updatePref(context, "availqna_count", Qa);
					Econsults = Integer.parseInt(jsObject
							.getString("econsults"));
					AppPref.updatePref(context, "availeconsult_count",
							Econsults);
					Log.d("Available", "QA= " + Qa + "; Econ= " + Econsults);

					isSuccess = true;

				}

			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Refills the question list from the "qalist" array. An accepted reply without that key still
	 * returns true and leaves the stored list as it was.
	 */
	public static boolean parseQAListResponse(String mRes, Context context,
			Handler mHandler) {

		Log.d(TAG, "qalist=" + mRes);
		boolean isSuccess;

		try {
			String result = null, authorize = null;

			JSONObject jsObject = new JSONObject(mRes);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("qalist")) {
					String qaList = jsObject.getString("qalist");

					JSONArray mArray = new JSONArray(qaList);
					Log.d(TAG, "QAList=" + mArray.length());

					try {
						// An empty array returns true before the clear below, so the previously
						// stored list is kept rather than emptied.
						if (mArray.length() == 0 || mArray == null) {
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					DbManager dbmgr = DbManager.getInstance(context);
					// Cleared only once at least one item is present, so the table ends up
					// matching this reply's items.
					dbmgr.clearQAlist();

					for (int i = 0; i < mArray.length(); i++) {

						JSONObject mObj = mArray.getJSONObject(i);

						// The question id is read from "qid", while the other ids keep their own
						// key names.
						int qaid = Integer.parseInt(mObj.getString("qid"));
						int custid = Integer.parseInt(mObj
								.getString("custid"));
						int askrfeed = Integer.parseInt(mObj
								.getString("askrfeed"));
						int patid = Integer.parseInt(mObj
								.getString("patid"));
						int docid = Integer.parseInt(mObj
								.getString("docid"));
						int docreadstatus = Integer.parseInt(mObj
								.getString("docreadstatus"));
						int iscompleted = Integer.parseInt(mObj
								.getString("iscompleted"));

						String qtitle = mObj.getString("qtitle");
						String qdesc = mObj.getString("qdesc");
						String createddate = mObj.getString("created");
						String modifieddate = mObj.getString("modified");
						String turnaroundtime = mObj
								.getString("turnaround");
						String trcolor = mObj.getString("trcolor");
						String status = mObj.getString("status");

						dbmgr.saveQAList(qaid, custid,
								askrfeed, patid, docid, qtitle, qdesc,
								docreadstatus, iscompleted, createddate,
								modifieddate, turnaroundtime, trcolor, status);

					}
				}
				isSuccess = true;
			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Saves one question's answer thread. Returns true when the reply is accepted and "avail" is
	 * positive. A zero or negative "avail" gives false, and so does any parse error.
	 */
	public static boolean parseQAViewResponse(String response,
			Context context) {
		boolean isSuccess = true;

		String result = null, authorized = null;

		try {

			Log.d(TAG, "qaview/response=" + response);
			JSONObject resObj = new JSONObject(response);

			Log.d(TAG, "mqaview count=" + resObj.length());
			DbManager dbmgr = DbManager.getInstance(context);

			// The whole view table is emptied before the flags are checked, so even a rejected or
			// unparsable-field reply leaves it empty.
			dbmgr.clearQAViewList();

			if (resObj.has("result")) {
				result = resObj.getString("result");
			}

			if (resObj.has("authorized")) {
				authorized = resObj.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorized)) {

				// "avail" is mandatory once accepted; a missing key or non-numeric value throws
				// and yields false. For example, "0" goes to the else branch and returns false.
				int authCode = Integer.parseInt(resObj.getString("avail"));
				Log.d(TAG, "qaview,auth=" + authCode);

				if (authCode > 0) {

					int qaid = 0;
					// The master's "recno" selects which question's items to clear; without
					// "recno", qaid stays 0 and clearQAViewItem(0) is called.
					if (resObj.has("master")) {
						JSONObject mastersObj = new JSONObject(
								resObj.getString("master"));

						if (mastersObj.has("recno")) {
							qaid = Integer.parseInt(mastersObj
									.getString("recno"));
						}

						DbManager.getInstance(context).clearQAViewItem(
								qaid);
					}

					if (resObj.has("answers")) {

						JSONArray answersArrayObj = new JSONArray(
								resObj.getString("answers"));
						Log.d(TAG, "answers array length = "
								+ answersArrayObj.length());
						for (int i = 0; i < answersArrayObj.length(); i++) {
							JSONObject itemObj = answersArrayObj
									.getJSONObject(i);

							int recno = Integer.parseInt(itemObj
									.getString("recno"));

							// Each answer carries its own "qaid", which overwrites the value taken
							// from the master for that row.
							qaid = Integer.parseInt(itemObj
									.getString("qaid"));
							String sentmsg = itemObj.getString("sentmsg");
							String senton = itemObj.getString("senton");
							String dispname = itemObj.getString("dispname");
							int readstatus = Integer.parseInt(itemObj
									.getString("readstatus"));

							dbmgr.saveQAView(recno, qaid,
									sentmsg, senton, dispname, readstatus);
						}

					}
				} else {
					isSuccess = false;
				}

			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * Refills the doctor list from the "doclist" object, whose keys are numeric ids and whose
	 * values are stored as given. For example, "12":"name" calls saveDocsList(12, "name").
	 */
	public static boolean parseQADocsResponse(String response,
			Context context) {
		boolean isSuccess;
		String result = null, authorize = null;

		try {
			Log.d(TAG, "qadocs/response=" + response);

			JSONObject jsObject = new JSONObject(response);
			DbManager dbmgr = DbManager.getInstance(context);
			// The table is emptied before the flags are checked, so a rejected reply or one
			// without "doclist" leaves it empty.
			dbmgr.clearDocList();

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("doclist")) {

					JSONObject mObj = new JSONObject(
							jsObject.getString("doclist"));

					Iterator<?> keys = mObj.keys();

					while (keys.hasNext()) {

						String key = (String) keys.next();
						String value = mObj.getString(key);

						Log.d(TAG, "key=" + key + " value=" + value);

						// A non-numeric key throws here; the pairs saved before it stay, and the
						// method returns false.
						dbmgr.saveDocsList(Integer
								.parseInt(key), value);
					}

					isSuccess = true;

				} else
					isSuccess = false;
			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Expects a top-level JSON array of objects holding "selectvalue" and "selectshow". Each pair
	 * is saved into the time zone table. The session flag is not used here.
	 */
	public static boolean parseTimeZoneResponse(String response,
			Context context) {
		boolean isSuccess;

		try {
			Log.d(TAG, "TimeZone/response=" + response);
			int value;
			String name;
			// The array is parsed before the table is cleared, so malformed JSON returns false and
			// keeps the old list. An empty array clears the list and returns true.
			JSONArray resObj = new JSONArray(response);

			DbManager dbmgr = DbManager.getInstance(context);
			dbmgr.clearTimeZoneList();

			if (response != null || response != "") {
				for (int i = 0; i < resObj.length(); i++) {
					JSONObject itemObj = resObj.getJSONObject(i);
					// "selectvalue" must be an integer string; a bad item ends the loop with the
					// earlier items already saved and the method returning false.
					value = Integer.parseInt(itemObj.getString("selectvalue"));
					name = itemObj.getString("selectshow");
					Log.i(value + "", name);

					dbmgr.saveTimeZoneList(value, name);
				}
				isSuccess = true;
			} else
				isSuccess = false;

		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Refills the referral doctor list from "refdoctor". Only "result" is checked here;
	 * "authorized" is ignored, and a rejected reply does not set the session flag.
	 */
	public static boolean parseReferalDocResponse(String response,
			Context context) {
		boolean isSuccess = false;
		String result = null;
		int value;
		String name;

		try {
			Log.d(TAG, "ReferalDoc/response=" + response);

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (result.equalsIgnoreCase("true")) {

				if (jsObject.has("refdoctor")) {
					jsObject.getString("refdoctor");
					JSONArray resObj = new JSONArray(jsObject
							.getString("refdoctor"));

					Log.d(TAG, "ReferalDoc count=" + resObj.length());

					DbManager dbmgr = DbManager.getInstance(context);
					// Cleared only when "refdoctor" is present, so a result-true reply without it
					// returns false and keeps the old list.
					dbmgr.clearReferalDocList();

					for (int i = 0; i < resObj.length(); i++) {
						JSONObject itemObj = resObj.getJSONObject(i);
						value = Integer.parseInt(itemObj.getString("recno"));
						name = itemObj.getString("dispname");

						Log.i(value + "", name);

						dbmgr.saveReferalDocList(value, name);
					}

					isSuccess = true;
				} else
					isSuccess = false;
			} else
				isSuccess = false;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Reports whether a reply to a question was stored. A positive "qstatus" returns true at once;
	 * otherwise a positive "fileupload" gives true. For example,
	 * {"result":"true","qstatus":"0","fileupload":"1"} returns true, while both at "0" returns
	 * false.
	 */
	public static boolean parseQAReplyResponse(String response) {
		boolean isSuccess = false;
		int fileuploadCount = 0;
		int qstatusCount = 0;

		String result = null, authorize = null;

		Log.d(TAG, "hinfo/speciality/response=" + response);

		try {

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("qstatus")) {

					jsObject.getString("qstatus");	

					qstatusCount = Integer.parseInt(jsObject
							.getString("qstatus"));
					if (qstatusCount > 0) {
						isSuccess = true;
						// Returning here skips the "fileupload" check entirely.
						return true;
					}
				}

				if (jsObject.has("fileupload")) {
					jsObject.getString("fileupload");	

					fileuploadCount = Integer.parseInt(jsObject
							.getString("fileupload"));
					// A non-numeric "fileupload" throws; since isSuccess is still false at that
					// point, the catch returns false.
					if (fileuploadCount > 0) {
						isSuccess = true;
					}
				}

			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Maps the "added" count of a new-question reply to 1 or 2. Any other value returns 0,
	 * including a missing "added" key, which leaves the count at 0. A rejection or parse error
	 * also returns 0.
	 */
	public static int parseQANewResponse(String response) {
		int isSuccess = 0;
		int addedCount = 0;

		String result = null, authorize = null;

		Log.d(TAG, "new QA/response=" + response);

		try {

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("added")) {

					addedCount = Integer.parseInt(jsObject
							.getString("added"));						
				}

				// The presence of "fileupload" does not change the outcome; both branches map
				// added 1 to 1 and 2 to 2. For example, "added":"3" reaches the final return 0.
				if (jsObject.has("fileupload")) {

					jsObject.getString("fileupload");	

					if (addedCount == 1) {

						return 1;

					} else if (addedCount == 2) {
						return 2;
					}

				} else {

					if (addedCount == 1) {

						return 1;

					} else if (addedCount == 2) {
						return 2;
					}

				}

			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	// Home Info Service
	public static boolean parseHServiceResponse(Context context,
			String jsonString) {
		// Reads the first object of a JSON array and stores its "services_offered" string
		// unchanged. An accepted reply without that key returns false without setting the session
		// flag.
		boolean resCode = false;
		String result = null, authorize = null;

		try {
			Log.d(TAG, "jsonString=" + jsonString);
			JSONArray jsonObjList = new JSONArray(jsonString);
			JSONObject jsonObject = jsonObjList.getJSONObject(0);

			if (jsonObject.has("result")) {
				result = jsonObject.getString("result");
			}

			if (jsonObject.has("authorized")) {
				authorize = jsonObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsonObject.has("services_offered")) {
					String services_offered = jsonObject
							.getString("services_offered");

					DbManager.getInstance(context).saveHInfo_Services(
							services_offered);
					resCode = true;
				}
			} else {
				CommonActivity.sessionid_expired = true;
				resCode = false;
			}
		} catch (JSONException e) {
			Log.w(TAG, "error while parsing response=" + jsonString);
			e.printStackTrace();
		}
		return resCode;
	}

	/**
	 * Same shape as the question-reply check, keyed on "added" instead of "qstatus". A positive
	 * "added" returns true immediately; otherwise a positive "fileupload" gives true. For example,
	 * "added":"0","fileupload":"2" returns true.
	 */
	public static boolean parseFeedbackResponse(String response) {
		boolean isSuccess = false;
		int fileuploadCount = 0;
		int addedCount = 0;
		String result = null, authorize = null;

		Log.d(TAG, "hinfo/speciality/response=" + response);

		try {

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("added")) {

					jsObject.getString("added");	

					addedCount = Integer.parseInt(jsObject
							.getString("added"));
					if (addedCount > 0) {
						return true;
					}
				}

				if (jsObject.has("fileupload")) {
					jsObject.getString("fileupload");	

					fileuploadCount = Integer.parseInt(jsObject
							.getString("fileupload"));
					if (fileuploadCount > 0) {
						isSuccess = true;
					}
				}

			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Refills the speciality table from the "spec" array and returns true only when that key is
	 * present in an accepted reply. The mainHandler argument is not read.
	 */
	public static boolean parseHSpecialityResponse(Context context,
			String response, Handler mainHandler) {
		int recno;

		String title;
		String deptname;
		String desc;
		String about;
		String result = null, authorize = null;

		Log.d(TAG, "hinfo/speciality/response=" + response);

		try {

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("spec")) {

					JSONArray resObj = new JSONArray(jsObject
							.getString("spec"));
					Log.d(TAG, "hspec count=" + resObj.length());

					DbManager dbmgr = DbManager.getInstance(context);
					// Cleared before the loop, so an item with a missing field ends with only the
					// earlier items stored and the method returning false.
					dbmgr.clearHSpec();

					for (int i = 0; i < resObj.length(); i++) {
						JSONObject itemObj = resObj.getJSONObject(i);

						recno = Integer.parseInt(itemObj.getString("recno"));
						title = itemObj.getString("title");
						deptname = itemObj.getString("deptname");
						desc = itemObj.getString("description");
						// Each item must carry all five keys, including "AboutSpeciality" with
						// that capitalisation.
						about = itemObj.getString("AboutSpeciality");
						dbmgr.saveHSpec(recno, title, deptname,
								desc, about);

					}
					return true;
				}
			} else {

				CommonActivity.sessionid_expired = true;	

				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Refills the stored profile from the "profie" array, using that key spelling as it stands. An
	 * accepted reply returns true even when the key is absent.
	 */
	public static boolean parseEditProfileResponse(Context context,
			String mRes, Handler mHandler) {
		boolean isSuccess;

		Log.d(TAG, "profile=" + mRes);

		String name;
		String email;
		String phone;
		String dob;
		int recno;
		String picture;

		String gender;
		String notify;
		String weeks;
		String result = null, authorized = null;
		String refdoc;

		Log.d(TAG, "profile/response=" + mRes);

		try {

			JSONObject resObj = new JSONObject(mRes);

			Log.d(TAG, "applist count=" + resObj.length());
			DbManager dbmgr = DbManager.getInstance(context);
			// The profile table is emptied before the flags are checked, so a rejected reply also
			// leaves it empty.
			dbmgr.clearEditProfileList();

			if (resObj.has("result")) {
				result = resObj.getString("result");
			}

			if (resObj.has("authorized")) {
				authorized = resObj.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorized)) {

				if (resObj.has("profie")) {

					JSONArray app_array = new JSONArray(resObj
							.getString("profie"));
					if (app_array != null) {
						for (int k = 0; k < app_array.length(); k++) {
							JSONObject itemObj = app_array.getJSONObject(k);
							recno = Integer.parseInt(itemObj
									.getString("recno"));
							name = itemObj.getString("name");
							email = itemObj.getString("email");
							phone = itemObj.getString("primaryphone");
							dob = itemObj.getString("dob");
							picture = itemObj.getString("profile_pic");
							gender = itemObj.getString("gender");
							notify = itemObj.getString("mnotify");
							weeks = itemObj.getString("mweek");
							refdoc = itemObj.getString("referal_doc");

							// A non-empty picture also updates the shared "profile_pic" preference
							// that the login parser writes.
							if (!picture.equalsIgnoreCase("")) {
								AppPref.updatePref(context, "profile_pic",
										picture);
							}

							dbmgr.saveEditProfile(recno,
									name, email, phone, dob, picture, gender,
									notify, weeks, refdoc);
						}
					}
				}
				isSuccess = true;
			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * Builds the HTML detail for a post-operative care tab. Returns null when the reply is
	 * rejected, lacks "tabdetails", or fails to parse.
	 */
	public static PostOpCareSubHtmlBusiness parsePostOpSubHtmlResponse(
			Context context, String response, Handler mainHandler) {

		PostOpCareSubHtmlBusiness careSubBusiness = null;
		String result = null, authorize = null;

		try {

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {
				String webContent = null;
				if (jsObject.has("tabdetails")) {

					JSONArray resObj = new JSONArray(jsObject
							.getString("tabdetails"));

					careSubBusiness = new PostOpCareSubHtmlBusiness();

					// Only the last item's content survives the loop. For example, with two items
					// the second one's text is set; an empty array sets null content on a non-null
					// object.
					for (int i = 0; i < resObj.length(); i++) {
						JSONObject itemObj = resObj.getJSONObject(i);

						/**
						 * Prefer "mobilecontent", fall back to "webcontent"
						 */
						String mobContent = itemObj.getString("mobilecontent");
						if (mobContent != null
								&& !mobContent.trim().equalsIgnoreCase("")) {
							webContent = mobContent;
						} else {
							webContent = itemObj.getString("webcontent");
						}

					}
					careSubBusiness.setWebContent(webContent);
				}
			} else {

				CommonActivity.sessionid_expired = true;	

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return careSubBusiness;
	}

	/**
	 * Returns an object holding two parallel lists, so the id at index i and the name at index i
	 * come from the same item. The result is null when the reply is rejected, lacks
	 * "postopdetails" or fails.
	 */
	public static PostOpCareBusiness parsePostOperateCareResponse(
			Context context, String response, Handler mainHandler) {
		PostOpCareBusiness postOpCareBusiness = null;

		ArrayList<String> arrayList;
		ArrayList<String> arrayListForRecType;
		String result = null, authorize = null;

		Log.d(TAG, "hinfo/speciality/response=" + response);

		try {

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("postopdetails")) {

					JSONArray resObj = new JSONArray(jsObject
							.getString("postopdetails"));
					
					arrayList = new ArrayList<String>();
					arrayListForRecType = new ArrayList<String>();
					// Created before the loop, so an empty array still yields an object with two
					// empty lists, while a bad item discards it and leaves null.
					postOpCareBusiness = new PostOpCareBusiness();
					for (int i = 0; i < resObj.length(); i++) {
						JSONObject itemObj = resObj.getJSONObject(i);
						arrayList
								.add(itemObj.getString("postopcareid"));
						arrayListForRecType
								.add(itemObj.getString("rehabname"));
					}
					postOpCareBusiness.setPostopid_ArrList(arrayList);
					postOpCareBusiness
							.setPostoprehabname_ArrayList(arrayListForRecType);
				}
			} else {

				CommonActivity.sessionid_expired = true;	

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return postOpCareBusiness;
	}

	public static boolean parseHContactUsResponse(Context context,
			String jsonString) {
		
		// Works like the services parser: it reads the first array element and stores
		// "contact_info" unchanged. It returns true only when that key is present in an accepted
		// reply.
		boolean resCode = false;
		String result = null, authorize = null;

		try {
			JSONArray jsonObjList = new JSONArray(jsonString);
			JSONObject jsonObject = jsonObjList.getJSONObject(0);

			if (jsonObject.has("result")) {
				result = jsonObject.getString("result");
			}

			if (jsonObject.has("authorized")) {
				authorize = jsonObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsonObject.has("contact_info")) {
					String contact_info = jsonObject
							.getString("contact_info");

					DbManager.getInstance(context).saveHInfo_Contact(
							contact_info);
					resCode = true;
				}
			} else {

				CommonActivity.sessionid_expired = true;	

				resCode = false;
			}
		} catch (JSONException e) {
			Log.w(TAG, "error while parsing response=" + jsonString);
			e.printStackTrace();
		}
		return resCode;
	}

	public static boolean parsePasswordRecoverResponse(Context context,
			String jsonString) {
		// Returns true only when the first array element has "result" equal to "true" ignoring
		// case. Unlike the logout parser, it also logs the raw reply when parsing fails.
		boolean resCode = false;
		try {
			Log.d(TAG, "jsonString=" + jsonString);
			JSONArray jsonObjList = new JSONArray(jsonString);
			JSONObject jsonObject = jsonObjList.getJSONObject(0);
			String resultStr = jsonObject.getString("result");
			if (resultStr.equalsIgnoreCase("true")) {
				resCode = true;
			}
		} catch (JSONException e) {
			Log.w(TAG, "error while parsing response=" + jsonString);
			e.printStackTrace();
		}
		return resCode;
	}

	/**
	 * Refills the appointment list from the "app" array. An accepted reply with items returns
	 * true. An empty array also returns true with the table left empty, because it was cleared
	 * above. An accepted reply without "app" returns false.
	 */
	public static boolean parseAppListResponse(Context context,
			String mRes, Handler mHandler) {
		boolean isSuccess = false;

		Log.d(TAG, "applist/response=" + mRes);

		String appdate;
		String apptime;
		String dispname;

		String status;
		String reason;
		String result = null, authorized = null;

		try {

			JSONObject resObj = new JSONObject(mRes);

			Log.d(TAG, "applist count=" + resObj.length());
			DbManager dbmgr = DbManager.getInstance(context);
			// Cleared before the flags are checked, so a rejected reply leaves the appointment
			// table empty.
			dbmgr.clearAptList();

			if (resObj.has("result")) {
				result = resObj.getString("result");
			}

			if (resObj.has("authorized")) {
				authorized = resObj.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorized)) {

				if (resObj.has("app")) {

					JSONArray app_array = new JSONArray(resObj
							.getString("app"));

					try {
						if (app_array.length() == 0 || app_array == null)
							return true;
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (app_array.length() > 0) {
						for (int k = 0; k < app_array.length(); k++) {
							JSONObject itemObj = app_array.getJSONObject(k);
							int apptypes = Integer.parseInt(itemObj
									.getString("apptype"));
							appdate = itemObj.getString("appdate");
							apptime = itemObj.getString("apptime");
							dispname = itemObj.getString("dispname");
							status = itemObj.getString("status");
							reason = itemObj.getString("reason");

							dbmgr.saveAptList(dispname,
									appdate, apptime, apptypes, status, reason);

							// Set after each save, so a failure on a later item still ends in the
							// catch and false.
							isSuccess = true;

						}
					} else {
						isSuccess = false;
					}

				}
			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * Refills the appointment location table from "location" and returns true only when that key
	 * is present in an accepted reply. An item with a non-numeric "recno" stops the loop and
	 * returns false.
	 */
	public static boolean parseAppLocationResponse(Context context,
			String jsonObject_String) {
		int recno;
		String locationname;

		String result = null, authorize = null;

		Log.d(TAG, "applocation/response=" + jsonObject_String);

		try {

			JSONObject jsObject = new JSONObject(jsonObject_String);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("location")) {
					JSONArray resObj = new JSONArray(jsObject
							.getString("location"));

					DbManager dbmgr = DbManager.getInstance(context);
					dbmgr.clearAptLocation();

					for (int i = 0; i < resObj.length(); i++) {
						JSONObject itemObj = resObj.getJSONObject(i);

						recno = Integer.parseInt(itemObj.getString("recno"));
						locationname = itemObj.getString("locationname");
						dbmgr.saveAptLocation(recno, locationname);
					}
					return true;
				}
			} else {

				CommonActivity.sessionid_expired = true;	

				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Refills the doctor list for a chosen speciality from "docspec" and returns true when the key
	 * is present in an accepted reply.
	 */
	public static boolean parseAppSpecialityDocResponse(Context context,
			String jsonObject_String) {
		int recno;
		String dispname;

		String result = null, authorize = null;

		Log.d(TAG, "speciality/doctor/response=" + jsonObject_String);

		try {

			JSONObject jsObject = new JSONObject(jsonObject_String);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("docspec")) {
					JSONArray resObj = new JSONArray(jsObject
							.getString("docspec"));

					Log.d(TAG, "apt speciality doc count=" + resObj.length());

					DbManager dbmgr = DbManager.getInstance(context);
					dbmgr.clearAptSpecialityDoc();
					// The stored doctor schedule is cleared together with the doctor list, so
					// slots saved for an earlier list are not kept.
					dbmgr.clearDocSched();

					for (int i = 0; i < resObj.length(); i++) {
						JSONObject itemObj = resObj.getJSONObject(i);

						recno = Integer.parseInt(itemObj.getString("recno"));
						dispname = itemObj.getString("dispname");
						dbmgr.saveAptSpecialityDoc(recno,
								dispname);
					}
					return true;
				}
			} else {

				CommonActivity.sessionid_expired = true;	

				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns the success constant only when an accepted reply has "slots"; a missing key,
	 * rejection or error returns the failure constant.
	 */
	public static int parseDocAvailResponse(Context context,
			String jsonObject_String) {
		// 151: something went wrong, 150: slots available
		int isSuccess = GetDoctorAvailabilityThread.APTDOCTOR_AVAIL_FAIL;
		String authorize = null, result = null;

		Log.d(TAG, "doctor/available/response=" + jsonObject_String);

		try {

			JSONObject jsObject = new JSONObject(jsonObject_String);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if (jsObject.has("available")) {
				// "available" is read but its value is not used in the result.
				jsObject.getString("available");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("slots")) {
					JSONObject mObj = new JSONObject(jsObject
							.getString("slots"));
					Log.i("Slots from server", mObj.toString());
					DbManager dbmgr = DbManager.getInstance(context);
					dbmgr.clearDocSched();
					// Each slot key must be numeric and is saved with its value string. For
					// example, "3":"10:00,11:00" calls saveDocSched(3, "10:00,11:00"); a bad key
					// leaves the earlier slots saved and returns failure.
					Iterator<?> keys = mObj.keys();

					while (keys.hasNext()) {

						String key = (String) keys.next();

						dbmgr.saveDocSched(Integer
								.parseInt(key), mObj.getString(key));
					}
					return GetDoctorAvailabilityThread.APTDOCTOR_AVAIL_SUCCESS;
				}
			} else {

				CommonActivity.sessionid_expired = true;	

				return GetDoctorAvailabilityThread.APTDOCTOR_AVAIL_FAIL;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * Maps "booked" to a thread result. "1" gives APTBOOK_SUCCESS and "-1" gives APTBOOK_ERROR.
	 * Any other value, a missing key, a rejection or an error keeps APTBOOK_FAIL.
	 */
	public static int parseBookAptResponse(Context context,
			String jsonObject_String) {
		int isSuccess = AppointmentBookThread.APTBOOK_FAIL;
		String authorize = null, result = null;

		Log.d(TAG, "Book apt/response=" + jsonObject_String);

		try {

			JSONObject jsObject = new JSONObject(jsonObject_String);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("booked")) {
					String booked = jsObject.getString("booked");
					if (booked != null && booked.equalsIgnoreCase(String.valueOf(1))) {
						isSuccess = AppointmentBookThread.APTBOOK_SUCCESS;
					} else if (booked.equalsIgnoreCase(String.valueOf(-1))) {
						isSuccess = AppointmentBookThread.APTBOOK_ERROR;
					}
				}

			} else {

				CommonActivity.sessionid_expired = true;	

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * Reads "pvalid" and "cvalid" from one object. Y/Y gives VALIDATEMOBILE_SUCCESS, N/Y gives
	 * VALIDATEMOBILE_NEWREG, and any other pair gives VALIDATEMOBILE_FAIL. A JSON error leaves
	 * VALIDATEMOBILE_NETWORK_FAIL.
	 */
	public static int parseValidateMobileResponse(Context context,
			String jsonString) {

		int resCode = ValidateMobileThread.VALIDATEMOBILE_NETWORK_FAIL;
		try {
			Log.d(TAG, "ValidateMobile response=" + jsonString);
			JSONObject jsonObject = new JSONObject(jsonString);
			String pvalid = jsonObject.getString("pvalid");
			String cvalid = jsonObject.getString("cvalid");
			// Hospital details are stored for both the success and the new-registration cases. For
			// example, pvalid "N" and cvalid "Y" stores the cid and hinfo fields, then returns
			// NEWREG.
			if (cvalid.equalsIgnoreCase("Y")
					&& (pvalid.equalsIgnoreCase("Y") || pvalid
					.equalsIgnoreCase("N"))) {

				String cid = jsonObject.getString("cid");
				// "cid" is saved before "hinfo" is parsed. A missing or malformed "hinfo"
				// therefore keeps the new cid but returns NETWORK_FAIL, because the exception
				// skips the code mapping below.
				AppPref.updatePref(context, "cid", cid);
				JSONObject hInfoObj = new JSONObject(jsonObject
						.getString("hinfo"));
				String hname = hInfoObj.getString("hospitalName");
				AppPref.updatePref(context, "hospitalName", hname);
				String logo_path = hInfoObj.getString("mlogo");
				AppPref.updatePref(context, "mlogo", logo_path);
				String splash_path = hInfoObj.getString("splash_screen");
				AppPref.updatePref(context, "splash_screen", splash_path);
			}

			if (pvalid.equalsIgnoreCase("Y") && cvalid.equalsIgnoreCase("Y")) {
				resCode = ValidateMobileThread.VALIDATEMOBILE_SUCCESS;
			} else if (pvalid.equalsIgnoreCase("N")
					&& cvalid.equalsIgnoreCase("Y")) {
				resCode = ValidateMobileThread.VALIDATEMOBILE_NEWREG;
			} else {
				resCode = ValidateMobileThread.VALIDATEMOBILE_FAIL;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resCode;
	}

	/**
	 * Maps the integer "response" to a NewRegisterThread code. A positive value stores the cid and
	 * hospital details, including page settings, and returns success. The values -5, -3, -2 and -1
	 * map to their named codes. Any other value, such as 0 or -4, keeps NEWREGISTER_NETWORK_FAIL.
	 */
	public static int parseNewRegisterResponse(Context context,
			String jsonString) {

		int resCode = NewRegisterThread.NEWREGISTER_NETWORK_FAIL;
		try {
			Log.d(TAG, "new register response=" + jsonString);
			JSONObject jsonObject = new JSONObject(jsonString);
			// getInt accepts a number or a numeric string; a missing or non-numeric value throws
			// and returns NETWORK_FAIL.
			int responseTag = jsonObject.getInt("response");

			if (responseTag > 0) {
				String cid = jsonObject.getString("cid");
				AppPref.updatePref(context, "cid", cid);
				JSONObject hInfoObj = new JSONObject(jsonObject
						.getString("hinfo"));
				String hname = hInfoObj.getString("hospitalName");
				AppPref.updatePref(context, "hospitalName", hname);
				String logo_path = hInfoObj.getString("mlogo");
				AppPref.updatePref(context, "mlogo", logo_path);
				String splash_path = hInfoObj.getString("splash_screen");
				AppPref.updatePref(context, "splash_screen", splash_path);
				// Here "enabled" comes from inside "hinfo", whereas the login and dashboard
				// parsers read it from the top-level object.
				String pageSettings = hInfoObj.getString("enabled");
				AppPref.updatePref(context, "enabled", pageSettings);
				resCode = NewRegisterThread.NEWREGISTER_SUCCESS;

			} else if (responseTag == -5) {
				resCode = NewRegisterThread.NEWREGISTER_ALREADYREGISTERED;
			} else if (responseTag == -3) {
				resCode = NewRegisterThread.NEWREGISTER_PHONENUMBER_NOTVALID;
			} else if (responseTag == -2) {
				resCode = NewRegisterThread.NEWREGISTER_PATIENTNAME_NOTVALID;
			} else if (responseTag == -1) {
				resCode = NewRegisterThread.NEWREGISTER_PATIENTNAMEORPHONE_EMPTY;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resCode;
	}

	/**
	 * Returns an object with three parallel lists of tab text, record type and icon type, each
	 * indexed by the item's position in "tabinfo". The result is null when the reply is rejected,
	 * lacks the key, or an item misses a field.
	 */
	public static PostCareSubBusiness parsePostOperateCaresubResponse(
			Context context, String response, Handler mainHandler) {

		PostCareSubBusiness careSubBusiness = null;

		ArrayList<String> arrayList;
		ArrayList<String> arrayListForRecType;
		ArrayList<String> arrayListForIconType;
		String result = null, authorize = null;

		try {

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("tabinfo")) {

					arrayList = new ArrayList<String>();
					arrayListForRecType = new ArrayList<String>();
					arrayListForIconType = new ArrayList<String>();

					JSONArray resObj = new JSONArray(jsObject
							.getString("tabinfo"));

					careSubBusiness = new PostCareSubBusiness();

					for (int i = 0; i < resObj.length(); i++) {
						JSONObject itemObj = resObj.getJSONObject(i);
						arrayList.add(itemObj
								.getString("post_care_tab_text"));
						arrayListForRecType.add(itemObj.getString("rectype"));
						arrayListForIconType.add(itemObj.getString("icontype"));
					}
					careSubBusiness.setArray(arrayList);
					careSubBusiness.setRecType(arrayListForRecType);
					careSubBusiness.setIcontype(arrayListForIconType);
				}
			} else {

				CommonActivity.sessionid_expired = true;	

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return careSubBusiness;
	}

	/**
	 * The single-argument overload reports a profile save rather than parsing profile data. A
	 * positive "dataupdate" returns true at once; otherwise a positive "fileupload" gives true.
	 * For example, "dataupdate":"0","fileupload":"0" returns false.
	 */
	public static boolean parseEditProfileResponse(String response) {
		boolean isSuccess = false;
		int dataupdateCount = 0;
		int fileuploadCount = 0;
		String result = null, authorize = null;

		Log.d(TAG, "hinfo/speciality/response=" + response);

		try {

			JSONObject jsObject = new JSONObject(response);

			if (jsObject.has("result")) {
				result = jsObject.getString("result");
			}

			if (jsObject.has("authorized")) {
				authorize = jsObject.getString("authorized");
			}

			if ("true".equalsIgnoreCase(result)
					|| "true".equalsIgnoreCase(authorize)) {

				if (jsObject.has("dataupdate")) {

					jsObject.getString("dataupdate");	

					dataupdateCount = Integer.parseInt(jsObject
							.getString("dataupdate"));
					if (dataupdateCount > 0) {
						return true;
					}
				}

				if (jsObject.has("fileupload")) {
					jsObject.getString("fileupload");	

					fileuploadCount = Integer.parseInt(jsObject
							.getString("fileupload"));
					if (fileuploadCount > 0) {
						isSuccess = true;
					}
				}

			} else {

				CommonActivity.sessionid_expired = true;	

				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
