/*
 * Lets a user reply to one stored question, optionally mark it answered with a rating and comment,
 * and attach a camera photo or picked file before sending. The screen first reads the question row
 * from the local database and formats its modified time relative to today. Pressing reply checks
 * the inputs and starts a QAReplyThread. That thread reports back through mHandler, which on
 * success writes the reply into the local table and on failure may log in again with
 * CheckLoginThread. The attachment path is set by onActivityResult and read when the reply is
 * sent.
 */
package in.ixdalor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.browsefile.FilePickerActivity;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.QAReplyThread;
import in.ixdalor.util.Util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QAPostReplyActivity extends CommonActivity{

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
	 * result from a file-picker result.
	 */
	private static final int CAMERA_PIC_REQUEST = 0;
	private static final int REQUEST_PICK_FILE = 1;
	private ImageButton footter_home;
	private ImageButton footter_Appointment;
	private ImageButton footter_Msg;
	private ImageButton fotter_Post;
	private ImageButton fotter_Qa;
	private ImageView ivIcon;
	private TextView tvTitle;
	private TextView tvQTitle;
	private TextView tvQSenton;
	private RelativeLayout titleLayout;
	private RelativeLayout subtitleLayout;
	private ImageButton qa_Add;
	private ImageButton qa_Refresh;
	private ImageView ivsubIcon;
	private TextView tvSubTitle;
	private Bitmap bitmap;
    private TextView tvMarkedAnswer;
    private CheckBox chkMarkAnswer;
    private EditText edtReplyContent;
    private EditText edtComments;
    private EditText edtAttachment;
	private Button btnReply;
	private Button btnBack;
	private Button btnAttachments;
	/**
	 * Question id from the launching intent, or -1 when the extra is absent; used for the database
	 * lookup, the reply thread and the local update.
	 */
	private int qaid;
	protected static final String TAG = "QAPostReplyActivity";
	private ProgressDialog mProgressDialog;
	public static final String QID = "qid";
	private RatingBar rating;
	private LinearLayout feedback;
	private Dialog dialog;
	private Uri imageUri;
	/**
	 * Attachment path shared by the camera and picker results and the reply thread; null means no
	 * attachment, and it is reset after a successful reply.
	 */
	private String capturedImageFilePath;
	/**
	 * Set only from the picker result; its path is copied into capturedImageFilePath.
	 */
	private File selectedFile;
	/**
	 * Feature flags filled by enable() from the stored "enabled" preference; all start false, so a
	 * feature is off unless listed.
	 */
	private boolean bApt = false;
	private boolean bMsg = false;
	private boolean bQna = false;
	private boolean bFeedback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qaview_1);
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface tfNormal = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");
		edtAttachment=(EditText)findViewById(R.id_qanew.edt_attachment);
		
		edtAttachment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertMessage();
			}
		});
		// Must be read before updateQuestionDetails() runs, which queries by this id.
		qaid = getIntent().getIntExtra(QID, -1);

		tvQTitle = (TextView) findViewById(R.id_qnaview.item_qtitle);
		tvQTitle.setTypeface(tfNormal);
		tvQSenton = (TextView) findViewById(R.id_qnaview.item_qsenton);
		tvQSenton.setTypeface(tfNormal);
		/*
		 * header layout
		 */
		titleLayout = (RelativeLayout) findViewById(R.id_qnaview.title_layout);
		subtitleLayout = (RelativeLayout) titleLayout
				.findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.purple);
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);

		tvTitle.setTypeface(tfBold);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));

		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		bitmap = Util.getAppIcon(getApplicationContext());
		if (bitmap == null) {
			ivIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		ivIcon.setOnClickListener(iconClickListener);

		/*
		 * sub header layout
		 */
		tvSubTitle = (TextView) findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.qa_list));
		tvSubTitle.setTypeface(tfBold);
		ivsubIcon = (ImageView) findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.blank));

		footter_home = (ImageButton) findViewById(R.id.btn_home);
		footter_Appointment = (ImageButton) findViewById(R.id.btn_appointment);
		footter_Msg = (ImageButton) findViewById(R.id.btn_message);
		fotter_Post = (ImageButton) findViewById(R.id.btn_post_operative);

		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Appointment.setOnClickListener(footerButtonClickListener);
		footter_Msg.setOnClickListener(footerButtonClickListener);
		fotter_Post.setOnClickListener(footerButtonClickListener);

		edtReplyContent = (EditText) findViewById(R.id_qnaview.edt_reply);

		tvMarkedAnswer = (TextView) findViewById(R.id_qnaview.lbl_marked_answer);
		chkMarkAnswer = (CheckBox) findViewById(R.id_qnaview.chk_mark_answer);
		btnReply = (Button) findViewById(R.id.btn_reply);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnAttachments=(Button)findViewById(R.id_qanew.btn_attachments);
		btnBack.setOnClickListener(btnReplyClickListener);
		btnReply.setOnClickListener(btnReplyClickListener);
		btnAttachments.setOnClickListener(btnReplyClickListener);
		// Runs after tvQTitle and tvQSenton are bound, since it writes into both.
		updateQuestionDetails();
		feedback = (LinearLayout) findViewById(R.id.feedback);

		// Showing the feedback block only while the box is checked matches the send logic, which
		// reads the comment and rating only when the box is checked.
		chkMarkAnswer
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							feedback.setVisibility(View.VISIBLE);
						} else {
							feedback.setVisibility(View.GONE);
						}
					}
				});
		edtComments = (EditText) findViewById(R.id_qnaview.edt_comment);
		rating = (RatingBar) findViewById(R.id.getRating);

		// Read the enabled features, which decide the footer actions
		// available on this screen.
		String mEnabledFeatures = AppPref.getPref(getApplicationContext(),
				"enabled");
		if (mEnabledFeatures != null && !mEnabledFeatures.equalsIgnoreCase("")) {
			// The preference holds numbers joined by "*", so for example "2*4" splits into
			// {"2","4"}.
			enable(mEnabledFeatures.split("\\*"));
		}
	}
	/**
	 * Sets one flag per known number: 4 appointments, 2 messages, 3 Q&A, 5 feedback; other numbers
	 * are ignored, and a non-numeric item makes Integer.parseInt throw NumberFormatException.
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
	/**
	 * Receives results from both worker threads on the UI thread; whatever the message, any
	 * progress dialog is dismissed first so it never stays on screen after a result.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if (msg.what == QAReplyThread.QAREPLY_SUCCESS) {
				updateQAViewTableLocally();
				alertMessageQAReply(getResources().getString(
						R.string.lbl_qareply_success), false,
						QAPostReplyActivity.this);

			} else if (msg.what == QAReplyThread.QAREPLY_FAIL) {
				// On failure the inherited sessionid_expired flag picks a re-login over an error
				// alert; it is reset first so a later failure is not taken as an expiry again.
				if (sessionid_expired) {
					sessionid_expired = false;
					AppPref.getPref(getApplicationContext(), "cid");

					sessionExpire();
				} else {
					alertMessage(getResources().getString(
							R.string.lbl_qareply_error), false,
							QAPostReplyActivity.this);
				}

			}

			else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				// After re-login the app returns to MainActivity with CLEAR_TOP rather than
				// retrying the reply.
				Log.d(TAG, "re-login success");
				Intent checkloginIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				checkloginIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(checkloginIntent);
				finish();
			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");
				alertMessage(
						getResources().getString(R.string.lbl_for_session_expire),
						false, QAPostReplyActivity.this);

			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
				alertMessage(
						getResources().getString(R.string.lbl_for_session_expire),
						false, QAPostReplyActivity.this);

			}
		}
	};

	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by identity against the bound footer buttons; fotter_Qa is never
			// bound here, so only the four listed buttons reach this code.
			if (v == footter_home) {
				Util.backToHome(QAPostReplyActivity.this);
			} else if (v == footter_Appointment) {
				// Only the appointment button is gated by a feature flag; the message button below
				// opens its list unconditionally.
				if (bApt) {
					Intent intent = new Intent(QAPostReplyActivity.this,
							AppointmentListActivity.class);
					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.feature_error_string),
							Toast.LENGTH_SHORT).show();
				}
			}

			else if (v == footter_Msg) {
				Intent intent = new Intent(QAPostReplyActivity.this,
						MessageListActivity.class);
				startActivity(intent);
				finish();

			} else if (v == fotter_Post) {
				// When offline, the post-operative button does nothing and shows no message.
				if (Util.isNetworkOnline(getApplicationContext())) {
					Intent intent = new Intent(QAPostReplyActivity.this,
							PostOpCareActivity.class);
					intent.putExtra("boolean", false);
					startActivity(intent);
					finish();
				}

			}
		}
	};

    // Handles the back, attachment and reply buttons
    final View.OnClickListener btnReplyClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Branches on the view id, so back returns to the question list and the
                    // attachment button opens the same source chooser as tapping the attachment
                    // field.
                    if(v.getId()==R.id.btn_back){
                    clearAll();
            }
                    else if(v.getId()==R.id_qanew.btn_attachments){
                    	alertMessage();
                    }else {
                            // When offline, do nothing.
                            if (!Util.isNetworkOnline(getApplicationContext())) {
                                return;
                            }

                            String reply = edtReplyContent.getText().toString();
                            // A reply of only spaces counts as empty: the field is cleared and
                            // refocused, and nothing is sent.
                            if (reply.trim().equals("")) {
                                    alertMessage(getResources().getString(R.string.lbl_qanew_reply), false, QAPostReplyActivity.this);
                                    edtReplyContent.setText("");
                                    edtReplyContent.requestFocus();
                                    return;
                            }

                            int marked = 0;
                            String rate = "";
                            String comment = "";

                            // Marking as answered requires a non-blank comment; the rating is sent
                            // as its float text, for example 3.5 becomes "3.5". When unmarked,
                            // marked is 0 and rate and comment stay empty strings.
                            if (chkMarkAnswer.isChecked()) {
                                    marked = 1;
                                    comment = edtComments.getText().toString();
                                    if (comment.trim().equals("")) {
                                            alertMessage(getResources().getString(R.string.lbl_qanew_comment), false, QAPostReplyActivity.this);
                                            edtComments.setText("");
                                            edtComments.requestFocus();
                                            return;
                                    }
                                    rate = rating.getRating() + "";
                            }
                            // The dialog shown here is dismissed by mHandler when the thread
                            // reports back.
                            showProgress(getString(R.string.please_wait));
                            QAReplyThread thr = new QAReplyThread(
                                            getApplicationContext(), mHandler, qaid,
                                            reply,marked, rate, comment, capturedImageFilePath);
                            thr.start();
                    }
            }
	};

	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(QAPostReplyActivity.this,
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			onDestroy();
		}
	};

	/**
	 * Fills the title and "sent on" labels from the first row for qaid; if the cursor has no row,
	 * both labels keep their current text. startManagingCursor ties the cursor to the activity
	 * lifecycle.
	 */
	private void updateQuestionDetails() {
		DbManager dbmgr = DbManager.getInstance(getApplicationContext());
		Cursor c = dbmgr.getQAItem(qaid);

		startManagingCursor(c);
		if (c.moveToFirst()) {
			int indexTitle = c
					.getColumnIndex("qtitle");
			String strTitle = c.getString(indexTitle);
			tvQTitle.setText(strTitle);

			int indexModified = c
					.getColumnIndex("modified");
			String strModified = c.getString(indexModified);

			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.getDefault());
				SimpleDateFormat sdf1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date now = new Date();
				// Both dates are cut to yyyy-MM-dd before subtracting, so the difference counts
				// calendar days, not elapsed hours.
				String Today = sdf.format(now);
				String formattedDate = sdf
						.format(sdf.parse(strModified));
				Date d1 = sdf.parse(formattedDate);
				Date d2 = sdf.parse(Today);
				long timeDiff = d2.getTime() - d1.getTime();
				// Rounding absorbs days that are an hour short or long at clock changes. For
				// example, a question modified the day before today gives 86,400,000 ms, so difD
				// is 1 and the label reads "Yesterday" plus the time.
				long difD = Math.round(timeDiff / (double) (24 * 60 * 60 * 1000));
				// The four branches pick the label format: same day shows only the time, one day
				// prefixes "Yesterday", up to 365 days adds day and month, and older adds the
				// year. A negative difD matches no branch and leaves the label unchanged.
				if (difD == 0) {
					SimpleDateFormat sdf2 = new SimpleDateFormat(
							"hh:mm a", Locale.getDefault());
					// The full timestamp is parsed again with sdf1 because the day-only parse
					// above dropped the time.
					formattedDate = sdf2.format(sdf1.parse(strModified));
					tvQSenton.setText(formattedDate);
				}
				if (difD == 1) {
					SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
					formattedDate = sdf2.format(sdf1.parse(strModified));
					tvQSenton.setText("Yesterday "+formattedDate);
				}
				if (difD > 1 && difD <= 365) {
					SimpleDateFormat sdf2 = new SimpleDateFormat(
							"dd-MMM hh:mm a", Locale.getDefault());
					formattedDate = sdf2.format(sdf1.parse(strModified));
					tvQSenton.setText(formattedDate);

				}
				if (difD > 365) {
					SimpleDateFormat sdf2 = new SimpleDateFormat(
							"dd-MMM-yyyy hh:mm a",Locale.getDefault());
					formattedDate = sdf2.format(sdf1.parse(strModified));
					tvQSenton.setText(formattedDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e("date error:::::::::", e.getMessage());
			}
		}
	}

	/**
	 * Runs only after the server accepted the reply. It mirrors the reply into the local table,
	 * stamped with the current time, and updates the question's completed state from the checkbox.
	 * It then reloads the header and clears the inputs.
	 */
	private void updateQAViewTableLocally() {
		DbManager dbmgr = DbManager.getInstance(getApplicationContext());
		int patientid = Integer.parseInt(dbmgr.getPatientId());
		String dispname = dbmgr.getDispname();
		String sentOn =(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		dbmgr.saveQAView(patientid, qaid, edtReplyContent.getText().toString(),
				sentOn, dispname, 0);
		dbmgr.updateMarkCompleted(qaid, chkMarkAnswer.isChecked());
		updateQuestionDetails();
		edtReplyContent.setText("");
		capturedImageFilePath = null;
		edtAttachment.setText("");
	}

	private void clearAll() {
		Intent intent = new Intent(QAPostReplyActivity.this,
				QAListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag", false);
		startActivity(intent);
		finish();
	}

	private void gotoHome() {
		Util.backToHome(QAPostReplyActivity.this);
	}

	/**
	 * Creates and shows a new indeterminate, non-cancelable dialog unless a dialog exists that is
	 * not showing, in which case that one is dismissed and no new one appears.
	 */
	private void showProgress(String title) {
		if ((mProgressDialog != null) && (!mProgressDialog.isShowing())) {
			mProgressDialog.dismiss();
		} else {
			mProgressDialog = ProgressDialog
					.show(this, null, title, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored, so a previously chosen attachment stays in
		// place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_PIC_REQUEST:
				break;
			case REQUEST_PICK_FILE:
				break;

			default:
				break;
			}
			if (requestCode == CAMERA_PIC_REQUEST
					&& resultCode == RESULT_OK && imageUri != null) {
				// imageUri was created before the camera started and restored after recreation, so
				// it can outlive a process restart while the camera is open.
				capturedImageFilePath = getRealPathFromURI(imageUri);
				this.edtAttachment.setText(capturedImageFilePath);

			} else if (requestCode == REQUEST_PICK_FILE
					&& resultCode == RESULT_OK && data.hasExtra(FilePickerActivity.EXTRA_FILE_PATH)) {

				try {

					// Any exception while building the path shows the failure alert and leaves the
					// previous attachment unchanged.
					selectedFile = new File(
							data.getStringExtra(FilePickerActivity.EXTRA_FILE_PATH));
					this.capturedImageFilePath = selectedFile.getPath();

					this.edtAttachment.setText(capturedImageFilePath);
				} catch (Exception e) {

					e.printStackTrace();
					alertMessage(getResources().getString(
							R.string.lbl_profile_pic_fail), false, QAPostReplyActivity.this);
				}

			}

		}
	}

	/**
	 * Turns a content URI into a file path: if the resolver returns no cursor, the URI's own path
	 * is used; otherwise the DATA column of the first row is read and the cursor is closed.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		String result;
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		// No content provider result; fall back to the URI path
		if (cursor == null) {
			result = contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			result = cursor.getString(idx);
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Dismisses any earlier chooser first, so that at most one chooser dialog is on screen at a
	 * time.
	 */
	public void alertMessage() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new Dialog(this,
				R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow()
				.setFlags(LayoutParams.FLAG_DIM_BEHIND,
						LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.edit_profile_custom_alertdialog);

		Button camera = (Button) dialog.findViewById(R.id.camera_btn);
		Button sdcard = (Button) dialog.findViewById(R.id.sdcard_button);
		Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		dialog.setCancelable(true);

		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Converts free gigabytes to megabytes, then takes the first character of its
				// decimal text. For example, 2048.0 gives "2048.0" and value 2, which allows the
				// camera. 0.5 gives "0.5" and value 0, which shows the "not enough space" toast.
				double external_mem_size = getAvailableExternalMemory() * 1024;
				int value_external = Integer.parseInt(String.valueOf(external_mem_size)
						.substring(0, 1));
				// Exactly zero free space is treated as no card present.
				if (external_mem_size != 0) {
					if (value_external >= 1) {

						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE,
								"New Picture");
						values.put(MediaStore.Images.Media.DESCRIPTION,
								"From your Camera");
						// Inserts an empty MediaStore image row so the camera writes its picture
						// to a known URI, which onActivityResult later resolves to a path.
						imageUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, CAMERA_PIC_REQUEST);
						dialog.dismiss();
					} else {
						Toast.makeText(
								getApplicationContext(),
								"There is no enough space in sdcard, please remove some content",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Please insert memory card to use the camera.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		sdcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FilePickerActivity returns its choice under EXTRA_FILE_PATH, which
				// onActivityResult reads.
				Intent intent = new Intent(QAPostReplyActivity.this, FilePickerActivity.class);
		        startActivityForResult(intent,REQUEST_PICK_FILE);
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Any exception from show() is swallowed, so the chooser may silently not appear.
		try {
			dialog.show();
		} catch (Exception e2) {
		}
	}

	/**
	 * Free space on external storage in gigabytes. For example, 262,144 available blocks of 4,096
	 * bytes is 1,073,741,824 bytes, which gives 1.0.
	 */
	private double getAvailableExternalMemory() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		double sdAvailSize = (double) stat.getAvailableBlocks()
				* (double) stat.getBlockSize();
		// One binary gigabyte equals 1,073,741,824 bytes.
		double gigaAvailable = sdAvailSize / 1073741824;
		return gigaAvailable;
	}

	/**
	 * Same calculation for the data directory. The block product is computed in long before the
	 * floating division, so large volumes do not overflow an int.
	 */
	public static double getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		double gigaAvailable = (availableBlocks * blockSize) / 1073741824.0;
		return gigaAvailable;
	}
	/**
	 * Starts CheckLoginThread to log in again and get a new session id
	 */
	private void sessionExpire() {
		DbManager dbMgr = DbManager.getInstance(getApplicationContext());
		String mobile = dbMgr.getMobile();
		String passwordMD5 = dbMgr.getPasswordMD5();
		// Re-login needs stored credentials and a network. If either is missing, no thread starts
		// and no progress dialog is shown.
		if (mobile != null && passwordMD5 != null
				&& Util.isNetworkOnline(getApplicationContext())) {
			showProgress(getString(R.string.session_expiration));
			CheckLoginThread mCheckLoginThread = new CheckLoginThread(mobile,
					passwordMD5, mHandler, getApplicationContext(), true);
			mCheckLoginThread.start();
		}
	}
	/**
	 * Keeps the camera output URI across activity recreation so the camera result can still be
	 * resolved to a path.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(imageUri!= null)
			outState.putString("cameraImageUri", imageUri.toString());
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey("cameraImageUri")) {
			imageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
		}
	}
}
