/*
 * Screen for writing a question to the hospital or to the patient's referral doctor, with an
 * optional camera photo or picked file attached. onCreate builds the views and fills the recipient
 * spinner from DbManager. The ask button checks the subject and question, then passes them with
 * the attachment path to CreateNewQuestionThread. That thread, and CheckLoginThread when a
 * re-login is needed, report back through mHandler, which closes the progress dialog and shows the
 * result. capturedImageFilePath is set by onActivityResult after the picker from alertMessage()
 * returns, and is kept across recreation through the saved instance state.
 */
package in.ixdalor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.browsefile.FilePickerActivity;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.CreateNewQuestionThread;
import in.ixdalor.util.Util;

import java.io.File;
import java.util.ArrayList;

public class QANewActivity extends CommonActivity {

    private AlertDialog anAlertDialog;
    private TextView tvTitle, tvSubTitle, doc_title, sub_title, que_title, att_title;
    private ImageView ivIcon, sub_Img, ivAttachmentIcon;

    private Button btnCancel, btnAsk, btnAttachments;

    private EditText edtTitle, edtDesc, edtAttachment, edtUrl;

    private ImageButton footter_home, footter_Appointment, footter_Msg, fotter_Post, fotter_Qa;

    private Spinner mDocSpinner;
    private ArrayList<String> Doctor;

    /**
     * Thumbnail handed from the previous instance through onRetainNonConfigurationInstance and
     * read back at the start of onCreate.
     */
    private Bitmap mAttachmentThumb = null;
    private File mAttachmentFile = null;

    private RelativeLayout mTitleLayout, subtitleLayout;
    private ProgressDialog mProgressDialog;

    private ProgressBar pbrDoctor;
    protected static final String TAG = "QANewActivity";
    private static final int CAMERA_PIC_REQUEST = 0;
    private static final int REQUEST_PICK_FILE = 1;
    private static final String TITLE = "New Q & A";

    /**
     * Feature flags set by enable() from the "enabled" preference. Of these, only bApt is read
     * here, and it gates the appointment footer button.
     */
    private boolean bApt = false, bMsg = false, bQna = false, bFeedback = false;

    /**
     * Content URI of the MediaStore row made before the camera starts. The camera writes its photo
     * there, and onActivityResult turns it into a file path.
     */
    private Uri imageUri;
    /**
     * Path of the chosen attachment, from the camera or the file picker. It stays null until one
     * is chosen, and it is passed as is to CreateNewQuestionThread.
     */
    private String capturedImageFilePath;
    private Bitmap bitmap;
    private Dialog dialog; //alert for selecting camera and sdcard option to take picture or select prescription.
    private File selectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A previous instance returns its thumbnail here during a configuration change. This must
        // happen before any view is built.
        if (getLastNonConfigurationInstance() != null) {
            mAttachmentThumb = (Bitmap) getLastNonConfigurationInstance();
        }
        setContentView(R.layout.activity_qanew);
        Typeface tfBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        Typeface tfRegular = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Regular.ttf");

        mTitleLayout = (RelativeLayout) findViewById(R.id_qanew.title_layout);
        subtitleLayout = (RelativeLayout) mTitleLayout.findViewById(R.id.subtitle_layout);
        subtitleLayout.setBackgroundResource(R.drawable.purple);

        tvTitle = (TextView) mTitleLayout.findViewById(R.id_title.title);
        tvTitle.setText(Util.getAppTitle(getApplicationContext()));
        tvTitle.setTypeface(tfBold);

        sub_Img = (ImageView) findViewById(R.id.img_sub);
        sub_Img.setImageDrawable(getResources().getDrawable(R.drawable.blank));

        tvSubTitle = (TextView) findViewById(R.id.sub_title);
        tvSubTitle.setText(R.string.ask_question);
        tvSubTitle.setTypeface(tfBold);

        doc_title = (TextView) findViewById(R.id.doc_title);
        sub_title = (TextView) findViewById(R.id.subj_title);
        que_title = (TextView) findViewById(R.id.que_title);
        att_title = (TextView) findViewById(R.id.att_title);

        doc_title.setTypeface(tfBold);
        sub_title.setTypeface(tfBold);
        que_title.setTypeface(tfBold);
        att_title.setTypeface(tfBold);

        ivIcon = (ImageView) mTitleLayout.findViewById(R.id_title.img);

        // Falls back to the launcher drawable when Util gives no app icon.
        bitmap = Util.getAppIcon(getApplicationContext());
        if (bitmap == null) {
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        } else {
            ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
        }
        ivIcon.setOnClickListener(iconClickListener);

        btnCancel = (Button) findViewById(R.id_qanew.btn_cancel);
        btnAsk = (Button) findViewById(R.id_qanew.btn_ask);
        btnAttachments = (Button) findViewById(R.id_qanew.btn_attachments);

        btnCancel.setOnClickListener(btnClickListener);
        btnAsk.setOnClickListener(btnClickListener);
        btnAttachments.setOnClickListener(btnClickListener);

        edtTitle = (EditText) findViewById(R.id_qanew.edt_subject);
        edtDesc = (EditText) findViewById(R.id_qanew.edt_question);
        edtAttachment = (EditText) findViewById(R.id_qanew.edt_attachment);

        // Tapping the attachment field opens the same camera or file chooser as the attachments
        // button.
        edtAttachment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertMessage();

            }
        });
        pbrDoctor = (ProgressBar) findViewById(R.id_qanew.pbr_doctor);

        footter_home = (ImageButton) findViewById(R.id.btn_home);
        footter_Appointment = (ImageButton) findViewById(R.id.btn_appointment);
        footter_Msg = (ImageButton) findViewById(R.id.btn_message);
        fotter_Post = (ImageButton) findViewById(R.id.btn_post_operative);

        footter_home.setOnClickListener(footerButtonClickListener);
        footter_Appointment.setOnClickListener(footerButtonClickListener);
        footter_Msg.setOnClickListener(footerButtonClickListener);
        fotter_Post.setOnClickListener(footerButtonClickListener);

        mDocSpinner = (Spinner) findViewById(R.id_qanew.spinner_docs);
        // Must run after mDocSpinner is assigned, because initDocs sets its adapter.
        initDocs();

        // The preference holds feature numbers joined by '*'. For example, "2*4" splits into
        // {"2","4"}, which sets bMsg and bApt. A null or empty value leaves every flag false.
        String mEnabledFeatures = AppPref.getPref(getApplicationContext(), "enabled");
        if (mEnabledFeatures != null && !mEnabledFeatures.equalsIgnoreCase("")) {
            String[] items = mEnabledFeatures.split("\\*");
            enable(items);
        }


    }

    /**
     * Each entry must be a decimal integer, or Integer.parseInt throws. Numbers other than 2, 3, 4
     * and 5 are ignored, and repeated numbers just set the same flag again.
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


    // Footer button click listener
    View.OnClickListener footerButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Home, messages and post-op care all finish this screen after starting their target.
            // Appointments shows a toast when the feature is off. Post-op care does nothing when
            // there is no network.
            Intent intent;
            if (v == footter_home) {
                Util.backToHome(QANewActivity.this);
            } else if (v == footter_Appointment) {
                if (bApt) {
                    intent = new Intent(QANewActivity.this, AppointmentListActivity.class);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.feature_error_string), Toast.LENGTH_SHORT).show();
                }
            } else if (v == footter_Msg) {
                intent = new Intent(QANewActivity.this, MessageListActivity.class);
                startActivity(intent);
                finish();
            } else if (v == fotter_Post) {
                if (Util.isNetworkOnline(getApplicationContext())) {
                    intent = new Intent(QANewActivity.this, PostOpCareActivity.class);
                    intent.putExtra("boolean", false);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    /**
     * Returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP clears the activities above it on the
     * stack.
     */
    final View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(QANewActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            onDestroy();

        }
    };

    /**
     * Fills the spinner. Position 0 is always the hospital name, and position 1 is the referral
     * doctor when one is recorded. The ask button depends on this order to choose which id to
     * send.
     */
    private void initDocs() {
        DbManager dbMgr = DbManager.getInstance(getApplicationContext());
        //What must be shown in Doctor's list
        //hospitalname
        //Referal Doctor
        String Hospitalname = dbMgr.getHospitalName();
        String ReferalDoc = dbMgr.getPatReferalDocName();

        Doctor = new ArrayList<String>();

        Doctor.add(Hospitalname);

        // A referral doctor stored as the text "null", in any case, is left out, so the list then
        // has only the hospital.
        if ((ReferalDoc.trim() != "null") && (!(ReferalDoc.equalsIgnoreCase("null")))) {
            Doctor.add(ReferalDoc);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_item, Doctor);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDocSpinner.setAdapter(adapter);
        // When a referral doctor is listed, it is selected by default rather than the hospital.
        if (Doctor.size() == 2) {
            mDocSpinner.setSelection(1);
        }
    }

    final View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button btn = (Button) view;
            // Cancel leaves without a prompt. Attachments opens the chooser. Any other button is
            // the ask button, which only works when the network is online.
            if (btn.getId() == R.id_qanew.btn_cancel) {
                clearAll();
            } else if (btn.getId() == R.id_qanew.btn_attachments) {

                alertMessage();

            } else if (Util.isNetworkOnline(getApplicationContext())) {
                Log.d(TAG, "rowid" + mDocSpinner.getSelectedItemId());
                String title = edtTitle.getText().toString();
                String question = edtDesc.getText().toString();

                // Only whitespace counts as empty. The field is then cleared of that whitespace
                // and given focus, so the user can type at once.
                if (title.trim().equals("")) {
                    alertMessage(getResources().getString(R.string.lbl_qanew_sub_invalid), false, QANewActivity.this);
                    edtTitle.setText("");
                    edtTitle.requestFocus();
                } else if (question.trim().equals("")) {
                    alertMessage(getResources().getString(R.string.lbl_qanew_question_invalid), false, QANewActivity.this);
                    edtDesc.setText("");
                    edtDesc.requestFocus();
                } else {
                    DbManager dbMgr = DbManager.getInstance(getApplicationContext());
                    String docid = null;
                    // Maps the spinner position to a recipient id: 0 gives the hospital id, 1
                    // gives the referral doctor id. For any other position docid stays null.
                    if (mDocSpinner.getSelectedItemPosition() == 0) {
                        docid = dbMgr.getHospitalId();
                        Log.v("hosid", docid);
                    } else if (mDocSpinner.getSelectedItemPosition() == 1) {
                        docid = dbMgr.getPatReferalDocId();
                    }
                    Log.i("selected position is ", "" + mDocSpinner.getSelectedItemPosition());
                    // The progress dialog stays up until mHandler gets the thread's result
                    // message.
                    showProgress(getString(R.string.please_wait));
                    // capturedImageFilePath is null when nothing was attached.
                    new CreateNewQuestionThread(getApplicationContext(), mHandler, docid, title,
                            question, capturedImageFilePath).start();
                }
            }
        }
    };

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mAttachmentThumb;
    }

    /**
     * Opens a new indeterminate progress dialog when no dialog is held or the held one is showing.
     * When a held dialog exists but is not showing, it is only dismissed.
     */
    private void showProgress(String title) {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        } else {
            mProgressDialog = ProgressDialog.show(this, null, title, true);
        }
    }

    /**
     * Runs on the main thread and receives the result codes of both worker threads. Every message
     * first closes and drops the progress dialog, and then a branch is chosen by msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            if (msg.what == CreateNewQuestionThread.QANEW_SUCCESS) {
                alertMessageQA(getResources().getString(R.string.lbl_qanew_sent), false, QANewActivity.this);
            } else if (msg.what == CreateNewQuestionThread.QANEW_NO_CREDITS) {

                // With no credits left, the alert offers a call to the front desk number stored in
                // DbManager.
                DbManager dbMgr = DbManager.getInstance(getApplicationContext());
                String mobile = dbMgr.getFrontDeskNo();
                AlertmsgToMakeCall(getResources().getString(R.string.no_credits_avail), false, QANewActivity.this, mobile);

            } else if (msg.what == CreateNewQuestionThread.QANEW_FAIL) {
                // When the failure was an expired session, the flag is reset first so that a
                // second failure shows the normal error. Then a re-login is tried, and its result
                // comes back to this handler.
                if (sessionid_expired) {
                    sessionid_expired = false;
                    AppPref.getPref(getApplicationContext(), "cid");
                    sessionExpire();
                } else {
                    alertMessage(getResources().getString(R.string.lbl_qacreate_error), false, QANewActivity.this);
                }
            } else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
                Log.d(TAG, "re-login success");
                // After re-login succeeds, the user goes back to MainActivity rather than retrying
                // the question.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
                Log.d(TAG, "re-login error");
                alertMessage(getResources().getString(R.string.lbl_for_session_expire), false, QANewActivity.this);

            } else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
                Log.d(TAG, "re-login network fail");
                alertMessage(getResources().getString(R.string.lbl_for_session_expire), false, QANewActivity.this);
            }
        }
    };

    /**
     * Shows the "question sent" message. Its OK button leaves for the home screen through
     * gotoHome.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.lbl_qanew_sent)
                .setTitle(null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                gotoHome();
            }
        });

        anAlertDialog = builder.create();
        anAlertDialog.show();
    }

    private void gotoHome() {
        Util.backToHome(QANewActivity.this);
    }

    /**
     * Discards the draft by returning to the Q&A list. The "flag" extra is false, as in the
     * appointment footer path.
     */
    private void clearAll() {
        Intent intent = new Intent(this, QAListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so any earlier attachment path is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_PIC_REQUEST:

                    //Capured image from camera.
                    if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {

                        // imageUri was set in the camera handler of alertMessage() before the
                        // camera started, or restored in onRestoreInstanceState if the activity
                        // was recreated meanwhile.
                        if (imageUri != null) {
                            capturedImageFilePath = getRealPathFromURI(imageUri);
                            edtAttachment.setText(capturedImageFilePath);
                        }
                    }
                    break;
                case REQUEST_PICK_FILE:
                    if (requestCode == REQUEST_PICK_FILE) {
                        // The picker returns its choice as a path string under EXTRA_FILE_PATH.
                        // Without that extra, nothing changes.
                        if (resultCode == RESULT_OK && data.hasExtra(FilePickerActivity.EXTRA_FILE_PATH)) {
                            try {

                                selectedFile = new File(data.getStringExtra(FilePickerActivity.EXTRA_FILE_PATH));
                                capturedImageFilePath = selectedFile.getPath();
                                edtAttachment.setText(capturedImageFilePath);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while reading the picked path shows an error
                                // alert, and the previous attachment is kept.
                                alertMessage(getResources().getString(R.string.lbl_profile_pic_fail),false,QANewActivity.this);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the chooser dialog with camera, file and cancel buttons. Any earlier chooser is
     * dismissed first, so only one is open at a time.
     */
    public void alertMessage() {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.edit_profile_custom_alertdialog);
        Button camera = (Button) dialog.findViewById(R.id.camera_btn);
        Button sdcard = (Button) dialog.findViewById(R.id.sdcard_button);
        Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
        dialog.setCancelable(true);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The result of getAvailableExternalMemory is in GiB, and multiplying by 1024
                // gives MiB. The first character of its decimal text is then read as a digit. For
                // 0.5 GiB this gives 512.0 and "5", so the camera opens. For 0.0005 GiB it gives
                // 0.512 and "0", so the no-space toast is shown.
                double external = getAvailableExternalMemory() * (1024);
                int value_external = Integer.parseInt(String.valueOf(external).substring(0, 1));
                if (external == 0) {
                    Toast.makeText(getApplicationContext(), "Please insert memory card to use the camera.", Toast.LENGTH_SHORT).show();
                } else {
                    if (value_external >= 1) {
                        // Creates an empty MediaStore image row. The camera is then told through
                        // EXTRA_OUTPUT to write the full picture to its URI.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        QANewActivity.this.startActivityForResult(intent, CAMERA_PIC_REQUEST);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "There is no enough space in sdcard, please remove some content", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Opens FilePickerActivity. The chosen path comes back in onActivityResult under
        // REQUEST_PICK_FILE.
        sdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QANewActivity.this, FilePickerActivity.class);
                startActivityForResult(intent, REQUEST_PICK_FILE);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any exception from showing the dialog is caught and ignored, so the screen stays open
        // without a chooser.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Free bytes on external storage, which are available blocks times block size, divided by
     * 2^30. For example, 2,097,152 blocks of 4096 bytes is 8.0 GiB.
     */
    private double getAvailableExternalMemory() {

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double gigaAvailable = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / (1024 * 1024 * 1024);
        return gigaAvailable;
    }

    /**
     * Same calculation for the data partition. The block count and block size are multiplied as
     * longs before the division by 2^30.
     */
    public static double getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return ((availableBlocks * blockSize) / (double) (1024 * 1024 * 1024));
    }

    /**
     * Re-login with the stored mobile number and password hash. When either is null or the device
     * is offline, nothing is started and no message is shown.
     */
    private void sessionExpire() {
        DbManager dbMgr = DbManager.getInstance(getApplicationContext());
        String mobile = dbMgr.getMobile();
        String passwordMD5 = dbMgr.getPasswordMD5();
        if ((mobile != null) && (passwordMD5 != null) && (Util.isNetworkOnline(getApplicationContext()))) {
            showProgress(getString(R.string.session_expiration));
            new CheckLoginThread(mobile, passwordMD5, mHandler, getApplicationContext(), true).start();
        }
    }

    /**
     * Reads the DATA column of the first row the resolver returns for the URI. When the query
     * gives no cursor, the URI's own path is used.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) { // no content provider row, use the uri path directly
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * imageUri is saved because this activity may be recreated while the camera is in front; if it
     * were lost, the camera branch of onActivityResult would skip the photo. The chosen
     * attachment's path is saved with it, as the attachment field keeps its text.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageUri != null)
            outState.putString("cameraImageUri", imageUri.toString());
        outState.putString("capturedImageFilePath", capturedImageFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("cameraImageUri")) {
            imageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
        }
        capturedImageFilePath = savedInstanceState.getString("capturedImageFilePath");

    }


}
