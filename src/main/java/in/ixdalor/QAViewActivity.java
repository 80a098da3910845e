/*
 * Shows one question-and-answer thread read from the local database and lets the user post a reply
 * or leave through the title icon or footer buttons. onCreate binds the views, reads the thread id
 * and completed status from the launching intent, then calls updateQuestionDetails. That method
 * marks the thread read, fills the question header, and then calls updateAnswerDetails to build
 * one row per reply. The handler mHandler dismisses any progress dialog and reacts to refresh,
 * error and re-login results, and sessionExpire starts a CheckLoginThread that reports back to it.
 * Feature flags parsed from the "enabled" preference decide whether the appointment button opens
 * its screen or shows a toast.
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
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.holders.QAConvHolder;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QAViewActivity extends CommonActivity{

	private static final String TAG = "QAViewActivity";
	private static final String TITLE = "Q & A View";

	public static final String EXTRA_QAID = "qaid";
	public static final String EXTRA_COMPLETEDSTATUS = "qacompleted";
	/**
	 * Thread id from EXTRA_QAID, or -1 when the extra is absent; it keys every database query here
	 * and is passed on as "qid" to the reply screen.
	 */
	private int qaid;

	/**
	 * Status string from EXTRA_COMPLETEDSTATUS; when it equals "1", ignoring case, onCreate shows
	 * the completed label and hides the reply button.
	 */
	private String completed;
	
	private static final int MSG_UPDATE_QA_LIST_DETAIL = 320;
	private static final int MSG_UPDATE_QA_LIST_ERROR = 321;

	private TextView qastatus;

	private RelativeLayout titleLayout;
	private TextView tvTitle;
	private ImageView ivIcon;
	private RelativeLayout footerLayout;
	private ImageButton footter_home;
	private ImageButton footter_Appointment;
	private ImageButton footter_Msg;
	private ImageButton fotter_Qa;
	private ImageButton fotter_Post;
	private RelativeLayout subtitleLayout;
	private TextView tvSubTitle;
	private ImageView ivsubIcon;
	private Bitmap bitmap;
	private ImageView ivQImg;
	private TextView tvQTitle;
	private TextView tvQContent;
	private TextView tvQSenton;
	private CheckBox chkMarkAnswer;
	private TextView tvMarkedAnswer;
	private EditText edtReplyContent;
	private ScrollView mScrollView;
	private LinearLayout contentLayout;
	private Button btnReply;

	/**
	 * Set by enable from the "enabled" preference; only bApt is read in this class, by the
	 * appointment footer button.
	 */
	private boolean bApt = false;
	private boolean bMsg = false;
	private boolean bQna = false;
	private boolean bFeedback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qnaview1);
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface tfNormal=Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Regular.ttf");
		qaid = getIntent().getIntExtra(EXTRA_QAID, -1);
		completed = getIntent().getStringExtra(EXTRA_COMPLETEDSTATUS);
		qastatus=(TextView)findViewById(R.id_qnaview.qacomplted_tv);
		qastatus.setTypeface(tfBold);
		titleLayout = (RelativeLayout) findViewById(R.id_qnaview.title_layout);
		// The subtitle and title views are looked up inside titleLayout, so their ids only need to
		// be unique within that layout.
		subtitleLayout = (RelativeLayout)titleLayout.findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.purple);
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		tvTitle.setTypeface(tfBold);
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		bitmap = Util.getAppIcon(getApplicationContext());
		// Falls back to the launcher drawable when no app icon bitmap is available.
		if (bitmap == null) {
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}

		ivIcon.setOnClickListener(iconClickListener);

		footter_home = (ImageButton) findViewById(R.id.btn_home);
		footter_Appointment = (ImageButton) findViewById(R.id.btn_appointment);
		footter_Msg = (ImageButton) findViewById(R.id.btn_message);
		fotter_Post=(ImageButton)findViewById(R.id.btn_post_operative);

		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Appointment.setOnClickListener(footerButtonClickListener);
		footter_Msg.setOnClickListener(footerButtonClickListener);
		fotter_Post.setOnClickListener(footerButtonClickListener);
		
		tvSubTitle = (TextView) findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.qa_list));
		tvSubTitle.setTypeface(tfBold);
		ivsubIcon = (ImageView) findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.blank));
		ivQImg = (ImageView) findViewById(R.id_qnaview.item_qimg);
		tvQTitle = (TextView) findViewById(R.id_qnaview.item_qtitle);
		tvQContent = (TextView) findViewById(R.id_qnaview.item_qcontent);
		tvQSenton = (TextView) findViewById(R.id_qnaview.item_qsenton);
		tvQContent.setTypeface(tfNormal);
		tvQSenton.setTypeface(tfNormal);

		btnReply = (Button) findViewById(R.id_qnaview.btn_postreply);
		if (completed.equalsIgnoreCase("1")) 
		{
			qastatus.setVisibility(View.VISIBLE);
			btnReply.setVisibility(View.GONE);
		}
		btnReply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The reply screen receives the thread id under "qid", and this activity finishes
				// so the thread is rebuilt when it is opened again.
				Intent intent = new Intent(getApplicationContext(),	QAPostReplyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("qid", qaid);
				startActivity(intent);
				finish();
			}
		});
		
		mScrollView = (ScrollView) findViewById(R.id_qnaview.scroller);
		contentLayout = (LinearLayout) findViewById(R.id_qnaview.content_layout);
		// Runs before the feature flags are parsed; the flags only affect footer clicks, so this
		// order does not change what is shown.
		updateQuestionDetails();

		String mEnabledFeatures = AppPref.getPref(getApplicationContext(),"enabled");		 
		// A null or empty preference leaves every feature flag false, so the appointment button
		// only shows a toast.
		if (mEnabledFeatures != null && !mEnabledFeatures.equalsIgnoreCase("")){
			String [] items = mEnabledFeatures.split("\\*");
			enable(items);
		}

	}
	/**
	 * Splits are numeric codes: 4 sets bApt, 2 sets bMsg, 3 sets bQna and 5 sets bFeedback, and
	 * any other number is ignored. For "2*4", bMsg and bApt become true. A non-numeric item makes
	 * Integer.parseInt throw NumberFormatException, and duplicates simply set the same flag again.
	 */
	public void enable(String [] items){
		for (String sNum : items) 
			{
			if (Integer.parseInt(sNum) == 4){
				bApt = true;
			}
			if (Integer.parseInt(sNum) == 2){
				bMsg = true;
			}

			if (Integer.parseInt(sNum) == 3){
				bQna = true;
			}
			if (Integer.parseInt(sNum) == 5){
				bFeedback = true;
			}
		}
	}
	private void updateQuestionDetails() {
		// Marks the thread read in the local database before its row is queried.
		updatePatientDetailQAListLocally();
		Cursor c = DbManager.getInstance(getApplicationContext()).getQAItem(qaid);
		// startManagingCursor ties the cursor's lifetime to the activity's, so it is not closed
		// here. When no row matches, the header and replies stay as the layout left them.
		startManagingCursor(c);
		if (c.moveToFirst())
		{
			int indexTitle = c.getColumnIndex("qtitle");
			String strTitle = c.getString(indexTitle);
			tvQTitle.setText(strTitle);

			int indexDesc = c.getColumnIndex("qdesc");
			String strDesc = c.getString(indexDesc);
			Log.e(TAG, ">>>>>>>>>>>>>>>>>   "+strDesc);
			// "<br>" tags are removed before Html.fromHtml renders the rest of the markup.
			tvQContent.setText(Html.fromHtml(strDesc.replace("<br>","")));
			int indexCreated = c.getColumnIndex("created");
			String strCreated = c.getString(indexCreated);
			try 
			  {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			Date now = new Date();
			String Today = sdf.format(now);
			// DateFormat.parse(String) ignores trailing text, so parsing a "yyyy-MM-dd HH:mm:ss"
			// value with the date-only pattern and formatting it again gives midnight of the
			// creation day.
			String formattedDate = sdf.format(sdf.parse(strCreated));
			Date d1 = sdf.parse(formattedDate);
			// Both dates are at local midnight, so the difference is a whole number of 86,400,000
			// ms days. Rounding absorbs daylight-saving shifts: a 23-hour gap gives about 0.96,
			// which rounds to 1. A question created two days ago gives 2 and uses the "dd-MMM
			// hh:mm a" branch.
			long difD = Math.round((sdf.parse(Today).getTime() - d1.getTime())/ (double) (24 * 60 * 60 * 1000));
			// Only one branch matches. A negative difference, meaning a creation day after today,
			// matches none and leaves the text unchanged.
			if (difD == 0)
				{
				SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm a",Locale.getDefault());
				formattedDate = sdf_time.format(sdf1.parse(strCreated));
				tvQSenton.setText(formattedDate);
			}
			if (difD == 1) 
			{
				SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm a",Locale.getDefault());
				formattedDate = sdf_time.format(sdf1.parse(strCreated));
				tvQSenton.setText("Yesterday " + formattedDate);
			}
			if (difD > 1 && difD <= 365) 
			{
				SimpleDateFormat sdf_time = new SimpleDateFormat("dd-MMM hh:mm a",Locale.getDefault());
				formattedDate = sdf_time.format(sdf1.parse(strCreated));
				tvQSenton.setText(formattedDate);
			}
			if (difD > 365) 
			{
				SimpleDateFormat sdf_time = new SimpleDateFormat("dd-MMM-yyyy hh:mm a",Locale.getDefault());
				formattedDate = sdf_time.format(sdf1.parse(strCreated));
				tvQSenton.setText(formattedDate);
			}
			  }
			catch (ParseException e1) 
			  {
				// A bad date only logs; the rest of the header and the replies are still filled
				// in.
				e1.printStackTrace(); Log.e("date error:::::::::", e1.getMessage());
			  }
			int indexMarkedAnswer = c.getColumnIndex("iscompleted");
			int markedAnswer = c.getInt(indexMarkedAnswer);
			int indexFeed = c.getColumnIndex("askrfeed");
			int feedback = c.getInt(indexFeed);

			boolean isfeedback = false;
			if(feedback == 2){
				isfeedback = true;
			}
			// The answered icon takes precedence over the feedback icon, which is shown only when
			// askrfeed is 2.
			if (markedAnswer == 1) {
				ivQImg.setImageResource(R.drawable.answered);
			} else if(isfeedback){
				ivQImg.setImageResource(R.drawable.feedback_white_correct);
			}
			else{
				ivQImg.setImageResource(R.drawable.qna);
			}
			updateAnswerDetails();
		}
	}

	private void updatePatientDetailQAListLocally() {
		DbManager dbmgr = DbManager.getInstance(getApplicationContext());
		dbmgr.updateQaReadCompleted(qaid);
	}

	private void updateAnswerDetails() {
		// Child views of contentLayout are reused by position, so calling this again, as the
		// refresh message does, rewrites existing rows instead of adding duplicates. Child views
		// at positions past the row count stay in the layout as they are.
		Cursor c = DbManager.getInstance(getApplicationContext()).getQAViewList(qaid);
		startManagingCursor(c);
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				View v = contentLayout.getChildAt(i);
				QAConvHolder mHolder;
				// A new row gets a QAConvHolder stored as its tag, so later passes can find its
				// text views without searching the view tree again.
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.item_qaconv, null);
					mHolder = new QAConvHolder();
					mHolder.tvTitle = (TextView) v.findViewById(R.id_qnaview.item_atitle);
					mHolder.tvReplyContent = (TextView) v.findViewById(R.id_qnaview.item_areply);
					mHolder.tvSentOn = (TextView) v.findViewById(R.id_qnaview.item_asenton);
					v.setTag(mHolder);
					contentLayout.addView(v);
				} else {
					mHolder = (QAConvHolder) v.getTag();
				}

				int indexDispname = c.getColumnIndex("dispname");
				String dispname = c.getString(indexDispname);
				mHolder.tvTitle.setText(dispname + " says:");

				int indexSenton = c.getColumnIndex("senton");
				String senton = c.getString(indexSenton);
				try 
				{
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
					SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy hh:mm a",Locale.getDefault());
					Date now = new Date();
					String Today = sdf.format(now);
					// The "senton" column is parsed as "dd-MMM-yyyy", and its trailing time is
					// ignored here. The full "dd-MMM-yyyy hh:mm a" pattern in sdf1 is used only
					// for the displayed time. Both patterns use the default locale, so month names
					// must match that locale.
					Date d1 = sdf.parse(senton);
					long difD = Math.round((sdf.parse(Today).getTime() - d1.getTime())/ (double) (24 * 60 * 60 * 1000));
					String formattedDate;
					if (difD == 0)
					{
						SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm a",Locale.getDefault());
						formattedDate = sdf_time.format(sdf1.parse(senton));
						mHolder.tvSentOn.setText(formattedDate);
					}
					if (difD == 1) 
					{
						SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm a",Locale.getDefault());
						formattedDate = sdf_time.format(sdf1.parse(senton));
						mHolder.tvSentOn.setText("Yesterday " + formattedDate);
					}
					if (difD > 1 && difD <= 365) 
					{
						SimpleDateFormat sdf_time = new SimpleDateFormat("dd-MMM hh:mm a",Locale.getDefault());
						formattedDate = sdf_time.format(sdf1.parse(senton));
						mHolder.tvSentOn.setText(formattedDate);
					}
					if (difD > 365) 
					{
						SimpleDateFormat sdf_time = new SimpleDateFormat("dd-MMM-yyyy hh:mm a",Locale.getDefault());
						formattedDate = sdf_time.format(sdf1.parse(senton));
						mHolder.tvSentOn.setText(formattedDate);
					}
				}catch (ParseException e) {
					e.printStackTrace();
					Log.e("date error:::::::::", e.getMessage());
				}
				int indexContent = c.getColumnIndex("sentmsg");
				String content = c.getString(indexContent);
				mHolder.tvReplyContent.setText(Html.fromHtml(content));
				int indexQaid = c.getColumnIndex("qaid");
				// Each holder gets the id stored on its own row.
				mHolder.qaid = c.getInt(indexQaid);
			
			}
			// Posting the scroll defers it until the added rows have been laid out, so FOCUS_DOWN
			// reaches the newest reply.
			mScrollView.post(new Runnable() {
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});

		} else {
			Log.d(TAG, "no responses available for this question");
		}
	}

	private ProgressDialog mProgressDialog;

	/**
	 * When a dialog exists and is not showing, it is dismissed and no new one is shown. Otherwise
	 * a new indeterminate dialog replaces the reference.
	 */
	private void showProgress(String title) {

		if (((mProgressDialog != null) && (!mProgressDialog.isShowing()))) {
			mProgressDialog.dismiss();
		} else {
			mProgressDialog = ProgressDialog.show(this, null, title, true);
		}
	}

	/**
	 * Created during construction on the main thread, so messages, including those from
	 * CheckLoginThread, are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message first closes the progress dialog opened by showProgress and clears the
			// reference.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			if (msg.what == MSG_UPDATE_QA_LIST_DETAIL) {
				// refresh the question details from the local db
				updateQuestionDetails();

			}  else if (msg.what == MSG_UPDATE_QA_LIST_ERROR) {
				// When the session flag is set, it is cleared before re-login so a later error
				// shows the reply-error alert instead of trying again.
				if (sessionid_expired) {
					sessionid_expired = false;
					AppPref.getPref(getApplicationContext(),"cid");
					sessionExpire();
				} else
					alertMessage(getResources().getString(R.string.lbl_qareply_error), false,
						QAViewActivity.this);
			}
			else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				// After a successful re-login, the user returns to MainActivity with
				// FLAG_ACTIVITY_CLEAR_TOP, and this screen closes.
				Log.d(TAG, "re-login success");
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				QAViewActivity.this.finish();
			} 
			else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire), false,QAViewActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire), false,QAViewActivity.this);
			}
		}
	};

	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == footter_home) {
				gotoHome();
			} else if (v == footter_Appointment) {
				// The appointment screen opens only when feature code 4 was enabled; otherwise a
				// toast appears and this screen stays.
				if(bApt){
				Intent intent = new Intent(QAViewActivity.this,AppointmentListActivity.class);
				intent.putExtra("flag", false);
				startActivity(intent);
				finish();
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.feature_error_string), Toast.LENGTH_SHORT).show();
				}
			} else if (v == footter_Msg) {
				// The message list opens without checking bMsg.
				Intent intent = new Intent(QAViewActivity.this,MessageListActivity.class);
				startActivity(intent);
				finish();
			}
			else if(v==fotter_Post)
			{
				// only open post-operative care when online
				if (Util.isNetworkOnline(getApplicationContext()))
			    {
			    // Offline taps do nothing and show no notice.
			    Intent intent=new Intent(QAViewActivity.this,PostOpCareActivity.class);
			   	intent.putExtra("boolean", false);
			   	startActivity(intent);
			   	finish();
			}
			}
			
		}
			
		};
	private void gotoHome() {
		Util.backToHome(QAViewActivity.this);
	}

	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and removes the
			// activities above it.
			Intent intent = new Intent(QAViewActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		    QAViewActivity.this.onDestroy();	
		}
	};

	private void sessionExpire() {
		DbManager dbMgr = DbManager.getInstance(getApplicationContext());
		String mobile = dbMgr.getMobile();
		String passwordMD5 = dbMgr.getPasswordMD5();
		// Re-login needs both the stored mobile number and password hash and a network connection.
		// If any is missing, nothing happens and no dialog is shown. The thread reports
		// LOGIN_SUCCESS, LOGIN_ERROR or LOGIN_NETWORK_FAIL through mHandler.
		if (mobile != null && passwordMD5 != null) {
			if (Util.isNetworkOnline(getApplicationContext())) {
				showProgress(getString(R.string.session_expiration));
				new CheckLoginThread(mobile, passwordMD5, mHandler,
						getApplicationContext(), true).start();
			}
		}
	}
}
