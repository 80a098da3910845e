/*
 * Shows the appointments stored in the local database and refreshes them from the network through
 * GetAppointmentListThread, which reports back to mHandler. A refresh starts on the first run (no
 * apt_flag pref), when the starting intent's flag is true, when the database holds no
 * appointments, on the refresh buttons, or on a shake. Every trigger except the first-run one
 * needs a network connection. mHandler clears the shared progress dialog, reloads the cursor
 * through updateList and sets the empty-list label. On a failure with an expired session it starts
 * a re-login through CheckLoginThread, whose result comes back to the same handler.
 */
package in.ixdalor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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

import in.ixdalor.adapters.AppointmentListAdapter;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.holders.AppListHolder;
import in.ixdalor.holders.DashboardData;
import in.ixdalor.shaking.ShakeListener;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.GetAppointmentListThread;
import in.ixdalor.util.Util;

public class AppointmentListActivity extends CommonActivity {
	private static final String TAG = "AppoinmentList";
	private ListView lstApp;
	private AppointmentListAdapter mAdapter;
	private ProgressDialog mProgressDialog;
	private DashboardData data;
	private boolean flag_boolean=false;
	private boolean shake_flag_boolean=false;
	private RelativeLayout titleLayout,add_apt_layout,ref_apt_layout,bookLayout;
	private TextView tvTitle;
	private ImageView ivIcon;
	private Bitmap bitmap;
	/**
	 * Number of list rows once onCreate has loaded the list; zero shows the empty label.
	 */
	private int count;
	private Toast m_currentToast;
	private ImageButton add_Appointment,refresh_Appointment;
	private ImageButton footter_home,footter_Msg,fotter_Qa,footter_Appointment,fotter_Post;
	/**
	 * Feature switches that enable() sets from the "enabled" pref; bQna decides whether the Q&A
	 * footer button opens its screen.
	 */
	private boolean bApt=false ,bMsg=false,bQna=false,bFeedback=false;
	private ShakeListener mShakeDetector;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private ShakeListener mShaker;
	private Dialog dialog;
	/**
	 * Earliest time, in epoch milliseconds, at which a shake may start a refresh; it starts at
	 * zero, so the first shake while online passes.
	 */
	private long mtime;
	private TextView empty_app_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aptlist);
		Typeface tfBold=Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
		Typeface tfReg=Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
		// apt_flag is null until this block writes "true", so this fetch runs once and, unlike the
		// others, neither checks the network nor shows a progress dialog.
		String apt_flag=AppPref.getPref(getApplicationContext(), "apt_flag");
		if(apt_flag==null)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.shake_refreshing), Toast.LENGTH_SHORT).show();
			AppPref.updatePref(getApplicationContext(), "apt_flag", "true");
			new GetAppointmentListThread(getApplicationContext(), mHandler).start();
		}
		empty_app_list=(TextView)findViewById(R.id.no_app_tv);
		empty_app_list.setTypeface(tfBold);
		// The apt_count pref gives a first setting for the empty label before the list loads; it
		// is set again from the real row count further down.
		if(AppPref.getPrefInt(getApplicationContext(), "apt_count")==0)
		empty_app_list.setVisibility(View.VISIBLE);
		else
			empty_app_list.setVisibility(View.GONE);
		titleLayout=(RelativeLayout)findViewById(R.id_aptlst.title_layout);
		add_apt_layout=(RelativeLayout)titleLayout.findViewById(R.id.add_apt_layout);
		ref_apt_layout=(RelativeLayout)titleLayout.findViewById(R.id.ref_apt_layout);
		tvTitle=(TextView)titleLayout.findViewById(R.id_title.title);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		tvTitle.setTypeface(tfBold);
		add_Appointment=(ImageButton)findViewById(R.id.add_Appointment);
		add_apt_layout.setOnClickListener(bookClickListener);
		add_Appointment.setOnClickListener(bookClickListener);
		refresh_Appointment=(ImageButton)findViewById(R.id.refresh_Appointment);
		refresh_Appointment.setOnClickListener(bookClickListener);
		ref_apt_layout.setOnClickListener(bookClickListener);
		footter_home=(ImageButton)findViewById(R.id.btn_home);
		footter_Msg=(ImageButton)findViewById(R.id.btn_message);
		fotter_Qa=(ImageButton)findViewById(R.id.btn_qa);
		fotter_Post=(ImageButton)findViewById(R.id.btn_post_operative);
		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Msg.setOnClickListener(footerButtonClickListener);
		fotter_Qa.setOnClickListener(footerButtonClickListener);
		fotter_Post.setOnClickListener(footerButtonClickListener);
		ivIcon=(ImageView)titleLayout.findViewById(R.id_title.img);
		
		bitmap = Util.getAppIcon(getApplicationContext());
		// Falls back to the launcher drawable when no app icon bitmap is available.
		if(bitmap==null)
		{
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		}
		else
		{
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		ivIcon.setOnClickListener(iconClickListener);
		lstApp = (ListView) findViewById(R.id_aptlst.lst);
		lstApp.setOnItemClickListener(lstOnItemClickListener);
		// updateList creates mAdapter on its first call, so it has to run before setAdapter or the
		// list would get a null adapter.
		updateList();
		lstApp.setAdapter(mAdapter);
		// getExtras() needs the starting intent to carry extras. A true "flag" forces a network
		// refresh. When offline, the stored list is shown as it is.
		flag_boolean=getIntent().getExtras().getBoolean("flag");
		if(flag_boolean)
		{
			if(Util.isNetworkOnline(getApplicationContext()))
			{
				empty_app_list.setVisibility(View.GONE);
				showProgress(getString(R.string.refreshing));
				new GetAppointmentListThread(getApplicationContext(), mHandler).start();
			}
		}
		else
		{
			// Without the flag, an empty database starts a fetch when online; otherwise the stored
			// rows are reloaded into the adapter.
			if(DbManager.getInstance(getApplicationContext()).getAptListCount()==0)
			{
				if(Util.isNetworkOnline(getApplicationContext()))
				{
					if(Util.isNetworkOnline(getApplicationContext()))
					{
						showProgress(getString(R.string.refreshing));
						new GetAppointmentListThread(getApplicationContext(), mHandler).start();
					}
					else
					{
						return;
					}
				}
			}
			else
			{
				updateList();
			}
		}
		// This count reflects only the rows already stored; a fetch started above sets the label
		// again later in mHandler.
		count=lstApp.getCount();
		if(count==0)
			empty_app_list.setVisibility(View.VISIBLE);
		else
			empty_app_list.setVisibility(View.GONE);
		init();
		// The pref holds feature numbers separated by '*'; for example "2*3" sets bMsg and bQna.
		String mEnabledFeatures = AppPref.getPref(getApplicationContext(), "enabled");
		if (mEnabledFeatures != null&&!mEnabledFeatures.equalsIgnoreCase("")) {
			enable(mEnabledFeatures.split("\\*"));
		}
	}
	private void init() {
		// The callback runs for shakes detected between onResume and onPause, which start and stop
		// mShaker.
		mShaker = new ShakeListener(AppointmentListActivity.this);
		mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				if (Util.isNetworkOnline(getApplicationContext())) {
					long time = System.currentTimeMillis();
					// refresh at most once every 5 seconds
					if (mtime < time) {
						showProgress(getString(R.string.refreshing));
						new GetAppointmentListThread(getApplicationContext(),
								mHandler).start();
						mtime = time + 5000;
					}
				}
			}
		});
	}
	/**
	 * Cancelling the previous toast keeps repeated taps from queuing several messages;
	 * m_currentToast holds the one on screen.
	 */
	void showToast(String msg)
	{
		if(m_currentToast!=null)
		{
			m_currentToast.cancel();
		}
		m_currentToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		m_currentToast.show();
	}
	/**
	 * Each entry must parse as an int, or parseInt throws. The numbers 4, 2, 3 and 5 set bApt,
	 * bMsg, bQna and bFeedback; other numbers are ignored. The switches are only ever set to true
	 * here.
	 */
	public void enable(String[] list) {
		for (String s : list) {
			int n = Integer.parseInt(s);
			if (n == 4) {
				bApt = true;
			}
			if (n == 2) {
				bMsg = true;
			}
			if (n == 3) {
				bQna = true;
			}
			if (n == 5) {
				bFeedback = true;
			}

		}
	}
	/**
	 * A dialog still showing from an earlier refresh is dismissed before the new one is shown. The
	 * handler nulls it after every message.
	 */
	private void showProgress(String msg) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(this, null, msg, false);
    }
	/**
	 * A fresh cursor is queried on each call, so the list always shows the database as it is at
	 * that moment.
	 */
	private void updateList() {
		Cursor c=DbManager.getInstance(getApplicationContext()).getAptList();
		

        // startManagingCursor ties the cursor to the activity lifecycle. changeCursor closes the
        // previous cursor, so the activity stops managing it first.
        startManagingCursor(c);
        if (mAdapter == null) {
            mAdapter = new AppointmentListAdapter(getApplicationContext(), c);
        } else {
            stopManagingCursor(mAdapter.getCursor());
            mAdapter.changeCursor(c);
            mAdapter.notifyDataSetChanged();
        }
	}
	private void gotoHome() {
        final Intent intent = new Intent(this, MainActivity.class);

        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }
	private void showNewAppointment() {

		// Does nothing when offline; otherwise it opens the new-appointment screen and finishes
		// this one.
		if (Util.isNetworkOnline(getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(), AppointmentNewActivity.class);

			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
			finish();
		} 
	}
	/**
	 * Created while the activity is constructed on the main thread, so messages from the worker
	 * threads are handled there and may touch views. Each message first clears the progress
	 * dialog.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            if (msg.what == GetAppointmentListThread.APPLIST_SUCCESS) {
				
				updateList();
				// After a successful fetch, the empty label follows the database count rather than
				// the list's row count.
				int data_count=DbManager.getInstance(getApplicationContext()).countAppointmentList();
				if(data_count==0)
				empty_app_list.setVisibility(View.VISIBLE);
				else
					empty_app_list.setVisibility(View.GONE);
                
            } else if (msg.what == GetAppointmentListThread.APPLIST_FAIL) {
            	// sessionid_expired is a static flag on CommonActivity. It is reset before
            	// re-login starts, so the next failure re-logs in only if the flag is set again.
            	if(CommonActivity.sessionid_expired)
				{
					CommonActivity.sessionid_expired=false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();
				}
            	else
            	{
                	// The label appears only when both the visible list and the database are
                	// empty.
                	int mListCount=lstApp.getCount();
                	int mDbCount = DbManager.getInstance(getApplicationContext())
    				.countAppointmentList();
                	if(mDbCount==0&&mListCount==0)
                	{
                		empty_app_list.setVisibility(View.VISIBLE);
                	}
                	else
                	{
                		empty_app_list.setVisibility(View.GONE);
                	}
            	}
			} else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
            	// re-login success
            	Log.d(TAG, "re-login success");
            	// After a successful re-login the user returns to MainActivity, with this screen
            	// cleared from above it.
            	final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
               	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(intent);
            	finish();
            } else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
            	// re-login fail
            	Log.d(TAG, "re-login error");
            	// A login error and a network failure both show the same session-expired alert.
            	alertMessage(getResources().getString(R.string.lbl_for_session_expire), false, AppointmentListActivity.this);
            } else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
                // Network error
            	Log.d(TAG, "re-login network fail");
                alertMessage(getResources().getString(R.string.lbl_for_session_expire), false, AppointmentListActivity.this);
            }
        }
	};
	final AdapterView.OnItemClickListener lstOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (Util.isNetworkOnline(getApplicationContext())) {
				// The row's tag must be the AppListHolder set for that row, or the cast fails.
				// appType values 2 and 1 are only logged.
				AppListHolder mHolder = (AppListHolder) view.getTag();
				if (mHolder.appType == 2) {
					Log.v("Access", "Granted :)");
				}
				if (mHolder.appType == 1) {
					Log.v("Access", "Denied :/");
				}
			}
		}
	};
	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Home is tested with its own if; the else-if chain below handles the other buttons.
			// Messages open without a feature check, Q&A needs bQna, and post-operative care needs
			// a network connection.
			if (v == footter_home) {
				
				Intent i = new Intent(AppointmentListActivity.this,
						MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				onDestroy();
			}
			if (v == footter_Msg) {

				Intent i = new Intent(AppointmentListActivity.this,
						MessageListActivity.class);
				startActivity(i);
				finish();
			} else if (v == fotter_Qa) {
				if (bQna) {
					Intent i = new Intent(AppointmentListActivity.this,
							QAListActivity.class);
					i.putExtra("flag", false);
					startActivity(i);
					finish();
				} else {
					showToast(getString(R.string.feature_error_string));
				}
			} else if (v == fotter_Post) {

				if (Util.isNetworkOnline(getApplicationContext())) {
					Intent i = new Intent(AppointmentListActivity.this,
							PostOpCareActivity.class);
					i.putExtra("boolean", false);
					startActivity(i);
					finish();
				}
			}
		}
	};
	final View.OnClickListener bookClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) { 
			// Each action has two targets, the image button and its surrounding layout, and both
			// behave the same.
			if(v==add_Appointment||v==add_apt_layout)
			{
				if(Util.isNetworkOnline(getApplicationContext()))
				{
					showNewAppointment();
				}
			}
			else if(v==refresh_Appointment||v==ref_apt_layout)
			{
				// The manual refresh shows a progress dialog, and mHandler dismisses it when the
				// thread reports.
				if(Util.isNetworkOnline(getApplicationContext()))
				{
					showProgress(getString(R.string.refreshing));
					new GetAppointmentListThread(getApplicationContext(), mHandler).start();
				}
			}
		}
	};
	final View.OnClickListener iconClickListener=new  View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i=new Intent(AppointmentListActivity.this,MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			onDestroy();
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
		super.onPause();
		// Stopping the listener on pause keeps shakes from starting refreshes while the screen is
		// hidden.
		if (mShaker != null) {
			mShaker.stop();
		}
	}
	/**
	 * Passes deleteAppointmentList a cutoff of now minus 7, 14 or 21 days for customValue 1, 2 or
	 * 3. For example, 2 gives now − 14 × 86,400,000 = now − 1,209,600,000 ms. The int products
	 * stay below Integer.MAX_VALUE; the largest is 1,814,400,000. Other numbers delete nothing,
	 * and non-numeric input makes parseInt throw.
	 */
	public static void DataSettings(String customValue, Context context) {
		int value = Integer.parseInt(customValue);

		switch (value) {
		case 1:
			long milliseconds_7 = System.currentTimeMillis() - (7 * 86400000);
			DbManager.getInstance(context).deleteAppointmentList(
					milliseconds_7);
			break;
		case 2:
			long milliseconds_14 = System.currentTimeMillis() - (14 * 86400000);
			DbManager.getInstance(context).deleteAppointmentList(
					milliseconds_14);
			break;
		case 3:
			long milliseconds_21 = System.currentTimeMillis() - (21 * 86400000);
			DbManager.getInstance(context).deleteAppointmentList(
					milliseconds_21);
			break;
		}

	}
private void sessionExpire() //function to re-login
{
	
	// Re-login needs a stored mobile number, an MD5 password hash and a network connection; if any
	// is missing, nothing happens and no dialog is shown. The outcome reaches mHandler as one of
	// the CheckLoginThread LOGIN_* codes.
	DbManager mDbMgr = DbManager
			.getInstance(getApplicationContext());
	String mobile = mDbMgr.getMobile();
	String md5Pass = mDbMgr.getPasswordMD5();
	
	if (mobile != null && md5Pass != null) {
		if (Util.isNetworkOnline(getApplicationContext())) {
			showProgress(getString(R.string.session_expiration));
			new CheckLoginThread(mobile, md5Pass, mHandler, getApplicationContext(), true)
					.start();
		}
	
		
	}
	
}
@Override
public void onBackPressed() {
	super.onBackPressed();
	// Back always leads to MainActivity, with the activities above it cleared, rather than to
	// whichever screen came before.
	Intent intent=new Intent(AppointmentListActivity.this,MainActivity.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	finish();
	onDestroy();
}
}
