/*
 * Runs the login screen. It checks the typed mobile number and password, then starts
 * CheckLoginThread in the background, which reports its result to mHandler on the UI thread.
 * mHandler closes the progress dialog and either opens MainActivity or shows an alert for the
 * failure code. The same handler also receives the title icon from AppIconImageDownloader when no
 * cached icon exists. onCreate wires the views and listeners, and onStart refills the mobile field
 * from preferences each time the screen becomes visible.
 */
package in.ixdalor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.ixdalor.data.AppPref;
import in.ixdalor.threads.AppIconImageDownloader;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.ProfileImageDownloader;
import in.ixdalor.util.Util;

public class LoginActivity extends CommonActivity {

	private static final String TAG = "Login";

	/**
	 * LOGIN_MOBILE is the preference key read in onStart to prefill the mobile field. The other
	 * two keys name boolean Intent extras that onCreate checks to show an alert on arrival.
	 */
	public static final String LOGIN_MOBILE = "mobile";
	public static final String REGISTER_DUPLICATE = "register_duplicate";
	public static final String PASSWORD_RECOVERY = "password_recovery";

	private Context mContext;

	/**
	 * Created only by showProgress. It is dismissed and set to null by mHandler on every message
	 * it handles.
	 */
	private ProgressDialog mProgressDialog;

	private EditText edtMobile;
	private EditText edtPassword;
	private Button btnLogin;
	private Button btnPwdRecover;
	private Button btnRegister;

	private TextView login_title1;
	private TextView login_title2;

	private TextView tvInvalidLogin;

	private RelativeLayout titleLayout;
	private RelativeLayout subtitleLayout;
	private TextView tvTitle;
	private TextView tvSubTitle;
	private ImageView ivIcon;
	private Bitmap bitmap;

	private Handler pHandler;
	private ImageView ivsubIcon;
	private ImageView ivsubIcon1;

	private SharedPreferences prefs;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// This runs before the message code is checked, so any message closes the dialog,
			// including an icon-download result that arrives during a login attempt.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
				// If a MainActivity instance already exists in the task, CLEAR_TOP brings it back
				// and removes the activities above it, instead of stacking a new one.
				newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Started before this activity finishes, and it is given this same handler to
				// report to.
				new ProfileImageDownloader(getApplicationContext(), mHandler).start();
				startActivity(newIntent);
				// Removes the login screen from the back stack, so pressing back in MainActivity
				// does not return here.
				finish();

			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				alertMessage(getResources().getString(R.string.lbl_invalid_login), false, LoginActivity.this);

			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				alertMessage(getResources().getString(R.string.lbl_network_error), false, LoginActivity.this);

			} else if (msg.what == CheckLoginThread.LOGIN_ACCOUNT_LOCKED) {
				alertMessage(getResources().getString(R.string.lbl_account_locked), false, LoginActivity.this);

			} else if (msg.what == CheckLoginThread.LOGIN_ACCOUNT_INACTIVE) {
				alertMessage(getResources().getString(R.string.lbl_account_inactive), false, LoginActivity.this);

			} else if (msg.what == AppIconImageDownloader.ICONIMAGEDOWNLOADER_SUCCESS) {
				// 1520 carries a bitmap for the title icon; 1521 is silently ignored
				ivIcon.setImageBitmap((Bitmap) msg.obj);
			} else if (msg.what != AppIconImageDownloader.ICONIMAGEDOWNLOADER_FAIL) {

				// Any code not matched above is only logged.
				Log.d(TAG, "cExtra Msg is" + msg.what);
			}

			Log.d(TAG, "check login done");
		};
	};

	/**
	 * Does nothing at all when the device is offline, and shows no alert. The checks run in order:
	 * empty mobile, then fewer than 10 characters, then blank password. The length check uses the
	 * untrimmed text, so "  12345678" (10 characters, 8 digits) passes.
	 */
	final Button.OnClickListener btnLoginOnClickListener = new Button.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			if (Util.isNetworkOnline(getApplicationContext())) {

				String mobile = edtMobile.getText().toString();
				String pwd = edtPassword.getText().toString();

				if (mobile.trim().equals("")) {
					alertMessage(getResources().getString(R.string.mobile_number), false, LoginActivity.this);
					edtMobile.setText("");
					edtMobile.requestFocus();
				} else if (mobile.length() < 10) {
					alertMessage(getResources().getString(R.string.mobile_number_validation),
							false, LoginActivity.this);
					edtMobile.requestFocus();
				} else if (pwd.trim().equals("")) {
					alertMessage(getResources().getString(R.string.pwd_validation), false, LoginActivity.this);
					edtPassword.setText("");
					edtPassword.requestFocus();
				} else {

					// Hides the keyboard before the modal progress dialog appears.
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtPassword.getWindowToken(), 0);

					showProgress(getString(R.string.log_in));
					// The text is passed untrimmed, read again from the fields.
					new CheckLoginThread(edtMobile.getText().toString(),
							edtPassword.getText().toString(), mHandler, getApplicationContext()).start();
				}
			}
		}
	};

	final View.OnClickListener btnPwdRecoverOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens password recovery and closes this screen, so returning needs a new
			// LoginActivity.
			Intent newIntent = new Intent(getApplicationContext(), PasswordRecoveryActivity.class);
			startActivity(newIntent);
			finish();
		}
	};

	final Button.OnClickListener btnRegisterOnClickListener = new Button.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Opens mobile validation (registration) and closes this screen.
			Intent newIntent = new Intent(getApplicationContext(), ValidateMobileActivity.class);
			startActivity(newIntent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		Typeface tfBold = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext().getAssets(),
				"Lato-Regular.ttf");

		// The push service starts only when no registration id, or an empty one, is stored.
		if (AppPref.getPref(getApplicationContext(), "regId") == null
				|| "".equals(AppPref.getPref(getApplicationContext(), "regId"))) {
			Intent i = new Intent(getApplicationContext(), PushService.class);
			Log.v("Starting", "Push");
			startService(i);
		}
		login_title1 = (TextView)findViewById(R.id.login_title1);
		login_title1.setTypeface(tfBold);
		login_title2 = (TextView)findViewById(R.id.login_title2);
		login_title2.setTypeface(tfBold);

		// Title, subtitle and icon views are looked up inside this layout, not the whole window.
		titleLayout = (RelativeLayout)findViewById(R.id_login.title_layout);
		subtitleLayout = (RelativeLayout)titleLayout.findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.gray);
		tvTitle = (TextView)titleLayout.findViewById(R.id_title.title);
		tvTitle.setTypeface(tfBold);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));

		tvSubTitle = (TextView)findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.login_subtitle));
		tvSubTitle.setTypeface(tfBold);

		ivsubIcon = (ImageView)findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.login));

		edtMobile = (EditText)findViewById(R.id_login.edt_mobile);
		edtPassword = (EditText) findViewById(R.id_login.edt_pwd);
		// The Enter key on the password field runs the same checks and starts the login, but it
		// does not hide the keyboard.
		edtPassword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

					if (Util.isNetworkOnline(getApplicationContext())) {

						String mobile = edtMobile.getText().toString();
						String pwd = edtPassword.getText().toString();

						if (mobile.trim().equals("")) {
							alertMessage(getResources().getString(R.string.mobile_number), false, LoginActivity.this);
							edtMobile.setText("");
							edtMobile.requestFocus();
						} else if (mobile.length() < 10) {
							alertMessage(getResources().getString(R.string.mobile_number_validation),
									false, LoginActivity.this);
							edtMobile.requestFocus();
						} else if (pwd.trim().equals("")) {
							alertMessage(getResources().getString(R.string.pwd_validation), false, LoginActivity.this);
							edtPassword.setText("");
							edtPassword.requestFocus();
						} else {
							showProgress(getString(R.string.log_in));
							new CheckLoginThread(edtMobile.getText().toString(),
									edtPassword.getText().toString(), mHandler, getApplicationContext()).start();
						}
					}
				}
				// Returns false so the key event is not consumed and the field still handles it.
				return false;
			}
		});

		ivIcon = (ImageView)titleLayout.findViewById(R.id_title.img);
		// Uses the cached app icon if there is one. If not, the launcher drawable is shown until
		// the downloader posts a bitmap, and it stays if the download fails.
		bitmap  = Util.getAppIcon(getApplicationContext());
		if (bitmap == null) {
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
			new AppIconImageDownloader(getApplicationContext(), mHandler).start();
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}

		btnLogin = (Button) findViewById(R.id_login.btn_login);
		btnRegister = (Button) findViewById(R.id_login.btn_register);
		btnPwdRecover = (Button)findViewById(R.id_login.btn_pwd_recover);

		btnLogin.setOnClickListener(btnLoginOnClickListener);
		btnRegister.setOnClickListener(btnRegisterOnClickListener);
		btnPwdRecover.setOnClickListener(btnPwdRecoverOnClickListener);

		// A missing extra counts as false. If both extras are set, both alerts are shown.
		boolean isRegisterDuplicate = getIntent().getBooleanExtra(REGISTER_DUPLICATE, false);
		if (isRegisterDuplicate) {
			alertMessage(getResources().getString(R.string.lbl_duplicate_register), false, LoginActivity.this);
		}

		boolean isPwdReset = getIntent().getBooleanExtra(PASSWORD_RECOVERY, false);
		if (isPwdReset) {
			alertMessage(getResources().getString(R.string.lbl_reset_pwd), false, LoginActivity.this);
		}

		mContext = this;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// sCid is only logged.
		String sMobile = AppPref.getPref(getApplicationContext(), LOGIN_MOBILE);
		String sCid = AppPref.getPref(getApplicationContext(), "cid");

		Log.d(TAG, "sMobile=" + sMobile);
		Log.d(TAG, "sCid=" + sCid);

		// A null value means nothing is stored yet, so the field is cleared. Because onStart runs
		// on every return to the screen, it overwrites any text typed before the screen was left.
		if (sMobile == null) {
			sMobile = "";
		}

		edtMobile.setText(sMobile);
		edtMobile.requestFocus();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	private void showProgress(String message) {
		// A new dialog is made only when none exists or the old one is hidden, which prevents
		// stacked dialogs on repeated taps. It is indeterminate and not cancelable, so only
		// mHandler closes it.
		if (mProgressDialog == null || mProgressDialog.isShowing() == false) {
			mProgressDialog = ProgressDialog.show(LoginActivity.this,
					null, message, true, false);
		}
	}
}
