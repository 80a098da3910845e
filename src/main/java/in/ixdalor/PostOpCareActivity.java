/*
 * Shows a list of post-operative care items and opens PostOpCareSubActivity for the one the user
 * taps. The list comes either from intent extras or from PostOperateCareThread, and
 * PostOpCareSubViewThread loads the tapped item's details. All three worker threads, including
 * CheckLoginThread, report to the single mHandler, which dismisses the progress dialog and then
 * branches on msg.what. The ID and name lists are parallel by position: a tap saves the row
 * position in postopid, and that position is used again to look up the record number when the
 * details arrive. A failed fetch while the inherited sessionid_expired flag is set triggers an
 * automatic re-login from stored credentials.
 */
package in.ixdalor;

import android.app.ProgressDialog;
import android.content.Intent;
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

import in.ixdalor.adapters.PostOpCareNewAdapter;
import in.ixdalor.business.PostCareSubBusiness;
import in.ixdalor.business.PostOpCareBusiness;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.PostOpCareSubViewThread;
import in.ixdalor.threads.PostOperateCareThread;
import in.ixdalor.util.Util;

import java.util.ArrayList;

public class PostOpCareActivity extends CommonActivity {

	private RelativeLayout titleLayout, subtitleLayout;
	private TextView tvTitle, tvSubTitle, tv_no_postopcares;
	private ImageView ivIcon;
	private ImageView ivsubIcon;
	private Bitmap bitmap;
	private ListView lstPostOp;

	private ProgressDialog mProgressDialog;
	/**
	 * arrylist_postopID and arraylist_PostOpName must stay index-aligned with the adapter rows;
	 * the other three lists are filled from a detail result and passed on as extras.
	 */
	public ArrayList<String> arrayList, arrayListSubPostOpCare, arrayListIconType, arraylist_PostOpName,
			arrylist_postopID;

	private static final String	TAG			= "PostOpCareActivity";

	private ImageButton footter_Msg, footter_Appointment, fotter_Qa,fotter_Post,footter_home;

	private Toast m_currentToast;

	private static final String	TITLE = "Angioplasty";
		/**
		 * Holds the text of the last tapped row; it is sent to PostOpCareSubActivity as TITLE1.
		 */
		private  String title = null;
		private boolean flag_boolean = false; 
		private int listcount;
		/**
		 * Position of the last tapped row; showPostOpCareView uses it to pick the record number
		 * from arrylist_postopID.
		 */
		private int postopid;
		private boolean pressed = false;
		private boolean pressed1 = false;
		private int recno;
		
	//Feature Enable,Disable------
	private boolean bApt = false; // for appointment
	/**
	 * These flags are set by enable() from feature codes 4 appointment, 2 message, 3 QnA and 5
	 * feedback; they start false, so without the preference the gated footer buttons only show a
	 * toast.
	 */
	private boolean bMsg = false; // for Message
	private boolean bQna = false; // for QnA
	private boolean bFeedback = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_postopcare);
		System.out.println("startrd....PostOpCareActivity");
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

		titleLayout = (RelativeLayout) findViewById(R.id_postop.title_layout);
		subtitleLayout = (RelativeLayout) titleLayout.findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.pink);
		
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));

		// Shown when the list source has no names; the adapter is still set on the ListView in
		// that case.
		tv_no_postopcares = (TextView) findViewById(R.id_postop.no_postopcare_tv);

		tvSubTitle = (TextView)findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.post_subtitle));
		
		tvTitle.setTypeface(tfBold);
		tvSubTitle.setTypeface(tfBold);
		
		ivsubIcon = (ImageView) findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.blank));		
		
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		bitmap = Util.getAppIcon(getApplicationContext());
		if (bitmap == null)
			ivIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));
		else
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		ivIcon.setOnClickListener(iconClickListener);

			// Initialize footter
		footter_home = (ImageButton) findViewById(R.id.btn_home);
		footter_Appointment = (ImageButton) findViewById(R.id.btn_appointment);
		footter_Msg = (ImageButton) findViewById(R.id.btn_message);
		fotter_Qa = (ImageButton) findViewById(R.id.btn_qa);

		// Set Click Listeners
		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Appointment.setOnClickListener(footerButtonClickListener);
		footter_Msg.setOnClickListener(footerButtonClickListener);
		fotter_Qa.setOnClickListener(footerButtonClickListener);

		lstPostOp = (ListView) findViewById(R.id_postop.lst);
		listcount = lstPostOp.getCount();
		// When the caller passes "boolean" as true, the ID and name lists come from the "mylist"
		// and "rehabname" extras and no network request is made.
		flag_boolean= getIntent().getExtras().getBoolean("boolean");
		if(flag_boolean){
			//Here we get the data from the intent
			arrylist_postopID = (ArrayList<String>) getIntent().getSerializableExtra("mylist");
			
			arraylist_PostOpName = (ArrayList<String>) getIntent().getSerializableExtra("rehabname");
			
			if ((arraylist_PostOpName == null) || arraylist_PostOpName.size() == 0)
				tv_no_postopcares.setVisibility(View.VISIBLE);
			lstPostOp.setAdapter(new PostOpCareNewAdapter(getApplicationContext(), arraylist_PostOpName));
			
	    }
		
	   else
		   {	
		   // Offline on the fetch path, onCreate returns here, so for this instance the item click
		   // listener and the feature preference below are never applied.
		   if (!Util.isNetworkOnline(getApplicationContext())) {
			return;
		   }
			
			// The list is filled later, when mHandler receives POSTOPCARE_SUCCESS.
			showProgress(getString(R.string.please_wait));
			new PostOperateCareThread(getApplicationContext(), mHandler)
					.start();
	}

		lstPostOp.setOnItemClickListener(lstOnItemClickListener);
		String m_enabled_str = AppPref.getPref(getApplicationContext(),
				"enabled");
		
		if ((m_enabled_str != null) && !m_enabled_str.equalsIgnoreCase("")) {
			// split takes a regex, so the asterisk is escaped; for example "2*4" gives ["2","4"],
			// which enables messages and appointments.
			String[] enabled_items = m_enabled_str.split("\\*");
			enable(enabled_items);
		}	
	}

/**
 * Cancelling the previous toast means rapid taps on disabled buttons replace the message instead
 * of queuing several.
 */
public void showToast(String text) {
		if (m_currentToast != null) {
			m_currentToast.cancel();
		}
		m_currentToast = Toast.makeText(PostOpCareActivity.this, text,
				Toast.LENGTH_SHORT);
		m_currentToast.show();
	}

public void enable(String[] items) {
	for (String sNum : items) {
		// Each item goes through Integer.parseInt, so a non-numeric item throws
		// NumberFormatException; for example "2**4" splits to ["2","","4"] and fails on the empty
		// string.
		if ((Integer.parseInt(sNum)) == 4) {
			bApt = true;
		}
		if ((Integer.parseInt(sNum)) == 2) {
			bMsg = true;
		}
		if ((Integer.parseInt(sNum)) == 3) {
			bQna = true;
		}
		if ((Integer.parseInt(sNum)) == 5) {
			bFeedback = true;
		}
	}
}

	private void showProgress(String title) {
		if (mProgressDialog == null || mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialog.show(this, null, title, true);
		}
		else {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Created on the main thread, so messages posted by the worker threads run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, including the re-login results that
			// arrive after sessionExpire shows its own dialog.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			if (msg.what == PostOperateCareThread.POSTOPCARE_SUCCESS) {
				showPostOpCareList((PostOpCareBusiness) msg.obj);
			} else if (msg.what == PostOperateCareThread.POSTOPCARE_FAIL) {
				// sessionid_expired is inherited from CommonActivity and is not set anywhere in
				// this class; it is cleared before re-login, so a later failure is handled as an
				// ordinary one unless the flag is set again.
				if (sessionid_expired) {
					sessionid_expired = false;
					AppPref.getPref(
							getApplicationContext(), "cid");
					sessionExpire();
				} else {
					tv_no_postopcares.setVisibility(View.VISIBLE);
				}
			}

			else if (msg.what == PostOpCareSubViewThread.POSTOPCARESUB_SUCCESS) {
				// The detail result opens the sub-screen; postopid and title still hold the values
				// saved by the tap.
				showPostOpCareView((PostCareSubBusiness) msg.obj);
			}

			else if (msg.what == PostOpCareSubViewThread.POSTOPCARESUB_FAIL) {
				if (sessionid_expired) {
					sessionid_expired = false;
					AppPref.getPref(
							getApplicationContext(), "cid");
					sessionExpire();
				} else {
					alertMessage(
							getResources().getString(R.string.lbl_postopcare_error),
							false, PostOpCareActivity.this);
				}
			} else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				// A successful re-login restarts MainActivity with CLEAR_TOP and finishes this
				// screen instead of retrying the failed fetch.
				Log.d(TAG, "re-login success");
				Intent newIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
				finish();

			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");

				alertMessage(
						getResources().getString(R.string.lbl_for_session_expire),
						false, PostOpCareActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");

				alertMessage(
						getResources().getString(R.string.lbl_for_session_expire),
						false, PostOpCareActivity.this);
			} else{
				// Any message code not matched above is reported as a post-op care error.
				alertMessage(
						getResources().getString(R.string.lbl_postopcare_error),
						false, PostOpCareActivity.this);
			}
		};
	};

	/**
	 * 
	 * show selected Post Op Care Details view
	 * 
	 * @param postOpData
	 */

	private void showPostOpCareView(PostCareSubBusiness postOpData) {
		Intent newIntent = new Intent(getApplicationContext(),
				PostOpCareSubActivity.class);
		
		//Here we get the arraylist from the server
		 arrayList = postOpData.getArray();
		 arrayListSubPostOpCare = postOpData.getRecType();  // web links
		 arrayListIconType = postOpData.getIcontype();
		 Log.i("PostopCareActivity", "Getting the arraylist   "+arrayList);
		 newIntent.putExtra("mylist", arrayList);
		 newIntent.putExtra("mylistweb", arrayListSubPostOpCare);
		 newIntent.putExtra("mylistForIconTypes", arrayListIconType);
		 newIntent.putExtra(PostOpCareSubActivity.TITLE1,title);
		 // The record number is parsed from the ID string at the saved position, so a non-numeric
		 // ID throws NumberFormatException here.
		 newIntent.putExtra(PostOpCareSubActivity.POSTTOPRECORDNUMBER, Integer.parseInt(arrylist_postopID.get(postopid)));
		 startActivity(newIntent);
	}

	/**
	 * 
	 * to Session Expire &
	 * 
	 * @use Automatically login
	 */

	private void sessionExpire() {

		// Re-login needs both a stored mobile number and a stored password MD5, and a network
		// connection; otherwise nothing happens and the user stays on this screen.
		DbManager dbMgr = DbManager.getInstance(getApplicationContext());
		String mobile = dbMgr.getMobile();
		String passMd5 = dbMgr.getPasswordMD5();
			 
		if ((mobile != null) && (passMd5 != null)) {
			if (Util.isNetworkOnline(getApplicationContext())) {
				showProgress(getString(R.string.session_expiration));
				// The outcome returns to mHandler as LOGIN_SUCCESS, LOGIN_ERROR or
				// LOGIN_NETWORK_FAIL.
				new CheckLoginThread(mobile, passMd5, mHandler,
						getApplicationContext(),true).start();
			}
		}
	}

	/**
	 * OnItemClickListener of Post Op Care List
	 */

	final AdapterView.OnItemClickListener	lstOnItemClickListener	=
														new AdapterView.OnItemClickListener() {

															@Override
															public void onItemClick(
																	AdapterView<?> parent,
																	View convertView,
																	int position,
																	long id) {
																// Taps made while offline are ignored without any
																// message.
																if (Util.isNetworkOnline(getApplicationContext())) {
																	showProgress(getString(R.string.please_wait));
																	RelativeLayout mView=(RelativeLayout)convertView;
																	// The title is read from the row view's second
																	// child, so the adapter's row layout must be a
																	// RelativeLayout whose child at index 1 is a
																	// TextView.
																	TextView tv=(TextView)mView.getChildAt(1);
																	title = (String) tv.getText();
																	postopid=position;
																	// The ID for the tapped position is sent to the
																	// thread; the result comes back as
																	// POSTOPCARESUB_SUCCESS or POSTOPCARESUB_FAIL.
																	new PostOpCareSubViewThread(
																			getApplicationContext(),
																			mHandler,
																			 arrylist_postopID.get(position)).start();

																}
															}
														};

	/**
	 * 
	 * 
	 * 
	 * @param postOpCareData
	 *            call when received responce alert if no data
	 */

	private void showPostOpCareList(PostOpCareBusiness postOpCareData) {
		 // The server's lists replace any previous ones, so later taps and record-number lookups
		 // use this ordering.
		 arrylist_postopID = postOpCareData.getPostopid_ArrList();
		 arraylist_PostOpName = postOpCareData.getPostoprehabname_ArrayList();
		if ((arraylist_PostOpName == null) || arraylist_PostOpName.size() == 0)
			tv_no_postopcares.setVisibility(View.VISIBLE);
		
		lstPostOp.setAdapter(new PostOpCareNewAdapter(getApplicationContext(),arraylist_PostOpName));

	}

	View.OnClickListener	footerButtonClickListener	=
														new View.OnClickListener() {

															@Override
															public void onClick(View v) {

																// The clicked view is matched by identity against
																// the footer buttons kept as fields.
																if (v == footter_home) {

																	Util.backToHome(PostOpCareActivity.this);
																}else if (v == footter_Appointment) {
																	// Appointments open only when feature code 4 was
																	// enabled; otherwise a toast explains that the
																	// feature is unavailable.
																	if (bApt == true) {
																		Intent newIntent = new Intent(
																				PostOpCareActivity.this,
																				AppointmentListActivity.class);
																		newIntent
																				.putExtra(
																						"flag",
																						false);
																		startActivity(newIntent);
																		finish();
																	} else {
																		showToast(getString(R.string.feature_error_string));
																	}

																} else if (v == footter_Msg) {
																	// The message list opens without checking bMsg.
																	Intent newIntent = new Intent(
																			PostOpCareActivity.this,
																			MessageListActivity.class);
																	startActivity(newIntent);
																	finish();

																} else if (v == fotter_Qa) {
																	if (bQna == true) {
																		Intent newIntent = new Intent(
																				PostOpCareActivity.this,
																				QAListActivity.class);
																		newIntent
																				.putExtra(
																						"flag",
																						false);
																		startActivity(newIntent);
																		finish();
																	} else {
																		showToast(getString(R.string.feature_error_string));
																	}

																}

															}

														};

	final View.OnClickListener	iconClickListener	= new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// The app icon returns to MainActivity with
															// CLEAR_TOP and finishes this screen.
															Intent newIntent = new Intent(
																	PostOpCareActivity.this,
																	MainActivity.class);
															newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															startActivity(newIntent);
															finish();
															onDestroy();
														}

													};

	
	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, and MainActivity is then started with CLEAR_TOP.
		super.onBackPressed();
		Intent newIntent = new Intent(PostOpCareActivity.this,
				MainActivity.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
		finish();
		onDestroy();
	}

}
