/*
 * Keeps the app's local data in one SQLite database, reached through a single shared DbManager
 * instance that opens a writable handle through the nested DatabaseHelper. Most tables follow the
 * same pattern: save methods insert one row per call, list methods return open cursors that the
 * caller must close, count methods return row totals, and clear methods delete every row. The
 * login table is a key/value store that the named getters read one key at a time. logoff empties
 * every table the helper creates, and the date-based prune methods parse each row's dd-MMM-yyyy
 * text and delete rows older than a cutoff in milliseconds.
 */
package in.ixdalor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.ixdalor.business.QalistBusinessClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A process-wide singleton. Every method works through the one mDB handle opened in the context
 * constructor, so nothing here can run before getInstance has been called with a Context.
 */
public class DbManager {
	
	/**
	 * Column names for each table. Every table's key is named _id, the column name Android cursor
	 * adapters require, and several tables reuse names such as recno and dispname, so the table
	 * constant decides which table a name refers to.
	 */
	public static final String COL_APTLIST_APPDATE = "appdate";
	public static final String COL_APTLIST_APPREASON = "reason";
	public static final String COL_APTLIST_APPSTATUS = "status";
	public static final String COL_APTLIST_APPTIME = "apptime";
	public static final String COL_APTLIST_APPTYPE = "apptype";
	public static final String COL_APTLIST_DISPNAME = "dispname";
	public static final String COL_APTLIST_ID = "_id";
	public static final String COL_APTLOC_ID = "_id";
	public static final String COL_APTLOC_LOCATIONNAME = "locationname";
	public static final String COL_APTLOC_RECNO = "recno";
	public static final String COL_APTSPECDOC_DISPNAME = "dispname";
	public static final String COL_APTSPECDOC_ID = "_id";
	public static final String COL_APTSPECDOC_RECNO = "recno";
	public static final String COL_DOCSCHED_ID = "_id";
	public static final String COL_DOCSCHED_KEYNO = "keyno";
	public static final String COL_DOCSCHED_SLOTS = "slots";
	public static final String COL_DOCS_DOCID = "docid";
	public static final String COL_DOCS_ID = "_id";
	public static final String COL_DOCS_NAME = "name";
	public static final String COL_EDIT_PROFILE_DOB = "dob";
	public static final String COL_EDIT_PROFILE_EMAIL = "email";
	public static final String COL_EDIT_PROFILE_GENDER = "gender";
	public static final String COL_EDIT_PROFILE_ID = "_id";
	public static final String COL_EDIT_PROFILE_NAME = "name";
	public static final String COL_EDIT_PROFILE_NOTIFY = "mnotify";
	public static final String COL_EDIT_PROFILE_PHONE = "primaryphone";
	public static final String COL_EDIT_PROFILE_PIC = "profile_pic";
	public static final String COL_EDIT_PROFILE_RECNO = "recno";
	public static final String COL_EDIT_PROFILE_REFERALDOC = "referal_doc";
	public static final String COL_EDIT_PROFILE_WEEKS = "mweek";
	public static final String COL_HINFO_DATA = "data";
	public static final String COL_HINFO_ID = "_id";
	public static final String COL_HINFO_INFOID = "infoid";
	public static final String COL_HSPEC_ABOUT = "AboutSpeciality";
	public static final String COL_HSPEC_DEPTNAME = "deptname";
	public static final String COL_HSPEC_DESC = "description";
	public static final String COL_HSPEC_ID = "_id";
	public static final String COL_HSPEC_RECNO = "recno";
	public static final String COL_HSPEC_TITLE = "title";
	public static final String COL_LOGIN_ID = "_id";
	public static final String COL_LOGIN_KEY = "key";
	public static final String COL_LOGIN_VALUE = "value";
	public static final String COL_MSG_ALERTMETHOD = "alertmethod";
	public static final String COL_MSG_ALERTTXT = "alerttxt";
	public static final String COL_MSG_ID = "_id";
	public static final String COL_MSG_OPERATION = "operation";
	public static final String COL_MSG_OPID = "opid";
	public static final String COL_MSG_PATID = "patid";
	public static final String COL_MSG_RECNO = "recno";
	public static final String COL_MSG_RWRITE = "rwrite";
	public static final String COL_MSG_SENTON = "senton";
	public static final String COL_MSG_UPDATEDATE = "updateddate";
	public static final String COL_POST_OPCARE_LIST_DATEASSIGNED = "date_assigned";
	public static final String COL_POST_OPCARE_LIST_DEPTNAME = "deptname";
	public static final String COL_POST_OPCARE_LIST_ID = "_id";
	public static final String COL_POST_OPCARE_LIST_POSTOPID = "postopcareid";
	public static final String COL_POST_OPCARE_LIST_REHAB = "rehabname";
	public static final String COL_QALIST_ASKRFEED = "askrfeed";
	public static final String COL_QALIST_CREATED = "created";
	public static final String COL_QALIST_CUSTID = "custid";
	public static final String COL_QALIST_DOCID = "docid";
	public static final String COL_QALIST_DOCREADSTATUS = "docreadstatus";
	public static final String COL_QALIST_ID = "_id";
	public static final String COL_QALIST_ISCOMPLETED = "iscompleted";
	public static final String COL_QALIST_MODIFIED = "modified";
	public static final String COL_QALIST_PATID = "patid";
	public static final String COL_QALIST_QAID = "qid";
	public static final String COL_QALIST_QDESC = "qdesc";
	public static final String COL_QALIST_QTITLE = "qtitle";
	public static final String COL_QALIST_STATUS = "status";
	public static final String COL_QALIST_TRCOLOUR = "trcolor";
	public static final String COL_QALIST_TURNAROUNDTIME = "turnaround";
	public static final String COL_QAVIEW_DISPNAME = "dispname";
	public static final String COL_QAVIEW_ID = "_id";
	public static final String COL_QAVIEW_QAID = "qaid";
	public static final String COL_QAVIEW_READSTATUS = "readstatus";
	public static final String COL_QAVIEW_RECNO = "recno";
	public static final String COL_QAVIEW_SENTMSG = "sentmsg";
	public static final String COL_QAVIEW_SENTON = "senton";
	public static final String COL_REFERAL_DOCTOR_ID = "_id";
	public static final String COL_REFERAL_DOCTOR_NAME = "dispname";
	public static final String COL_REFERAL_DOCTOR_VALUE = "recno";
	public static final String COL_TIMEZONE_ID = "_id";
	public static final String COL_TIMEZONE_NAME = "selectshow";
	public static final String COL_TIMEZONE_VALUE = "selectvalue";
	/**
	 * Stored integer codes. docreadstatus holds 0 for unread and 1 for read, iscompleted holds 0
	 * or 1, and the INFOID values are the infoid keys that choose one hinfo row.
	 */
	public static final int CONST_DOCREADSTATUS_READ = 1;
	public static final int CONST_DOCREADSTATUS_UNREAD = 0;
	public static final int CONST_INFOID_CONTACTUS = 3;
	public static final int CONST_INFOID_SERVICES = 1;
	public static final int CONST_INFOID_SPECIALITY = 2;
	public static final int CONST_ISCOMPLETED_FALSE = 0;
	public static final int CONST_ISCOMPLETED_TRUE = 1;
	public static final int CONST_ISFEEDBACK = 2;
	public static final int CONST_IS_Q_AND_A = 1;
	/**
	 * Table names used in SQL and DDL. Renaming one changes only the new file that onCreate
	 * builds, so an installed database keeps the old name until onUpgrade drops and recreates
	 * everything.
	 */
	public static final String TABLE_APTLIST = "aptlist_modified";
	public static final String TABLE_APTLOC = "aptloc";
	public static final String TABLE_APTSPECDOC = "specdoc";
	public static final String TABLE_DOCS = "docs";
	public static final String TABLE_DOCSCHED = "doc_sched";
	public static final String TABLE_EDIT_PROFILE = "editprofile";
	public static final String TABLE_HINFO = "hinfo";
	public static final String TABLE_HSPEC = "speciality";
	/**
	 * Private because login rows are read only through getLoginValue and its getters, and written
	 * only through login, updateReferalDoc and clearLogin.
	 */
	private static final String TABLE_LOGIN = "login";
	public static final String TABLE_MSG = "msg";
	public static final String TABLE_POST_OPCARE_LIST = "postopcarelist";
	public static final String TABLE_QALIST = "qalist";
	public static final String TABLE_QAVIEW = "qaview";
	public static final String TABLE_REFERAL_DOCTOR = "referaldoc";
	public static final String TABLE_TIMEZONE = "timezone";
	
	/**
	 * Log tag that DatabaseHelper uses as it creates each table.
	 */
	public static final String TAG = "DbManager";
	
	/**
	 * The shared instance, built lazily by getInstance and never reset, even by close.
	 */
	private static DbManager mDbManager = null;
	/**
	 * Count statements cached per table. Each one is compiled against mDB on its first use and
	 * reused on every later call, which skips parsing the SQL again.
	 */
	private SQLiteStatement mMsgCountStatement = null;
	private SQLiteStatement mQAlistCountStmt = null;
	private SQLiteStatement mDoclistCountStmt = null;
	private SQLiteStatement mHSpecCountStmt = null;
	private SQLiteStatement mAptListCountStmt = null;
	private SQLiteStatement mAptLocationCountStmt = null;
	private SQLiteStatement mAptSpecialityDocCountStmt = null;
	private SQLiteStatement mDocSchedCountStmt = null;
	private SQLiteStatement mPostOperative=null;
	private SQLiteStatement qaViewCount=null;
	private SQLiteStatement mTimezoneCount=null;
	private SQLiteStatement mReferalDocCount=null;
	
	/**
	 * The single writable handle that every query, insert, update and delete in this class goes
	 * through.
	 */
	private SQLiteDatabase mDB;
	
	/**
	 * Private so that instances come only from getInstance. This form sets no database, so mDB
	 * stays null.
	 */
	private DbManager() {
		
	}
	
	/**
	 * getWritableDatabase runs DatabaseHelper.onCreate when the file is new, or onUpgrade when the
	 * stored version is lower than DB_VERSION, before it returns the handle.
	 */
	private DbManager(Context context) {
		mDB = new DatabaseHelper(context).getWritableDatabase();
	}
	
	/**
	 * Builds the instance on the first call only. Later calls ignore their Context and return the
	 * same object.
	 */
	public static DbManager getInstance(Context context) {
		if(mDbManager == null) {
			mDbManager = new DbManager(context);
		}
		return mDbManager;
	}
	
	/**
	 * Closes the shared handle. mDbManager still points at this instance, so getInstance goes on
	 * returning it with the database closed.
	 */
	public void close(){
		mDB.close();
	}

	/**
	 * Deletes every row from each of the fifteen tables that DatabaseHelper creates. The schema
	 * and the cached count statements stay in place. The result is always true.
	 */
	public boolean logoff() {
		clearLogin();
		clearMessages();
		clearAptList();
		clearAptLocation();
		clearDocList();
		clearDocSched();
		clearHInfo();
		clearHSpec();
		clearQAlist();
		clearQAViewList();
		clearAptSpecialityDoc();
		clearPostOpCareList();
		clearEditProfileList();
		clearTimeZoneList();
		clearReferalDocList();
		return true;
	}
	
	/* Method  to check the user LoggedIn  */
	
	public boolean isLoggedIn() {
		// Any login row at all, whatever its key, counts as logged in. After clearLogin or logoff
		// the count is 0 and this returns false.
		Cursor c = mDB.query(TABLE_LOGIN, new String[]{COL_LOGIN_ID}, 
				null, null, null, null, null); 
		int rowCount = c.getCount();
		c.close();
		return rowCount > 0; 
	}  //close method
	
	/** Method to get Logged In Values  **/
	

	public Cursor getLoggedInValues() {
		// Returns only the value column, in no declared order. The caller owns the cursor and must
		// close it.
		Cursor c = mDB.query(TABLE_LOGIN, new String[]{COL_LOGIN_VALUE}, 
				null, null, null, null, null);
		return c;
	}		// close method
	
/** Method to get Login values   **/
	
	private String getLoginValue(String key) {
		// Reads the value stored under key. With no matching row, moveToFirst returns false and
		// the result stays null.
		String value = null;
		Cursor c = mDB.query(TABLE_LOGIN, new String[]{COL_LOGIN_VALUE}, 
				COL_LOGIN_KEY + "=?", new String[]{ key }, 
				null, null, null);
		// login does not check for duplicates, so one key can have several rows. With no ORDER BY,
		// SQLite decides which of those rows comes first.
		if(c.moveToFirst()) {
			value = c.getString(0);
	}
		// The value has already been copied out, so the cursor can be closed before returning.
		if(c!=null && !c.isClosed()){
			c.close();
		}
		
		return value;
	}

	/**
	 * Each getter below reads one fixed login key and returns null when that key was never stored.
	 * Some key strings differ from the getter names, for example getPatientId reads recno and
	 * getPatientName reads username.
	 */
	public String getSessionName() {
		return getLoginValue("session_name");
	}

	public String getSessionId() {
		return getLoginValue("sessionid");
	}
	
	public String getDispname() {
		return getLoginValue("dispname");
	}
	public String getMobile() {
		return getLoginValue("primaryphone");
	}
	public String getPasswordMD5() {
		return getLoginValue("password");
	}
	public String getPatientId() {
		return getLoginValue("recno");
	}
	public String getCustId() {
		return getLoginValue("custid");
	}
	public String getPofileImage() {
		return getLoginValue("profile_pic");
	}
	public String getGender() {
		return getLoginValue("gender");
	}
	public String getPatientName() {
		return getLoginValue("username");
	}
	public String getNotify() {
		return getLoginValue("mnotify");
	}
	public String getEmailId() {
		return getLoginValue("emailid");
	}
	public String getDob() {
		return getLoginValue("dob");
	}
	public String getFrontDeskNo() {
		return getLoginValue("fdeskno");
	}
	public String getHospitalName() {
		return getLoginValue("hosname");
	}
	public String getHospitalId() {
		return getLoginValue("hosid");
	}
	public String getPatReferalDocName(){
		return getLoginValue("refdocname");
	}
	public String getPatReferalDocId(){
		return getLoginValue("referal_doc");
	}
	
	/**
	 * Both statements only update rows that already exist. If the refdocname or referal_doc key
	 * was never stored through login, nothing is written for that key.
	 */
	public void updateReferalDoc(String DrName,int DrId){
		ContentValues mValues = new ContentValues();
		mValues.put(COL_LOGIN_VALUE, DrName);
		mDB.update(TABLE_LOGIN, mValues, COL_LOGIN_KEY+"=?", new String[]{"refdocname"});
		// Calling put again on the same ContentValues replaces the earlier name, so the second
		// update writes only DrId. Since the value column is declared text, SQLite stores the
		// number as text, so 12 is stored as "12".
		mValues.put(COL_LOGIN_VALUE, DrId);
		mDB.update(TABLE_LOGIN, mValues, COL_LOGIN_KEY+"=?", new String[]{"referal_doc"});
	}

/** Method to Login User **/
	public void login(String key, String value) {
		// Appends one key/value row per call with no update path. Storing the same key twice
		// leaves two rows, and getLoginValue may then return either one.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_LOGIN_KEY, key);
		mValues.put(COL_LOGIN_VALUE, value);
		mDB.insert(TABLE_LOGIN, null, mValues);
	}
	
/** Method to ClearLogin  **/
	
	public void clearLogin() {
		mDB.delete(TABLE_LOGIN, null, null);
	}  //close method
	
/** Method to Add Messages   **/
	
	public void addMessage(int recno, int patid, int opid, String operation, 
			String updateddate, String senton, String rwrite, int alertmethod, String alerttext) { 
		// Each call adds a new row. senton must be in dd-MMM-yyyy form so that the prune methods
		// can parse it. Rows in another form are never pruned.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_MSG_RECNO, recno);
		mValues.put(COL_MSG_PATID, patid);
		mValues.put(COL_MSG_OPID, opid);
		mValues.put(COL_MSG_OPERATION, operation);
		mValues.put(COL_MSG_UPDATEDATE, updateddate);
		mValues.put(COL_MSG_SENTON, senton);
		mValues.put(COL_MSG_RWRITE, rwrite);
		mValues.put(COL_MSG_ALERTMETHOD,alertmethod);
		mValues.put(COL_MSG_ALERTTXT,alerttext);
		mDB.insert(TABLE_MSG, null, mValues);
	}  // close method
	
/** Method to ClearMessages **/
	
	public void clearMessages() {
		mDB.delete(TABLE_MSG, null, null);
	}  // close method
	
/** Method to Get Message List  **/
		
	public Cursor getMessageList() {
		// All columns, in no declared order. The caller closes the cursor.
		Cursor c = mDB.query(TABLE_MSG, null, null, null, null, null, null);
		return c;
	} // close method
	
	/**
	 * count(1) always yields exactly one row, so simpleQueryForString returns text such as "3",
	 * which is parsed to 3. An empty table gives "0".
	 */
	public int getMessageListCount(){
		if (mMsgCountStatement == null) {
			String ss = "Select count(1) from " + TABLE_MSG;
			mMsgCountStatement = mDB.compileStatement(ss);
		}
		String response = mMsgCountStatement.simpleQueryForString();
		return Integer.parseInt(response);
	}

/** Method to Get Message item **/
	
	public Cursor getMessageItem(int recno) {
		// The int is passed as a string bind argument. Because recno has integer affinity, SQLite
		// converts "42" to 42 before comparing, so integer rows still match.
		Cursor c = mDB.query(TABLE_MSG, null, COL_MSG_RECNO + "=?", 
				new String[]{ recno + "" }, null, null, null);
		return c;
	}  // close method

/** Method to get Count of Q&A list **/
	
	public int getQAListCount(){
		// The same lazy compile-once pattern as the message count, applied to qalist.
		if (mQAlistCountStmt == null) {
			String ss = "Select count(1) from " + TABLE_QALIST;
			mQAlistCountStmt = mDB.compileStatement(ss);
		}
		String response = mQAlistCountStmt.simpleQueryForString();
		return Integer.parseInt(response);
	}

	public int getQAListUnreadCount(){
		// Not cached like the other counts because it takes a bind argument. It counts the rows
		// whose docreadstatus is 0, the unread code.
		String ss = "Select count(1) from " + TABLE_QALIST + " where " + 
					COL_QALIST_DOCREADSTATUS + " =?";
		int value = 0;

		Cursor c = mDB.rawQuery(ss, new String[]{ CONST_DOCREADSTATUS_UNREAD + "" });
		// A count query always returns one row, so value is the count, or 0 when nothing is
		// unread.
		if(c.moveToFirst()) {
			value = c.getInt(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		
		return value;
	}

/** Method to get Q&A list fom BD **/
	
	public Cursor getQAList() {
		// Every qalist row and every column, in no declared order.
		Cursor c = mDB.query(TABLE_QALIST, null,null, null, null, null, null);
		return c;
	}  // close method

/** Method to get Q&A item **/
	
	public Cursor getQAItem(int recno) {
		// Matches on the qid column, not _id. Every row sharing that qid is returned.
		Cursor c = mDB.query(TABLE_QALIST, null, COL_QALIST_QAID + "=?", 
				new String[]{ recno + "" }, null, null, null);  
		return c;
	}  // close method
	
/** Method to save a Q&A item in DB  **/
	
	public void saveQAList(int qaid, int custid, int askrfeed, 
			int patid, int docid, String qtitle, String qdesc, int docreadstatus, 
			int iscompleted, String created, String modified, String turnaroundtime, 
			String trcolour, String status) {
		
		// One row per call, with no check for an existing qid, so saving the same question twice
		// gives two rows. modified must be dd-MMM-yyyy for deleteQAList and Modified_QAList to
		// parse it.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_QALIST_QAID, qaid);
		mValues.put(COL_QALIST_CUSTID, custid);
		mValues.put(COL_QALIST_ASKRFEED, askrfeed);
		mValues.put(COL_QALIST_PATID, patid);
		mValues.put(COL_QALIST_DOCID, docid);
		mValues.put(COL_QALIST_QTITLE, qtitle);
		mValues.put(COL_QALIST_QDESC, qdesc);
		mValues.put(COL_QALIST_DOCREADSTATUS, docreadstatus);
		mValues.put(COL_QALIST_ISCOMPLETED, iscompleted);
		mValues.put(COL_QALIST_CREATED, created);
		mValues.put(COL_QALIST_MODIFIED, modified);
		mValues.put(COL_QALIST_TURNAROUNDTIME, turnaroundtime);
		mValues.put(COL_QALIST_TRCOLOUR, trcolour);
		mValues.put(COL_QALIST_STATUS, status);
		mDB.insert(TABLE_QALIST, null, mValues);
	}  // close method

/** Method to Clear q&A list from the DB **/
	
	public void clearQAlist() {
		// Empties qalist. qaview rows for those questions stay until clearQAViewList or
		// clearQAViewItem runs.
		mDB.delete(TABLE_QALIST, null, null);
	}  // close method
	
/** Method to get Docs List **/
	
	public Cursor getDocsList() {
		// Returns only _id and name, sorted by docid. A selected _id is turned back into the
		// server doc id through getDocId.
		Cursor c = mDB.query(TABLE_DOCS, new String[]{ COL_DOCS_ID, COL_DOCS_NAME }, 
				null, null, null, null, COL_DOCS_DOCID);
		return c;
	}  //close method
	
	public Cursor getTimeZoneList(){
		// Returns _id and the display text, sorted by the numeric selectvalue. getTimeZoneId maps
		// a chosen _id back to that number.
		Cursor c = mDB.query(TABLE_TIMEZONE, new String[]{ COL_TIMEZONE_ID, COL_TIMEZONE_NAME }, 
				null, null, null, null, COL_TIMEZONE_VALUE);
		return c;
	}
	public Cursor getReferalDocList(){
		// All columns ordered by _id, which is insertion order. getRefralDocId and
		// getRefralDocName resolve a chosen _id.
		Cursor c = mDB.query(TABLE_REFERAL_DOCTOR, null, 
				null, null, null, null, COL_REFERAL_DOCTOR_ID);
		return c;
	}
	
	/**
	 * Maps a local _id to its stored docid. The result is 0 when no row matches, so a 0 cannot be
	 * told apart from a real docid of 0.
	 */
	public int getDocId(long _id) {
		int value = 0;

		Cursor c = mDB.query(TABLE_DOCS, new String[]{
			COL_DOCS_DOCID,
		}, COL_DOCS_ID + "=?", new String[]{ _id + "" }, 
		null, null, null);
		if(c.moveToFirst()) {
			value = c.getInt(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		
		return value;
	}
	public int getTimeZoneId(long _id){
		// Returns the numeric selectvalue for a timezone _id, or 0 when no row matches.
		int value = 0;

		Cursor c = mDB.query(TABLE_TIMEZONE, new String[]{
				COL_TIMEZONE_VALUE,
		}, COL_TIMEZONE_ID + "=?", new String[]{ _id + "" }, 
		null, null, null);
		if(c.moveToFirst()) {
			value = c.getInt(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		return value;
	}
	/**
	 * Returns the recno stored for a referral doctor _id, or 0 when the _id is absent.
	 */
	public int getRefralDocId(long _id){
		int value=0;
		Cursor c=mDB.query(TABLE_REFERAL_DOCTOR, new String[]{
			COL_REFERAL_DOCTOR_VALUE	
		},COL_REFERAL_DOCTOR_ID+ "=?", new String[]{ _id+""},
		null, null, null);
		if(c.moveToFirst()){
			value=c.getInt(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		return value;
	}	
	/**
	 * Returns the dispname for a referral doctor _id, or null when the _id is absent.
	 */
	public String getRefralDocName(long _id){
		String value=null;
		Cursor c=mDB.query(TABLE_REFERAL_DOCTOR, new String[]{
			COL_REFERAL_DOCTOR_NAME	
		},COL_REFERAL_DOCTOR_ID+ "=?", new String[]{ _id+""},
		null, null, null);
		if(c.moveToFirst()){
			value=c.getString(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		return value;
	}	
	/** Method to get Count of Docs list from DB **/
	
	public int getDocsListCount(){
		// Counts docs rows with a statement compiled once and reused.
		if (mDoclistCountStmt == null) {
			String ss = "Select count(1) from " + TABLE_DOCS;
			mDoclistCountStmt = mDB.compileStatement(ss);
		}
		String response = mDoclistCountStmt.simpleQueryForString();
		return Integer.parseInt(response);
	}
	/**
	 * Counts timezone rows with a statement compiled once and reused.
	 */
	public int getTimeZoneCount(){
		if(mTimezoneCount==null){
			String tt="Select count(1) from "+ TABLE_TIMEZONE;
			mTimezoneCount=mDB.compileStatement(tt);
		}
		String value=mTimezoneCount.simpleQueryForString();
		return Integer.parseInt(value);
	}
	/**
	 * Counts referaldoc rows with a statement compiled once and reused.
	 */
	public int getReferalDocCount(){
		if(mReferalDocCount==null){
			String rr="Select count(1) from "+TABLE_REFERAL_DOCTOR;
			mReferalDocCount=mDB.compileStatement(rr);
		}
		String re=mReferalDocCount.simpleQueryForString();
		return Integer.parseInt(re);
	}
	/** Method to Save the docs list in DB **/
	
	public void saveDocsList(int docid, String docname) {
		// Adds one row per call. The autoincrement _id becomes the local key that getDocId
		// resolves.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_DOCS_DOCID, docid);
		mValues.put(COL_DOCS_NAME, docname);
		mDB.insert(TABLE_DOCS, null, mValues);
	}
	
	/**
	 * value goes into selectvalue, which getTimeZoneList sorts by, and name goes into selectshow,
	 * which the list displays.
	 */
	public void saveTimeZoneList(int value,String name){
		ContentValues mValues=new ContentValues();
		mValues.put(COL_TIMEZONE_VALUE,value);
		mValues.put(COL_TIMEZONE_NAME, name);
		mDB.insert(TABLE_TIMEZONE, null, mValues);
	}
	/**
	 * value goes into recno and name into dispname, matching what getRefralDocId and
	 * getRefralDocName read back.
	 */
	public void saveReferalDocList(int value,String name){
		ContentValues mValues=new ContentValues();
		mValues.put(COL_REFERAL_DOCTOR_VALUE, value);
		mValues.put(COL_REFERAL_DOCTOR_NAME, name);
		mDB.insert(TABLE_REFERAL_DOCTOR, null, mValues);
		
	}
	/** Method to Clear Docs List from DB **/
	
	public void clearDocList() {
		// Empties docs. The cached count statement stays valid and will report 0.
		mDB.delete(TABLE_DOCS, null, null);
	}
	public void clearTimeZoneList(){
		mDB.delete(TABLE_TIMEZONE, null, null);
	}
	public void clearReferalDocList(){
		mDB.delete(TABLE_REFERAL_DOCTOR, null, null);
	}
/** Method to Mark the Q&A List as Completed  **/
	
	public void updateMarkCompleted(int qaid, boolean checked) {
		// Turns the flag into the stored codes, true to 1 and false to 0. It updates every row
		// with that qid, since qid is not unique.
		ContentValues mValues = new ContentValues();
		int markedStatus = 0;
		if(checked) {
			markedStatus = CONST_ISCOMPLETED_TRUE;
		} else {
			markedStatus = CONST_ISCOMPLETED_FALSE;
		}
		mValues.put(COL_QALIST_ISCOMPLETED, markedStatus);
		mDB.update(TABLE_QALIST, mValues, COL_QALIST_QAID + "=?", 
				new String[]{ qaid + "" });
	}
	
/** Method to update the Q&A read complete**/
	
	public void updateQaReadCompleted(int qaid) {
		// Sets docreadstatus to 1, which removes every row with this qid from
		// getQAListUnreadCount.
		ContentValues mValues = new ContentValues();
		int markedStatus = CONST_DOCREADSTATUS_READ;
		mValues.put(COL_QALIST_DOCREADSTATUS, markedStatus);
		mDB.update(TABLE_QALIST, mValues, COL_QALIST_QAID + "=?", 
				new String[]{ qaid + "" });
	}
	
/** to get QA View item from DB  **/
	
	public Cursor getQAViewList(int qaid) {
		// Returns the messages of one question thread, ordered by _id, which is the order
		// saveQAView inserted them.
		Cursor c = mDB.query(TABLE_QAVIEW, 
				new String[]{ COL_QAVIEW_ID, COL_QAVIEW_RECNO, COL_QAVIEW_QAID, COL_QAVIEW_SENTMSG, COL_QAVIEW_SENTON, COL_QAVIEW_DISPNAME, COL_QAVIEW_READSTATUS }, 
				COL_QAVIEW_QAID + "=?", new String[]{ qaid + "" }, 
				null, null, COL_QAVIEW_ID);
		return c;
	}  //close method
	
/* to save QA View in database */
	
	public void saveQAView(int recno, int qaid, String sentmsg, String senton, String dispname, int readstatus) {
		// Adds one message row per call, with no duplicate check on recno.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_QAVIEW_RECNO, recno);
		mValues.put(COL_QAVIEW_QAID, qaid);
		mValues.put(COL_QAVIEW_SENTMSG, sentmsg);
		mValues.put(COL_QAVIEW_SENTON, senton);
		mValues.put(COL_QAVIEW_DISPNAME, dispname);
		mValues.put(COL_QAVIEW_READSTATUS, readstatus);
		mDB.insert(TABLE_QAVIEW, null, mValues);
	}  // close method
	
	
/**Method to clear the Q&A View list**/

	public void clearQAViewList() {
		// Removes every thread. To refresh only one thread, use clearQAViewItem.
		mDB.delete(TABLE_QAVIEW, null, null);
	}  //close method

/** Method to Clear the selected Q&A item**/
	
	public void clearQAViewItem(int qaid) {
		// Deletes every message of one thread, for example before saving a fresh copy of it.
		mDB.delete(TABLE_QAVIEW, COL_QAVIEW_QAID + "=?", 
				new String[]{ qaid + "" });
	}  // close method
	
/** Method to clear ClearHInfo **/
	
	public void clearHInfo() {
		mDB.delete(TABLE_HINFO, null, null);
	}  // close method
	
	/**
	 * Returns the data of the first hinfo row for that infoid, or null when none exists. infoid
	 * takes the CONST_INFOID codes.
	 */
	public String getHInfoData(int hinfo) {
		String value = null;
		Cursor c = mDB.query(TABLE_HINFO, new String[]{ COL_HINFO_DATA }, 
				COL_HINFO_INFOID + "=?", new String[]{ hinfo + "" },
				null, null, null);  
		if(c.moveToFirst()) {
			value = c.getString(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		
		return value;
	}
	/**
	 * A count query always returns one row, so this is true exactly when at least one row has the
	 * infoid.
	 */
	public boolean isHInfoDataAvailable(int hinfo) {
		int value = 0;
		
		String ss = "Select count(1) from " + TABLE_HINFO + " where " + COL_HINFO_INFOID + " =?";
		Cursor c = mDB.rawQuery(ss, new String[]{ hinfo + "" });
		if(c.moveToFirst()) {
			value = c.getInt(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		
		return value > 0 ? true : false;
	}

/** Method to save services info in DB **/
	
	public void saveHInfo_Services(String data) {
		// Stores under infoid 1 and replaces any existing services text.
		saveHInfo(CONST_INFOID_SERVICES, data);
	}  //close method
	
/** Method Save HInfo  **/
	
	public void saveHInfo_Contact(String data) {
		// Stores under infoid 3 and replaces any existing contact text.
		saveHInfo(CONST_INFOID_CONTACTUS, data);
	}  // close method
	
/** Method to save data in DB **/
	
	private void saveHInfo(int infoid, String data) {
		// Upsert keyed by infoid: it tries an update first, and inserts only when no row matched.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_HINFO_DATA, data);
		int rowsAffected = mDB.update(TABLE_HINFO, mValues, 
				COL_HINFO_INFOID + "=?", new String[]{ infoid + "" });
		// For example, the first save for infoid 1 updates 0 rows and inserts one. Each later save
		// updates that row, so this path keeps at most one row per infoid.
		if(rowsAffected <= 0) {
			mValues.put(COL_HINFO_INFOID, infoid);
			mDB.insert(TABLE_HINFO, null, mValues);
		}
	}  // close method

/** Method to get Count of Hspeciality  **/
	
	public int getHSpecCount(){
		// Counts speciality rows with a statement compiled once and reused.
		if (mHSpecCountStmt == null) {
			String ss = "Select count(1) from " + TABLE_HSPEC;
			mHSpecCountStmt = mDB.compileStatement(ss);
		}
		String response = mHSpecCountStmt.simpleQueryForString();
		return Integer.parseInt(response);
	}
	
/** Method to get item of hspeciality  **/
	
	public Cursor getHSpec(int _id) {
		// Every column of one speciality row, selected by its local _id. The cursor holds at most
		// one row because _id is the primary key.
		Cursor c = mDB.query(TABLE_HSPEC, null, COL_HSPEC_ID + "=?",
				new String[]{ _id + "" }, null, null, null, null);
		return c;
	}  //close method
	
/** Method to get Hospital specility recno  **/
	
	public int getHSpecRecno(int _id) {
		int value = 0;

		// Maps a local _id to the stored recno. The result is 0 when the _id is not found.
		Cursor c = mDB.query(TABLE_HSPEC, new String[]{ COL_HSPEC_RECNO },
				COL_HSPEC_ID + "=?", new String[]{ _id + "" }, null, null, null);
		if(c.moveToFirst()) {
			value = c.getInt(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		
		return value;
	}  //close method
	
/** Method to save Hspec in DB **/
	
	public void saveHSpec(int recno, String title, String deptname, 
			String desc, String about) {
		// Adds one row per call. about is stored in the AboutSpeciality column.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_HSPEC_RECNO, recno);
		mValues.put(COL_HSPEC_TITLE, title);
		mValues.put(COL_HSPEC_DEPTNAME, deptname);
		mValues.put(COL_HSPEC_DESC, desc);
		mValues.put(COL_HSPEC_ABOUT, about);
		mDB.insert(TABLE_HSPEC, null, mValues);
	}  //close method

/** Method to get Hospital specility list from DB  **/
	
	public Cursor getHSpecList() {
		// All speciality rows in insertion order, because _id is autoincrement.
		Cursor c = mDB.query(TABLE_HSPEC, null, null, null, null, null, COL_HSPEC_ID);
		return c;
	}  // close method
	
/** Method to clear the Hospital specility from DB  **/
	
	public void clearHSpec() {
		mDB.delete(TABLE_HSPEC, null, null);
	}  // close method
	
/** Method to get Count of Appointment list from DB  **/
	
	public int getAptListCount() {
		// Counts aptlist_modified rows with a statement compiled once and reused.
		if (mAptListCountStmt == null) {
			String ss = "Select count(1) from " + TABLE_APTLIST;
			mAptListCountStmt = mDB.compileStatement(ss);
		}
		String response = mAptListCountStmt.simpleQueryForString();
		return Integer.parseInt(response);
	}
	
/** Method to save Appointment list in DB**/
	
	public void saveAptList(String dispname, String date, String time, 
			int apptype, String status, String reason) {
		// date must be dd-MMM-yyyy text, because the prune methods parse appdate in that form and
		// never delete rows they cannot parse.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_APTLIST_DISPNAME, dispname);
		mValues.put(COL_APTLIST_APPDATE, date);
		mValues.put(COL_APTLIST_APPTIME, time);
		mValues.put(COL_APTLIST_APPTYPE, apptype);
		mValues.put(COL_APTLIST_APPSTATUS, status);
		mValues.put(COL_APTLIST_APPREASON, reason);
		mDB.insert(TABLE_APTLIST, null, mValues);
	}
	
/** Method to Appointment list from DB  **/
	
	public Cursor getAptList() {
		// All appointment rows, ordered by _id, which is insertion order.
		Cursor c = mDB.query(TABLE_APTLIST, null, null, null, null, null, COL_APTLIST_ID);
		return c;
	}
	
	/**
	 * All editprofile rows, ordered by _id. Since saveEditProfile only inserts, a second save
	 * leaves two rows.
	 */
	public Cursor getProfileList(){
		Cursor editCursor=mDB.query(TABLE_EDIT_PROFILE, null, null, null, null, null, COL_EDIT_PROFILE_ID);
		return editCursor;
	}
	/**
	 * ss is built only on the first call, when the statement is compiled. Later calls reuse the
	 * compiled statement.
	 */
	public int getPostOpCareListCount(){
		String ss=null;
		if(mPostOperative==null){
			ss="Select count(1) from "+TABLE_POST_OPCARE_LIST;
			mPostOperative=mDB.compileStatement(ss);
		}
		String response=mPostOperative.simpleQueryForString();
		return Integer.parseInt(response);
	}
	/**
	 * Counts rows in qaview, the per-thread messages, not in qalist. countQAList and
	 * getQAListCount count questions.
	 */
	public int getQACount(){
		String ss=null;
		if(qaViewCount==null){
			ss="Select count(1) from "+ TABLE_QAVIEW;
			qaViewCount=mDB.compileStatement(ss);
		}
		String response=qaViewCount.simpleQueryForString();
		return Integer.parseInt(response);
		
	}
	/**
	 * All post-op care rows, in no declared order. The caller closes the cursor.
	 */
	public Cursor getPostValues(){
		Cursor postopValues=mDB.query(TABLE_POST_OPCARE_LIST, null, null, null, null, null, null);
		return postopValues;
	}
/** Method to Clear Appointment list from DB **/
	
	public void clearAptList() {
		// Empties the appointment table in one statement, unlike deleteAppointmentList, which
		// removes only dates older than a cutoff.
		mDB.delete(TABLE_APTLIST, null, null);
	}  // close method
	/**
	 * Empties editprofile, and the next saveEditProfile starts a fresh list.
	 */
	public void clearEditProfileList(){
		mDB.delete(TABLE_EDIT_PROFILE, null, null);
	}
	/**
	 * Empties postopcarelist. getPostOpCareListCount will then report 0.
	 */
	public void clearPostOpCareList(){
		mDB.delete(TABLE_POST_OPCARE_LIST, null, null);
	}
	
/** Method to get Count of Appointment Location from DB  **/
	
	public int getAptLocationCount() {
		// Counts aptloc rows with a statement compiled once and reused.
		if (mAptLocationCountStmt == null) {
			String ss = "Select count(1) from " + TABLE_APTLOC;
			mAptLocationCountStmt = mDB.compileStatement(ss);
		}
		String response = mAptLocationCountStmt.simpleQueryForString();
		return Integer.parseInt(response);
	}
	
/** Method to get Appointment Location Recno  **/
	
	public int getAptLocationRecno(long l) {
		int value = 0;

		// Maps a local _id, which a list selection delivers as a long, to its location recno. The
		// result is 0 when the _id is absent.
		Cursor c = mDB.query(TABLE_APTLOC, new String[]{ COL_APTLOC_RECNO },
				COL_APTLOC_ID + "=?", new String[]{ l + "" }, null, null, null);
		if(c.moveToFirst()) {
			value = c.getInt(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		
		return value;
	}
	
/** Method to save Appointment Location in DB  **/
	
	public void saveAptLocation(int recno, String locationname) {
		// Adds one location row per call. getAptLocation lists them in this insertion order.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_APTLOC_RECNO, recno);
		mValues.put(COL_APTLOC_LOCATIONNAME, locationname);
		mDB.insert(TABLE_APTLOC, null, mValues);
	}
	
/** Method to get Appointment Location list  **/
	
	public Cursor getAptLocation() {
		// All location rows, ordered by _id.
		Cursor c = mDB.query(TABLE_APTLOC, null, null, null, null, null, COL_APTLOC_ID);
		return c;
	}
	
/** Method to Clear Appointment Location from DB **/
	
	public void clearAptLocation() {
		mDB.delete(TABLE_APTLOC, null, null);
	}  // close method
	
/** Method to get Count of Appointment Speciality Doc from DB **/
	public int getAptSpecialityDocCount() {
		// Counts specdoc rows with a statement compiled once and reused.
		if (mAptSpecialityDocCountStmt == null) {
			String ss = "Select count(1) from " + TABLE_APTSPECDOC;
			mAptSpecialityDocCountStmt = mDB.compileStatement(ss);
		}
		String response = mAptSpecialityDocCountStmt.simpleQueryForString();
		return Integer.parseInt(response);
	}
	
/** Method to get Appointment Doctor recno **/
	
	public int getDocRecno(long l) {
		int value = 0;

		// Looks up recno in the specdoc table, not in docs. The result is 0 when no row has that
		// _id.
		Cursor c = mDB.query(TABLE_APTSPECDOC, new String[]{ COL_APTSPECDOC_RECNO },
				COL_APTSPECDOC_ID + "=?", new String[]{ l + "" }, null, null, null);
		if(c.moveToFirst()) {
			value = c.getInt(0);
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		
		return value;
	}

/** Method to save Appointment Speciality**/
	
	public void saveAptSpecialityDoc(int recno, String dispname) {
		// Adds one row per call, which getAptSpecialityDoc lists in insertion order.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_APTSPECDOC_RECNO, recno);
		mValues.put(COL_APTSPECDOC_DISPNAME, dispname);
		mDB.insert(TABLE_APTSPECDOC, null, mValues);
	}
	
	/** Method to save Edit Profile**/
	
	
	public void saveEditProfile(int recno, String name, String email, String phone, 
			 String dob,String picture,String gender,String notify,String mweek,String refdoc) {
		// Inserts a new row every time, even for a recno already present. Readers get every saved
		// row.
		ContentValues mValues = new ContentValues();
		mValues.put(COL_EDIT_PROFILE_RECNO, recno);
		mValues.put(COL_EDIT_PROFILE_NAME, name);
		mValues.put(COL_EDIT_PROFILE_EMAIL, email);
		mValues.put(COL_EDIT_PROFILE_PHONE, phone);
		mValues.put(COL_EDIT_PROFILE_DOB, dob);
		mValues.put(COL_EDIT_PROFILE_PIC, picture);
		mValues.put(COL_EDIT_PROFILE_GENDER, gender);
		mValues.put(COL_EDIT_PROFILE_NOTIFY, notify);
		mValues.put(COL_EDIT_PROFILE_WEEKS, mweek);
		mValues.put(COL_EDIT_PROFILE_REFERALDOC, refdoc);
		mDB.insert(TABLE_EDIT_PROFILE, null, mValues);
	}
	
	
/**  Method to get Appointment Speciality Doc List  **/
	
	public Cursor getAptSpecialityDoc() {
		// All specdoc rows, ordered by _id.
		Cursor c = mDB.query(TABLE_APTSPECDOC, null, null, null, null, null, COL_APTSPECDOC_ID);
		return c;
	}
	
/** Method to Clear Appointment Speciality Doc from DB  **/
	
	public void clearAptSpecialityDoc() {
		mDB.delete(TABLE_APTSPECDOC, null, null);
	}  // close method
	
/** Method to get Doc Schedule Count from DB  **/
	
	public int getDocSchedCount() {
		// Counts doc_sched rows with a statement compiled once and reused.
		if (mDocSchedCountStmt == null) {
			String ss = "Select count(1) from " + TABLE_DOCSCHED;
			mDocSchedCountStmt = mDB.compileStatement(ss);
		}
		String response = mDocSchedCountStmt.simpleQueryForString();
		return Integer.parseInt(response);
	}
	
	/**
	 * avail goes into slots as text. keyno decides the order of getDocSchedList.
	 */
	public void saveDocSched(int keyno, String avail) { 
		ContentValues mValues = new ContentValues();
		mValues.put(COL_DOCSCHED_SLOTS, avail);
		mValues.put(COL_DOCSCHED_KEYNO, keyno);
		mDB.insert(TABLE_DOCSCHED, null, mValues);
	}
	
/** Method to Get Doctor Schealule List from DB **/
	
	public Cursor getDocSchedList() {
		// Schedule rows sorted by keyno. Rows with equal keyno come in no fixed order.
		Cursor c = mDB.query(TABLE_DOCSCHED, null, null, null, null, null, COL_DOCSCHED_KEYNO);
		return c;
	}
	
/** Method to Clear Doctor Schedule List from DB  **/
	
	public void clearDocSched() {
		// Empties doc_sched, so the next saveDocSched calls rebuild it.
		mDB.delete(TABLE_DOCSCHED, null, null);
	}
	
  
	
/**  Cloning the singleton is not supported; returns the exception instead of a copy  **/
   
   @Override
protected Object clone() throws CloneNotSupportedException {
	return new CloneNotSupportedException();
}


/**
 * Adds one post-op care row. postopid is stored as text, matching its text column.
 */
public void savePostCareList(String rehab, String deptname, String datesettings, String postopid) {
	try{
		ContentValues mValues = new ContentValues();
		mValues.put(COL_POST_OPCARE_LIST_REHAB,rehab);
		mValues.put(COL_POST_OPCARE_LIST_DEPTNAME, deptname);
		mValues.put(COL_POST_OPCARE_LIST_DATEASSIGNED, datesettings);
		mValues.put(COL_POST_OPCARE_LIST_POSTOPID,postopid);
		mDB.insert(TABLE_POST_OPCARE_LIST, null, mValues);
	}
	catch(Exception ex){
		// The exception is logged at info level and not rethrown, so the caller gets no sign that
		// the save failed.
		Log.i("Exception Message",ex.getMessage());
		}
	
}

	
	/**
	 * Holds the DDL strings for every table. Android calls onCreate or onUpgrade from
	 * getWritableDatabase in the DbManager constructor.
	 */
	final class DatabaseHelper extends SQLiteOpenHelper {
		
		/** Creating Login Table   **/
		
		private static final String CREATE_LOGIN = "Create table " + 
				TABLE_LOGIN + " ( " + COL_LOGIN_ID + " integer primary key autoincrement," + 
					COL_LOGIN_KEY + " text," + COL_LOGIN_VALUE + " text);";


		/** Creating Msg Table   **/
	
		private static final String CREATE_MSG = "Create table " + 
				TABLE_MSG + " ( " + COL_MSG_ID + " integer primary key autoincrement," + 
					COL_MSG_RECNO + " integer," + COL_MSG_PATID + " integer," + 
					COL_MSG_OPID + " integer," + COL_MSG_OPERATION + " text," + 
					COL_MSG_UPDATEDATE + " text," + COL_MSG_SENTON + " text," + 
					COL_MSG_RWRITE + " text," + COL_MSG_ALERTMETHOD + " integer," + 
					COL_MSG_ALERTTXT + " text);";

		
		/** Creating Q&A List Table   **/
		
		private static final String CREATE_IDLIST = "Create table " + 
				TABLE_QALIST + " ( " + COL_QALIST_ID + " integer primary key autoincrement," + 
					COL_QALIST_QAID + " integer," + COL_QALIST_CUSTID + " integer," + 
					COL_QALIST_ASKRFEED + " integer," + COL_QALIST_PATID + " integer, " + 
					COL_QALIST_DOCID + " integer," + COL_QALIST_QTITLE + " text," + 
					COL_QALIST_QDESC + " text," + COL_QALIST_DOCREADSTATUS + " integer," + 
					COL_QALIST_ISCOMPLETED + " integer," + COL_QALIST_CREATED + " text," + 
					COL_QALIST_TURNAROUNDTIME + " text," + COL_QALIST_TRCOLOUR + " text," + 
					COL_QALIST_STATUS + " text," + COL_QALIST_MODIFIED + " text" +
					");";

		
		/** Creating Docs Table   **/
		
		private static final String CREATE_DOCS = "Create table " + 
				TABLE_DOCS + " ( " + COL_DOCS_ID + " integer primary key autoincrement," + 
					COL_DOCS_DOCID + " integer, " + COL_DOCS_NAME + " text);";

		/**
		 * No unique constraint on infoid. saveHInfo keeps one row per infoid by updating before it
		 * inserts.
		 */
		private static final String CREATE_HINFO = "Create table " +
				TABLE_HINFO + " ( " + COL_HINFO_ID + " integer primary key autoincrement," + 
					COL_HINFO_INFOID + " integer," + COL_HINFO_DATA + " text);";

		/**
		 * The about column has no NOT NULL rule, so a null about is stored as NULL.
		 */
		private static final String CREATE_HSPEC = "Create table " + 
				TABLE_HSPEC + " ( " + COL_HSPEC_ID + " integer primary key autoincrement," + 
					COL_HSPEC_RECNO + " integer," + COL_HSPEC_TITLE + " text, " + 
					COL_HSPEC_DEPTNAME + " text, " + COL_HSPEC_DESC + " text, " + 
					COL_HSPEC_ABOUT + " text);";

		/**
		 * appdate is plain text. Pruning by age works only because deleteAppointmentList parses it
		 * as dd-MMM-yyyy.
		 */
		private static final String CREATE_APTLIST = "Create table " + 
				TABLE_APTLIST + " ( " + COL_APTLIST_ID + " integer primary key autoincrement, " + 
					COL_APTLIST_DISPNAME + " text," + COL_APTLIST_APPDATE + " text, " + 
					COL_APTLIST_APPTIME + " text," + COL_APTLIST_APPTYPE + " integer," + 
					COL_APTLIST_APPSTATUS + " text," + COL_APTLIST_APPREASON + " text);";

		private static final String CREATE_APTLOC = "Create table " + 
				TABLE_APTLOC + " ( " + COL_APTLOC_ID + " integer primary key autoincrement," + 
					COL_APTLOC_RECNO + " integer," + COL_APTLOC_LOCATIONNAME + " text);";

		private static final String CREATE_APTSPECDOC = "Create table " + 
				TABLE_APTSPECDOC + " ( " + COL_APTSPECDOC_ID + " integer primary key autoincrement," + 
					COL_APTSPECDOC_RECNO + " integer," + COL_APTSPECDOC_DISPNAME + " text);";

		private static final String CREATE_DOCSCHED = "Create table " + 
				TABLE_DOCSCHED + " ( " + COL_DOCSCHED_ID + " integer primary key autoincrement," + 
					COL_DOCSCHED_KEYNO + " integer, " + COL_DOCSCHED_SLOTS + " text);";

		/**
		 * postopcareid is declared text, not integer, so it is stored and compared as text.
		 */
		private static final String CREATE_POSTOPCARE="Create table "+TABLE_POST_OPCARE_LIST+" ( " + 
			COL_POST_OPCARE_LIST_ID + " integer primary key autoincrement," + COL_POST_OPCARE_LIST_REHAB
			+" text, " + COL_POST_OPCARE_LIST_DEPTNAME + " text, " + COL_POST_OPCARE_LIST_DATEASSIGNED
			+" text, "+ COL_POST_OPCARE_LIST_POSTOPID +" text);";
		
		/**
		 * The column order here differs from the put order in saveEditProfile. This does not
		 * matter, because ContentValues names each column.
		 */
		private static final String CREATE_EDITPROFILE="Create table "+ TABLE_EDIT_PROFILE	
			+ " ( " + COL_EDIT_PROFILE_ID + " integer primary key autoincrement,"+ COL_EDIT_PROFILE_RECNO 
			+ " integer, " + COL_EDIT_PROFILE_NAME + " text, " + COL_EDIT_PROFILE_EMAIL + " text, " 
			+ COL_EDIT_PROFILE_PHONE + " text, "+ COL_EDIT_PROFILE_DOB + " text, " + COL_EDIT_PROFILE_PIC 
			+ " text, " + COL_EDIT_PROFILE_GENDER + " text, " + COL_EDIT_PROFILE_NOTIFY + " text,"
			+COL_EDIT_PROFILE_REFERALDOC+" text,"+COL_EDIT_PROFILE_WEEKS+" text);";
				
		/**
		 * qaid links each message to a qalist row's qid. No foreign key enforces that link.
		 */
		private static final String CREATE_QAVIEW = "Create table " + 
				TABLE_QAVIEW + " ( " + COL_QAVIEW_ID + " integer primary key autoincrement," + 
					COL_QAVIEW_RECNO + " integer," + COL_QAVIEW_QAID + " integer," + 
					COL_QAVIEW_SENTMSG + " text," + COL_QAVIEW_SENTON + " text," + COL_QAVIEW_DISPNAME + 
					" text," + COL_QAVIEW_READSTATUS + " integer);";
		
		/**
		 * The separate " " keeps the words table and timezone apart in the SQL.
		 */
		private static final String CREATE_TIMEZONE="Create table" +
				" " + TABLE_TIMEZONE + " ( " + COL_TIMEZONE_ID + " integer primary key autoincrement," + 
					COL_TIMEZONE_VALUE + " integer, " + COL_TIMEZONE_NAME + " text);";
		
		/**
		 * recno holds the doctor's id and dispname the name, as read by getRefralDocId and
		 * getRefralDocName.
		 */
		private static final String CREATE_REFERALDOC = "Create table " + 
				TABLE_REFERAL_DOCTOR + " ( " + COL_REFERAL_DOCTOR_ID + " integer primary key autoincrement," + 
					COL_REFERAL_DOCTOR_VALUE + " integer, " + COL_REFERAL_DOCTOR_NAME + " text);";
	
		/**
		 * File name of the database inside the app's private storage.
		 */
		private static final String DB_NAME = "smartrx_db";

		/**
		 * Raising this value makes onUpgrade drop and recreate every table on installed copies,
		 * which also deletes the login rows, so the user is logged out.
		 */
		private static final int DB_VERSION = 7;

	/**
	 * The null factory uses SQLite's default cursors.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables have no foreign keys, so the order of creation does not matter. Each table is
		// logged once it exists.
		db.execSQL(CREATE_LOGIN); //Create Login Table
		Log.d(TAG, "Login table created");
		db.execSQL(CREATE_MSG); //Create msg table
		Log.d(TAG, "msg table created");
		db.execSQL(CREATE_IDLIST); //Create QAlist Table
		Log.d(TAG, "qa list table created");
		db.execSQL(CREATE_DOCS); //Create Docs Table
		Log.d(TAG, "docs table created");
		db.execSQL(CREATE_TIMEZONE);//Create TImezone Table
		Log.d(TAG, "TimeZone table created");
		db.execSQL(CREATE_QAVIEW); //Create qaview table
		Log.d(TAG, "qaview table created");
		db.execSQL(CREATE_HINFO); //Create Info Table
		Log.d(TAG, "hinfo table created");
		db.execSQL(CREATE_HSPEC); //Create HSPEC Table
		Log.d(TAG, "hspce table created");
		db.execSQL(CREATE_APTLIST); //Create APLIST Table
		Log.d(TAG, "aptlist table created");
		db.execSQL(CREATE_APTLOC); //Create APTLOCATION table
		Log.d(TAG, "aptlocation table created");
		db.execSQL(CREATE_APTSPECDOC); //Create APTSEPCDOC table
		Log.d(TAG, "aptspecdoc table created");
		db.execSQL(CREATE_DOCSCHED); // Create DOC SCHED table
		Log.d(TAG, "doc_sched table created");
		db.execSQL(CREATE_POSTOPCARE);
		Log.d(TAG, "postopcare table created");
		db.execSQL(CREATE_EDITPROFILE);
		Log.d(TAG, "editprofile table created");
		db.execSQL(CREATE_REFERALDOC);
		Log.d(TAG, "referalDoc table created");
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Ignores oldVersion and newVersion and drops all fifteen tables. IF EXISTS keeps the drop
		// from failing on a file that lacks a table added later.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MSG);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QALIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QAVIEW);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HINFO);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HSPEC);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APTLIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APTLOC);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APTSPECDOC);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCSCHED);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EDIT_PROFILE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMEZONE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REFERAL_DOCTOR);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POST_OPCARE_LIST);
		
		// Rebuilds the current schema, so an upgrade leaves every table present but empty.
		onCreate(db);
	}  // close method
}
	
	/**
	 * queryNumEntries returns a long, which is cast to int. Unlike getAptListCount, no compiled
	 * statement is kept.
	 */
	public int countAppointmentList(){
		return (int) DatabaseUtils.queryNumEntries(mDB, TABLE_APTLIST);
	}
	
	/**
	 * Counts qalist rows, the same figure getQAListCount reports.
	 */
	public int countQAList(){
		return (int) DatabaseUtils.queryNumEntries(mDB, TABLE_QALIST);
	}
	
	/**
	 * Counts msg rows, the same figure getMessageListCount reports.
	 */
	public int countMessageList(){
		return (int) DatabaseUtils.queryNumEntries(mDB, TABLE_MSG);
	}
	
	/**
	 * Runs the same age-based prune on three tables in turn: appointments by appdate, questions by
	 * modified, and messages by senton. Each pass has the same effect as deleteAppointmentList,
	 * deleteQAList and deleteMessageList.
	 */
	public void DeleteSelectedRowFromAppointmentList(long deletedDatemilliseconds) {
	
		/***   Get Appointment List Data From DataBase ***/
		final Cursor cursor = mDB.query(TABLE_APTLIST, null, null, null, null,
				null, null);
		// The do-while body runs only after getCount confirms at least one row, so the first row
		// it reads is valid.
		cursor.moveToFirst();
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					do {
						// getColumnIndex looks up the column by its literal name, which matches
						// COL_APTLIST_APPDATE.
						String data = cursor.getString(cursor
								.getColumnIndex("appdate"));

			    		// Only ParseException is caught. A row whose text does not parse is
			    		// printed and kept, and the loop moves on.
			    		try {
						// Parses in English month names and the device time zone, giving midnight
						// of that day. parse also accepts trailing text, so a value followed by a
						// time still yields only the day.
						Date dates = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
								.parse(data);
						long milliseconds = dates.getTime();
	
						// A row is deleted only when the cutoff is strictly later. For example, a
						// cutoff of 1000 ms removes a row that parses to 999 ms and keeps one that
						// parses to exactly 1000 ms.
						if(deletedDatemilliseconds>milliseconds) 
							mDB.delete(TABLE_APTLIST, COL_APTLIST_APPDATE + "=?", new String[]{ data });

				  } catch (ParseException e) {
					e.printStackTrace();
				  }

					} while (cursor.moveToNext());
				}

			}
			// Closed before the next pass opens its own cursor, so only one cursor is open at a
			// time.
			cursor.close();
	
			/***   Get QA List Data From DataBase ***/
			
				final Cursor cursorQA = mDB.query(TABLE_QALIST, null, null, null, null,
															null, null);
				// Second pass, over qalist, using the modified column.
				cursorQA.moveToFirst();
					if (cursorQA != null) {
						if (cursorQA.getCount() > 0) {
							do {
								// modified is the date compared against the cutoff. created is not
								// consulted.
								String data = cursorQA.getString(cursorQA
										.getColumnIndex("modified"));
		
					    		try {
								Date dates = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
										.parse(data);
								long millisecondsQA = dates.getTime();
			
								// The delete matches the modified text, so every question sharing
								// that day's string goes in one statement.
								if(deletedDatemilliseconds>millisecondsQA)
									mDB.delete(TABLE_QALIST, COL_QALIST_MODIFIED + "=?", new String[]{ data });
			
						  } catch (ParseException e) {
							e.printStackTrace();
						  }
		
							} while (cursorQA.moveToNext());
						}
		
					}
					cursorQA.close();
					
					/***   Get MSG List Data From DataBase ***/
					
					final Cursor cursorMSG = mDB.query(TABLE_MSG, null, null, null, null,
																null, null);
					// Third pass, over msg, using the senton column.
					cursorMSG.moveToFirst();
						if (cursorMSG != null) {
							if (cursorMSG.getCount() > 0) {
								do {
									// senton must hold dd-MMM-yyyy text for this pass to delete
									// anything.
									String data = cursorMSG.getString(cursorMSG
											.getColumnIndex("senton"));
			
						    		try {
									Date dates = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
											.parse(data);
									long millisecondsMSG = dates.getTime();
				
									// Deletes every message whose senton equals this text, not
									// only the current row.
									if(deletedDatemilliseconds>millisecondsMSG)
										mDB.delete(TABLE_MSG, COL_MSG_SENTON + "=?", new String[]{ data });
				
							  } catch (ParseException e) {
								e.printStackTrace();
							  }
			
								} while (cursorMSG.moveToNext());
							}
			
						}
					
						// Closing the last cursor ends the three-table prune. The method returns
						// nothing and reports no count.
						cursorMSG.close();
	}
	
/**
 * Message-only form of the prune: every msg row whose senton parses to a time before the cutoff is
 * deleted.
 */
public void deleteMessageList(long deletedDatemilliseconds){
	
	/***   Get MSG List Data From DataBase ***/
	
	final Cursor cursorMSG = mDB.query(TABLE_MSG, null, null, null, null,
												null, null);
	cursorMSG.moveToFirst();
		if (cursorMSG != null) {
			if (cursorMSG.getCount() > 0) {
				do {
					// The value is read as text whatever type was stored, then parsed below.
					String data = cursorMSG.getString(cursorMSG
							.getColumnIndex("senton"));

		    		try {
					Date dates = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
							.parse(data);
					long millisecondsMSG = dates.getTime();

					// Rows exactly at the cutoff are kept, because the test is strictly greater.
					if(deletedDatemilliseconds>millisecondsMSG)
						mDB.delete(TABLE_MSG, COL_MSG_SENTON + "=?", new String[]{ data });

			  } catch (ParseException e) {
				e.printStackTrace();
			  }

				} while (cursorMSG.moveToNext());
			}

		}
		cursorMSG.close();
		
}
	
	/**
	 * Question-only form of the prune, keyed on the modified column. It leaves qaview rows for the
	 * deleted questions in place.
	 */
	public void deleteQAList(long deletedDatemilliseconds){
		
		/***   Get QA List Data From DataBase ***/
		
		final Cursor cursorQA = mDB.query(TABLE_QALIST, null, null, null, null,
																	null, null);
		cursorQA.moveToFirst();
			if (cursorQA != null) {
				if (cursorQA.getCount() > 0) {
					do {
						String data = cursorQA.getString(cursorQA
								.getColumnIndex("modified"));

			    		try {
						Date dates = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
								.parse(data);
						long millisecondsQA = dates.getTime();
	
						// All qalist rows whose modified text matches are removed together. Later
						// rows with the same string then fail the test as already gone or delete
						// nothing.
						if(deletedDatemilliseconds>millisecondsQA)
							mDB.delete(TABLE_QALIST, COL_QALIST_MODIFIED + "=?", new String[]{ data });
	
				  } catch (ParseException e) {
					e.printStackTrace();
				  }
	
					} while (cursorQA.moveToNext());
				}
	
			}
			cursorQA.close();
		
}
	
	/**
	 * Appointment-only form of the prune. It deletes rows whose appdate parses to before the
	 * cutoff and keeps the rest.
	 */
	public void deleteAppointmentList(long deletedDatemilliseconds){
		
		/***   Get Appointment List Data From DataBase ***/
		final Cursor cursor = mDB.query(TABLE_APTLIST, null, null, null, null,
				null, null);
		cursor.moveToFirst();
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					do {
						String data = cursor.getString(cursor
								.getColumnIndex("appdate"));

			    		try {
						Date dates = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
								.parse(data);
						long milliseconds = dates.getTime();
	
						// Deletes by appdate text, so every appointment on that day goes at once.
						if(deletedDatemilliseconds>milliseconds) 
							mDB.delete(TABLE_APTLIST, COL_APTLIST_APPDATE + "=?", new String[]{ data });

				  } catch (ParseException e) {
					e.printStackTrace();
				  }

					} while (cursor.moveToNext());
				}

			}
			cursor.close();
		
		
	}
	
	/**
	 * Reads qalist without deleting anything and returns an object for each question whose
	 * modified date is before the cutoff, in the cursor's row order.
	 */
	public ArrayList<QalistBusinessClass> Modified_QAList(long deletedDatemilliseconds){
		
		final Cursor cursorQA = mDB.query(TABLE_QALIST, null, null, null, null,
				null, null);
		
		// Starts empty and is always returned, so a caller gets an empty list, not null, when no
		// question is old enough.
		ArrayList<QalistBusinessClass> qalist = new ArrayList<QalistBusinessClass>();
		cursorQA.moveToFirst();
			if (cursorQA != null) {
				if (cursorQA.getCount() > 0) {
					QalistBusinessClass qaListBusiness;
					do {
						// An object is made for every row. Only rows that pass the date test are
						// filled and added.
						qaListBusiness= new QalistBusinessClass();
						
						String data = cursorQA.getString(cursorQA
								.getColumnIndex("modified"));
						
						try {
							Date dates = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
									.parse(data);
									long millisecondsQA = dates.getTime();
									
									// The same strict comparison as the prune methods. For a
									// cutoff of 1000 ms, a row at 999 ms is returned and a row at
									// 1000 ms is not.
									if(deletedDatemilliseconds>millisecondsQA) {
										
										// Walks the column names and copies only the seven it
										// recognizes. The name match ignores case, and columns
										// such as status or trcolor are skipped.
										for (int k = 0; k < cursorQA.getColumnCount(); k++) {

											if (cursorQA.getColumnName(k).equalsIgnoreCase("qtitle")) {
												qaListBusiness.setQtitle(cursorQA.getString(cursorQA
														.getColumnIndex("qtitle")));
											}
											else if (cursorQA.getColumnName(k).equalsIgnoreCase("qdesc")) {
												qaListBusiness.setQdesc(cursorQA.getString(cursorQA
														.getColumnIndex("qdesc")));
											}
											else if (cursorQA.getColumnName(k).equalsIgnoreCase("modified")) {
												qaListBusiness.setModified(cursorQA.getString(cursorQA
														.getColumnIndex("modified")));
											}
											else if (cursorQA.getColumnName(k).equalsIgnoreCase("docreadstatus")) {
												qaListBusiness.setDocreadstatus(cursorQA.getString(cursorQA
														.getColumnIndex("docreadstatus")));
											}
											else if (cursorQA.getColumnName(k).equalsIgnoreCase("askrfeed")) {
												qaListBusiness.setAskrfeed(cursorQA.getString(cursorQA
														.getColumnIndex("askrfeed")));
											}
											else if (cursorQA.getColumnName(k).equalsIgnoreCase("iscompleted")) {
												qaListBusiness.setIscompleted(cursorQA.getString(cursorQA
														.getColumnIndex("iscompleted")));
											}
											else if (cursorQA.getColumnName(k).equalsIgnoreCase("qid")) {
												// The question's qid is stored in the object's recno
												// field.
												qaListBusiness.setRecno(cursorQA.getString(cursorQA
														.getColumnIndex("qid")));
											}
											
											
											}

										// Integer columns were read with getString, so the object
										// holds their text, for example "1" for a completed
										// question.
										qalist.add(qaListBusiness);

									}
						  } catch (ParseException e) {
							e.printStackTrace();
						  }
		
							} while (cursorQA.moveToNext());
						}
		
					}
					cursorQA.close();
					
					// The cursor is already closed here. The list holds only plain values copied
					// out of it.
					return qalist;
		
	}
	
	
	
	

}
