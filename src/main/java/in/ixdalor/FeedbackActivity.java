/*
 * Collects a feedback title, description and optional attachment path, then sends them on a
 * background CreateFeedbackThread whose result comes back as a message to mHandler. The attachment
 * path comes either from a camera capture written into a new MediaStore row (imageUri) or from
 * FilePickerActivity; both routes return through onActivityResult, which stores the path in
 * capturedImageFilePath. A failed send while the inherited sessionid_expired flag is set starts a
 * re-login through CheckLoginThread, reported to the same handler. Leaving by the title icon, the
 * back key or the clear button restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
 * this activity.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.browsefile.FilePickerActivity;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.CreateFeedbackThread;
import in.ixdalor.util.Util;

import java.io.File;

public class FeedbackActivity extends CommonActivity {
	private static final String TAG="FeedbackActivity";
	
	private RelativeLayout titleLayout;	
	private RelativeLayout subtitleLayout;	
	private TextView tvTitle,tvSubTitle;	
	private  TextView feed_title1, feed_title2, feed_title3;
	
	private EditText edtTitle, edtDesc, edtAttachment;	
	private File selectedFile;
	
	private Button btnSubmit, btnClear, btnAttachment;
	
	private Bitmap bitmap, bitmap_ivicon;
	private ImageView ivIcon, ivsubIcon, ivsubIcon1;
	
	private String title,desc,attachment;
	
	private ProgressDialog progressDialog, mProgressDialog;
	private Exception exception = null;
	
	private ImageButton footter_Msg, fotter_Qa, footter_home, fotter_Post,
	footter_Appointment;
	
	private Dialog dialog;
	
	/**
	 * MediaStore row created just before the camera is launched; it is saved and restored across
	 * activity recreation so the capture can still be resolved when the result arrives.
	 */
	private Uri imageUri;
	/**
	 * Request codes tell onActivityResult which of the two attachment sources is answering.
	 */
	private static final int CAMERA_PIC_REQUEST = 0;
	/**
	 * Attachment path handed to CreateFeedbackThread; it stays null until a file is chosen and is
	 * overwritten by whichever source returned last.
	 */
	private String capturedImageFilePath;
	
	private static final int REQUEST_PICK_FILE = 1;
	
	private static byte []data = null;
	
	private String response;

	/**
	 * A Handler built without a Looper argument binds to the thread constructing the activity, so
	 * worker threads post their results here and all dialogs and navigation run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The spinner is dismissed first so it disappears whatever message arrives.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			// 510: feedback sent, 511: feedback failed
			if (msg.what == CreateFeedbackThread.FEEDBACK_SUCCESS) {
				alertMessageForFeedBack(
						getString(R.string.lbl_feedback_sent), false,
						FeedbackActivity.this);
			} else if (msg.what == CreateFeedbackThread.FEEDBACK_FAIL) {
				// The flag is reset before re-login so the next failure is treated as expiry only
				// if a worker sets it again.
				if (sessionid_expired){
					sessionid_expired = false;
					AppPref.getPref(getApplicationContext(), "cid");
					sessionExpire();
				}
				else
				   alertMessage(getString(R.string.lbl_feedback_error), false,
					FeedbackActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				// re-login succeeded, return to the main screen
				Log.d(TAG, "re-login success");
				// CLEAR_TOP drops any activities stacked above an existing MainActivity instead of
				// adding another copy.
				Intent newIntent = new Intent(getApplicationContext(),MainActivity.class);
			    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(newIntent);
				finish();
			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				// Login error and network failure both end with the same session-expired message.
				Log.d(TAG, "re-login error");
				alertMessage(
						getResources().getString(
								R.string.lbl_for_session_expire), false,
								FeedbackActivity.this);
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
				alertMessage(
						getResources().getString(
								R.string.lbl_for_session_expire), false,
								FeedbackActivity.this);
			}
		}
	};
	
	final View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Button btn = (Button) view;
			
			// All three buttons share this listener and are told apart by view id; the cast holds
			// because only Buttons are registered with it.
			if (btn.getId() == R.id_feedback.btn_attachments) {
				alertMessage();
			}else if (btn.getId() == R.id_feedback.btn_clear) {
				// Clear leaves this screen by returning to MainActivity with extra "flag" set to
				// false, rather than emptying the fields.
				clearAll();
			} else if (btn.getId() == R.id_feedback.btn_submit) {
				sendFeedback();
			}
		}
	};
	
	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			
			Intent intent = new Intent(FeedbackActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			FeedbackActivity.this.onDestroy();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or every lookup returns null.
		setContentView(R.layout.activity_feedback);
		Typeface tfBold=	 Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Bold.ttf");   
		Typeface tfregular= Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Regular.ttf");
		titleLayout = (RelativeLayout) findViewById(R.id_feedback.title_layout);
		subtitleLayout=(RelativeLayout)titleLayout.findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.blue);
		tvTitle = (TextView)titleLayout.findViewById(R.id_title.title);
		tvTitle.setTypeface(tfBold);
		tvSubTitle =(TextView)findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.feedback_sub_title));
		ivsubIcon=(ImageView)findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.blank));
		ivIcon = (ImageView)titleLayout.findViewById(R.id_title.img);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		bitmap_ivicon=Util.getAppIcon(getApplicationContext());
		// When no app icon is available the launcher drawable is shown instead.
		if(bitmap_ivicon==null){
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));  
		}else{
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		ivIcon.setOnClickListener(iconClickListener);
		
		feed_title1 = (TextView)findViewById(R.id.feed_title1);		
		feed_title1.setTypeface(tfBold);
		feed_title2 = (TextView)findViewById(R.id.feed_title2);		
		feed_title2.setTypeface(tfBold);	
		feed_title3 = (TextView)findViewById(R.id.feed_title3);		
		feed_title3.setTypeface(tfBold);	
		edtTitle = (EditText) findViewById(R.id_feedback.edt_title);
		edtDesc = (EditText) findViewById(R.id_feedback.edt_complaint);
		edtAttachment = (EditText) findViewById(R.id_feedback.edt_attach);
		btnClear = (Button) findViewById(R.id_feedback.btn_clear);
		btnSubmit = (Button) findViewById(R.id_feedback.btn_submit);
		btnAttachment = (Button) findViewById(R.id_feedback.btn_attachments);
		
		btnClear.setOnClickListener(btnOnClickListener);
		btnSubmit.setOnClickListener(btnOnClickListener);
		btnAttachment.setOnClickListener(btnOnClickListener);
		
		// Tapping the attachment field opens the same source chooser as the attachment button.
		edtAttachment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				alertMessage();
			}
		});
		
	}
	
	private void gotoHome() {

		Util.backToHome(FeedbackActivity.this);
	}

	/**
	 * If a dialog reference exists but is not showing, it is dismissed and nothing new appears;
	 * otherwise a new indeterminate dialog is shown and stored, which mHandler later dismisses and
	 * nulls.
	 */
	private void showProgress(String title) {
		if((mProgressDialog != null) && !mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		else
		   mProgressDialog = ProgressDialog.show(this, null, title, true);
	
	}
	private void clearUI() {
		edtTitle.setText("");
		edtDesc.setText("");
		
	}

	/**
	 * Does nothing at all when offline. Whitespace-only input counts as empty: a title of "   "
	 * shows the title alert, clears the field and focuses it; the title is checked before the
	 * description, so one tap shows at most one alert.
	 */
	private void sendFeedback() {
		if (Util.isNetworkOnline(getApplicationContext())) {

			title = edtTitle.getText().toString();
			desc = edtDesc.getText().toString();
						
			if (title.trim().equals("")) {
				alertMessage(getResources().getString(R.string.feedback_title), false,
						FeedbackActivity.this);
				edtTitle.setText("");
				edtTitle.requestFocus();
			} else if (desc.trim().equals("")) {
				alertMessage(getResources().getString(R.string.feedback_complaint), false,
						FeedbackActivity.this);
				edtDesc.setText("");
				edtDesc.requestFocus();
			} else {
				showProgress(getString(R.string.please_wait));
				// The path is passed as it stands, null when nothing was attached.
				new CreateFeedbackThread(getApplicationContext(), mHandler,
						title, desc, capturedImageFilePath).start();
			}
		}
	}
	private void clearAll() {
		Intent intent = new Intent(FeedbackActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag", false);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so an earlier attachment path stays in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_PIC_REQUEST:
				if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {
					if (imageUri != null) {
						// The camera wrote into imageUri, which is turned into a filesystem path
						// through its MediaStore DATA column.
						capturedImageFilePath = getRealPathFromURI(imageUri);
						edtAttachment.setText(capturedImageFilePath);
					}
				}
				
			case REQUEST_PICK_FILE:
				if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK) {
					// FilePickerActivity returns the chosen path under "file_path"; without that
					// extra nothing changes.
					if (data.hasExtra("file_path")) {
						selectedFile = new File(data.getStringExtra("file_path"));
						capturedImageFilePath = selectedFile.getPath();
						edtAttachment.setText(capturedImageFilePath);
					}
				}
				break;
			}
		}
	}

	/**
	 * Reads the DATA column of the first row the content resolver returns for the URI; when the
	 * query yields no cursor, the URI's own path part is returned instead.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		if (cursor == null) {
			return contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String path = cursor.getString(idx);
			cursor.close();
			return path;
		}
	}

	/**
	 * Any earlier chooser is dismissed before a new one is built, so the field always refers to
	 * the latest dialog.
	 */
	public void alertMessage() {
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(FeedbackActivity.this, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.edit_profile_custom_alertdialog);
		Button camera = (Button) dialog.findViewById(R.id.camera_btn);
		Button sdcard = (Button) dialog.findViewById(R.id.sdcard_button);
		Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		dialog.setCancelable(true);
		
		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Free external space in GiB times 1024 gives MiB, and the first character of that
				// number's decimal text is read as a digit: 0.5 GiB gives 512.0, digit 5, so the
				// camera opens; 0.0005 GiB gives 0.512, digit 0, so the low-space toast appears.
				// Exactly zero gives the insert-card toast.
				double externalMemory = getAvailableExternalMemory() * 1024;
				int value_external = Integer.parseInt(String.valueOf(externalMemory).substring(0, 1));
				if (externalMemory != 0) {
					if (value_external >= 1) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, "New Picture");
						values.put(MediaStore.Images.Media.DESCRIPTION,
								"From your Camera");

						// The camera app writes its photo into this new row; keeping the URI lets
						// onActivityResult locate the file.
						imageUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, CAMERA_PIC_REQUEST);
						dialog.dismiss();
					} else {
						Toast.makeText(getApplicationContext(),
								"There is no enough space in sdcard, please remove some content",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please insert memory card to use the camera.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Browsing storage uses FilePickerActivity, answered under REQUEST_PICK_FILE.
		sdcard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(FeedbackActivity.this,
						FilePickerActivity.class);
				startActivityForResult(intent, REQUEST_PICK_FILE);
				dialog.dismiss();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		
		// Any exception thrown by show is caught and ignored.
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Re-login needs both stored credentials and a network; if either is missing nothing happens
	 * and no alert is shown for the failed send.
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

	/**
	 * Available blocks times block size gives bytes, and dividing by 1,073,741,824 (1024 cubed)
	 * gives GiB: 262,144 free blocks of 4096 bytes give 1.0. Casting to double before multiplying
	 * keeps large products from overflowing.
	 */
	private double getAvailableExternalMemory() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		double gigaAvailable = (double) stat.getAvailableBlocks()
				* stat.getBlockSize() / 1.073741824E09;
		return gigaAvailable;
	}

	/**
	 * Same GiB calculation for the data directory, done in long arithmetic before the division; it
	 * touches no instance state, hence static.
	 */
	public static double getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		double gigaAvailable = availableBlocks * blockSize	/ 1.073741824E09;

		return gigaAvailable;
	}

	@Override
	public void onBackPressed() {
		// Besides the default back handling, MainActivity is brought to the front with CLEAR_TOP.
		super.onBackPressed();

		Intent intent = new Intent(FeedbackActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
		finish();
		FeedbackActivity.this.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageUri != null){
			outState.putString("cameraImageUri", imageUri.toString());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera URI so a capture finishing after recreation can still be resolved.
		if (savedInstanceState.containsKey("cameraImageUri")) {
			imageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
		}

	}
}
