/*
 * Shows a list of post-op care topics whose labels, record types and icon types arrive as three
 * position-aligned lists in the launching intent. Tapping a row while online starts a progress
 * dialog, picks an icon from the row's type string and starts a PostOpCareSubHtmlThread for the
 * record number and that row's record type. The thread reports back to mHandler, which dismisses
 * the dialog and on success opens PostOpViewActivity with the row label, HTML and icon, both saved
 * by the tap. On failure with an expired session it re-logs in through CheckLoginThread, whose
 * result reaches the same handler. Footer buttons navigate, some gated by feature codes from the
 * "enabled" preference.
 */
package in.ixdalor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.adapters.PostOpCareSubActivityAdaptor;
import in.ixdalor.business.PostOpCareSubHtmlBusiness;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.PostOpCareSubHtmlThread;
import in.ixdalor.util.Util;

import java.util.ArrayList;

public class PostOpCareSubActivity extends CommonActivity {

	public static final String CONTENT_ID = "id";
	public static final String TITLE1 = "title";
	/**
	 * Intent extra key for the record number, read with a default of -1 when absent.
	 */
	public static final String POSTTOPRECORDNUMBER = "recno";
	private static final String TAG = "PostOpCareSubActivity";

	private RelativeLayout titleLayout;
	private RelativeLayout subtitleLayout;
	private ImageView ivIcon;
	private ImageView ivsubIcon;
	private ImageButton footter_home;
	private ImageButton footter_Appointment;
	private ImageButton footter_Msg;
	private ImageButton fotter_Post;
	private ImageButton fotter_Qa;
	private Toast m_currentToast;
	private TextView tvTitle;
	private TextView tvSubTitle;
	private static final String TITLE = "Angioplasty";

	private ListView lstPostOp;
	/**
	 * One drawable ID per list entry, copied by index from R.array.icons; the array length always
	 * equals arrayList's size.
	 */
	private int[] images;
	private int subimg;
	private int img;
	private String title;
	private String subtitle;
	/**
	 * Passed unchanged to every HTML fetch thread started from this screen.
	 */
	private int recno;
	private String webContent = null;
	public ArrayList<String> arrayList;
	private Bitmap bitmap;
	private ProgressDialog mProgressDialog;
	/**
	 * Aligned by position with arrayList; the tapped row's entry selects which HTML the thread
	 * fetches.
	 */
	public ArrayList<String> arrayListRecType;
	private ImageView image_Id;

	private boolean pressed = false;
	private boolean pressed1 = false;
	private boolean bApt = false;
	private boolean bMsg = false;
	private boolean bQna = false;
	private boolean bFeedback = false;
	/**
	 * Aligned by position with arrayList; matched case-insensitively against type constants to
	 * pick the icon for the tapped row.
	 */
	public ArrayList<String> arrayListIconType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postopcare_sub_activity);

		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface tfThin = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

		// Extras are read as serializable values and cast unchecked to lists of strings.
		arrayList = (ArrayList<String>) getIntent().getSerializableExtra(
				"mylist");

		arrayListRecType = (ArrayList<String>) getIntent()
				.getSerializableExtra("mylistweb");
		arrayListIconType=(ArrayList<String>)getIntent().getSerializableExtra("mylistForIconTypes");

		TypedArray imgs_array = getResources().obtainTypedArray(
				R.array.icons);
		int len = arrayList.size();
		images = new int[len];
		for (int i = 0; i < len; i++) {
			images[i] = imgs_array.getResourceId(i, 0);
		}
		// Returns the TypedArray to the framework, so it must not be read after this line.
		imgs_array.recycle();

		title = getIntent().getStringExtra(TITLE1);
		recno = getIntent().getIntExtra(POSTTOPRECORDNUMBER, -1);

		titleLayout = (RelativeLayout) findViewById(R.id_postop.title_layout);// title

		subtitleLayout = (RelativeLayout) titleLayout
				.findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.pink);

		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));

		tvSubTitle = (TextView) findViewById(R.id.sub_title);

		tvTitle.setTypeface(tfBold);
		tvSubTitle.setTypeface(tfBold);

		// Without a title extra the subtitle falls back to a string resource.
		if (title != null)
			tvSubTitle.setText(title);
		else
			tvSubTitle.setText(getString(R.string.post_subtitle));

		ivsubIcon = (ImageView) findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.blank));

		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);

		bitmap = Util.getAppIcon(getApplicationContext());
		// The launcher icon is used when Util supplies no app icon bitmap.
		if (bitmap == null) {
			ivIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}

		ivIcon.setOnClickListener(iconClickListener);

		footter_home = (ImageButton) findViewById(R.id.btn_home);
		footter_Appointment = (ImageButton) findViewById(R.id.btn_appointment);
		footter_Msg = (ImageButton) findViewById(R.id.btn_message);
		fotter_Qa = (ImageButton) findViewById(R.id.btn_qa);

		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Appointment.setOnClickListener(footerButtonClickListener);
		footter_Msg.setOnClickListener(footerButtonClickListener);

		fotter_Qa.setOnClickListener(footerButtonClickListener);

		lstPostOp = (ListView) findViewById(R.id_postop.lst);

		// The adapter gets labels and icon types; row positions must line up with arrayListRecType
		// for the click handler.
		lstPostOp.setAdapter(new PostOpCareSubActivityAdaptor(
				getApplicationContext(), arrayList,arrayListIconType));

		lstPostOp.setOnItemClickListener(lstOnItemClickListener);

		// The preference is a list of numeric codes separated by asterisks; the asterisk is
		// escaped because split takes a regex. For example "2*4" sets bMsg and bApt.
		String mEnabledFeatures = AppPref.getPref(getApplicationContext(),
				"enabled");
		if (mEnabledFeatures != null && !mEnabledFeatures.equalsIgnoreCase("")) {
			enable(mEnabledFeatures.split("\\*"));
		}

	}

	/**
	 * Cancels any toast still showing so repeated taps replace the message instead of queueing.
	 */
	public void showToast(String text) {
		if (m_currentToast != null) {
			m_currentToast.cancel();
		}
		m_currentToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		m_currentToast.show();
	}

	 /**
	  * Each code is parsed as an int: 4 sets bApt, 2 bMsg, 3 bQna, 5 bFeedback; other numbers are
	  * ignored and a non-numeric item throws NumberFormatException. Flags are only ever set, never
	  * cleared.
	  */
	 public void enable(String[] items) {
	 for (String sNum : items) {
	 if (Integer.parseInt(sNum) == 4) { 
	 bApt = true; } if (Integer.parseInt(sNum) == 2) { 
	 bMsg = true; } if (Integer.parseInt(sNum) == 3) { 
	 bQna = true; } if (Integer.parseInt(sNum) == 5) { 
	 bFeedback = true; } 
	 }
	 }

	// ClickListeners
	final AdapterView.OnItemClickListener lstOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int position, long id) {

			// Offline taps do nothing: no dialog, no fetch.
			if (Util.isNetworkOnline(getApplicationContext())) {
				showProgress(getString(R.string.please_wait));
				RelativeLayout mView = (RelativeLayout) convertView;
				// The label is read from the row view's third child, so this depends on the
				// adapter's row layout order.
				TextView tv = (TextView) mView.getChildAt(2);
				subtitle = ((String) tv.getText());

				// An empty icon-type list gives the unknown icon for every row; a type matching
				// none of the constants also gives it.
				if (arrayListIconType.size() > 0) {

					if (arrayListIconType.get(position).equalsIgnoreCase(ALARM)) {
						img = R.drawable.alaram;
					} else if (arrayListIconType.get(position).equalsIgnoreCase(SURGERY)) {
						img = R.drawable.surgery_info;
					} else if (arrayListIconType.get(position).equalsIgnoreCase(EXCERSICE)) {
						img = R.drawable.excersice;
					} else if (arrayListIconType.get(position).equalsIgnoreCase(NOTES)) {
						img = R.drawable.note;
					} else if (arrayListIconType.get(position).equalsIgnoreCase(MEDICINES)) {
						img = R.drawable.medicine;
					} else if (arrayListIconType.get(position).equalsIgnoreCase(LIFESTYLE)) {
						img = R.drawable.lifestyle;
					} else if (arrayListIconType.get(position).equalsIgnoreCase(FOLLOWUP)) {
						img = R.drawable.follow_up;
					} else if (arrayListIconType.get(position).equalsIgnoreCase(WHAT_EXPECT)) {
						img = R.drawable.what_except;
					} else if (arrayListIconType.get(position).equalsIgnoreCase(DIET)) {
						img = R.drawable.nutrision;

					} else {
						img = R.drawable.unknown;
					}
				} else
					img = R.drawable.unknown;

				// Result messages go to mHandler; subtitle and img set above are read later by
				// showPostOpCareView.
				PostOpCareSubHtmlThread PostOpHtmlSubActivityThread = new PostOpCareSubHtmlThread(
						getApplicationContext(), mHandler, recno,
						arrayListRecType.get(position));
				PostOpHtmlSubActivityThread.start();
			}

		}

	};

	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PostOpCareSubActivity.this,
					MainActivity.class);
			// CLEAR_TOP removes activities above an existing MainActivity in the task instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			onDestroy();

		}
	};

	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == footter_home) {

			    Util.backToHome(PostOpCareSubActivity.this);
			} else if (v == footter_Appointment) {

				if (bApt) {
					Intent intent = new Intent(PostOpCareSubActivity.this,
							AppointmentListActivity.class);
					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					showToast(getString(R.string.feature_error_string));
				}

			} else if (v == footter_Msg) {

				// Unlike appointment and Q&A, the message button is not gated by a feature flag.
				Intent intent = new Intent(PostOpCareSubActivity.this,
						MessageListActivity.class);
				startActivity(intent);
				finish();
			} else if (v == fotter_Qa) {

				if (bQna) {
					Intent intent = new Intent(PostOpCareSubActivity.this,
							QAListActivity.class);
					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					showToast(getString(R.string.feature_error_string));
				}
			}
		}
	};

	// Threads Call Back
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message kind before it is handled.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if (msg.what == PostOpCareSubHtmlThread.POSTOPCARESUBHTML_SUCCESS) {
				// post-op care html loaded

				showPostOpCareView((PostOpCareSubHtmlBusiness) msg.obj);

			} else if (msg.what == PostOpCareSubHtmlThread.POSTOPCARESUBHTML_FAIL) {
				// post-op care html failed
				if (CommonActivity.sessionid_expired) {
					// The session flag is static on CommonActivity, so it is cleared here before
					// the re-login attempt starts.
					CommonActivity.sessionid_expired = false;
					AppPref.getPref(getApplicationContext(),
							"cid");
					sessionExpire();
				} else
					alertMessage(getResources().getString(
							R.string.lbl_postopcare_error), false,
							PostOpCareSubActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				// After a successful re-login the user returns to MainActivity, clearing any
				// activities above it in the task.
				Log.d(TAG, "re-login success");
				Intent newIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
				finish();

			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				// Login error and network failure both show the same session-expired alert.
				Log.d(TAG, "re-login error");
				alertMessage(
						getResources().getString(R.string.lbl_for_session_expire),
						false, PostOpCareSubActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
				alertMessage(
						getResources().getString(R.string.lbl_for_session_expire),
						false, PostOpCareSubActivity.this);
			}

		}
	};

	// ProgressDialog
	private void showProgress(String title) {
		// If a dialog exists but is not showing it is only dismissed and none is shown; otherwise
		// a new indeterminate dialog is created and replaces the field.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		} else {
			mProgressDialog = ProgressDialog.show(this, null, title, true);
		}
	}

	/**
	 * Relies on subtitle and img left by the row tap that started this fetch.
	 */
	private void showPostOpCareView(PostOpCareSubHtmlBusiness business) {

		Intent newIntent = new Intent(getApplicationContext(),
				PostOpViewActivity.class);

		webContent = business.getWebContent();

		newIntent.putExtra(PostOpViewActivity.TITLE, subtitle);
		newIntent.putExtra(PostOpViewActivity.WEBCONTENT, webContent);
		newIntent.putExtra("image", img);
		startActivity(newIntent);

	}
	
	/**
	 * Re-login needs a stored mobile, a stored password hash and a network; if any is missing
	 * nothing starts and the earlier dialog stays dismissed.
	 */
	private void sessionExpire() {
		String mobile;
		String passwordmd5;
		DbManager dbMgr = DbManager.getInstance(getApplicationContext());
		mobile = dbMgr.getMobile();
		passwordmd5 = dbMgr.getPasswordMD5();
		if (mobile != null && passwordmd5 != null
				&& Util.isNetworkOnline(getApplicationContext())) {
			showProgress(getString(R.string.session_expiration));
			CheckLoginThread checkLoginThread = new CheckLoginThread(mobile,
					passwordmd5, mHandler, getApplicationContext(), true);
			checkLoginThread.start();
		}
	}

}
