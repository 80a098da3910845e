/*
 * Shows the patient dashboard as a list, greets the user by a title-cased name, and sends taps on
 * list rows and title-bar buttons to other screens. Network work runs on background threads that
 * report back through a single Handler, mHandler. It dismisses the shared progress dialog, then
 * refreshes the list, opens the matching screen, or starts a re-login when
 * CommonActivity.sessionid_expired is set. The dashboard refreshes on create with a dialog, on
 * every start without one, on the refresh button, and on a shake. Shakes are honoured only between
 * onResume and onPause, and at most once every three seconds.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.adapters.MainAdapter;
import in.ixdalor.business.PostOpCareBusiness;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DashboardDataManager;
import in.ixdalor.data.DbManager;
import in.ixdalor.holders.DashboardData;
import in.ixdalor.shaking.ShakeListener;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.DashboardUpdateThread;
import in.ixdalor.threads.EditProfileThreadForFetchingDetails;
import in.ixdalor.threads.GetAppointmentListThread;
import in.ixdalor.threads.LogoffThread;
import in.ixdalor.threads.MessageListThread;
import in.ixdalor.threads.PostOperateCareThread;
import in.ixdalor.threads.ProfileImageDownloadFirst;
import in.ixdalor.threads.QAListDownloadThread;
import in.ixdalor.util.Util;

import java.util.ArrayList;

public class MainActivity extends CommonActivity
{
	private static final String TAG = "MainActivity";
	public static boolean DO_MESSAGELIST_UPDATE = true;
	/**
	 * Earliest wall-clock time in milliseconds at which a shake may start another refresh. It
	 * starts at 0, so the first online shake always passes.
	 */
	private long mtime;
	private ShakeListener mShaker;
	private TextView tvAppTitle, tvDispname,lbl_welcome;
	private ImageView ivAppIcon;
	private ProgressDialog mProgressDialog;
	private ImageButton refresh_Button,logout_Button,profile_Button;
	private ListView lstMain;
	private MainAdapter mMainAdapter;
	private RelativeLayout titleLayout,ref_layout,logout_bt_layout;
	 /**
	  * Filled from the post-op care result just before it is handed to PostOpCareActivity as
	  * intent extras.
	  */
	 public ArrayList<String> postopid_arrayList,postop_rehabName;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The shake hint toast shows only while "main_flag" reads as null. onBackPressed writes
		// null back, so the hint returns after leaving through Back.
		String main_flag = AppPref.getPref(getApplicationContext(),"main_flag");
		if(main_flag==null)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.shake_refreshing), Toast.LENGTH_SHORT).show();
			AppPref.updatePref(getApplicationContext(), "main_flag", "true");

		}
		titleLayout = (RelativeLayout)findViewById(R.id_main.title_layout);
		Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
		tvAppTitle = (TextView)titleLayout.findViewById(R.id_title.title);
		tvAppTitle.setTypeface(tf);
		ref_layout = (RelativeLayout) titleLayout.findViewById(R.id.refresh_dashboard_layout);
		tvAppTitle.setText(Util.getAppTitle(getApplicationContext()));
		refresh_Button = (ImageButton)findViewById(R.id.refresh_dashboard);		
		logout_Button = (ImageButton)findViewById(R.id.logout_Button);	
		logout_bt_layout = (RelativeLayout)findViewById(R.id.logout_layout_bt);
		profile_Button = (ImageButton)findViewById(R.id.profile_button);	
		lbl_welcome = (TextView)findViewById(R.id_main.lbl_welcome);
		lbl_welcome.setTypeface(tf);
		refresh_Button.setOnClickListener(clickListener);
		ref_layout.setOnClickListener(clickListener);
		logout_Button.setOnClickListener(clickListener);
		logout_bt_layout.setOnClickListener(clickListener);
		profile_Button.setOnClickListener(clickListener);
		lbl_welcome.setOnClickListener(clickListener);
		ivAppIcon = (ImageView)titleLayout.findViewById(R.id_title.img);
		Bitmap mIcon = Util.getAppIcon(getApplicationContext());
		// Falls back to the launcher drawable when no app icon bitmap is available.
		if (mIcon == null){
			ivAppIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		}
		else{
			ivAppIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		// Same view as lbl_welcome, so the greeting text is also the tap target that opens profile
		// editing.
		tvDispname = (TextView)findViewById(R.id_main.lbl_welcome);

		// Title-case each name token; a leading salutation gets a trailing period
		String pName = AppPref.getPref(getApplicationContext(), "patientName");
		// The stored patient name takes priority. The database display name is used only when that
		// preference is null or empty. Any exception here replaces the greeting with "WELCOME".
		try
		{

			if(pName == null || pName.equalsIgnoreCase(""))
			{
				String dispname = DbManager.getInstance(getApplicationContext()).getDispname();
				if(dispname!=null && !dispname.equalsIgnoreCase(""))
				{

					dispname = dispname.toLowerCase();
					tvDispname.setText("");
					// Splitting on runs of whitespace and periods drops any period typed after a
					// salutation. For example, "MR. JOHN SMITH" becomes "mr", "john", "smith", and
					// then "Mr." + " John" + " Smith". The salutation check can only match the
					// first kept token, since the view is empty only then.
					for (String token : dispname.split("[\\s\\.]+"))
					{
						if (token.trim().length() > 0)
						{
							token = String.valueOf(Character.toUpperCase(token.charAt(0))) + token.substring(1, token.length());

							if(tvDispname.length()!=0)
							{
								tvDispname.append(" "+token);
							}
							else if(token.equalsIgnoreCase("mr") || token.equalsIgnoreCase("mrs")
									|| token.equalsIgnoreCase("baby") || token.equalsIgnoreCase("miss"))
							{
								tvDispname.append(token+".");
							}
							else{
								tvDispname.append(token);
							}

						}
					}
				}
			}
			else
			{
				pName = pName.toLowerCase();
				tvDispname.setText("");
				// Same tokenising rule as the database branch. An input of " miss  anna" skips the
				// empty leading token and yields "Miss. Anna".
				for (String token : pName.split("[\\s\\.]+"))
				{
					if (token.trim().length() > 0)
					{
						token = String.valueOf(Character.toUpperCase(token.charAt(0))) + token.substring(1, token.length());

						if(tvDispname.length()!=0)
						{
							tvDispname.append(" "+token);
						}
						else if(token.equalsIgnoreCase("mr") || token.equalsIgnoreCase("mrs")
								|| token.equalsIgnoreCase("baby") || token.equalsIgnoreCase("miss"))
						{
							tvDispname.append(token+".");
						}
						else{
							tvDispname.append(token);
						}

					}
				}
			}
		}
		catch(Exception e)
		{
			tvDispname.setText("WELCOME");
		}
		lstMain = (ListView)findViewById(R.id_main.lst);
		mMainAdapter = new MainAdapter(getApplicationContext()); 
		lstMain.setAdapter(mMainAdapter);
		lstMain.setOnItemClickListener(lstOnItemClickListener);
		// Fills the list from the cached preferences first, so rows appear even when the device is
		// offline.
		updateUIFromDataFromServer(true);
		// init must run here because onResume calls mShaker.start, and onResume always follows
		// onCreate.
		init();
		// onStart runs right after onCreate, so a fresh launch also starts updateDash's refresh
		// without a dialog.
		updateDashWithProgress();  //UPDATES THE DASHBOARD ONLY IF NETWORK IS AVAILABLE
	}

	
	
	private void init()
	{
		mShaker = new ShakeListener(this);
		mShaker.setOnShakeListener(new ShakeListener.OnShakeListener()				{
			public void onShake() 			{
				if(!Util.isNetworkOnline(getApplicationContext()))
				{
					return;
				}
				// Throttle example: a shake at 10000 ms sets mtime to 13000. A shake at 12000 is
				// ignored, and one at 13001 refreshes again.
				long currentTime = System.currentTimeMillis();
				if(mtime<currentTime)
				{  
					showProgress(getString(R.string.refreshing));
					new DashboardUpdateThread(getApplicationContext(),mHandler).start();
					mtime = currentTime + 3000;
				}
			}
		});
	}

	protected void onStart() 
	{
		super.onStart();
		updateDash();    //THIS UPDATES THE DASHBOARD

	}



	/**
	 * With firstTime, the enabled features are rebuilt from the '*'-separated "enabled" preference
	 * plus the stored counts. For example, "A*B" gives {"A","B"}. Every call then hands the
	 * manager's current list to the adapter.
	 */
	private void updateUIFromDataFromServer(boolean firstTime)
	{
		if(firstTime)
		{	
			String mEnabledFeatures = AppPref.getPref(getApplicationContext(), "enabled");
			if(mEnabledFeatures!= null && !mEnabledFeatures.equalsIgnoreCase(""))
			{
				DashboardDataManager.getInstance().enable(mEnabledFeatures.split("\\*"),AppPref.getPrefInt(getApplicationContext(), "apt_count"),AppPref.getPrefInt(getApplicationContext(), "msg_count"),AppPref.getPrefInt(getApplicationContext(), "qna_count"));
			}
		}
		ArrayList<DashboardData> mDataList = DashboardDataManager.getInstance().getDashboardDataList();
		mMainAdapter.updateDashboard(mDataList);
	}

	/**
	 * Offline it returns without notice. Online it refreshes with no dialog, and the result still
	 * arrives at mHandler, which skips the dismiss because mProgressDialog is null.
	 */
	private void updateDash()
	{	 
		if(!Util.isNetworkOnline(getApplicationContext()))
		{
			return;
		}	
		new DashboardUpdateThread(getApplicationContext(),mHandler).start();
	}
	
	
	/**
	 * Variant used on create that shows the dialog while the refresh runs.
	 */
	private void updateDashWithProgress()
	{
        if(!Util.isNetworkOnline(getApplicationContext()))
        {
            return;
        }

        showProgress(getString(R.string.updating_dashboard));
        new DashboardUpdateThread(getApplicationContext(),mHandler).start();
    }

	private void showProgress(String title)
	{
		// The dialog is indeterminate and has no title. It stays up until mHandler receives a
		// message, which dismisses and clears it. One still showing from an earlier request is
		// dismissed first.
		if(mProgressDialog!=null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		mProgressDialog = ProgressDialog.show(this, null, title, true);
	}

	/**
	 * Each show* method launches its screen with CLEAR_TOP and "shakeflag" set to true.
	 */
	private void showMessageList()
	{
		Intent newIntent = new Intent(getApplicationContext(), MessageListActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newIntent.putExtra("shakeflag", true);
		startActivity(newIntent);
	}	
	private void showQAList()
	{
		Intent newIntent = new Intent(getApplicationContext(), QAListActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.putExtra("flag", false);
		newIntent.putExtra("shakeflag", true);
		startActivity(newIntent);
	}	
	

	private void showAppList()
	{
		Intent newIntent = new Intent(getApplicationContext(), AppointmentListActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.putExtra("flag", false);
		newIntent.putExtra("shakeflag", true);
		startActivity(newIntent);
	}

	
	/**
	 * Dispatches a tapped dashboard row to its screen, either directly from the local cache or
	 * after a download finishes in mHandler.
	 */
	final AdapterView.OnItemClickListener lstOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View convertView, int position, long id)
		{
			// The row's tag holds its DashboardData. Branches match on its name ignoring case, so
			// the dashboard labels must match these names.
			DashboardData mData = (DashboardData)convertView.getTag();
			if(mData.getName().equalsIgnoreCase(DashboardData.MESSAGES))
			{
				// Messages are downloaded only when the stored msg_count differs from the local
				// count and the local table is empty. If the counts match, or any messages are
				// cached, the list opens at once. Offline, it opens with whatever is cached.
				if(AppPref.getPrefInt(getApplicationContext(), "msg_count") != DbManager.getInstance(getApplicationContext()).getMessageListCount())
				{
					if(DbManager.getInstance(getApplicationContext()).getMessageListCount()==0)
					{
						if(!Util.isNetworkOnline(getApplicationContext()))
						{
							showMessageList();
							return;
						}
						showProgress(getString(R.string.please_wait));
						Log.i("MSG:::::::::::","MSG Request started 11");
						new MessageListThread(getApplicationContext(), mHandler).start();
					}
					else
					{
						showMessageList();
					}

				}
				else
				{
					showMessageList();
				}
			}
			else if(mData.getName().equalsIgnoreCase(DashboardData.Q_AND_A))
			{
				// Q&A opens directly only when the stored qna_count equals the local unread count
				// and at least one item is stored. Example: qna_count 2, unread 2, total 5 opens
				// directly. Unread 1 triggers a download when online.
				if(AppPref.getPrefInt(getApplicationContext(), "qna_count") == DbManager.getInstance(getApplicationContext()).getQAListUnreadCount()&& DbManager.getInstance(getApplicationContext()).getQAListCount() != 0)
				{
					showQAList();	        		
				}
				else
				{
					if(!Util.isNetworkOnline(getApplicationContext()))
					{
						showQAList();
						return;
					}
					showProgress(getString(R.string.please_wait));
					Log.i("QA:::::::::::","Qa Request started");
					new QAListDownloadThread(getApplicationContext(),mHandler).start();
				}
			}
			else if(mData.getName().equalsIgnoreCase(DashboardData.HOSPITAL_INFO))
			{
				Intent newIntent = new Intent(getApplicationContext(), HospitalInfoActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
			}
			else if(mData.getName().equalsIgnoreCase(DashboardData.FEEDBACK))
			{
				// Feedback needs the network and does nothing offline, with no message to the
				// user.
				if(!Util.isNetworkOnline(getApplicationContext()))
				{
					return;
				}
				
				Intent newIntent = new Intent(getApplicationContext(), FeedbackActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
			}
			else if(mData.getName().equalsIgnoreCase(DashboardData.APPOINTMENTS)) 
			{
				// Appointments follow the Q&A rule but compare apt_count with the total stored
				// count. A count of zero on both sides still forces a download.
				if(AppPref.getPrefInt(getApplicationContext(), "apt_count") == DbManager.getInstance(getApplicationContext()).getAptListCount() && DbManager.getInstance(getApplicationContext()).getAptListCount() !=0 )
				{
					showAppList();	        		
				}
				else
				{
					if(!Util.isNetworkOnline(getApplicationContext()))
					{
						showAppList();
						return;
					}
					showProgress(getString(R.string.please_wait));
					new GetAppointmentListThread(getApplicationContext(),mHandler).start();
				}
			}
			else if(mData.getName().equalsIgnoreCase(DashboardData.POST_OPCARE))
			{
			    // Post-op care has no cached path. It is always fetched, and the tap is ignored
			    // offline.
			    if(!Util.isNetworkOnline(getApplicationContext()))
                {
                    return;
                }
			    
                showProgress(getString(R.string.please_wait));
                new PostOperateCareThread(getApplicationContext(),mHandler).start();
			}
			
		}
	};
	
	/**
	 * Receives the PostOpCareBusiness carried in msg.obj on success. Its id and rehab-name lists
	 * travel as the "mylist" and "rehabname" extras.
	 */
	private void showPostOpCareList(PostOpCareBusiness business)
    {
        postopid_arrayList = business.getPostopid_ArrList();
        postop_rehabName = business.getPostoprehabname_ArrayList();
        Log.i(TAG, "Getting the arraylist   " + postopid_arrayList);
        Intent newIntent = new Intent(getApplicationContext(), PostOpCareActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.putExtra("boolean", true);
        newIntent.putExtra("mylist", postopid_arrayList);
        newIntent.putExtra("rehabname", postop_rehabName);
        startActivity(newIntent);        
    }
	
	 private void showEditProfile()
		{
			Intent intent = new Intent(MainActivity.this, EditProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// The profile image download runs in parallel. The editor opens without waiting for
			// it.
			new ProfileImageDownloadFirst(getApplicationContext()).start();

			startActivity(intent);
		}

	
	protected void onResume() {
		super.onResume();
		// Shake detection is active only while this screen is in the foreground.
		mShaker.start();
	}
	protected void onPause() {
		super.onPause();
		mShaker.stop();
	}
	public void onBackPressed()
	{
		// super finishes the activity first. The flag resets below then apply to the next visit.
		super.onBackPressed();
		AppPref.updatePref(getApplicationContext(), "main_flag", null);
		AppPref.updatePref(getApplicationContext(), "apt_flag", null);
		AppPref.updatePref(getApplicationContext(), "msg_flag", null);
		AppPref.updatePref(getApplicationContext(), "qa_flag", null);


	}
	/**
	 * Matches views by identity. Logout and refresh each wire both a button and its surrounding
	 * layout. The profile button and the welcome label start the same profile fetch.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			if((v==logout_Button) || (v==logout_bt_layout))
			{
				if(!Util.isNetworkOnline(getApplicationContext()))
				{
					return ;
				}
				
				showProgress(getString(R.string.log_out));
				new LogoffThread(getApplicationContext(),mHandler).start();
			}
			else if (((v==refresh_Button) || (v==ref_layout)) ){
				if(!Util.isNetworkOnline(getApplicationContext()))
				{
					return;
				}

				showProgress(getString(R.string.updating_dashboard));
				new DashboardUpdateThread(getApplicationContext(),mHandler).start();

			}

			else if((v==profile_Button))
			{
				if(!Util.isNetworkOnline(getApplicationContext()))
				{
					return;
				}

				showProgress(getString(R.string.please_wait));
				new EditProfileThreadForFetchingDetails(getApplicationContext(),mHandler).start();	
			}
			else if((v==lbl_welcome))
			{
				if(!Util.isNetworkOnline(getApplicationContext()))
				{
					return;
				}

				showProgress(getString(R.string.please_wait));
				new EditProfileThreadForFetchingDetails(getApplicationContext(),mHandler).start();	
			}


		}
	};

	/**
	 * Created during instance setup on the main thread, so handleMessage runs on the UI thread.
	 * Every message dismisses and clears any showing dialog before its branch runs, including
	 * messages with no matching branch.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			if(msg.what == DashboardUpdateThread.DASHBOARD_UPDATE)
			{
				updateUIFromDataFromServer(false);
			}
			else if(msg.what == DashboardUpdateThread.DASHBOARD_FAIL && CommonActivity.sessionid_expired)
			{
				// The shared flag is cleared before re-login starts, so it covers only this one
				// failure.
				CommonActivity.sessionid_expired=false;
				AppPref.getPref(getApplicationContext(), "cid");
				sessionExpire();		
			}	
			else if(msg.what == LogoffThread.LOGOFF_DONE)
			{
				showLogIn();		
			}
			else if(msg.what == LogoffThread.LOGOFF_ERROR)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.lbl_logout_error), Toast.LENGTH_SHORT).show();		
			}
			else if(msg.what==MessageListThread.MSGLIST_SUCCESS)
			{
				showMessageList();
			}
			else if(msg.what == MessageListThread.MSGLIST_FAIL)
			{
				if(CommonActivity.sessionid_expired)
				{
					CommonActivity.sessionid_expired=false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();		
				}
				else
				{
					showMessageList();
				}
			}	
			else if(msg.what==QAListDownloadThread.QALIST_SUCCESS)
	        {
				showQAList();
	        }
			else if(msg.what == QAListDownloadThread.QALIST_FAIL)
			{
				if(CommonActivity.sessionid_expired)
				{
					CommonActivity.sessionid_expired=false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();		
				}
				else
				{
					showQAList();
				}
			}	
			else if(msg.what==GetAppointmentListThread.APPLIST_SUCCESS)
		        {
				showAppList();
		        }
				else if(msg.what == GetAppointmentListThread.APPLIST_FAIL)
				{
					if(CommonActivity.sessionid_expired)
					{
						CommonActivity.sessionid_expired=false;
						AppPref.getPref(getApplicationContext(), "cid");
						sessionExpire();		
					}
					else
					{
						showAppList();
					}
				}	
				 else if(msg.what==PostOperateCareThread.POSTOPCARE_SUCCESS)
			        {
					 showPostOpCareList((PostOpCareBusiness)msg.obj);
			        }
			        else if(msg.what==PostOperateCareThread.POSTOPCARE_FAIL)
			        {
			            // Unlike the other failures, there is no else branch here. The error toast
			            // shows even after a re-login has started.
			            if(CommonActivity.sessionid_expired)
                        {
                            CommonActivity.sessionid_expired=false;
                            AppPref.getPref(getApplicationContext(), "cid");
                            sessionExpire();        
                        }
			            Toast.makeText(getApplicationContext(), getString(R.string.lbl_postopcare_error), Toast.LENGTH_SHORT).show();
			        }
				 else if(msg.what == EditProfileThreadForFetchingDetails.EDITPROFILE_SUCCESS)
					{
						showEditProfile();
					}
					else if(msg.what == EditProfileThreadForFetchingDetails.EDITPROFILE_FAIL)
					{
						// A failed profile fetch either starts a re-login or shows a toast. The
						// profile editor is not opened.
						if(CommonActivity.sessionid_expired)
						{
							CommonActivity.sessionid_expired=false;
							AppPref.getPref(getApplicationContext(), "cid");
							sessionExpire();		
						}
						else
						{
							Toast.makeText(getApplicationContext(), getString(R.string.lbl_profile_error), Toast.LENGTH_SHORT).show();
						}
					}
				
		
	
			else if(msg.what == CheckLoginThread.LOGIN_SUCCESS)
			{
				Log.d(TAG,"re-login success");
			}
			else if(msg.what == CheckLoginThread.LOGIN_ERROR)
			{
				Log.d(TAG,"re-login error");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire),false,MainActivity.this);
			}
			else if(msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL)
			{
				Log.d(TAG,"re-login network fail");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire),false,MainActivity.this);
			}

		}
	};

	/**
	 * Re-logs in with the mobile number and MD5 password stored in the database. If either is
	 * null, or the device is offline, nothing happens and the user stays on the dashboard.
	 */
	private void sessionExpire()
	{
		DbManager dbMgr = DbManager.getInstance(getApplicationContext());
		String mobile = dbMgr.getMobile();
		String passwordMD5 = dbMgr.getPasswordMD5();
		if(mobile!=null && passwordMD5!=null && Util.isNetworkOnline(getApplicationContext()))
		{
			showProgress(getString(R.string.session_expiration));
			new CheckLoginThread(mobile, passwordMD5, mHandler, getApplicationContext(),true).start();
		}
	}
	private void showLogIn()
	{
		// The local login, the dashboard features, and the stored picture and name are cleared
		// before the login screen opens. This way the next user's greeting and rows are rebuilt
		// from scratch.
		DbManager.getInstance(getApplicationContext()).logoff();
		DashboardDataManager.getInstance().reset();
		AppPref.updatePref(getApplicationContext(), "profile_pic", null);
		AppPref.updatePref(getApplicationContext(), "patientName", null);
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		onDestroy();
	}
}
