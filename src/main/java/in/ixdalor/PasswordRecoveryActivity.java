/*
 * Lets the user request a password reset for a mobile number, and returns to LoginActivity when
 * the reset succeeds. Pressing Enter in the number field and tapping the button run the same
 * checks: do nothing when offline, reject blank or short input, otherwise show a progress dialog
 * and start ResetPasswordThread. That thread reports back through mHandler. mHandler always
 * dismisses the dialog before acting on the result.
 */
package in.ixdalor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.ixdalor.threads.ResetPasswordThread;
import in.ixdalor.util.Util;

public class PasswordRecoveryActivity extends CommonActivity {

	private RelativeLayout titleLayout;

	private TextView tvTitle, tvSubTitle, pwd_title;

	private ImageView ivIcon;
	private ImageView ivsubIcon;

	private Bitmap bitmap;

	private EditText edtMobile;

	private Button btnPwdRecover;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pwd_recover);

		setTitle(Util.getAppTitle(getApplicationContext()));

		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

		titleLayout = (RelativeLayout) findViewById(R.id_pwd_recover.title_layout);

		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setTypeface(tfBold);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));

		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		// Util.getAppIcon is called a second time in the else branch rather than reusing bitmap; a
		// null result falls back to the launcher drawable.
		bitmap = Util.getAppIcon(getApplicationContext());
		if (bitmap == null)
			ivIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));
		else
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));

		edtMobile = (EditText) findViewById(R.id_pwd_recover.edt_mobile);
		// The field is prefilled with the device's number from Util, so the user can often just
		// confirm it.
		edtMobile.setText(Util
				.getMy10DigitPhoneNumber(getApplicationContext()));
		edtMobile.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter is acted on, so the matching key-up does not
				// start a second request.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (Util.isNetworkOnline(getApplicationContext())) {
						String mobile = edtMobile.getText().toString();
						// Trimming catches input such as "   ", which is then cleared; the length
						// check below uses the untrimmed text, so " 123456789" (10 chars) passes
						// while "12345" gets the validation message.
						if (mobile.trim().equals("")) {
							alertMessage(
									getResources().getString(
											R.string.lbl_invalid_mobile),
									false, PasswordRecoveryActivity.this);
							edtMobile.setText("");
							edtMobile.requestFocus();
						} else if (mobile.length() < 10) {
							alertMessage(
									getResources().getString(
											R.string.mobile_number_validation),
									false, PasswordRecoveryActivity.this);
							edtMobile.requestFocus();
						} else {
							showProgress();
							new ResetPasswordThread(mobile, mHandler,
									getApplicationContext()).start();
						}
					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still gets its
				// default Enter handling.
				return false;
			}
		});

		tvSubTitle = (TextView) findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.password_sub_title));
		tvSubTitle.setTypeface(tfBold);
		
		ivsubIcon = (ImageView) findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.validate));		
		
		pwd_title = (TextView) findViewById(R.id.pwd_title);

		btnPwdRecover = (Button) findViewById(R.id_pwd_recover.btn_pwd_recover);
		btnPwdRecover.setOnClickListener(btnOnClickListener);
		
		

	}

	final View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Util.isNetworkOnline(getApplicationContext())) {
				String mobile = edtMobile.getText().toString();
				if (mobile.trim().equals("")) {
					alertMessage(
							getResources().getString(R.string.lbl_invalid_mobile),
							false, PasswordRecoveryActivity.this);
					edtMobile.setText("");
					edtMobile.requestFocus();
				} else if (mobile.length() < 10) {
					alertMessage(
							getResources().getString(
									R.string.mobile_number_validation), false,
							PasswordRecoveryActivity.this);
					edtMobile.requestFocus();
				} else {
					// The button path hides the soft keyboard before the dialog appears; the
					// Enter-key path does not.
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtMobile.getWindowToken(), 0);
					showProgress();
					new ResetPasswordThread(mobile, mHandler,
							getApplicationContext()).start();
				}
			}
		}
	};

	/**
	 * Reusing a showing dialog keeps a repeated Enter or tap from stacking a second dialog on top
	 * of the first.
	 */
	private void showProgress() {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialog.show(this, null,
					getString(R.string.please_wait), true);
		}
	}

	/**
	 * The Handler is created during activity construction on the main thread, so results posted by
	 * ResetPasswordThread run on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				// Nulling the reference lets the next showProgress create a fresh dialog.
				mProgressDialog = null;
			}
			// Success opens LoginActivity with the PASSWORD_RECOVERY extra set and finishes this
			// screen; every other message code is shown as a reset error.
			if (msg.what == ResetPasswordThread.PASSWORD_RECOVER_SUCCESS) {
				Intent newIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				newIntent.putExtra(LoginActivity.PASSWORD_RECOVERY, true);
				startActivity(newIntent);
				finish();
			} else {
				alertMessage(
						getResources()
								.getString(R.string.lbl_pwdreset_error),
						false, PasswordRecoveryActivity.this);
			}
		};
	};

}
