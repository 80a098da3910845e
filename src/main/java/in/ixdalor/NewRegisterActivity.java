/*
 * Builds a registration form, fills its time-zone and referring-doctor spinners from the local
 * database, checks the entered fields and sends a registration request on a background thread. The
 * time-zone list, the referring-doctor list, the app icon and the registration each come from
 * their own worker thread. Each worker gets a fresh NewRegisterHandler, which reports back on the
 * main thread. The handler first dismisses any progress dialog, then, by message code, shows an
 * alert, reloads a spinner or sets the icon. The agreement checkbox switches between btnRegister,
 * which carries the click listener, and btnDummy, which has none here.
 */
package in.ixdalor;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.AppIconImageDownloader;
import in.ixdalor.threads.NewRegisterThread;
import in.ixdalor.threads.ReferalDocListDownloadThread;
import in.ixdalor.threads.TimeZoneListDownloadThread;
import in.ixdalor.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewRegisterActivity extends CommonActivity {
    private static final String TAG = "NewRegisterActivity";
    private static final String TITLE = "New Register";

    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvSubTitle;
    private TextView reg_title1, reg_title2, reg_title3, reg_title4, reg_title5,
            reg_title6, reg_title7;
    private TextView tvDob;
    private RelativeLayout layout_Dob;
    private EditText edtName, edtMobile, edtEmail;
    /**
     * Holds the cached app icon from Util.getAppIcon; when it is null, the launcher drawable is
     * shown until the downloader reports a bitmap.
     */
    private Bitmap bitmap;
    private ImageView ivsubIcon;
    private ImageView ivsubIcon1;
    private Spinner spnGender;
    private Spinner SpnName;
    private Spinner spnTimeZone;
    private Spinner SpnDoctor;
    private ProgressBar pbrTimezone;
    private ProgressBar pbrRefDoc;
    /**
     * Created on the first date request and reused after that, so later openings keep the dialog's
     * own state.
     */
    private CustomDialog datePickDialog;
    /**
     * Set by showProgress and cleared by NewRegisterHandler, so any message from any worker closes
     * the dialog.
     */
    private ProgressDialog mProgressDialog;
    private RelativeLayout titleLayout;
    private RelativeLayout subtitleLayout;
    private Button btnRegister;
    private Button btnDummy;
    private CheckBox AgreeChk;
    private ImageButton img_Dob;
    private TextView tvTermsCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register);
        // The bold face is applied to the title, the subtitle and the seven section labels below.
        Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Lato-Bold.ttf");
        Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Lato-Regular.ttf");
        titleLayout = (RelativeLayout) findViewById(R.id_newreg.title_layout);
        subtitleLayout = (RelativeLayout) titleLayout
                .findViewById(R.id.subtitle_layout);
        subtitleLayout.setBackgroundResource(R.drawable.gray);
        tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
        tvTitle.setText(Util.getAppTitle(getApplicationContext()));
        tvSubTitle = (TextView) findViewById(R.id.sub_title);
        tvSubTitle.setText(getString(R.string.register_sub_title));
        ivsubIcon = (ImageView) findViewById(R.id.img_sub);
        ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.register));
        tvTitle.setTypeface(tfBold);
        tvSubTitle.setTypeface(tfBold);
        reg_title1 = (TextView) findViewById(R.id.reg_title1);
        reg_title1.setTypeface(tfBold);
        reg_title2 = (TextView) findViewById(R.id.reg_title2);
        reg_title2.setTypeface(tfBold);
        reg_title3 = (TextView) findViewById(R.id.reg_title3);
        reg_title3.setTypeface(tfBold);
        reg_title4 = (TextView) findViewById(R.id.reg_title4);
        reg_title4.setTypeface(tfBold);
        reg_title5 = (TextView) findViewById(R.id.reg_title5);
        reg_title5.setTypeface(tfBold);
        reg_title6 = (TextView) findViewById(R.id.reg_title6);
        reg_title6.setTypeface(tfBold);
        reg_title7 = (TextView) findViewById(R.id.reg_title7);
        reg_title7.setTypeface(tfBold);
        tvDob = (TextView) findViewById(R.id_newreg.tv_dob);
        ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
        spnTimeZone = (Spinner) findViewById(R.id_newreg.spn_tomezone);
        pbrTimezone = (ProgressBar) findViewById(R.id_newreg.pbr_timezone);
        // The progress bar is made visible first; initTimeZone hides it only when the database
        // already holds time-zone rows.
        pbrTimezone.setVisibility(View.VISIBLE);
        initTimeZone();
        SpnDoctor = (Spinner) findViewById(R.id_newreg.spn_selectdoc);
        pbrRefDoc = (ProgressBar) findViewById(R.id_newreg.pbr_refdoc);
        pbrRefDoc.setVisibility(View.VISIBLE);
        initRefDoc();
        bitmap = Util.getAppIcon(getApplicationContext());
        // With no cached icon, the launcher image is shown and a download starts; its result comes
        // back as ICONIMAGEDOWNLOADER_SUCCESS with the bitmap in msg.obj.
        if (bitmap == null) {
            getString(R.string.please_wait);
            ivIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_launcher));
            new AppIconImageDownloader(getApplicationContext(),
                    new NewRegisterHandler()).start();
        } else {
            ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
        }
        edtName = (EditText) findViewById(R.id_newreg.edt_patname);
        edtMobile = (EditText) findViewById(R.id_newreg.edt_mobile);
        edtEmail = (EditText) findViewById(R.id_newreg.edt_email);
        layout_Dob = (RelativeLayout) findViewById(R.id_newreg.dob_Layout);
        img_Dob = (ImageButton) findViewById(R.id_newreg.img_dob);
        btnRegister = (Button) findViewById(R.id_newreg.btn_register);
        btnDummy= (Button) findViewById(R.id_newreg.btn_Dummy);
        spnGender = (Spinner) findViewById(R.id_newreg.spn_gender);
        SpnName = (Spinner) findViewById(R.id_newreg.Spn_name_type);
         AgreeChk = (CheckBox) findViewById(R.id_newreg.chk_mark_accept);
        // Checking the box shows btnRegister and hides btnDummy, and unchecking reverses it, so
        // registration can start only while the box is checked.
        AgreeChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    btnRegister.setVisibility(View.VISIBLE);
                    btnDummy.setVisibility(View.GONE);
                }else{
                	btnRegister.setVisibility(View.GONE);
                	btnDummy.setVisibility(View.VISIBLE);
                }
            }
        });
        tvTermsCondition = (TextView) findViewById(R.id_newreg.tv_terms_condition);
        // Runs last, because it sets text and listeners on views that must already be looked up
        // above.
        init();
    }

    private void init() {
        // A stored "mobile" preference prefills the field, and a missing preference becomes an
        // empty string.
        String sMobile = AppPref.getPref(getApplicationContext(), "mobile");
        if (sMobile == null)
            sMobile = "";
        edtMobile.setText(sMobile);
        tvTermsCondition.setOnClickListener(btnOnClickListener);
        layout_Dob.setOnClickListener(btnOnClickListener);
        img_Dob.setOnClickListener(btnOnClickListener);
        btnRegister.setOnClickListener(btnOnClickListener);
        // The date of birth starts as today, formatted like "05-Mar-2024"; doRegister later parses
        // this same text back.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
                Locale.getDefault());
        tvDob.setText(sdf.format(cal.getTime()));

        // For an ArrayAdapter the item id equals the position, which doRegister turns into codes.
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.custom_spinner_item,
                getResources().getStringArray(R.array.gender));
        genderAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnGender.setAdapter(genderAdapter);

        ArrayAdapter<String> NameTypeAdapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.custom_spinner_item,
                getResources().getStringArray(R.array.name_type));
        NameTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpnName.setAdapter(NameTypeAdapter);
    }

    private void initTimeZone() {
        DbManager dbmgr = DbManager.getInstance(getApplicationContext());
        // With an empty table the list is downloaded only when online; on TIMEZONE_SUCCESS the
        // handler calls this method again, and the else branch then fills the spinner.
        if (dbmgr.getTimeZoneCount() == 0) {
            if (Util.isNetworkOnline(getApplicationContext()))
                new TimeZoneListDownloadThread(getApplicationContext(),
                        new NewRegisterHandler()).start();
        } else {
            pbrTimezone.setVisibility(View.GONE);
            Cursor c = dbmgr.getTimeZoneList();
            // Ties the cursor's lifecycle to the activity, so the adapter does not close it.
            startManagingCursor(c);
            // Shows the "selectshow" column. For a cursor adapter the spinner's item id is the
            // row's _id, which doRegister passes to getTimeZoneId.
            SimpleCursorAdapter mTimeZoneAdapter = new SimpleCursorAdapter(
                    getApplicationContext(), R.layout.custom_spinner_item, c,
                    new String[] {
                        "selectshow"
                    }, new int[] {
                        android.R.id.text1
                    },
                    CursorAdapter.FLAG_AUTO_REQUERY);
            mTimeZoneAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnTimeZone.setAdapter(mTimeZoneAdapter);
            // Position 93 is preselected every time the list is loaded.
            spnTimeZone.setSelection(93);
        }
    }

    private void initRefDoc() {
        // The doctor list is fetched on every start while online, whatever the database holds. The
        // spinner is filled only after REFERAL_DOC_SUCCESS, and stays empty when offline.
        if (Util.isNetworkOnline(getApplicationContext()))
            new ReferalDocListDownloadThread(getApplicationContext(),
                    new NewRegisterHandler()).start();
    }

    /**
     * Called from the handler after a successful download, so it reads rows the worker has just
     * stored; the "dispname" column is shown, and the row _id becomes the selected item id.
     */
    private void loadRefDoc() {
        pbrRefDoc.setVisibility(View.GONE);
        DbManager dbmgr = DbManager.getInstance(getApplicationContext());
        Cursor c = dbmgr.getReferalDocList();
        startManagingCursor(c);
        SimpleCursorAdapter mDocsAdapter = new SimpleCursorAdapter(
                getApplicationContext(), R.layout.custom_spinner_item, c,
                new String[] {
                    "dispname"
                }, new int[] {
                    android.R.id.text1
                }, CursorAdapter.FLAG_AUTO_REQUERY);
        mDocsAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpnDoctor.setAdapter(mDocsAdapter);
    }

    private void showDateDialog() {

        if (datePickDialog == null) {
            Calendar cal = Calendar.getInstance();
            // The dialog opens on today's date, and its callback writes the chosen date into
            // tvDob.
            datePickDialog = new CustomDialog(this, dateSetListener,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH), false);

        }
        datePickDialog.show();
    }

    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            // Only the date fields are replaced, and the time of day stays at "now"; since the
            // pattern has no time, the shown text is unaffected.
            cal.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
                    Locale.getDefault());
            tvDob.setText(sdf.format(cal.getTime()));
        }
    };

    final View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both the date row and its icon button open the same picker.
            if (v.getId() == R.id_newreg.dob_Layout) {
                showDateDialog();
            } else if (v.getId() == R.id_newreg.img_dob) {
                showDateDialog();
            } else if (v.getId() == R.id_newreg.tv_terms_condition) {
            	alertMessageForTermsCondition("http://portal.example/termsofuse.html", NewRegisterActivity.this);
            } else {
                doRegister();
            }
        }
    };
    
   

    /**
     * Does nothing at all when the network is offline. Otherwise fields are checked in order: name
     * empty, name pattern, mobile empty, mobile length, email. Only the first failure is reported,
     * and that field gets focus.
     */
    private void doRegister() {
        if (Util.isNetworkOnline(getApplicationContext())) {
            String patname = edtName.getText().toString();
            String mobile = edtMobile.getText().toString();
            String email = edtEmail.getText().toString();
            String dob = tvDob.getText().toString();
            // Spinner position 0 becomes gender 1, position 1 becomes 2, and so on.
            int gender = (int) spnGender.getSelectedItemId() + 1;
            int nameType;
            if (patname.trim().equals("")) {
                alertMessage(
                        getResources().getString(R.string.patient_name), false,
                        this);
                edtName.setText("");
                edtName.requestFocus();
            } else if (!Util.isValidText(patname)) {
                alertMessage(
                        getResources().getString(
                                R.string.lbl_newreg_error_patternnamenotvalid),
                        false, this);
                edtName.requestFocus();
            } else if (mobile.trim().equals("")) {
                alertMessage(
                        getResources().getString(R.string.mobile_number),
                        false, this);
                edtMobile.setText("");
                edtMobile.requestFocus();
            } else if (mobile.length() < 10) {
                alertMessage(
                        getResources().getString(
                                R.string.mobile_number_validation), false, this);
                edtMobile.requestFocus();
            }
            else if ((email.trim().length() == 0)
                    || Util.isValidEmail(email)) {
                // Worked example: position 1 sends 2, while position 2 sends 5.
                nameType = (int) SpnName.getSelectedItemId();
                // the first two entries map to 1 and 2, the rest are shifted by 3
                if (nameType == 0 || nameType == 1)
                    nameType = nameType + 1;
                else
                    nameType = nameType + 3;
                Log.i("nameType", nameType + " ---name " + patname);
                // Both lookups turn the cursor row _id chosen in each spinner into the id stored
                // for that row.
                int TimeZoneValue = DbManager.getInstance(
                        getApplicationContext()).getTimeZoneId(
                        spnTimeZone.getSelectedItemId());
                int DoctorId = DbManager.getInstance(getApplicationContext())
                        .getRefralDocId(SpnDoctor.getSelectedItemId());
                // If the shown text fails to parse, this stays null, the date checks are skipped,
                // and the request is still sent with a null date.
                String formattedDOB = null;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "dd-MMM-yyyy", Locale.getDefault());
                    // "05-Mar-1990" becomes "05-03-1990", with month names read in the default
                    // locale.
                    formattedDOB = new SimpleDateFormat("dd-MM-yyyy",
                            Locale.getDefault()).format(sdf.parse(dob));
                    // Today's default date parses to midnight, which is not after the current
                    // time, so it passes; any later day is rejected before a request is sent.
                    if (sdf.parse(dob).after(Calendar.getInstance().getTime())) {
                        alertMessage(
                                getResources().getString(
                                        R.string.lbl_newreg_invalid_dob), false,
                                this);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The progress dialog stays up until NewRegisterHandler receives the worker's
                // result code.
                showProgress();
                new NewRegisterThread(getApplicationContext(),
                        new NewRegisterHandler(), mobile, nameType + "",
                        patname, gender, formattedDOB, email, TimeZoneValue,
                        DoctorId).start();
            } else {
                alertMessage(
                        getResources().getString(R.string.email_validation),
                        false, this);
                edtEmail.requestFocus();
            }
        }
    }

    private void showProgress() {
        // A new dialog is created when none is held or the held one is showing; the handler
        // dismisses it and resets the field to null.
        if (mProgressDialog == null || mProgressDialog.isShowing() == true) {
            mProgressDialog = ProgressDialog.show(this, null,
                    getString(R.string.please_wait), true, false);
        }
    }

    /**
     * One class serves four workers. The codes are tested in three separate if chains, one per
     * worker family, so a code is checked against every family.
     */
    private final class NewRegisterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Done for every message, including icon and list updates, before the code is looked
            // at.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // Registration outcomes, network failure and the icon result share this first chain;
            // only success uses alertMessageGO.
            if (msg.what == NewRegisterThread.NEWREGISTER_SUCCESS) {
                alertMessageGO(getResources().getString(
                        R.string.lbl_newreg_sucessful), NewRegisterActivity.this);
            } else if (msg.what == NewRegisterThread.NEWREGISTER_ALREADYREGISTERED) {
                alertMessage(getResources().getString(
                        R.string.lbl_newreg_error_alreadyregistered), false,
                        NewRegisterActivity.this);
            } else if (msg.what == NewRegisterThread.NEWREGISTER_PHONENUMBER_NOTVALID) {
                alertMessage(getResources().getString(
                        R.string.lbl_newreg_error_phonenumbernotvalid), false,
                        NewRegisterActivity.this);
            } else if (msg.what == NewRegisterThread.NEWREGISTER_PATIENTNAME_NOTVALID) {
                alertMessage(
                        getResources().getString(
                                R.string.lbl_newreg_error_patternnamenotvalid),
                        false, NewRegisterActivity.this);
            } else if (msg.what == NewRegisterThread.NEWREGISTER_PATIENTNAMEORPHONE_EMPTY) {
                alertMessage(
                        getResources()
                                .getString(
                                        R.string.lbl_newreg_error_patternname_or_phonenumber_empty),
                        false, NewRegisterActivity.this);
            } else if (msg.what == NewRegisterThread.NEWREGISTER_NETWORK_FAIL) {
                alertMessage(getResources().getString(
                        R.string.lbl_network_error), false,
                        NewRegisterActivity.this);
            } else if (msg.what == AppIconImageDownloader.ICONIMAGEDOWNLOADER_SUCCESS) {
                ivIcon.setImageBitmap((Bitmap) msg.obj);
            }

            // A successful time-zone download re-enters initTimeZone, which now finds rows and
            // fills the spinner.
            if (msg.what == TimeZoneListDownloadThread.TIMEZONE_SUCCESS) {
                initTimeZone();
            } else if (msg.what == TimeZoneListDownloadThread.TIMEZONE_FAIL) {
                alertMessage(getResources().getString(
                        R.string.lbl_network_error), false,
                        NewRegisterActivity.this);
            }

            // A successful doctor download fills the doctor spinner; a failure shows the same
            // network error as the other workers.
            if (msg.what == ReferalDocListDownloadThread.REFERAL_DOC_SUCCESS) {
                loadRefDoc();
            } else if (msg.what == ReferalDocListDownloadThread.REFERAL_DOC__FAIL) {
                alertMessage(getResources().getString(
                        R.string.lbl_network_error), false,
                        NewRegisterActivity.this);
            }

        }
    }
}
