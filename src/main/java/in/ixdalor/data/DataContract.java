/*
 * Names the SQLite tables and columns the app uses, with one nested holder per table, plus string
 * fragments for building CREATE TABLE statements. Each entry class implements BaseColumns, so it
 * also inherits the _ID and _COUNT column names. The outer class has a private constructor and the
 * entry classes are abstract, so only their constants are read.
 */
package in.ixdalor.data;

import android.provider.BaseColumns;

public class DataContract {
	
	private DataContract() {}
	
	/**
	 * Each fragment carries its own spaces, so pieces can be joined directly: CREATE_TABLE plus
	 * "login" gives "CREATE TABLE login", and _ID plus INTEGER_PRIMARY_KEY gives "_id INTEGER
	 * PRIMARY KEY AUTOINCREMENT ".
	 */
	public static abstract class CommonEntry implements BaseColumns {
		public static final String CREATE_TABLE = "CREATE TABLE ";
		/**
		 * In SQLite, AUTOINCREMENT is allowed only on an INTEGER PRIMARY KEY column, and it stops
		 * row ids of deleted rows from being reused.
		 */
		public static final String INTEGER_PRIMARY_KEY = " INTEGER PRIMARY KEY AUTOINCREMENT ";
		public static final String INTEGER = " INTEGER ";
		public static final String TEXT = " TEXT ";
		public static final String COMMA_SEP = " , ";
	}
	
	/**
	 * Two-column table that stores each entry as a key string paired with a value string.
	 */
	public static abstract class LoginEntry implements BaseColumns {
		public static final String TABLE_LOGIN = "login";
		public static final String COL_KEY = "key";
		public static final String COL_VALUE = "value";
	}
	
	/**
	 * Several column names here, such as recno and patid, also appear in other tables, so the
	 * table name decides which column a string refers to.
	 */
	public static abstract class MessageEntry implements BaseColumns {
		public static final String TABLE_MSG = "msg";
		public static final String COL_RECNO = "recno";
		public static final String COL_SENTON = "senton";
		public static final String COL_ALERTMETHOD = "alertmethod";
		public static final String COL_ALERTTXT = "alerttxt";
		public static final String COL_PATID = "patid";

		public static final String COL_OPID = "opid";
		public static final String COL_OPERATION = "operation";
		/**
		 * The constant is named COL_UPDATEDATE but its value is "updateddate"; SQL text must use
		 * the value.
		 */
		public static final String COL_UPDATEDATE = "updateddate";

	}
	
	/**
	 * Table of hospital information, one data column per infoid.
	 */
	public static abstract class HInfoEntry implements BaseColumns {
		public static final String TABLE_HINFO = "hinfo";
		public static final String COL_INFOID = "infoid";
		public static final String COL_DATA = "data";
	}
	
	public static abstract class HSpecEntry implements BaseColumns {
		public static final String TABLE_HSPEC = "speciality";
		public static final String COL_RECNO = "recno";
		public static final String COL_TITLE = "title";
		public static final String COL_DESC = "description";
		/**
		 * This column name is mixed case, unlike the others; SQLite matches column names without
		 * regard to case, so queries may spell it either way.
		 */
		public static final String COL_ABOUT = "AboutSpeciality";
	}
	
	/**
	 * Appointment list columns: date and time are held as separate columns, next to a display name
	 * and a type.
	 */
	public static abstract class AptListEntry implements BaseColumns {
		public static final String TABLE_APTLIST = "aptlist";
		public static final String COL_APPDATE = "appdate";
		public static final String COL_APPTIME = "apptime";
		public static final String COL_DISPNAME = "dispname";
		public static final String COL_APPTYPE = "apptype";
	}
	
	/**
	 * Appointment locations, each a name with its recno.
	 */
	public static abstract class AptLocEntry implements BaseColumns {
		public static final String TABLE_APTLOC = "aptloc";
		public static final String COL_LOCATIONNAME = "locationname";
		public static final String COL_RECNO = "recno";
	}
	
	/**
	 * Doctor list for appointment booking, each a recno with a display name.
	 */
	public static abstract class AptDocSpecEntry implements BaseColumns {
		public static final String TABLE_APTSPECDOC = "specdoc";
		public static final String COL_RECNO = "recno";
		public static final String COL_DISPNAME = "dispname";
	}
	
	/**
	 * The class name is all capitals, unlike its siblings, and must be referenced exactly as
	 * DOCSCHED.
	 */
	public static abstract class DOCSCHED implements BaseColumns {
		public static final String TABLE_DOCSCHED = "doc_sched";
		public static final String COL_KEYNO = "keyno";
		public static final String COL_SLOTS = "slots";
	}
	
	/**
	 * Doctor table pairing a docid with a name.
	 */
	public static abstract class DocsEntry implements BaseColumns {
		public static final String TABLE_DOCS = "docs";
		public static final String COL_DOCID = "docid";
		public static final String COL_NAME = "name";
	}
	
	/**
	 * Question list columns, holding the ids of the patient, customer and doctor beside the title,
	 * description, timestamps and status flags.
	 */
	public static abstract class QAListEntry implements BaseColumns {
		public static final String TABLE_QALIST = "qalist";
		public static final String COL_RECNO = "recno";
		public static final String COL_PATID = "patid";
		public static final String COL_CUSTID = "custid";
		public static final String COL_DOCID = "docid";
		public static final String COL_QTITLE = "qtitle";
		public static final String COL_QDESC = "qdesc";
		public static final String COL_CREATED = "created";
		public static final String COL_MODIFIED = "modified";
		public static final String COL_DOCREADSTATUS = "docreadstatus";
		public static final String COL_ASKRFEED = "askrfeed";
		public static final String COL_ISCOMPLETED = "iscompleted";	
	}
	
	/**
	 * Conversation entries, each with its own recno and a qaid column alongside the message text,
	 * sent time, read status and display name.
	 */
	public static abstract class QAViewEntry implements BaseColumns {
		public static final String TABLE_QAVIEW = "qaview";
		public static final String COL_RECNO = "recno";
		public static final String COL_QAID = "qaid";
		public static final String COL_SENTMSG = "sentmsg";
		public static final String COL_SENTON = "senton";
		public static final String COL_READSTATUS = "readstatus";
		public static final String COL_DISPNAME = "dispname";
	}
}
