/*
 * Runs a form for booking a hospital appointment. The location, speciality, doctor, date and time
 * slot are chosen from spinners filled from DbManager tables, and worker threads fetch missing
 * data and report back through one Handler. Control moves as a chain: a loaded speciality list
 * installs a listener that fetches doctors, a doctor change resets the date, a picked date starts
 * an availability query, and its result refills the time spinner. The Handler turns each result
 * code it receives into a UI update, an alert, a re-login or navigation, and it first dismisses
 * any modal progress dialog. Booking checks each choice in a fixed order before the booking thread
 * is started.
 */
package in.ixdalor;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.AppointmentBookThread;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.GetAppNewLocationThread;
import in.ixdalor.threads.GetAptSpecialityDoctorThread;
import in.ixdalor.threads.GetDoctorAvailabilityThread;
import in.ixdalor.threads.GetHospitalSpecialityThread;
import in.ixdalor.threads.checkAvailQaAndEconsultThread;
import in.ixdalor.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

/**
 * Uses members inherited from CommonActivity, such as sessionid_expired, alertMessage,
 * alertMessageAppointment and AlertmsgToMakeCall, which the handler and the booking code call
 * directly.
 */
public class AppointmentNewActivity extends CommonActivity {
    private static final String TAG =
        "AppointmentNewActivity";

    private ImageView sub_Title, ivIcon;
    private TextView tvTitle;
    private RelativeLayout titleLayout;
    private Spinner spnLocation, spnSpeciality, spnDoctor, spnAptTime;
    private RelativeLayout btnDatePick;
    private ProgressBar pbrLocation, pbrSpeciality, pbrDoctor, pbrPickDate;
    private Button btnBook, btnCancel;
    private TextView dateTv;
    private String doa = null;
    private EditText edtReason;
    private DbManager mDbMgr;

    private ProgressDialog mProgressDialog;

    private ImageButton footter_Appointment, footter_home, footter_Msg,
            fotter_Qa, fotter_Post;
    private TextView type_title, locationTitle, spec_title, doctor_title,
            date_title, time_title, reason_title;
    /**
     * Feature flags set by enable from the stored "enabled" preference; in this class only bQna is
     * read, to gate the Q&A footer button.
     */
    private boolean bApt = false, bMsg = false, bQna = false,
            bFeedback = false;
    private RadioGroup AptType;
    private RadioButton regularBt, econsultBt;
    /**
     * Cleared whenever a placeholder list is shown for location, speciality or doctor, and raised
     * again when a doctor list arrives; a doctor selection resets the date only while it is true.
     */
    private boolean doctoravailable = true;
    private ImageButton img_dob;
    /**
     * Created on the first date request and reused afterwards, so initAptDate can move it back to
     * today only once it exists.
     */
    private CustomDialog_nextday datePickDialog;
    private Bitmap bitmap ;
    /**
     * Created with the no-argument Handler constructor while the activity is being built, so
     * handleMessage runs on the main thread and may touch views; every worker thread started here
     * is given this instance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the result code is examined, so a modal dialog opened by
            // showProgress for booking or re-login closes on any result, success or failure.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // updateLocation rebuilds the spinner from the DbManager location table; nothing in
            // the message besides its code is used.
            if (msg.what == GetAppNewLocationThread.APTLOCATION_SUCCESS) {
                updateLocation();
            } else if (msg.what == GetAppNewLocationThread.APTLOCATION_FAIL) {
                pbrLocation.setVisibility(View.GONE);
                // This branch and the other failure branches that test sessionid_expired clear the
                // flag first and then call sessionExpire to log in again; without an expired
                // session they show an alert instead.
                if (sessionid_expired) {
                    sessionid_expired = false;
                    AppPref.getPref(getApplicationContext(), "cid");
                    sessionExpire();
                } else {
                    alertMessage(getResources().getString(
                            R.string.lbl_aptlocation_error), false,AppointmentNewActivity.this);
                    // The placeholder location list also clears doctoravailable.
                    showEmptyLocation();
                }
            } else if (msg.what == checkAvailQaAndEconsultThread.VALIDATE_QA_ECONSULT_SUCCESS) {
                // The e-consult check passed, but proceedBooking can still revert to a regular
                // appointment when the stored credit count is zero or less.
                proceedBooking();
            } else if (msg.what == checkAvailQaAndEconsultThread.VALIDATE_QA_ECONSULT_FAIL) {
                // A failed check forces the regular radio button back on, so an unverified
                // e-consult choice is not left selected.
                regularBt.setChecked(true);
                if (sessionid_expired) {
                    sessionid_expired = false;
                    AppPref.getPref(getApplicationContext(), "cid");
                    sessionExpire();
                } else {
                    alertMessage(getResources().getString(
                            R.string.lbl_invalid_tryagain), false,AppointmentNewActivity.this);
                }
            }
            else if (msg.what == GetHospitalSpecialityThread.HSPECIALITY_SUCCESS) {
                // updateSpeciality attaches the speciality listener, which continues the chain
                // into the doctor fetch.
                updateSpeciality();
            } else if (msg.what == GetHospitalSpecialityThread.HSPECIALITY_FAIL) {
                if (sessionid_expired) {
                    pbrSpeciality.setVisibility(View.GONE);
                    sessionid_expired = false;
                    AppPref.getPref(getApplicationContext(), "cid");
                    sessionExpire();
                } else {
                    pbrSpeciality.setVisibility(View.GONE);
                    alertMessage(getResources().getString(
                            R.string.lbl_hinfo_error), false,AppointmentNewActivity.this);
                    // Without specialities there can be no doctors, so both spinners fall back to
                    // placeholders.
                    showEmptySpeciality();
                    showEmptyDoctor();
                }
            } else if (msg.what == GetAptSpecialityDoctorThread.SPECIALITY_DOC_SUCCESS) {
                // Raised before updateDoctors, which lowers it again through showEmptyDoctor if
                // the doctor table turns out to be empty.
                doctoravailable = true;
                updateDoctors();
            } else if (msg.what == GetAptSpecialityDoctorThread.SPECIALITY_DOC_FAIL) {
                if (sessionid_expired) {
                    pbrDoctor.setVisibility(View.GONE);
                    sessionid_expired = false;
                    AppPref.getPref(getApplicationContext(), "cid");
                    sessionExpire();
                } else {
                    pbrDoctor.setVisibility(View.GONE);
                    alertMessage(getResources().getString(
                            R.string.lbl_aptspecdoc_error), false,AppointmentNewActivity.this);
                    showEmptyDoctor();
                }
            } else if (msg.what == GetDoctorAvailabilityThread.APTDOCTOR_AVAIL_SUCCESS) {
                pbrPickDate.setVisibility(View.GONE);
                // updateAptTime refills the time spinner from the schedule table now that
                // availability has arrived.
                updateAptTime();
            } else if (msg.what == GetDoctorAvailabilityThread.APTDOCTOR_AVAIL_FAIL) {
                if (sessionid_expired) {
                    pbrPickDate.setVisibility(View.GONE);
                    sessionid_expired = false;
                    AppPref.getPref(getApplicationContext(), "cid");
                    sessionExpire();
                } else {
                    pbrPickDate.setVisibility(View.GONE);
                    alertMessage(getResources().getString(
                            R.string.lbl_docavail_error), false,AppointmentNewActivity.this);
                    showEmptyAptTime();
                }
            }
            else if (msg.what == AppointmentBookThread.APTBOOK_SUCCESS_SEND) {
                // The only branch that uses alertMessageAppointment; the form fields are not reset
                // here.
                alertMessageAppointment(getResources().getString(
                        R.string.lbl_aptbook_success), true,AppointmentNewActivity.this);
            } else if (msg.what == AppointmentBookThread.APTBOOK_FAIL_SEND) {
                if (sessionid_expired) {
                    sessionid_expired = false;
                    AppPref.getPref(getApplicationContext(), "cid");
                    sessionExpire();
                } else {
                    alertMessage(getResources().getString(
                            R.string.lbl_aptbook_error), false,AppointmentNewActivity.this);
                }
            } else if (msg.what == AppointmentBookThread.APTBOOK_ERROR_SEND) {
                // An error send is reported directly, without the session check that a failed send
                // gets.
                alertMessage(getResources().getString(
                        R.string.lbl_aptbook_error), false,AppointmentNewActivity.this);
            } else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
                /* login and password success */
                Log.d(TAG, "re-login success");
                // After a successful re-login this activity is replaced by MainActivity with
                // CLEAR_TOP, so the half-filled form is discarded rather than retried.
                Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                finish();
            } else if( msg.what == CheckLoginThread.LOGIN_ERROR) {
                /* invalid User */
                Log.d(TAG, "re-login error");
                // Both re-login failures show the same session-expired message and leave the user
                // on this form.
                alertMessage(getResources().getString(
                        R.string.lbl_for_session_expire),false,AppointmentNewActivity.this);

            } else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
                /* poor network connection */
                Log.d(TAG, "re-login network fail");
                alertMessage(getResources().getString(
                        R.string.lbl_for_session_expire),false,AppointmentNewActivity.this);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptnew);

        // The bold Lato face from the app assets is applied to the title and to each field label
        // below.
        Typeface tfBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Regular.ttf");

        titleLayout = (RelativeLayout) findViewById(R.id_aptnew.title_layout);
        tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
        tvTitle.setText(Util.getAppTitle(getApplicationContext()));
        tvTitle.setTypeface(tfBold);

        sub_Title = (ImageView) findViewById(R.id.img_sub);
        sub_Title.setImageDrawable(getResources().getDrawable(
                R.drawable.blank));

        dateTv = ((TextView) findViewById(R.id_aptnew.tv_pick_date));
        type_title = (TextView) findViewById(R.id.type_title);
        locationTitle = (TextView) findViewById(R.id.location_title);
        spec_title = (TextView) findViewById(R.id.spec_title);
        doctor_title = (TextView) findViewById(R.id.doctor_title);
        date_title = (TextView) findViewById(R.id.date_title);
        time_title = (TextView) findViewById(R.id.time_title);
        reason_title = (TextView) findViewById(R.id.reason_title);
        type_title.setTypeface(tfBold);
        locationTitle.setTypeface(tfBold);
        spec_title.setTypeface(tfBold);
        doctor_title.setTypeface(tfBold);
        date_title.setTypeface(tfBold);
        time_title.setTypeface(tfBold);
        reason_title.setTypeface(tfBold);

        ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);

        bitmap = Util.getAppIcon(getApplicationContext());

        // Falls back to the launcher icon when Util.getAppIcon has no bitmap.
        if (bitmap == null) {
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        } else {
            ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
        }
        // The title icon returns to MainActivity, like the home footer button.
        ivIcon.setOnClickListener(iconClickListener);
        footter_home = (ImageButton) findViewById(R.id.btn_home);
        footter_Msg = (ImageButton) findViewById(R.id.btn_message);
        fotter_Qa = (ImageButton) findViewById(R.id.btn_qa);
        fotter_Post = (ImageButton) findViewById(R.id.btn_post_operative);
        img_dob = (ImageButton) findViewById(R.id_aptnew.img_dob);

        footter_home.setOnClickListener(footerButtonClickListener);
        footter_Msg.setOnClickListener(footerButtonClickListener);
        fotter_Qa.setOnClickListener(footerButtonClickListener);
        fotter_Post.setOnClickListener(footerButtonClickListener);

        spnLocation = (Spinner) findViewById(R.id_aptnew.spn_location);
        spnSpeciality = (Spinner) findViewById(R.id_aptnew.spn_speciality);
        spnDoctor = (Spinner) findViewById(R.id_aptnew.spn_doctor);
        spnAptTime = (Spinner) findViewById(R.id_aptnew.spn_pick_time);
        AptType = (RadioGroup) findViewById(R.id.AptType);
        regularBt = (RadioButton) findViewById(R.id.radioRegular);
        econsultBt = (RadioButton) findViewById(R.id.radioEconsult);
        // Only the e-consult button gets a listener: choosing it starts a server check of
        // consultation credits, while choosing regular needs no check.
        econsultBt.setOnClickListener(listener);
        pbrLocation = (ProgressBar) findViewById(R.id_aptnew.pbr_location);
        pbrSpeciality = (ProgressBar) findViewById(R.id_aptnew.pbr_speciality);
        pbrDoctor = (ProgressBar) findViewById(R.id_aptnew.pbr_doctor);
        pbrPickDate = (ProgressBar) findViewById(R.id_aptnew.pbr_pick_date);
        btnDatePick = (RelativeLayout) findViewById(R.id_aptnew.btn_pick_date);
        btnBook = (Button) findViewById(R.id_aptnew.btn_book);
        btnCancel = (Button) findViewById(R.id_aptnew.btn_cancel);
        edtReason = (EditText) findViewById(R.id_aptnew.edt_reason);

        // init must run after all the view lookups above, because it wires listeners and fills
        // spinners through these fields.
        init();

        // The preference is a star-separated list of numeric feature codes; for example "2*3"
        // becomes "2" and "3" and sets bMsg and bQna.
        String mEnabledFeatures = AppPref.getPref(getApplicationContext(),
                "enabled");

        // A null or empty preference leaves every flag false. The star is escaped because split
        // takes a regular expression, and a bare * would be an invalid pattern.
        if (mEnabledFeatures != null && !mEnabledFeatures.equalsIgnoreCase(""))
            enable(mEnabledFeatures.split("\\*"));

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Perform action on clicks
            if (Util.isNetworkOnline(getApplicationContext())) {
                Thread checkeconsultQa = new checkAvailQaAndEconsultThread(
                        getApplicationContext(), mHandler);
                checkeconsultQa.start();

            }
        }
    };

    /**
     * Reached from the handler after a successful credit check and reads only the stored count. A
     * count of zero or less switches back to regular and offers the front-desk number from
     * DbManager to call; a positive count leaves e-consult selected.
     */
    public void proceedBooking() {
        int AvailEconsult = AppPref.getPrefInt(getApplicationContext(),
                "availeconsult_count");
        if (AvailEconsult <= 0) {
            regularBt.setChecked(true);
            DbManager dbMgr = DbManager.getInstance(getApplicationContext());
            String mobile = dbMgr.getFrontDeskNo();
            AlertmsgToMakeCall(getResources().getString(R.string.no_credits_avail),false,this,mobile);
        }
    }

    /**
     * Each entry is compared with the codes 4, 2, 3 and 5; other codes are ignored and duplicates
     * just set the same flag again. A non-numeric entry makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public void enable(String[] items) {
        for (String sNum : items) {
            if (Integer.parseInt(sNum) == 4)
                bApt = true;
            if (Integer.parseInt(sNum) == 2)
                bMsg = true;
            if (Integer.parseInt(sNum) == 3)
                bQna = true;
            if (Integer.parseInt(sNum) == 5)
                bFeedback = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Initialize appointment screen
     */
    private void init() {
        // Set before the helpers run, because updateLocation, updateSpeciality and updateAptTime
        // read this field.
        mDbMgr = DbManager.getInstance(getApplicationContext());

        btnCancel.setOnClickListener(btnOnClickListener);
        btnBook.setOnClickListener(btnOnClickListener);
        btnDatePick.setOnClickListener(btnOnClickListener);
        // The date row and its calendar icon open the same picker; book, cancel and both date
        // controls share one listener that dispatches on view id.
        img_dob.setOnClickListener(btnOnClickListener);

        // initAptDate writes "Select Date" into the label, which bookAppointment cannot parse, so
        // booking without picking a date is rejected. updateAptTime shows any schedule rows
        // already stored, or else the placeholder.
        initAptDate();
        initLocation();
        initSpeciality();
        updateAptTime();
    }

    /**
     * Uses the stored location table when it has rows and starts the fetch thread only when it is
     * empty; the progress bar is hidden by updateLocation on success or by the handler's failure
     * branch.
     */
    private void initLocation() {
        DbManager mDbMgr = DbManager.getInstance(getApplicationContext());
        int locCount = mDbMgr.getAptLocationCount();
        if (locCount > 0) {
            updateLocation();
        } else {
            pbrLocation.setVisibility(View.VISIBLE);
            Thread getAppNewLocation = new GetAppNewLocationThread(
                    getApplicationContext(), mHandler);
            getAppNewLocation.start();
        }
    }

    /**
     * Same cache-or-fetch rule for specialities; a fetched list comes back through
     * HSPECIALITY_SUCCESS.
     */
    private void initSpeciality() {
        DbManager mDbMgr = DbManager.getInstance(getApplicationContext());
        int specCount = mDbMgr.getHSpecCount();
        if (specCount > 0) {
            updateSpeciality();
        } else {
            pbrSpeciality.setVisibility(View.VISIBLE);
            Thread getAptSpec = new GetHospitalSpecialityThread(
                    getApplicationContext(), mHandler);
            getAptSpec.start();
        }
    }

    private void updateLocation() {
        // An empty table gets the placeholder array instead of a cursor adapter.
        if (mDbMgr.getAptLocationCount() == 0) {
            ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
                    getApplicationContext(), R.layout.custom_spinner_item,
                    getResources().getStringArray(R.array.emptylocations));
            emptyAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLocation.setAdapter(emptyAdapter);
        } else {
            Cursor c = mDbMgr.getAptLocation();
            // startManagingCursor ties the cursor to the activity lifecycle, so the activity
            // deactivates, requeries and closes it.
            startManagingCursor(c);
            // Maps the locationname column into text1; the spinner's item ids are then the
            // cursor's _id values, which bookAppointment turns into a location number with
            // getAptLocationRecno.
            SimpleCursorAdapter mLocAdapter = new SimpleCursorAdapter(
                    getApplicationContext(), R.layout.custom_spinner_item, c,
                    new String[]{"locationname"},
                    new int[]{android.R.id.text1},
                    SimpleCursorAdapter.FLAG_AUTO_REQUERY);
            mLocAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLocation.setAdapter(mLocAdapter);
        }
        pbrLocation.setVisibility(View.GONE);
    }

    /**
     * The speciality listener is attached only when real rows exist, so the placeholder list never
     * starts a doctor fetch.
     */
    private void updateSpeciality() {
        if (mDbMgr.getHSpecCount() == 0) {
            showEmptySpeciality();
        } else {
            Cursor c = mDbMgr.getHSpecList();
            startManagingCursor(c);
            SimpleCursorAdapter mSpecAdapter = new SimpleCursorAdapter(
                    getApplicationContext(), R.layout.custom_spinner_item, c,
                    new String[]{"deptname"}, new int[]{android.R.id.text1},
                    SimpleCursorAdapter.FLAG_AUTO_REQUERY);
            mSpecAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSpeciality.setAdapter(mSpecAdapter);
            spnSpeciality
                    .setOnItemSelectedListener(specialityItemSelectedListener);
        }
        pbrSpeciality.setVisibility(View.GONE);
    }

    /**
     * Same rule for doctors: the doctor listener is attached only to a real list, and the doctor
     * progress bar is hidden in both cases.
     */
    private void updateDoctors() {
        if (mDbMgr.getAptSpecialityDocCount() == 0) {
            showEmptyDoctor();
        } else {
            Cursor c = mDbMgr.getAptSpecialityDoc();
            startManagingCursor(c);
            SimpleCursorAdapter mDocAdapter = new SimpleCursorAdapter(
                    getApplicationContext(), R.layout.custom_spinner_item, c,
                    new String[]{"dispname"}, new int[]{android.R.id.text1},
                    SimpleCursorAdapter.FLAG_AUTO_REQUERY);
            mDocAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnDoctor.setAdapter(mDocAdapter);
            spnDoctor.setOnItemSelectedListener(doctorItemSelectedListener);
        }
        pbrDoctor.setVisibility(View.GONE);
    }

    private void showEmptyDoctor() {
        // Clearing doctoravailable stops a later doctor selection from resetting the date.
        doctoravailable = false;
        ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.custom_spinner_item,
                getResources().getStringArray(R.array.emptydocs));
        emptyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDoctor.setAdapter(emptyAdapter);
    }

    private void showEmptyLocation() {
        doctoravailable = false;
        ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.custom_spinner_item,
                getResources().getStringArray(R.array.emptylocations));
        emptyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnLocation.setAdapter(emptyAdapter);
    }

    private void showEmptySpeciality() {
        doctoravailable = false;
        ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.custom_spinner_item,
                getResources().getStringArray(R.array.emptyspeciality));
        emptyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSpeciality.setAdapter(emptyAdapter);
    }

    /**
     * Leaves doctoravailable unchanged; the first entry of this array is the text bookAppointment
     * compares against to detect that no slot was chosen.
     */
    private void showEmptyAptTime() {
        ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.custom_spinner_item,
                getResources().getStringArray(R.array.emptyapttime));
        emptyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnAptTime.setAdapter(emptyAdapter);
    }

    /**
     * Reset the appointment-date selection and move the picker to today
     */
    private void initAptDate() {
        // Resets the label to text that does not parse as a date, and moves an existing dialog to
        // today.
        Calendar cal = Calendar.getInstance();
        dateTv.setText("Select Date");
        if (datePickDialog != null) {
            datePickDialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Reads the schedule table and shows its slots column; the date progress bar is hidden whether
     * or not rows exist.
     */
    private void updateAptTime() {
        if (mDbMgr.getDocSchedCount() == 0) {
            showEmptyAptTime();
        } else {
            Cursor c = mDbMgr.getDocSchedList();
            startManagingCursor(c);
            SimpleCursorAdapter mTimeAdapter = new SimpleCursorAdapter(
                    getApplicationContext(), R.layout.custom_spinner_item, c,
                    new String[]{"slots"}, new int[]{android.R.id.text1},
                    SimpleCursorAdapter.FLAG_AUTO_REQUERY);
            mTimeAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnAptTime.setAdapter(mTimeAdapter);
        }
        pbrPickDate.setVisibility(View.GONE);
    }

    private void showDateDialog() {
        // On the first call the dialog starts at tomorrow: today's date fields at midnight plus
        // one day, so the last day of a month rolls into the next month and year. Later calls
        // reuse the dialog at whatever date it last held or initAptDate set.
        if (datePickDialog == null) {
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH);
            int currentDay = cal.get(Calendar.DAY_OF_MONTH);
            Calendar c = new GregorianCalendar(currentYear, currentMonth,
                    currentDay);
            c.add(Calendar.DAY_OF_MONTH, 1);

            datePickDialog = new CustomDialog_nextday(this,
                    dateSetListener,c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH), true);
        }
        datePickDialog.show();
    }

    /**
     * If a dialog object exists but is not showing it is only dismissed; otherwise a new
     * indeterminate dialog with no title is shown and stored so the handler can dismiss it.
     */
    private void showProgress(String title) {
        if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        } else {
            mProgressDialog = ProgressDialog.show(this, null, title, true);
        }
    }

    /**
     * Date-picker dialog "onDateSet" handler
     */
    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // getInstance keeps the current time of day and only the date fields are replaced;
            // monthOfYear is zero-based, so day 5 with monthOfYear 2 formats as "05-03-" followed
            // by the year.
            Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale
                    .getDefault());
            // This dd-MM-yyyy text is what bookAppointment later parses back as the appointment
            // date.
            dateTv.setText(sdf.format(cal.getTime()));
            updateAppointmentSchedule(cal.getTime());
        }
    };

    // Handler for the screen buttons
    final View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel returns to AppointmentListActivity with CLEAR_TOP and extra flag false; the
            // checks below do not match the cancel id, so nothing else runs.
            if (v.getId() == R.id_aptnew.btn_cancel) {
                Intent intent = new Intent(
                        AppointmentNewActivity.this,
                        AppointmentListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag", false);
                startActivity(intent);
                finish();
            }
            if (v.getId() == R.id_aptnew.btn_pick_date) {
                showDateDialog();
            } else if (v.getId() == R.id_aptnew.img_dob) {
                showDateDialog();
            } else if (v.getId() == R.id_aptnew.btn_book) {
                // When offline, tapping book does nothing and shows no message. The result of
                // bookAppointment is ignored, since each failure already shows its own alert.
                if (Util.isNetworkOnline(getApplicationContext()))
                    bookAppointment();

            }
        }
    };

    /**
     * Spinner also reports its initial selection, so attaching the speciality list loads the
     * doctors of the first speciality without a tap.
     */
    final AdapterView.OnItemSelectedListener specialityItemSelectedListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v,
                                           int position, long id) {
                    Log.d(TAG, "id=" + id);
                    // id is the row id of the selected cursor row; getHSpecRecno turns it into the
                    // speciality number passed to the doctor thread.
                    int specid = mDbMgr.getHSpecRecno((int) id);

                    Thread getAptSpecDoc = new GetAptSpecialityDoctorThread(
                            getApplicationContext(), mHandler, specid);
                    getAptSpecDoc.start();
                    // Shown after the thread starts; hidden again by updateDoctors or by the
                    // handler's failure branch.
                    pbrDoctor.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };

    final AdapterView.OnItemSelectedListener doctorItemSelectedListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v,
                                           int position, long id) {
                    Log.d(TAG, "id=" + id);
                    // Any doctor change empties the time list, because the slots on screen belong
                    // to the previous doctor and date.
                    showEmptyAptTime();

                    // The date is reset only while a real doctor list is showing.
                    if (doctoravailable) {
                        initAptDate();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };

    /**
     * Update appointment-schedule as soon as date picked
     */
    private void updateAppointmentSchedule(Date aDate) {
        try {
            // Uses the doctor selected at the moment the date is picked. An exception is printed
            // and swallowed, and the progress bar then stays hidden because it is only shown after
            // the thread starts.
            int docid = mDbMgr.getDocRecno(spnDoctor.getSelectedItemId());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale
                    .getDefault());
            String doa = sdf.format(aDate);
            Thread getDocAvail = new GetDoctorAvailabilityThread(
                    getApplicationContext(), mHandler, docid, doa);
            getDocAvail.start();
            pbrPickDate.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Book appointment
     */
    private boolean bookAppointment() {
        // Checks location, doctor, date and time in that order and stops at the first failure with
        // its own alert. A number of 0 from DbManager counts as no valid choice. Returns true only
        // when the booking thread was started.
        boolean retval = true;
        String doa;

        int locationid = mDbMgr.getAptLocationRecno(spnLocation
                .getSelectedItemId());
        if (locationid == 0) {
            alertMessage(getResources().getString(
                    R.string.lbl_aptlocation_invalid), false,AppointmentNewActivity.this);
            retval = false;
        } else {
            int docid = mDbMgr.getDocRecno(spnDoctor.getSelectedItemId());
            if (docid == 0) {
                alertMessage(
                        getResources().getString(
                                R.string.lbl_aptspecdoc_invalid), false,AppointmentNewActivity.this);
                retval = false;
            } else {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                            Locale.getDefault());

                    // If date not picked, show alert
                    String sPickedDate = dateTv.getText().toString();
                    // The label text "Select Date" throws ParseException here, which leads to the
                    // invalid-date alert; a date written by onDateSet parses and formats back to
                    // the same dd-MM-yyyy string.
                    Date aDate = sdf.parse(sPickedDate);
                    doa = sdf.format(aDate);
                } catch (ParseException e) {
                    alertMessage(
                            getResources()
                                    .getString(
                                            R.string.lbl_aptdate_invalid), false,AppointmentNewActivity.this);
                    retval = false;
                    return retval;
                }
                // The first placeholder entry; if the selected time view shows this text, no real
                // slot is available.
                String emptyAppTime = getResources().getStringArray(
                        R.array.emptyapttime)[0];
                String apttime;



                // The displayed text of the selected row is sent as the slot, so the server
                // receives exactly what the user sees.
                TextView tv = (TextView) spnAptTime.getSelectedView().findViewById(
                        android.R.id.text1);
                apttime = tv.getText().toString();
                Log.i("apptime",apttime);
                if (apttime.equalsIgnoreCase(emptyAppTime)) {
                    alertMessage(getResources()
                            .getString(R.string.lbl_apttime_invalid), false,AppointmentNewActivity.this);
                    retval = false;
                } else {
                    String reason = edtReason.getText().toString();

                    // 1 = regular appointment, 2 = e-consult
                    int Apttype  = 1;
                    if (regularBt.isChecked()) {
                        Apttype = 1;
                    }
                    if (econsultBt.isChecked()) {
                        Apttype = 2;
                    }
                    // The modal dialog opens before the thread starts and is dismissed by the
                    // handler when a booking result arrives.
                    showProgress(getString(R.string.please_wait));
                    Thread aptBook = new AppointmentBookThread(
                            getApplicationContext(), mHandler, docid, doa,
                            locationid, apttime, reason,Apttype);
                    aptBook.start();
                }
            }
        }

        return retval;
    }

    /**
     * Split a string
     *
     * @param original - original String
     * @param sep      - separator to be considered
     * @return splitted string array
     */
    public static String[] splitStringWithSeparator(String original, String sep) {
        // Splits on a literal separator rather than a regular expression. For example, "a,b,,c"
        // with "," yields "a", "b", "", "c", and "a," yields "a" and "". A string without the
        // separator gives one element, and null gives null.
        String[] result = null;
        if (null != original) {
            Vector stubs = new Vector();

            int index = original.indexOf(sep);
            while (index >= 0) {
                stubs.addElement(original.substring(0, index));
                original = original.substring(index + sep.length());
                index = original.indexOf(sep);
            }
            stubs.addElement(original);

            // add each element in the array
            result = new String[stubs.size()];
            if (stubs.size() > 0) {
                for (int loop = 0; loop < stubs.size(); loop++)
                    result[loop] = (String) stubs.elementAt(loop);
            }
            stubs.removeAllElements();
        }

        return result;
    }

    /**
     * Logs in again with the stored mobile number and MD5 password. If either is missing or the
     * device is offline, nothing happens and no alert is shown. Otherwise a session dialog is
     * shown until the handler receives a LOGIN result code.
     */
    private void sessionExpire() {
         /* session expired, get mobile and password and trigger login request again */
        DbManager dbMgr = DbManager.getInstance(getApplicationContext());
        String mobile = dbMgr.getMobile();
        String passwordMD5 = dbMgr.getPasswordMD5();
        if (mobile != null && passwordMD5 != null &&
                Util.isNetworkOnline(getApplicationContext())) {
            showProgress(getString(R.string.session_expiration));
            Thread mThread = new CheckLoginThread(mobile,
                    passwordMD5, mHandler, getApplicationContext(), true);
            mThread.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(AppointmentNewActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        onDestroy();

    }

    /**
     * Each target finishes this activity. Q&A opens only when bQna is set and otherwise shows a
     * toast; post-operative care opens only when online and gets the extra "boolean" as the string
     * "false".
     */
    View.OnClickListener footerButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == footter_home) {
                Intent intent = new Intent(AppointmentNewActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                onDestroy();
            }
            // The home check is a separate if, so after it the chain below still runs but matches
            // none of the other buttons.
            if (v == footter_Msg) {

                Intent intent = new Intent(AppointmentNewActivity.this, MessageListActivity.class);
                startActivity(intent);
                finish();

            } else if (v == fotter_Qa) {
                if (bQna == true) {
                    Intent intent = new Intent(AppointmentNewActivity.this, QAListActivity.class);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.feature_error_string), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (v == fotter_Post) {
                if (Util.isNetworkOnline(getApplicationContext())) {
                    Intent intent = new Intent(AppointmentNewActivity.this, PostOpCareActivity.class);
                    intent.putExtra("boolean", "false");
                    startActivity(intent);
                    finish();
                }
            }

        }
    };
    /**
     * The title icon behaves like the home footer button.
     */
    final View.OnClickListener iconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AppointmentNewActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            onDestroy();
        }
    };
}
