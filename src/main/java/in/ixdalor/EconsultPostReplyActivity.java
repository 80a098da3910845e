/*
 * Shows the reply screen for one e-consult, filling its header from the "date" and "name" intent
 * extras and the title bar from the app title and icon. onCreate wires the footer, back and
 * title-icon listeners, then reads the "enabled" preference through enable() into feature flags
 * that the footer listener checks later. Footer clicks open another activity and finish this one,
 * while back, from the button or the system, returns to the appointment list. A re-login path runs
 * sessionExpire, then CheckLoginThread, then mHandler, sharing mProgressDialog so the handler can
 * close what showProgress opened.
 */
package in.ixdalor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.util.Util;

public class EconsultPostReplyActivity extends CommonActivity {
	protected static final String TAG = "EconsultPostReplyActivity";
	private EditText	SymptomsEt;
	private TextView tvTitle, tvSubTitle,tvESenton,tvETitle,tvDiagnosis,tvSuggestion;
	private ImageView ivIcon,ivsubIcon;
	private ImageButton footter_home,footter_Appointment,footter_Msg, fotter_Qa,fotter_Post;
	private ImageButton qa_Add,qa_Refresh;
	private Button btnReply,btnBack;
	private Bitmap bitmap;
	private Toast m_currentToast;
	/**
	 * Feature flags start false and are only turned on by enable(); of these, only bQna is read by
	 * the footer listener.
	 */
	private boolean bApt=false, bQna=false, bFeedback=false,bMsg=false ;
	private int conid;
	private RelativeLayout titleLayout;
	private ProgressDialog mProgressDialog;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_econsult_post_reply);

		Intent intent               = getIntent();
		String date=intent.getStringExtra("date");
		String name=intent.getStringExtra("name");

		tvETitle = (TextView) findViewById(R.id_econsultview.item_etitle);
		tvETitle.setText(name);

		tvESenton=(TextView) findViewById(R.id_econsultview.item_esenton);
		tvESenton.setText(date);

		tvDiagnosis=(TextView) findViewById(R.id_econsultview.item_diagnosiscontent);
		tvSuggestion=(TextView) findViewById(R.id_econsultview.item_suggestioncontent);

		SymptomsEt = (EditText) findViewById(R.id_econsultview.edt_Symptoms);

		titleLayout	=	(RelativeLayout) findViewById(R.id_title.title_layout);
		tvTitle 	= 	(TextView) titleLayout.findViewById(R.id.title);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		ivIcon	= 	(ImageView) titleLayout.findViewById(R.id_title.img);
		bitmap		=	Util.getAppIcon(getApplicationContext());
		// Falls back to the launcher drawable when Util returns no app icon bitmap.
		if(bitmap	==	null){
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		ivIcon.setOnClickListener(iconClickListener);


		tvSubTitle = (TextView) findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.e_consult));
		ivsubIcon	= 	(ImageView) findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.e_title));


		//footer button
		footter_home=(ImageButton) findViewById(R.id.btn_home);
		footter_Msg=(ImageButton) findViewById(R.id.btn_message);
		fotter_Qa=(ImageButton) findViewById(R.id.btn_qa);
		fotter_Post=(ImageButton)findViewById(R.id.btn_post_operative);

		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Msg.setOnClickListener(footerButtonClickListener);
		fotter_Qa.setOnClickListener(footerButtonClickListener);
		fotter_Post.setOnClickListener(footerButtonClickListener);

		btnReply	=	(Button)	findViewById(R.id.btn_reply);
		btnBack		=	(Button)	findViewById(R.id.btn_back);
		btnBack.setOnClickListener(btnReplyClickListener);
		btnReply.setOnClickListener(btnReplyClickListener);


		// The preference holds ids joined by '*'; the star is escaped because split takes a regex.
		// A null or empty value leaves every flag false.
		String mEnabledFeatures	=	AppPref.getPref(getApplicationContext(), "enabled");
		if(mEnabledFeatures!=null &&!mEnabledFeatures.equalsIgnoreCase("")){
			enable(mEnabledFeatures.split("\\*"));
		}
	}

	// Sets the feature flags from the '*'-separated list of enabled feature ids
	public void enable(String[] items){
		for(String sNum:items){
			// Each item is parsed with Integer.parseInt, so a non-numeric item throws
			// NumberFormatException out of onCreate. Example: "2*3" gives ["2","3"], setting bMsg
			// and bQna only.
			if(Integer.parseInt(sNum)==4){
				bApt=true;
			}

			if(Integer.parseInt(sNum)==2){
				bMsg=true;
			}
			if(Integer.parseInt(sNum)==3){
				bQna=true;
			}
			if(Integer.parseInt(sNum)==5){
				bFeedback=true;
			}
		}
	}

	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// CLEAR_TOP brings an existing MainActivity forward and drops the activities above it.
			if (v == footter_home) {
				Intent	i	=  new Intent(EconsultPostReplyActivity.this,MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				onDestroy();
			}
			// A separate if rather than else-if; a view equals at most one button, so only one
			// branch acts per click.
			if (v == footter_Msg) {
				Intent i = new Intent(EconsultPostReplyActivity.this, MessageListActivity.class);
			    startActivity(i);
				finish();

			} else if (v == fotter_Qa) {
				// Q&A opens only when id 3 was in the enabled list; otherwise the user just sees a
				// toast.
				if(bQna){
					Intent i = new Intent(EconsultPostReplyActivity.this, QAListActivity.class);
					i.putExtra("flag", false);
					startActivity(i);
					finish();
				}
				else{
					showToast(getString(R.string.feature_error_string));
				}
			} else if (v == fotter_Post) {
				// With no network the post-operative button does nothing and shows no message.
				if(Util.isNetworkOnline(getApplicationContext())){

					Intent i = new Intent(EconsultPostReplyActivity.this,PostOpCareActivity.class);
					i.putExtra("boolean",false);
					startActivity(i);
					finish();

				}
			}

		}
	};

	final View.OnClickListener btnReplyClickListener	=	new View.OnClickListener() {
		@Override

		public void onClick(View v) {

			// Only the back button's id is acted on; a reply click reaches this listener without
			// effect.
			if(v.getId()==R.id.btn_back){
				clearAll();
			}

		}
	};

	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			gotoHome();
		}
	};
	/**
	 * Receives the result codes CheckLoginThread posts and runs them on the thread that created
	 * the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is closed first so it disappears whatever the login outcome.
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
				mProgressDialog=null;
			}
			if(msg.what==CheckLoginThread.LOGIN_SUCCESS){
				Log.d(TAG,"re-login success");

				Intent intent=new Intent(getApplicationContext(),MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			else if(msg.what==CheckLoginThread.LOGIN_ERROR){
				Log.d(TAG,"re-login error");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire),false,EconsultPostReplyActivity.this);
			}else if(msg.what==CheckLoginThread.LOGIN_NETWORK_FAIL){

				Log.d(TAG,"re-login network fail");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire),false,EconsultPostReplyActivity.this);
			}
		}

	};

	void showToast(String text)
	{
		// Cancelling the previous toast keeps rapid taps from queueing a backlog of messages.
		if(m_currentToast != null)
		{
			m_currentToast.cancel();
		}
		m_currentToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		m_currentToast.show();
	}


	private void clearAll(){
		// "flag" is passed as false to the appointment list, the same extra the Q&A screen
		// receives.
		Intent	i = new Intent(EconsultPostReplyActivity.this,AppointmentListActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("flag", false);
		startActivity(i);
		finish();
	}

	private void gotoHome(){
		Util.backToHome(this);
	}
	private void showProgress(String title){
		// When no dialog is held, a new indeterminate one is shown with title as its message, and
		// the reference is kept for mHandler to dismiss.
		if(mProgressDialog!=null && ! mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		else {
			mProgressDialog = ProgressDialog.show(this, null, title, true);
		}
	}

	private String getRealPathFromURI(Uri contentURI) {
		String result=null;
		// With no cursor the URI's own path is returned; otherwise the "_data" column of the first
		// row is read.
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		if (cursor == null) {
			result = contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex("_data");
			result = cursor.getString(idx);
		}
		return result;
	}

	private void sessionExpire(){
		DbManager dbMgr=DbManager.getInstance(getApplicationContext());
		String email=dbMgr.getEmailId();
		String passwordMD5=dbMgr.getPasswordMD5();

		// Re-login is attempted only when both email and password hash are stored and the network
		// is up; otherwise nothing happens and no dialog appears.
		if(email!=null && passwordMD5!=null)
		{
			if(Util.isNetworkOnline(getApplicationContext())){
				showProgress(getString(R.string.session_expiration));
				new CheckLoginThread(email,passwordMD5,mHandler,getApplicationContext(),true).start();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity, and clearAll then opens the appointment list in its place.
		super.onBackPressed();
		clearAll();
	}
}
