/*
 * Shows one question thread from the local database and lets the user post a reply. onCreate reads
 * the question id from the launching intent, binds the views and calls updateQuestionDetails. That
 * method fills the question header, sets the footer and icon state through updateMarkAsAnswered,
 * and then fills one row per stored reply in updateAnswerDetails. The same refresh runs again when
 * mHandler receives a reply-success or download-success message; on reply success, the reply and
 * the mark-as-answered choice are first written to the database. The reply field, the checkbox and
 * the progress dialog are state shared by the click listener, the handler and the save routine.
 */
package in.ixdalor;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.data.DbManager;
import in.ixdalor.holders.QAConvHolder;
import in.ixdalor.threads.QAReplyThread;
import in.ixdalor.threads.QAViewDownloadThread;
import in.ixdalor.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QnAViewActivity extends Activity {

	public static final String EXTRA_QAID = "qaid";
	public static final String EXTRA_COMPLETEDSTATUS = "qastatus";
	
	private static final String TAG = "QnAViewActivity";
	private static final String TITLE = "Q & A View";
	
	private TextView tvQTitle,tvQContent, tvQSenton;
	private TextView tvTitle;
	private Button btnReply;
	private CheckBox chkMarkAnswer;
	private LinearLayout contentLayout;
	private TextView tvMarkedAnswer;
	private EditText edtReplyContent;
	private ImageView ivIcon,ivQImg;
	private Bitmap bitmap;
	
	private RelativeLayout titleLayout;
	private RelativeLayout footerLayout;
	private ScrollView mScrollView;
	
	/**
	 * Id of the question on screen, read once in onCreate and used by every later query and save;
	 * it is -1 when the intent carried no EXTRA_QAID.
	 */
	private int qaid;
	private String completed;
	/**
	 * Kept so the handler can dismiss the dialog that showProgress opened; it is reset to null
	 * after dismissal.
	 */
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qnaview);
		
		Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
		
		Intent mIntent = getIntent();
		qaid = mIntent.getIntExtra(EXTRA_QAID, -1);
		completed = mIntent.getStringExtra(EXTRA_COMPLETEDSTATUS);
		
		titleLayout = (RelativeLayout) findViewById(R.id_qnaview.title_layout);		
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setText(TITLE);
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		bitmap = Util.getAppIcon(getApplicationContext());
		if (bitmap == null) {
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		ivIcon.setOnClickListener(iconClickListener);
		
		ivQImg = (ImageView) findViewById(R.id_qnaview.item_qimg);
		tvQTitle = (TextView) findViewById(R.id_qnaview.item_qtitle);
		tvQContent = (TextView) findViewById(R.id_qnaview.item_qcontent);
		tvQSenton = (TextView) findViewById(R.id_qnaview.item_qsenton);
		
		mScrollView = (ScrollView) findViewById(R.id_qnaview.scroller);
		
		contentLayout = (LinearLayout) findViewById(R.id_qnaview.content_layout);
						
		edtReplyContent = (EditText) findViewById(R.id_qnaview.edt_reply);
		btnReply = (Button) findViewById(R.id_qnaview.btn_reply);
		btnReply.setOnClickListener(btnReplyClickListener);
		
		footerLayout = (RelativeLayout) findViewById(R.id_qnaview.footer_layout);
		tvMarkedAnswer = (TextView) findViewById(R.id_qnaview.lbl_marked_answer);
		chkMarkAnswer = (CheckBox) findViewById(R.id_qnaview.chk_mark_answer);
					
		updateQuestionDetails();
 	}
	
	/**
	 * Reads the single question row for qaid. If the cursor is empty, nothing is updated and the
	 * answer list is not rebuilt. An askrfeed value of 2 is the only one treated as feedback.
	 */
	private void updateQuestionDetails() {
		int index;
		Cursor c = DbManager.getInstance(getApplicationContext()).getQAItem(qaid);
		startManagingCursor(c);
		
		if (c.moveToFirst()) {
			index = c.getColumnIndex("qtitle");
			String strTitle = c.getString(index);
			tvQTitle.setText(strTitle);
			
			index = c.getColumnIndex("qdesc");
			String strDesc = c.getString(index);
			// The question body is stored as HTML markup and shown as styled text.
			tvQContent.setText(Html.fromHtml(strDesc));
			
			index = c.getColumnIndex("modified");
			String strModified = c.getString(index);
			tvQSenton.setText(strModified);
			
			index = c.getColumnIndex("iscompleted");
			int markedAnswer = c.getInt(index);
			
			index = c.getColumnIndex("askrfeed");
			int feedback = c.getInt(index);
			boolean isfeedback = false;
			if (feedback == 2) {
				isfeedback = true;
			}
			
			updateMarkAsAnswered(markedAnswer,isfeedback);
			
			updateAnswerDetails();
		}		
	}

	/**
	 * An iscompleted value of 1 hides the reply footer and the checkbox and shows the answered
	 * label and icon. Any other value keeps replying open and picks the feedback or the plain
	 * question icon.
	 */
	private void updateMarkAsAnswered(int markedAnswer, boolean isfeedback) {
		if (markedAnswer == 1) {
			footerLayout.setVisibility(View.GONE);
			
			tvMarkedAnswer.setVisibility(View.VISIBLE);
			chkMarkAnswer.setVisibility(View.GONE);
			
			ivQImg.setImageResource(R.drawable.answered);
		} else {
			if (isfeedback) {
				ivQImg.setImageResource(R.drawable.feedback);
			} else {
				ivQImg.setImageResource(R.drawable.qna);
			}
			
			footerLayout.setVisibility(View.VISIBLE);
			
			tvMarkedAnswer.setVisibility(View.GONE);
			chkMarkAnswer.setVisibility(View.VISIBLE);
			
			// Adds 10 dp of left padding, converted to pixels with rounding: at density 2.0, 10 ×
			// 2.0 + 0.5 = 20.5, which truncates to 20 px.
			final float scale = getResources().getDisplayMetrics().density;
			chkMarkAnswer.setPadding(chkMarkAnswer.getPaddingLeft() + (int)(10.0f * scale + 0.5f),
					chkMarkAnswer.getPaddingTop(), chkMarkAnswer.getPaddingRight(), chkMarkAnswer.getPaddingBottom());
		}
	}
		
	/**
	 * Builds the reply list by reusing the child view at the same index when one already exists,
	 * so a refresh after a new reply updates rows in place instead of appending duplicates. New
	 * rows are inflated and tagged with a QAConvHolder.
	 */
	private void updateAnswerDetails() {
		int index;
		Cursor c = DbManager.getInstance(getApplicationContext()).getQAViewList(qaid);
		startManagingCursor(c);
		
		// update questions and answers
		if (c.moveToFirst()) {
			for (int i=0; i<c.getCount(); i++) {
				QAConvHolder mHolder;
				c.moveToPosition(i);

				// Cursor row i maps to child i of contentLayout; getChildAt returns null past the
				// last child, and that null triggers inflation of a new row.
				View v = contentLayout.getChildAt(i);
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.item_qaconv, null);
					mHolder = new QAConvHolder();
					mHolder.tvTitle = (TextView) v.findViewById(R.id_qnaview.item_atitle);
					mHolder.tvReplyContent = (TextView) v.findViewById(R.id_qnaview.item_areply);
					mHolder.tvSentOn = (TextView) v.findViewById(R.id_qnaview.item_asenton);
					// The holder is stored as the view tag so a later refresh can reach the row's
					// TextViews without looking them up again.
					v.setTag(mHolder);
					contentLayout.addView(v);
				} else {
					mHolder = (QAConvHolder) v.getTag();
				}

				index = c.getColumnIndex("dispname");
				String dispname = c.getString(index);
				mHolder.tvTitle.setText(dispname + " says:");

				index = c.getColumnIndex("senton");
				String senton = c.getString(index);
				mHolder.tvSentOn.setText(senton);

				index = c.getColumnIndex("sentmsg");
				String content = c.getString(index);
				mHolder.tvReplyContent.setText(Html.fromHtml(content));

				index = c.getColumnIndex("qaid");
				mHolder.qaid = c.getInt(index);
			}

			// scroll to bottom
			mScrollView.post(new Runnable() {            
				@Override
				public void run() {
					// Posted so the scroll runs after the newly added rows have been laid out;
					// scrolling right away would use the old content height.
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		} else {
			Log.d(TAG,"no responses available for this question");
		}

	}

	/**
	 * Records the just-sent reply in the local database and then refreshes the screen from it.
	 * Integer.parseInt throws NumberFormatException if the stored patient id is not a number.
	 */
	private void updateQAViewTableLocally() {
		// update local database
		DbManager mDbMgr = DbManager.getInstance(getApplicationContext());

		int patientid = Integer.parseInt(mDbMgr.getPatientId());
		String dispname = mDbMgr.getDispname();
		String sentOn = new SimpleDateFormat("dd-MMM-yyyy HH:mm aa").format(new Date());
		
		mDbMgr.saveQAView(patientid, qaid, 	edtReplyContent.getText().toString(), sentOn, dispname, 0);
		// Stores the checkbox state so the following updateQuestionDetails reads the completed
		// flag and, when it is set, hides the reply footer.
		mDbMgr.updateMarkCompleted(qaid, chkMarkAnswer.isChecked());
				
		updateQuestionDetails();
		
		// reset user input content		
		edtReplyContent.setText("");
	}

//================================================================================================
//		Event Handlers
//------------------------------------------------------------------------------------------------
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}			
			
			// Reply and download results share this handler and are told apart only by msg.what. A
			// success reloads the screen from the database; a failure shows a short toast and
			// leaves the screen unchanged.
			if (msg.what == QAReplyThread.QAREPLY_SUCCESS) {
				updateQAViewTableLocally();
			} else if (msg.what == QAReplyThread.QAREPLY_FAIL) {
				Toast.makeText(getApplicationContext(), getString(R.string.lbl_qareply_error), Toast.LENGTH_SHORT).show();
			} else if (msg.what == QAViewDownloadThread.QAVIEW_SUCCESS) {
				updateQuestionDetails();
			} else if (msg.what == QAViewDownloadThread.QAVIEW_FAIL) {
				Toast.makeText(getApplicationContext(), getString(R.string.lbl_invalid_qaview), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	final View.OnClickListener btnReplyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Nothing happens when the device is offline or the reply text is empty.
			if ((Util.isNetworkOnline(getApplicationContext())) &&
					(!edtReplyContent.getText().toString().equals(""))) {
				if (chkMarkAnswer.isChecked()) {
				}
				showProgress();
			}			
		}		
	};
	
	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			gotoHome();
		}		
	};
	
//================================================================================================
//		Helper Routines
//------------------------------------------------------------------------------------------------
	private void showProgress() {
		if ((mProgressDialog == null) || (mProgressDialog.isShowing())) {
			mProgressDialog = ProgressDialog.show(this, 
					null, getString(R.string.please_wait), true);
		}
	}
	
	/**
	 * Returns to the home screen through Util.backToHome; reached by tapping the title icon.
	 */
	private void gotoHome() {
		Util.backToHome(this);
	}
	
}
