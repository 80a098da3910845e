/*
 * Shows the user's question-and-answer list from the local database and keeps it current by
 * starting download threads whose results come back as messages to mHandler. onCreate builds the
 * title bar, footer and list, then chooses between downloading and showing stored rows, using the
 * "flag" extra, the stored counts and the network state. Shaking the device, the refresh button
 * and a tapped row all start threads; each of these first shows a progress dialog, and mHandler
 * dismisses it on any reply. The add button first checks the remaining question credits through a
 * thread, then proceedQa opens the new-question screen or a call prompt. Footer buttons switch
 * screens, with appointments gated by the features in the "enabled" preference.
 */
package in.ixdalor;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.adapters.QAListAdapter;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.holders.QAlistHolder;
import in.ixdalor.shaking.ShakeListener;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.QAListDownloadThread;
import in.ixdalor.threads.QAViewDownloadThread;
import in.ixdalor.threads.checkAvailQaAndEconsultThread;
import in.ixdalor.util.Util;

public class QAListActivity extends CommonActivity {
	private final static String TAG = "QAListActivity";
	private QAListAdapter mQAlistAdapter;
	private TextView no_qa_tv;
	private ListView lstView;
	private RelativeLayout add_qa_layout, mTitleLayout, ref_qa_layout;
    private ProgressDialog mProgressDialog;
	private ImageView ivIcon;
	private TextView tvTitle;
	private ImageButton qa_Refresh, qa_Add;
	private ProgressBar pbrQaAdd;
	/**
	 * flag_boolean holds the "flag" extra from the launching intent; when true, the list is
	 * downloaded on open.
	 */
	private boolean flag_boolean = false,shake_flag_boolean = false;
	private int listcount = 0;
	private ShakeListener mShaker;
	/**
	 * Earliest time in milliseconds at which a shake may refresh again; it starts at 0, so the
	 * first shake always refreshes.
	 */
	private long mtime;
	public String completed;
    private Bitmap bitmap;
    private ImageButton footter_home,footter_Appointment,footter_Msg,fotter_Post,fotter_Qa;
    /**
     * Set only by enable(), from the "enabled" preference; flags are never cleared once set.
     */
    private boolean bApt = false,bMsg = false,bQna = false,bFeedback = false;
    private Dialog dialog;
    private int count;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qalist);
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface tfRegular = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

       // With no "qa_flag" stored, the shake hint toast is shown and the flag saved, so the hint
       // appears on first open only.
       String qa_flag = AppPref.getPref(getApplicationContext(), "qa_flag");
       if(qa_flag == null){
    	   Toast.makeText(getApplicationContext(), getString(R.string.shake_refreshing), Toast.LENGTH_SHORT).show();
    	   AppPref.updatePref(getApplicationContext(), "qa_flag", "true");
       }
		
		no_qa_tv = (TextView) findViewById(R.id.no_qa_tv);
		no_qa_tv.setTypeface(tfBold);
		
		// Only when the stored "qna_count" is 0 is the empty-list text set from the database row
		// count.
		if(AppPref.getPrefInt(getApplicationContext(), "qna_count") == 0){
		if(DbManager.getInstance(getApplicationContext()).countQAList() == 0){
			no_qa_tv.setVisibility(View.VISIBLE);
		}else{
			no_qa_tv.setVisibility(View.GONE);
		}
		}
		mTitleLayout = (RelativeLayout) findViewById(R.id_qalist.title_layout);
		tvTitle = (TextView) mTitleLayout.findViewById(R.id_title.title);
		
		add_qa_layout = (RelativeLayout) mTitleLayout.findViewById(R.id.add_qa_layout);
		ref_qa_layout = (RelativeLayout) mTitleLayout.findViewById(R.id.refresh_QA_layout);
		
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		tvTitle.setTypeface(tfBold);
		
		 ivIcon = (ImageView) mTitleLayout.findViewById(R.id_title.img);
		 bitmap = Util.getAppIcon(getApplicationContext());
	        // Without an app icon bitmap, the launcher drawable is used instead.
	        if (bitmap == null) {
	        	ivIcon.setImageDrawable(getResources().getDrawable(
	                    R.drawable.ic_launcher));
	        } else {
	        	ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
	        }
	        ivIcon.setOnClickListener(iconClickListener);
		
		qa_Refresh = (ImageButton) findViewById(R.id.refresh_QA);
		
		ref_qa_layout.setOnClickListener(clickListener);
		qa_Refresh.setOnClickListener(clickListener);
		
		qa_Add = (ImageButton) findViewById(R.id.add_QA);
		
		add_qa_layout.setOnClickListener(clickListener);
		qa_Add.setOnClickListener(clickListener);
		
		pbrQaAdd = (ProgressBar) findViewById(R.id.addQapbr);
		lstView = (ListView) findViewById(R.id_qalist.lst);
		
		footter_home = (ImageButton) findViewById(R.id.btn_home);
		footter_Appointment = (ImageButton) findViewById(R.id.btn_appointment);
		footter_Msg = (ImageButton) findViewById(R.id.btn_message);
		fotter_Post = (ImageButton) findViewById(R.id.btn_post_operative);
		
		
		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Appointment.setOnClickListener(footerButtonClickListener);
		footter_Msg.setOnClickListener(footerButtonClickListener);
		fotter_Post.setOnClickListener(footerButtonClickListener);
		
		initQAListAdapter();
		lstView.setAdapter(mQAlistAdapter);
		lstView.setOnItemClickListener(lstOnItemClickListener);

		
        Bundle bdl =  getIntent().getExtras();
       flag_boolean = bdl.getBoolean("flag");
		// A true "flag" forces a download. Offline, the stored list is shown as it is.
		if (flag_boolean == true) {
			if (Util.isNetworkOnline(getApplicationContext()) == true) {
	
				no_qa_tv.setVisibility(View.GONE);
			showProgress(getString(R.string.refreshing));
			new QAListDownloadThread(getApplicationContext(), mHandler).start();
			}
		} 
		else if (AppPref.getPrefInt(getApplicationContext(), "qna_count") != DbManager.getInstance(getApplicationContext()).getQAListUnreadCount()) {
			if (Util.isNetworkOnline(getApplicationContext()) == true) {
				if(DbManager.getInstance(getApplicationContext()).countQAList() == 0)
				{
					
					if (Util.isNetworkOnline(getApplicationContext()) == false) {
						return;
						}
					
					showProgress(getString(R.string.please_wait));
					new QAListDownloadThread(getApplicationContext(), mHandler).start();
				}else{
					initQAListAdapter();
				}
			}
		} else if(DbManager.getInstance(getApplicationContext()).countQAList() == 0){
			if(Util.isNetworkOnline(getApplicationContext()) == true){
			showProgress(getString(R.string.please_wait));
			new QAListDownloadThread(getApplicationContext(), mHandler).start();
			}
		}
		else {
			initQAListAdapter();
		}
		// Counts only the rows already loaded; rows from a download started above arrive later and
		// mHandler updates the empty text then.
		listcount = lstView.getCount();
		if (listcount == 0) {
			no_qa_tv.setVisibility(View.VISIBLE);
		} else if (listcount != 0)
			no_qa_tv.setVisibility(View.GONE);
		init();
		 // "enabled" holds feature numbers separated by '*', e.g. "2*4" sets bMsg and bApt; null
		 // or empty leaves every feature off.
		 String mEnabledFeatures = AppPref.getPref(getApplicationContext(), "enabled");
			if (mEnabledFeatures == null || mEnabledFeatures.equalsIgnoreCase("")) {
				return;
			} else {
				enable(mEnabledFeatures.split("\\*"));
			}

	}

	/**
	 * Creates the shake detector; onResume and onPause start and stop it.
	 */
	private void init() {
		mShaker = new ShakeListener(this);
		mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				{
					if (Util.isNetworkOnline(getApplicationContext()) == true) {
						long currentTime = System.currentTimeMillis();
						// refresh at most once every five seconds
						if (mtime < currentTime) {
							showProgress(getString(R.string.refreshing));
							new QAListDownloadThread(
									getApplicationContext(), mHandler).start();
							mtime = currentTime + (5 * 1000);
						}
					}
				}

			}
		});
	}
	

	private void initQAListAdapter() {
		Cursor c = DbManager.getInstance(getApplicationContext())
				.getQAList();

		// The first call creates the adapter; later calls swap in a fresh cursor so rows written
		// by download threads appear. changeCursor closes the old cursor, so the activity stops
		// managing it first.
		startManagingCursor(c);
		if (mQAlistAdapter == null) {
			mQAlistAdapter = new QAListAdapter( c,
					getApplicationContext());
		} else {
			stopManagingCursor(mQAlistAdapter.getCursor());
			mQAlistAdapter.changeCursor(c);
			mQAlistAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Passes on the completed status stored from the tapped row before its detail download
	 * started.
	 */
	private void showQAView(int qaid) {
		Intent newIntent = new Intent(getApplicationContext(),
				QAViewActivity.class);
		newIntent.putExtra("qaid", qaid);
		newIntent.putExtra("qacompleted", completed);
		startActivity(newIntent);
	}
	
	/**
	 * A dialog still showing from an earlier request is dismissed; then a new dialog is shown and
	 * the reference replaced.
	 */
	private void showProgress(String title) {
		
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = ProgressDialog.show(QAListActivity.this, null,
				title, true);
	}

	/**
	 * Runs after the credit check succeeds. A count of 0 or below, except -1, shows a call prompt
	 * with the front-desk number; e.g. 0 prompts, while 3 or -1 opens QANewActivity. Either way
	 * the add button is restored in place of the spinner shown by clickListener.
	 */
	public void proceedQa() {
		int AvailQa = AppPref.getPrefInt(getApplicationContext(),
				"availqna_count");
		if (AvailQa <= 0 && AvailQa != -1) {
			DbManager mDbMgr = DbManager.getInstance(getApplicationContext());
			String mobile = mDbMgr.getFrontDeskNo();
			AlertmsgToMakeCall(getResources().getString(R.string.no_credits_avail),false,QAListActivity.this,mobile);

		} else {
			Intent newIntent = new Intent(getApplicationContext(),QANewActivity.class);
			startActivity(newIntent);
		}

		pbrQaAdd.setVisibility(View.GONE);
		qa_Add.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each item is parsed as an int, so a non-numeric item throws NumberFormatException; codes 4,
	 * 2, 3 and 5 set bApt, bMsg, bQna and bFeedback, and any other code is ignored.
	 */
	public void enable(String[] items) {
		for (String sNum : items) {
			if (Integer.parseInt(sNum) == 4) {
				bApt = true;
			}
			if (Integer.parseInt(sNum) == 2) {
			 bMsg = true;
			}
			if (Integer.parseInt(sNum) == 3) {
				bQna = true;
			}
			if (Integer.parseInt(sNum) == 5) {
			 bFeedback = true;
			}
		}
		
	}

	/**
	 * Created on the main thread, so replies from every worker thread are handled there and may
	 * touch views. Every message first dismisses and clears the progress dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			if (msg.what == QAViewDownloadThread.QAVIEW_SUCCESS) {
				int qaid = msg.arg1;
				showQAView(qaid);
			} else if (msg.what == QAViewDownloadThread.QAVIEW_FAIL) {
				// The session flag is cleared before re-login, so each failure leads to at most
				// one login attempt; its result comes back here as a CheckLoginThread message.
				if (sessionid_expired) {
					sessionid_expired = false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();
				} else {
					alertMessage(
							getResources().getString(
									R.string.lbl_invalid_qaview), false,
							QAListActivity.this);
				}
			} else if (msg.what == QAListDownloadThread.QALIST_SUCCESS) {
				// The fresh cursor is loaded before the empty text is set from the database count.
				initQAListAdapter();
				if (DbManager.getInstance(getApplicationContext())
						.countQAList() == 0) {
					no_qa_tv.setVisibility(View.VISIBLE);
				} else {
					no_qa_tv.setVisibility(View.GONE);
				}
			} else if (msg.what == QAListDownloadThread.QALIST_FAIL) {
				if (sessionid_expired) {
					sessionid_expired = false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();
				} else {
					// The empty text shows only when both the database and the list hold no rows,
					// so a failed refresh keeps existing rows visible.
					int count = lstView.getCount();
					if (DbManager.getInstance(getApplicationContext())
							.countQAList() == 0 && count == 0) {
						no_qa_tv.setVisibility(View.VISIBLE);
					} else {
						no_qa_tv.setVisibility(View.GONE);
					}
				}

			} else if (msg.what == checkAvailQaAndEconsultThread.VALIDATE_QA_ECONSULT_SUCCESS) {
				proceedQa();

			} else if (msg.what == checkAvailQaAndEconsultThread.VALIDATE_QA_ECONSULT_FAIL) {
				// The add button is restored before any alert or re-login, whatever the failure
				// was.
				pbrQaAdd.setVisibility(View.GONE);
				qa_Add.setVisibility(View.VISIBLE);
				if (sessionid_expired) {
					sessionid_expired = false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();
				} else {
				
					alertMessage(
							getResources().getString(
									R.string.lbl_invalid_tryagain),
							false, QAListActivity.this);
			 }
			} else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				Log.d(TAG, "re-login success");
				Intent newIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				// Returning to MainActivity with CLEAR_TOP removes the activities above it, and
				// this one finishes.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
				finish();
			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");
				alertMessage(getResources().getString(
						R.string.lbl_for_session_expire), false,
						QAListActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
				alertMessage(getResources().getString(
						R.string.lbl_for_session_expire), false,
						QAListActivity.this);

			}
		}
	};

	final AdapterView.OnItemClickListener lstOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, View rowView,
				final int position, long id) {
			// Offline taps are ignored without any message.
			if (Util.isNetworkOnline(getApplicationContext()) == false) {
				return;
				}
			// Expects the row's tag to be a QAlistHolder; its completed status is kept in
			// completed so showQAView can pass it on once the download succeeds.
			QAlistHolder mHolder = (QAlistHolder) rowView.getTag();
			completed = mHolder.completedStatus;
			showProgress(getString(R.string.please_wait));
			new QAViewDownloadThread(getApplicationContext(), mHandler,
					mHolder.recno).start();
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The two checks are separate ifs, so a view could match both; only one view is
			// compared per branch here.
			if (v == qa_Refresh | v == ref_qa_layout) {
				if(Util.isNetworkOnline(getApplicationContext()) == false)
					{
					return;
					}
					showProgress(getString(R.string.refreshing));
					new QAListDownloadThread(getApplicationContext(),mHandler).start();
					
				
			}

			if (v == qa_Add | v == add_qa_layout) {
				if (Util.isNetworkOnline(getApplicationContext()) == false) {
					return;
				}
				// The spinner replaces the add button until mHandler gets the credit check result.
				pbrQaAdd.setVisibility(View.VISIBLE);
				qa_Add.setVisibility(View.INVISIBLE);
				new checkAvailQaAndEconsultThread(getApplicationContext(),
						mHandler).start();
			}
		}

	};
	
	
	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == footter_home) {
				Intent intent = new Intent(QAListActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				QAListActivity.this.onDestroy();
			}
			else if (v == footter_Appointment) {

				// Appointments open only when feature 4 was enabled; otherwise a toast says the
				// feature is unavailable.
				if (bApt) {
					Intent intent = new Intent(QAListActivity.this, AppointmentListActivity.class);
					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.feature_error_string),
							Toast.LENGTH_SHORT).show();

				}
			}
			else if (v == footter_Msg) {

				Intent intent = new Intent(QAListActivity.this, MessageListActivity.class);
				startActivity(intent);
				finish();
			}
			else if (v == fotter_Post) {

				// The post-operative screen needs the network; offline the tap does nothing.
				if (Util.isNetworkOnline(getApplicationContext()) == false) {
					return;
					}
				Intent intent = new Intent(QAListActivity.this, PostOpCareActivity.class);
				intent.putExtra("boolean", false);
				startActivity(intent);
				finish();
			}
			
		}
	};
	
	final View.OnClickListener iconClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(QAListActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			QAListActivity.this.onDestroy();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// mShaker is created in init().
		if (mShaker != null) {
			mShaker.start();
		}
	}

	@Override
	protected void onPause() {
		if (mShaker != null) {
			mShaker.stop();
		}
		super.onPause();
	}

	/**
	 * Deletes Q&A rows by age: "1", "2" or "3" passes a cutoff of now minus 7, 14 or 21 days to
	 * deleteQAList; any other number does nothing, and non-numeric text throws
	 * NumberFormatException. Example: "2" gives now − 14 × 86,400,000 = now − 1,209,600,000 ms.
	 */
	public static void DataSettings(String selectedWeeks, Context context) {
		int value = Integer.parseInt(selectedWeeks);
		switch (value) {

		case 1:
			long milliseconds_7 = (System.currentTimeMillis() - (AlarmManager.INTERVAL_DAY * 7));
			DbManager.getInstance(context).deleteQAList(milliseconds_7);
			break;

		case 2:
			long milliseconds_14 = (System.currentTimeMillis() - (AlarmManager.INTERVAL_DAY * 14));
			DbManager.getInstance(context).deleteQAList(milliseconds_14);
			break;

		case 3:
			long milliseconds_21 = (System.currentTimeMillis() - (AlarmManager.INTERVAL_DAY * 21));
			DbManager.getInstance(context).deleteQAList(milliseconds_21);
			break;

		default:
			break;
		}

	}



	/**
	 * Logs in again with the stored mobile number and password hash; it does nothing if either is
	 * missing or the device is offline, and the result arrives as a LOGIN_* message in mHandler.
	 */
	private void sessionExpire() {
		DbManager mDbMgr = DbManager.getInstance(getApplicationContext());
		String mobile = mDbMgr.getMobile();
		String passwordMD5 = mDbMgr.getPasswordMD5();
		if (mobile != null && passwordMD5 != null) {
			if (Util.isNetworkOnline(getApplicationContext()) == false)
				return;
			showProgress(getString(R.string.session_expiration));
			new CheckLoginThread(mobile, passwordMD5, mHandler, getApplicationContext(),true).start();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always leads to MainActivity with the activities above it cleared, not just to the
		// previous screen.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		QAListActivity.this.onDestroy();

	}

	
	

}
