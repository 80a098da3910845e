/*
 * Shows the locally stored message list and keeps it in step with the server. On create, it shows
 * whatever rows the DbManager already holds, and starts a MessageListThread when the stored count
 * and the "msg_count" preference disagree or the list is empty. A refresh button, the refresh area
 * and a shake gesture start the same thread. Results come back on mHandler, which dismisses the
 * progress dialog and redraws the list. A failed load with an expired session triggers a
 * background re-login through CheckLoginThread, which reports back to the same handler. Footer
 * buttons open other screens, some gated by feature numbers read from the "enabled" preference.
 */
package in.ixdalor;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.adapters.MessageListAdapter;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.holders.MessageListHolder;
import in.ixdalor.shaking.ShakeListener;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.MessageListThread;
import in.ixdalor.util.Util;

public class MessageListActivity extends CommonActivity {
	private static final String TAG = "MessageListActivity";
	private RelativeLayout titleLayout, refresh_layout;
	private TextView tvTitle, tv_no_msg;
	private ImageView ivIcon, sub_Title;
	private Bitmap bitmap;
	private ListView lstMsg;
	private Dialog dialog;
	private ImageButton refresh_Messages, footter_Msg, footter_home,
			footter_Appointment, fotter_Qa, fotter_Post;

	private MessageListAdapter mMessageListAdapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Row count of the list right after the adapter is attached in onCreate.
	 */
	private int listcount = 0;

	private boolean flag_boolean = false, shake_flag_boolean = false,
			pressed = false, pressedApt = false, bApt = false, bMsg = false,
			bQna = false, bFeedback = false;

	private Toast m_currentToast;
	private ShakeListener mShaker;
	/**
	 * Earliest time in milliseconds at which a shake may refresh again. It starts at 0, so the
	 * first shake always passes.
	 */
	private long mtime;

	/**
	 * Runs on the main thread for both MessageListThread and CheckLoginThread results. Any open
	 * progress dialog is dismissed and dropped first, whichever outcome arrives.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			if (msg.what == MessageListThread.MSGLIST_SUCCESS) {
				
				updateMessageListUI();
				
				// The empty label follows the database row count, not the adapter, so it matches
				// what updateMessageListUI just loaded.
				if(DbManager.getInstance(getApplicationContext()).countMessageList()   == 0 ){
					tv_no_msg.setVisibility(View.VISIBLE);
				}else{
					tv_no_msg.setVisibility(View.GONE);
				}
				
			} else if (msg.what == MessageListThread.MSGLIST_FAIL) {

				// The flag is cleared before re-login, so a later failed load won't start another
				// login unless the flag is set again.
				if (sessionid_expired) {
					sessionid_expired = false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();
				} else {
					
					int count = lstMsg.getCount(); 
				
				// The label shows only when both the database and the visible list are empty. Rows
				// already on screen keep it hidden after a failed refresh.
				if ( (DbManager.getInstance(getApplicationContext()).countMessageList() == 0) && (count == 0) ) {
					tv_no_msg.setVisibility(View.VISIBLE);
				} else {
					tv_no_msg.setVisibility(View.GONE);
				}
				}

			} else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				Log.d(TAG, "re-login success");
				// A successful re-login returns to MainActivity with CLEAR_TOP, dropping this
				// screen from the stack.
				Intent newIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
				finish();
			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");
				alertMessage(
						getResources().getString(
								R.string.lbl_for_session_expire), false,
						MessageListActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
				alertMessage(
						getResources().getString(
								R.string.lbl_for_session_expire), false,
						MessageListActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);

		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");

		String msg_flag = AppPref.getPref(getApplicationContext(), "msg_flag");

		// A missing preference means this is the first visit, so the shake hint toast shows once.
		// Storing "true" stops it on later visits.
		if (msg_flag == null) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.shake_refreshing), Toast.LENGTH_SHORT)
					.show();
			AppPref.updatePref(getApplicationContext(), "msg_flag", "true");
		}

		tv_no_msg = (TextView) findViewById(R.id.no_msg_tv);
		tv_no_msg.setTypeface(tf);
		if (AppPref.getPrefInt(getApplicationContext(), "msg_count") == 0) {
			tv_no_msg.setVisibility(View.VISIBLE);
		} else {
			tv_no_msg.setVisibility(View.GONE);
		}

		titleLayout = (RelativeLayout) findViewById(R.id_msglst.title_layout);
		refresh_layout = (RelativeLayout) findViewById(R.id.refresh_layout);
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setTypeface(tf);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		bitmap = Util.getAppIcon(getApplicationContext());
		if (bitmap == null) {
			ivIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		ivIcon.setOnClickListener(iconOnClickListener);

		refresh_Messages = (ImageButton) findViewById(R.id.refresh);
		refresh_Messages.setOnClickListener(refreshClickListener);
		refresh_layout.setOnClickListener(refreshClickListener);

		sub_Title = (ImageView) findViewById(R.id.img_sub);
		sub_Title.setImageDrawable(getResources().getDrawable(R.drawable.blank));

		footter_home = (ImageButton) findViewById(R.id.btn_home);
		footter_Appointment = (ImageButton) findViewById(R.id.btn_appointment);
		fotter_Qa = (ImageButton) findViewById(R.id.btn_qa);
		fotter_Post = (ImageButton) findViewById(R.id.btn_post_operative);

		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Appointment.setOnClickListener(footerButtonClickListener);
		fotter_Qa.setOnClickListener(footerButtonClickListener);
		fotter_Post.setOnClickListener(footerButtonClickListener);

		lstMsg = (ListView) findViewById(R.id_msglst.lst);
		lstMsg.setOnItemClickListener(lstItemClickListener);
		Log.i("enter", "=============================0");
		// The fetch runs when the local row count differs from the "msg_count" preference, or when
		// both match at zero. For example, 3 stored against a preference of 5 triggers it, and so
		// does 0 against 0. When offline, nothing is fetched and cached rows are shown.
		if(DbManager.getInstance(getApplicationContext()).getMessageListCount() != AppPref.getPrefInt(getApplicationContext(), "msg_count")){
			Log.i("MSG:::::::::::", "MSG Request started 2");
			if (Util.isNetworkOnline(getApplicationContext())) {
				tv_no_msg.setVisibility(View.GONE);
				showProgress(getString(R.string.please_wait));
				new MessageListThread(getApplicationContext(), mHandler).start();
			}
		}else {
			if (DbManager.getInstance(getApplicationContext())
					.getMessageListCount() == 0) {

				if (Util.isNetworkOnline(getApplicationContext())) {

					showProgress(getString(R.string.please_wait));
					new MessageListThread(getApplicationContext(), mHandler)
							.start();
				}
			}
		}

		// The list is filled from the database at once, even while a fetch is running, and the
		// handler redraws it when the thread succeeds.
		updateMessageListUI();
		lstMsg.setAdapter(mMessageListAdapter);
		listcount = lstMsg.getCount();
		// This count, taken last, decides the label's visibility, overriding what was set above.
		if (listcount == 0) {
			tv_no_msg.setVisibility(View.VISIBLE);
		} else {
			tv_no_msg.setVisibility(View.GONE);
		}

		// The shake listener must exist before onResume calls mShaker.start().
		init();
		String mEnabledFeatures = AppPref.getPref(getApplicationContext(),
				"enabled");
		if (mEnabledFeatures != null && !mEnabledFeatures.equalsIgnoreCase("")) {
			// The preference holds feature numbers joined by '*'. For example, "2*4" splits into
			// {"2","4"} and enable sets bMsg and bApt.
			enable(mEnabledFeatures.split("\\*"));
		}
	}

	// Refreshes the message list on shake, at most once every 5 seconds
	private void init() {
		mShaker = new ShakeListener(this);
		mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				if (Util.isNetworkOnline(getApplicationContext())) {
					long currentTime = System.currentTimeMillis();

					// Refreshes are allowed only after mtime. A shake at t=10000 sets mtime to
					// 15000, so shakes before then are ignored.
					if (mtime < currentTime) {

						showProgress(getString(R.string.refreshing));
						new MessageListThread(getApplicationContext(), mHandler)
								.start();

						mtime = currentTime + 5000;
					}
				}
			}
		});
	}

	public void showToast(String text) {
		// General method to display the toast message.
		if (m_currentToast != null)
			m_currentToast.cancel();

		m_currentToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		m_currentToast.show();
	}

	/**
	 * Each entry must parse as an integer, or Integer.parseInt throws NumberFormatException.
	 * Numbers other than 2 to 5 are ignored, and flags are only ever set, never cleared.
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

	private void showProgress(String title) {
		// Only one dialog is held at a time. A visible one is closed before it is replaced, so the
		// handler's single dismiss clears whichever is current.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = ProgressDialog.show(this, null, title, true);
	}

	private void updateMessageListUI() {
		Cursor c = DbManager.getInstance(getApplicationContext())
				.getMessageList();
		startManagingCursor(c);
		// The first call builds the adapter; later calls swap in the new cursor.
		// startManagingCursor ties the cursor's lifetime to this activity. changeCursor closes the
		// old cursor, so the activity stops managing it first.
		if (mMessageListAdapter == null) {
			mMessageListAdapter = new MessageListAdapter(
					getApplicationContext(), c);
		} else {
			stopManagingCursor(mMessageListAdapter.getCursor());
			mMessageListAdapter.changeCursor(c);
			mMessageListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns a choice of 1, 2 or 3 into a cutoff of now minus 7, 14 or 21 days. For example,
	 * 604800000 ms is 7×24×3600×1000. The cutoff is passed to deleteMessageList. Any other number
	 * deletes nothing, and non-numeric text throws NumberFormatException.
	 */
	public static void DataSettings(String selectedWeeks, Context context) {
		int value = Integer.parseInt(selectedWeeks);
		switch (value) {
		case 1:
			long milliseconds_7;
			milliseconds_7 = System.currentTimeMillis() - 604800000L;
			DbManager.getInstance( context).deleteMessageList(milliseconds_7);
			break;
		case 2:
			long milliseconds_14;
			milliseconds_14 = System.currentTimeMillis()
					- 1209600000L;
			DbManager.getInstance( context).deleteMessageList(milliseconds_14);
			break;
		case 3:
			long milliseconds_21;
			milliseconds_21 = System.currentTimeMillis()
					- 1814400000L;
			DbManager.getInstance( context).deleteMessageList(milliseconds_21);
			break;
		}
	}

	// Button handlers
	final View.OnClickListener refreshClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The listener is shared by the button and its surrounding layout, so a tap on either
			// starts the same refresh, and only when online.
			if (v == refresh_Messages || v == refresh_layout) {
				if (Util.isNetworkOnline(getApplicationContext())) {
					showProgress(getString(R.string.refreshing));
					new MessageListThread(getApplicationContext(), mHandler)
							.start();
				}
			}
		}
	};

	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == footter_home) {
				Intent intent = new Intent(MessageListActivity.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				finish();
				onDestroy();
			}

			if (v == footter_Appointment) {
				// bApt is set only when the "enabled" preference contains 4. Otherwise the screen
				// stays open and a toast explains the feature is unavailable.
				if (bApt) {

					Intent intent = new Intent(MessageListActivity.this,
							AppointmentListActivity.class);

					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					showToast(getString(R.string.feature_error_string));
				}
			} else if (v == fotter_Qa) {
				// The Q&A screen is gated by feature number 3 in the same way.
				if (bQna) {
					Intent intent = new Intent(MessageListActivity.this,
							QAListActivity.class);

					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					showToast(getString(R.string.feature_error_string));
				}
			} else if (v == fotter_Post) {

				// Post-operative care opens only when online. Offline taps do nothing and show no
				// message.
				if (Util.isNetworkOnline(getApplicationContext())) {

					Intent intent = new Intent(MessageListActivity.this,
							PostOpCareActivity.class);

					intent.putExtra("boolean", false);
					startActivity(intent);
					finish();
				}
			}
		}
	};

	final View.OnClickListener iconOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MessageListActivity.this,
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			onDestroy();
		}
	};

	final AdapterView.OnItemClickListener lstItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int position, long id) {
			// Assumes MessageListAdapter stores a MessageListHolder as each row's tag. The
			// holder's recno picks which message MessageViewActivity shows.
			MessageListHolder mHolder = (MessageListHolder) convertView.getTag();

			Intent newIntent = new Intent(getApplicationContext(),
					MessageViewActivity.class);
			// This screen is not finished, so going back from the message view returns here.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newIntent.putExtra(MessageViewActivity.RECNO, mHolder.recno);
			startActivity(newIntent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Shake detection runs only while the screen is in the foreground. It is paired with the
		// stop in onPause.
		mShaker.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShaker.stop();
	}

	/**
	 * Re-login runs only with both a stored mobile number and password hash and a network.
	 * Otherwise nothing happens and no alert is shown. The outcome arrives on mHandler as a
	 * CheckLoginThread LOGIN_* code.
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always leads to MainActivity with CLEAR_TOP, rather than to whatever screen opened
		// this one.
		Intent intent = new Intent(MessageListActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		finish();
		onDestroy();
	}
}
