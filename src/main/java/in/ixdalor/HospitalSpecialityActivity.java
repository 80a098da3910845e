/*
 * Lists hospital specialities from a local DbManager cursor and opens
 * HospitalSpecialityDetailActivity for a tapped row. mHandler receives result codes from
 * GetHospitalSpecialityThread and CheckLoginThread on the UI thread. A speciality success reloads
 * the list. A failure, while the inherited sessionid_expired flag is set, starts a re-login with
 * the stored mobile number and MD5 password. Login success restarts MainActivity, and login errors
 * show an alert. updateSpecialityUI owns the adapter: it creates it on the first call and swaps
 * its cursor on later calls.
 */
package in.ixdalor;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.ixdalor.adapters.HospitalSpecialityAdapter;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.GetHospitalSpecialityThread;
import in.ixdalor.util.Util;

public class HospitalSpecialityActivity extends CommonActivity {

	private static final String TAG="Specialties";
	private ProgressDialog mProgressDialog;
	private RelativeLayout titleLayout;

	private TextView tvTitle;
	private ImageView ivIcon;
	private ImageView ivsubIcon;
	private ListView lstSpeciality;
	private HospitalSpecialityAdapter mSpecialityAdapter;
	private TextView tvSubTitle;
	private Bitmap bitmap;
	
	 /**
	  * Created with the default constructor during activity construction, so it is bound to the
	  * main Looper and handleMessage can touch views directly.
	  */
	 private Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {
	              
				
				// Every message ends whatever wait showProgress started, so the dialog is
				// dismissed before the message code is examined.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if(msg.what==GetHospitalSpecialityThread.HSPECIALITY_SUCCESS){
					// speciality data loaded
					updateSpecialityUI();
				}else if(msg.what==GetHospitalSpecialityThread.HSPECIALITY_FAIL){
					// session expired: log in again with the stored credentials
					if(sessionid_expired){
						// The flag is cleared before re-login starts, so a second failure message
						// does not launch another CheckLoginThread.
						sessionid_expired=false;
						AppPref.getPref(getApplicationContext(), "cid");
						sessionExpire();
					}
				}else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
					// login
					Log.d(TAG, "re-login success");
					// After a successful re-login the user is sent back to MainActivity, with the
					// activities above it cleared, and this screen is closed.
					Intent newIntent = new Intent(
							HospitalSpecialityActivity.this.getApplicationContext(),
							MainActivity.class);
					newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(newIntent);
					HospitalSpecialityActivity.this.finish();
				} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
					// login fail
					Log.d(TAG, "re-login error");
					alertMessage(getResources().getString(R.string.lbl_for_session_expire), false,HospitalSpecialityActivity.this);
				} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
					// network fail
					Log.d(TAG, "re-login network fail");
					alertMessage(getResources().getString(R.string.lbl_for_session_expire),
							false,HospitalSpecialityActivity.this);
				} else {
					alertMessage(getResources().getString(R.string.lbl_speciality_error), false,HospitalSpecialityActivity.this);
				}
				
			}
			
			
				};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hspeciality);
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

		titleLayout = (RelativeLayout) findViewById(R.id_hspeciality.title_layout);
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setTypeface(tfBold);
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		
		tvSubTitle=(TextView)findViewById(R.id.sub_title);
		tvSubTitle.setTypeface(tfBold);
		ivsubIcon=(ImageView)findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.blank));
		tvSubTitle.setText("Specialties");
		
		bitmap = Util.getAppIcon(getApplicationContext());
		if(bitmap==null){
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		}
		else{
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		
		ivIcon.setOnClickListener(iconClickListener);

		lstSpeciality = (ListView) findViewById(R.id_hspeciality.lstSpeciality);
		// This must run before setAdapter, because the adapter is only created on the first call.
		// Without it, setAdapter would receive null.
		updateSpecialityUI();

		lstSpeciality.setAdapter(mSpecialityAdapter);
		lstSpeciality.setOnItemClickListener(lstItemClickListener);
	}
	
	final AdapterView.OnItemClickListener lstItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The row view's tag is expected to hold the speciality id as a numeric String. A
			// non-numeric or null tag makes parseInt throw NumberFormatException.
			int selectedRowId = Integer.parseInt((String) v.getTag());
			Intent newIntent = new Intent(getApplicationContext(), HospitalSpecialityDetailActivity.class);
			newIntent.putExtra(HospitalSpecialityDetailActivity.SPECIALITY_ID, selectedRowId);
			startActivity(newIntent);
		}
	};
	
	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HospitalSpecialityActivity.this, MainActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        finish();
	        onDestroy();
		}
	};

	/**
	 * This runs on every refresh and creates a fresh cursor from getHSpecList.
	 */
	private void updateSpecialityUI() {
		Cursor c = DbManager.getInstance(getApplicationContext())
				.getHSpecList();
		// Each new cursor is tied to the activity's lifecycle. changeCursor closes the old cursor,
		// so the activity stops managing it first.
		startManagingCursor(c);
		if (mSpecialityAdapter != null) {
			stopManagingCursor(mSpecialityAdapter.getCursor());
			mSpecialityAdapter.changeCursor(c);
			mSpecialityAdapter.notifyDataSetChanged();
		} else {
			mSpecialityAdapter = new HospitalSpecialityAdapter(
					getApplicationContext(), c);
		}
	}
	
	private void showProgress(String title) {
		// Any dialog still showing is dismissed first, so only one progress dialog is on screen.
		// The new one is indeterminate.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		mProgressDialog = ProgressDialog.show(this, null, title, true);
	}
	
	protected void gotoHome() {
		Util.backToHome(this);
	}


	/**
	 * Re-login runs only when both a stored mobile number and an MD5 password exist and the
	 * network is online. Otherwise nothing happens and no dialog appears. The outcome arrives
	 * later in mHandler as a LOGIN_SUCCESS, LOGIN_ERROR or LOGIN_NETWORK_FAIL message.
	 */
	private void sessionExpire() {
		
		DbManager dbMgr = DbManager.getInstance(getApplicationContext());
		String mobile = dbMgr.getMobile();
		String passwordMD5 = dbMgr.getPasswordMD5();
		if (mobile != null && passwordMD5 != null) {
			if (Util.isNetworkOnline(getApplicationContext())) {
				showProgress(getString(R.string.session_expiration));
				new CheckLoginThread(mobile, passwordMD5, mHandler,
						getApplicationContext(), true).start();
			}

		}
		
	}
}
