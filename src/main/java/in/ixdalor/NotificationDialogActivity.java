/*
 * Shows a pushed notification's text and time from the launching intent's extras, and waits for
 * OK. OK hides the button, shows a spinner and re-checks the login with the stored mobile and
 * password hash on CheckLoginThread. The thread's result comes back to mHandler. The handler then
 * picks the next screen from the stored "cid" preference, the database session id, the "main_flag"
 * preference and the notification type.
 */
package in.ixdalor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationDialogActivity extends CommonActivity {

	private TextView Message, time;
	private Button OK;
	private String sessionId = null;
	private String TAG = "NotificationActivity";
	private String MsgType = null, Msg = null, sDate = null;
	ProgressBar pbr;

	/**
	 * Runs on the main thread. Each login result ends in finish(), and on success it may also
	 * start another screen. A session with a type other than null, "0", empty, "null", "1" or "2"
	 * leaves this screen open.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {

				Log.d(TAG, "login by Notification success");
				String cid = AppPref.getPref(getApplicationContext(),"cid");
				// A missing cid, or the literal text "null", sends the user to
				// ValidateMobileActivity instead.
				if (cid != null && !cid.equalsIgnoreCase("null")) {

					sessionId = DbManager.getInstance(getApplicationContext()).getSessionId();

					Log.d(TAG, "sessionid=" + sessionId);

					if (sessionId != null) {

						// Null is tested first, so the later equalsIgnoreCase calls, including the
						// "1" and "2" branches, never run on a null MsgType.
						if (MsgType == null || MsgType.equalsIgnoreCase("0") || MsgType.isEmpty() || MsgType.equalsIgnoreCase("null")) 
						{
							String main_flag = AppPref.getPref(getApplicationContext(),"main_flag");

							// MainActivity is started only when "main_flag" is absent; otherwise
							// this screen just closes.
							if (main_flag == null) {
								Intent newIntent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(newIntent);
								finish();

							} else {
								finish();
							}
						} else if (MsgType
								.equalsIgnoreCase("1")) {
							
											  

							Intent newIntent = new Intent(
									getApplicationContext(),
									MessageListActivity.class);
							newIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							newIntent.putExtra("shakeflag", true);
							// finish() only marks the activity to close, so startActivity on the
							// next line still runs.
							finish();
							startActivity(newIntent);

						} 
						else if (MsgType.equalsIgnoreCase("2")) 
						{
							Intent newIntent = new Intent(getApplicationContext(),QAListActivity.class);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							newIntent.putExtra("flag", true);
							newIntent.putExtra("shakeflag", true);
							finish();
							startActivity(newIntent);

						}
					} else {

						// Without a session id the user goes to LoginActivity, unless "main_flag"
						// is set.
						String main_flag = AppPref.getPref(	getApplicationContext(),"main_flag");

						if (main_flag == null) {
							Intent newIntent = new Intent(getApplicationContext(),LoginActivity.class);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							finish();
							startActivity(newIntent);

						} else {
							finish();
						}

					}
				} else {
					Intent newIntent = new Intent(getApplicationContext(),ValidateMobileActivity.class);
					newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(newIntent);
				}
			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");

				finish();
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
				finish();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_dialog);
		setTitle(Util.getAppTitle(getApplicationContext()));

		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface tfNormal = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

		pbr = (ProgressBar) findViewById(R.id.pbrnotify);
		Message = (TextView) findViewById(R.id.NotifiMsg);
		time = (TextView) findViewById(R.id.date);
		// The "msg", "date" and "type" extras are read without checks.
		Msg = getIntent().getExtras().getString("msg");
		Message.setText(Msg);

		Message.setTypeface(tfNormal);
		time.setTypeface(tfNormal);

		sDate = getIntent().getExtras().getString("date");
		MsgType = getIntent().getExtras().getString("type");
		// The "date" extra must be a decimal number in milliseconds.
		Long dateMillis = Long.parseLong(sDate);

		try {
			// dateMillis is read as epoch milliseconds and shown as a 12-hour clock time, for
			// example "09:30 PM".
			Date date = new Date(dateMillis);

			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a",Locale.getDefault());
			String dateFormatted = formatter.format(date);
			time.setText(dateFormatted);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("date error:::::::::", e.getMessage());
			time.setText("");
		}
		OK = (Button) findViewById(R.id.buttonOKI);

		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initsession();
				pbr.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Hiding OK keeps the user from starting a second login while one is running.
	 */
	private void initsession() {
		OK.setVisibility(View.INVISIBLE);

		DbManager dbMgr = DbManager.getInstance(getApplicationContext());
		String mobile = dbMgr.getMobile();
		String passwordMD5 = dbMgr.getPasswordMD5();

		// Without stored credentials the login screen opens at once, and no thread is started.
		if (mobile == null || passwordMD5 == null) {

			Intent newIntent = new Intent(getApplicationContext(),LoginActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(newIntent);

		} else {

			// When offline no thread starts, so the button stays hidden and the progress bar keeps
			// showing.
			if (Util.isNetworkOnline(getApplicationContext()))
				new CheckLoginThread(mobile, passwordMD5, mHandler,getApplicationContext(), true).start();
		}

	}
}
