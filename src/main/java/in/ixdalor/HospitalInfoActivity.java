/*
 * Shows the hospital information list and handles taps on its first three rows by opening a detail
 * screen, first fetching that row's data on a worker thread when the local database lacks it. Rows
 * 0 and 2 open HospitalServiceActivity with info ids 1 and 3; row 1 opens
 * HospitalSpecialityActivity. Workers report to mHandler, which dismisses the progress dialog and
 * then opens the matching screen or shows an error. A failed fetch while the inherited
 * sessionid_expired flag is set starts a re-login through CheckLoginThread, whose result comes
 * back to the same handler.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.ixdalor.adapters.HospitalInfoAdapter;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.GetContactUsThread;
import in.ixdalor.threads.GetHospitalServicesThread;
import in.ixdalor.threads.GetHospitalSpecialityThread;
import in.ixdalor.util.Util;

public class HospitalInfoActivity extends CommonActivity {
	private static final String TAG = "HospitalInfoActivity";
	
	private RelativeLayout titleLayout;	
	private TextView tvTitle,tvSubTitle;	
	
	private ListView lstHInfo;	
	
	private Bitmap bitmap;
	private ProgressDialog mProgressDialog;
	
	private ImageView ivIcon, ivsubIcon,ivsubIcon1;
	
	private int image;
	
	/**
	 * Bound to the thread that creates the activity, so fetch results from worker threads are
	 * handled there, where dialogs and navigation run.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			
			// 410/420/430: services, speciality, contact loaded; 411/421/431: load failed
			if(msg.what == GetHospitalServicesThread.HSERVICES_SUCCESS) {
				// Services and contact share one detail screen and differ only by info id, 1 or 3.
				showHInfo(1);
			} else if (msg.what == GetHospitalSpecialityThread.HSPECIALITY_SUCCESS) {
				showHospitalSpeciality();
			} else if( msg.what == GetContactUsThread.HCONTACT_SUCCESS) {
				showHInfo(3);
			} else if(msg.what == GetHospitalServicesThread.HSERVICES_FAIL
					|| msg.what == GetHospitalSpecialityThread.HSPECIALITY_FAIL
					|| msg.what == GetContactUsThread.HCONTACT_FAIL) {
				// The flag is reset first so a later failure is treated as expiry only if a worker
				// sets it again.
				if (sessionid_expired){
					sessionid_expired = false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();
				}
				else
				alertMessage(getResources().getString(R.string.lbl_hinfo_error), false, HospitalInfoActivity.this);
		    }else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				// re-login succeeded, return to the main screen
				Log.d(TAG, "re-login success");
				// CLEAR_TOP returns to an existing MainActivity, dropping whatever was stacked
				// above it.
				Intent newIntent = new Intent(getApplicationContext(),MainActivity.class);
			    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(newIntent);
				finish();
			}else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire), false, HospitalInfoActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL){
				Log.d(TAG, "re-login network fail");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire), false, HospitalInfoActivity.this);
			}
			
		}
	};
	
	final AdapterView.OnItemClickListener lstItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
            
        	// Services and contact use DbManager's per-id availability check; with no cached data
        	// and no network, the tap does nothing.
        	if(position == 0) {
        		if (DbManager.getInstance(getApplicationContext()).isHInfoDataAvailable(1) == false) {
        			if(Util.isNetworkOnline(getApplicationContext())) {
        				showProgress(getString(R.string.please_wait));
		                new GetHospitalServicesThread(getApplicationContext(), mHandler).start();
        			}
		        } else {
		                showHInfo(1);
		        }
        	} else if(position == 1) {
        		// Specialities are treated as cached when at least one row is stored, rather than
        		// by an availability flag.
        		if(DbManager.getInstance(getApplicationContext()).getHSpecCount() > 0) {
        			showHospitalSpeciality();        			
		        } else {
		        	if(Util.isNetworkOnline(getApplicationContext())) { 
		        		showProgress(getString(R.string.please_wait));
		                new GetHospitalSpecialityThread(getApplicationContext(), mHandler).start();
        			}
		        }
        	} else if(position == 2) {
	            if (DbManager.getInstance(getApplicationContext()).isHInfoDataAvailable(3) == false) {
	            	if(Util.isNetworkOnline(getApplicationContext())) {
	            		showProgress(getString(R.string.please_wait));
	            		new GetContactUsThread(getApplicationContext(), mHandler).start();
	        		}
	            } else {
	                    showHInfo(3);
	            }
        	}
        	
        }
	};
	
	final View.OnClickListener iconOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The title icon leaves for MainActivity, finishing this screen.
			Intent intent = new Intent(HospitalInfoActivity.this, MainActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			HospitalInfoActivity.this.onDestroy();
		}
	};
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hinfo);
		Typeface tfBold=	 Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Bold.ttf");   
		Typeface tfregular= Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Regular.ttf");
		titleLayout = (RelativeLayout)findViewById(R.id_hinfo.title_layout);
		tvTitle = (TextView)titleLayout.findViewById(R.id_title.title);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		tvTitle.setTypeface(tfBold);
		tvSubTitle =(TextView)findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.hospital_sub_title));
		tvSubTitle.setTypeface(tfBold);
		ivsubIcon=(ImageView)findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.blank));
		ivIcon = (ImageView)titleLayout.findViewById(R.id_title.img);
		bitmap=Util.getAppIcon(getApplicationContext());
		if(bitmap==null){
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));  
		}else{
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		ivIcon.setOnClickListener(iconOnClickListener);
		
		lstHInfo  = (ListView) findViewById(R.id_hinfo.lst);
		// The adapter supplies the rows whose positions 0 to 2 the click listener handles.
		lstHInfo.setAdapter(new HospitalInfoAdapter(getApplicationContext()));
		lstHInfo.setOnItemClickListener(lstItemClickListener);
	}

	/**
	 * If a dialog reference exists but is not showing, it is dismissed and nothing new is shown;
	 * otherwise a new indeterminate dialog is shown and stored for mHandler to dismiss.
	 */
	private void showProgress(String title) {
		if((mProgressDialog != null) && !mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		else
		   mProgressDialog = ProgressDialog.show(this, null, title, true);
	}

	private void showHospitalSpeciality() {
		Intent newIntent = new Intent(getApplicationContext(), HospitalSpecialityActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
	}

	/**
	 * Maps the info id to a title from the hinfo string array and an icon: id 1 gives items[0]
	 * with the service drawable, id 3 gives items[2] with the contact drawable, and any other id
	 * leaves the title null and the image 0. The id is passed along with them.
	 */
	private void showHInfo(int hinfo) {
		String title = null;
		int img = 0;
        String []items = getResources().getStringArray(R.array.hinfo);
        int[] imgs={R.drawable.service,R.drawable.contact};

        if(hinfo == 1) {
        	title = items[0];
        	img = imgs[0];
        } else if(hinfo == 3) {
        	title = items[2];
        	img = imgs[1];
        }
        
        Intent newIntent = new Intent(getApplicationContext(), HospitalServiceActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.putExtra(HospitalServiceActivity.EXTRA_INFOID, hinfo);
        newIntent.putExtra(HospitalServiceActivity.EXTRA_TITLE, title);
        newIntent.putExtra(HospitalServiceActivity.EXTRA_IMAGE,img);
        startActivity(newIntent);
	}
	
	private void gotoHome(){
		Util.backToHome(HospitalInfoActivity.this);
	}
	
	/**
	 * Re-login runs only with both stored credentials and a network; otherwise nothing happens and
	 * no alert is shown.
	 */
	private void sessionExpire() {
    	DbManager dbMgr = DbManager.getInstance(getApplicationContext());
    	String mobile = dbMgr.getMobile();
    	String passwordMD5 = dbMgr.getPasswordMD5();
    	if(mobile != null && passwordMD5 != null) {
    		if(Util.isNetworkOnline(getApplicationContext())) {
    			showProgress(getString(R.string.session_expiration));
    			new CheckLoginThread(mobile, passwordMD5, mHandler, getApplicationContext(), true).start();
	        }
    	}
    }
	
	public void onBackPressed() 
	{
		// Besides the default back handling, MainActivity is brought to the front with CLEAR_TOP.
		super.onBackPressed();
		
		Intent intent = new Intent(HospitalInfoActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
		finish();
		HospitalInfoActivity.this.onDestroy();
	}	
}
