/*
 * Collects a customer code and a mobile number, checks them locally and passes them to a
 * ValidateMobileThread, showing a progress dialog meanwhile. Either the Enter key in the mobile
 * field or the validate button runs the same checks. The result comes back to a fresh
 * ValidateMobileHandler, which closes the dialog. On success or new registration it saves the
 * inputs to preferences, starts the image download and opens the login or registration screen.
 * Failures show an alert and keep the user on this screen.
 */
package in.ixdalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import in.ixdalor.data.AppPref;
import in.ixdalor.threads.AppIconDownloader;
import in.ixdalor.threads.ValidateMobileThread;
import in.ixdalor.util.Util;

import java.util.Locale;

public class ValidateMobileActivity extends CommonActivity {
	private TextView tvTitle, tvSubTitle, valTitle1, valTitle2;
    
	private EditText edtCode;
    private EditText edtMobile;
	private TextView tvInvalid;
	private Button btnValidate;
	private RelativeLayout subtitleLayout;
	
	private ProgressDialog mProgressDialog;
	private ImageView ivsubIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validatemobile);
		Typeface boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
		
		// fill in the customer code
		edtCode = (EditText) findViewById(R.id_validmob.edt_custcode);
    	AppPref.getPref( getApplicationContext(), "cust_code");
    	
        // The code field is prefilled from the app's string resources, not from the stored
        // preference.
        edtCode.setText(getResources().getString(R.string.app_code));//Customer code
        
		edtMobile = (EditText) findViewById(R.id_validmob.edt_mobile);
		// Restores a previously saved mobile number, or leaves the field empty when none is
		// stored.
		String sMobile = AppPref.getPref(getApplicationContext(), "mobile");
		if (sMobile == null) {
			sMobile = "";
		}
		edtMobile.setText(sMobile);
		edtMobile.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the down event of Enter, so the key's up event does not submit a
				// second time. Unlike the button, an offline device gets no message here.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction()==KeyEvent.ACTION_DOWN) {
						if (Util.isNetworkOnline(getApplicationContext())) {
							String code = edtCode.getText().toString().toUpperCase(Locale.getDefault());
							String mobile = edtMobile.getText().toString();
							if (code.trim().equals("")) {
								alertMessage(getResources().getString(R.string.customer_code),false, ValidateMobileActivity.this);
								edtCode.setText("");
								edtCode.requestFocus();
							} else if (mobile.trim().equals("")) {
                                alertMessage(getResources().getString(R.string.mobile_number),false, ValidateMobileActivity.this);
								edtMobile.setText("");
								edtMobile.requestFocus();
							}
							else if (mobile.length() < 10) {
                                alertMessage(getResources().getString(R.string.mobile_number_validation),false, ValidateMobileActivity.this);
								edtMobile.requestFocus();
							} else {
								showProgress();

								new ValidateMobileThread(getApplicationContext(), new ValidateMobileHandler(), code, mobile).start();
							}							
						}
					}
				}
				// Returning false lets the field also handle the key in its usual way.
				return false;
			}			
		});
		
		tvTitle = (TextView) findViewById(R.id_title.title);
		
		tvSubTitle = (TextView) findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.validate_subtitle));
		valTitle1 =  (TextView) findViewById(R.id.val_title1);
		valTitle1.setTypeface(boldFont);
		valTitle2 =  (TextView) findViewById(R.id.val_title2);
		valTitle2.setTypeface(boldFont);
		tvTitle.setTypeface(boldFont);
		tvSubTitle.setTypeface(boldFont);
		
		ivsubIcon = (ImageView) findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.register));
		subtitleLayout = (RelativeLayout) findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.gray);
		
		btnValidate = (Button) findViewById(R.id_validmob.btn_validate);
		btnValidate.setOnClickListener(btnOnClickListener);
	}
	
//================================================================================================
//		Helper Routines - Persistence of Validation Data, Progress Update
//------------------------------------------------------------------------------------------------
	private void persistValidationData() {	
		
		// Runs only after a success or new-registration result. The fields are stored as typed, so
		// the customer code is saved without the upper-casing applied to the request.
		String mobile = edtMobile.getText().toString();
		AppPref.updatePref(getApplicationContext(),"mobile",mobile);
		
		String custcode = edtCode.getText().toString();
		AppPref.updatePref(getApplicationContext(),"cust_code",custcode);

		// fetch the hospital's logo and splash image that the validation named
		new AppIconDownloader(getApplicationContext()).start();
	}
			
	private void showProgress() {
		// Opens a new dialog only when none is showing. The dialog is indeterminate and cannot be
		// cancelled, so it stays until the handler dismisses it.
		if ((mProgressDialog == null) || (!mProgressDialog.isShowing())) {
			mProgressDialog = ProgressDialog.show(this, 
					null, getString(R.string.please_wait), true,false);
		}
	}
	
//================================================================================================
//		Event Listeners
//------------------------------------------------------------------------------------------------

	final View.OnClickListener btnOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Checks run in the order code, empty mobile, short mobile, and the first failure
			// shows its alert and stops. The network is checked last, so valid input on an offline
			// device does nothing.
			String code = edtCode.getText().toString().toUpperCase(Locale.getDefault());
			String mobile = edtMobile.getText().toString();
			if (code.trim().equals("")) {
				alertMessage(getResources().getString(R.string.customer_code),false, ValidateMobileActivity.this);
				edtCode.setText("");
				edtCode.requestFocus();
			} else if (mobile.trim().equals("")) {
                alertMessage(getResources().getString(R.string.mobile_number),false, ValidateMobileActivity.this);
				edtMobile.setText("");
				edtMobile.requestFocus();
			}
			else if (mobile.length() < 10) {
                alertMessage(getResources().getString(R.string.mobile_number_validation),false, ValidateMobileActivity.this);
				edtMobile.requestFocus();
			} 
			else if (Util.isNetworkOnline(getApplicationContext())) {
				
				// hide keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtMobile.getWindowToken(), 0);
				
				// show progress
				showProgress();

				// validate mobile number
				new ValidateMobileThread(getApplicationContext(), new ValidateMobileHandler(), code, mobile).start();				
			}
		}
	};
	
	/**
	 * One instance is created per request on the UI thread, so its messages are handled there and
	 * may touch views.
	 */
	private final class ValidateMobileHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every result closes the dialog first, so the user can retry after a failure.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// Success leads to LoginActivity and new registration to NewRegisterActivity; finish
			// removes this screen so Back does not return to it.
			if (msg.what == ValidateMobileThread.VALIDATEMOBILE_SUCCESS) {
				persistValidationData();
				
				Intent newIntent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(newIntent);
				finish();
			}  else if (msg.what == ValidateMobileThread.VALIDATEMOBILE_NEWREG) {
				persistValidationData();
				
				Intent newIntent = new Intent(getApplicationContext(), NewRegisterActivity.class);
				startActivity(newIntent);
				finish();
			} else if (msg.what == ValidateMobileThread.VALIDATEMOBILE_FAIL) {
                alertMessage(getResources().getString(R.string.lbl_validmob_invalid),false, ValidateMobileActivity.this);
			}  else if (msg.what == ValidateMobileThread.VALIDATEMOBILE_NETWORK_FAIL) {
                alertMessage(getResources().getString(R.string.lbl_network_error),false, ValidateMobileActivity.this);
			}
		}
	}
}
