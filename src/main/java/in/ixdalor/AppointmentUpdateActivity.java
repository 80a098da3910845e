/*
 * Runs a screen for changing an appointment: the user picks a location, speciality, doctor, date,
 * time slot and reason, and the choices are sent as an update request. Every list is filled from
 * rows held by DbManager. When the location or speciality rows are missing, a worker thread
 * fetches them and posts a result code to mHandler, which refreshes the matching spinner or shows
 * an error. Choosing a speciality starts a doctor fetch, and choosing a doctor or a date starts an
 * availability fetch that fills the time slots. The shared state is the spinners' selections and
 * the date text in dateTv, which bookAppointment reads back and checks before it starts
 * AppointmentUpdateThread; success shows a dialog that leads home.
 */
package in.ixdalor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.ixdalor.data.DbManager;
import in.ixdalor.threads.AppointmentUpdateThread;
import in.ixdalor.threads.GetAppNewLocationThread;
import in.ixdalor.threads.GetAptSpecialityDoctorThread;
import in.ixdalor.threads.GetDoctorAvailabilityThread;
import in.ixdalor.threads.GetHospitalSpecialityThread;
import in.ixdalor.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppointmentUpdateActivity extends CommonActivity {

  /**
   * Used only by the debug logs, which are guarded by BuildConfig.DEBUG.
   */
  private static final String TAG = "AppointmentUpdateActivity";

  private RelativeLayout titleLayout;
  private ImageButton footter_home;
  private ImageButton footter_Msg;
  private ImageButton footter_Appointment;
  private ImageButton fotter_Qa;
  private ImageButton fotter_Post;
  private Spinner spnLocation;
  private Spinner spnSpeciality;
  private Spinner spnDoctor;
  private Spinner spnAptTime;
  private EditText edtReason;
  private TextView dateTv;
  private TextView tvTitle;
  private Button btnUpdate;
  private RelativeLayout btnDatePick;
  private ImageView ivIcon;

  /**
   * Each bar is shown while its fetch runs and hidden when the list is refreshed or the failure
   * code arrives.
   */
  private ProgressBar pbrLocation;
  private ProgressBar pbrSpeciality;
  private ProgressBar pbrDoctor;
  private ProgressBar pbrPickDate;
  /**
   * Created lazily by showDateDialog and null until then, so initAptDate checks it before syncing.
   */
  private CustomDialog datePickDialog;
  private DbManager mDbMgr;
  /**
   * Non-null only between showProgress and the next message handled by mHandler, which dismisses
   * it and clears the field.
   */
  private ProgressDialog mProgressDialog;
  /**
   * Kept only to choose between the stored app icon and the launcher drawable.
   */
  private Bitmap bitmap;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_aptupdate);
    titleLayout = (RelativeLayout) findViewById(R.id_aptnew.title_layout);
    tvTitle = (TextView) titleLayout.findViewById(R.id.title);
    tvTitle.setText(Util.getAppTitle(getApplicationContext()));

    ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
    bitmap = Util.getAppIcon(getApplicationContext());
    // With no stored icon, the title falls back to the launcher drawable.
    if (bitmap == null) {
      ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
    } else {
      ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
    }
    ivIcon.setOnClickListener(iconClickListener);

    footter_home = (ImageButton) findViewById(R.id.btn_home);
    footter_Msg = (ImageButton) findViewById(R.id.btn_message);
    fotter_Qa = (ImageButton) findViewById(R.id.btn_qa);
    fotter_Post = (ImageButton) findViewById(R.id.btn_post_operative);
    footter_home.setOnClickListener(footerButtonClickListener);
    footter_Msg.setOnClickListener(footerButtonClickListener);
    fotter_Qa.setOnClickListener(footerButtonClickListener);
    fotter_Post.setOnClickListener(footerButtonClickListener);

    dateTv = (TextView) findViewById(R.id_aptnew.tv_pick_date);
    spnLocation = (Spinner) findViewById(R.id_aptnew.spn_location);
    spnSpeciality = (Spinner) findViewById(R.id_aptnew.spn_speciality);
    spnDoctor = (Spinner) findViewById(R.id_aptnew.spn_doctor);
    spnAptTime = (Spinner) findViewById(R.id_aptnew.spn_pick_time);

    pbrLocation = (ProgressBar) findViewById(R.id_aptnew.pbr_location);
    pbrSpeciality = (ProgressBar) findViewById(R.id_aptnew.pbr_speciality);
    pbrDoctor = (ProgressBar) findViewById(R.id_aptnew.pbr_doctor);
    pbrPickDate = (ProgressBar) findViewById(R.id_aptnew.pbr_pick_date);

    edtReason = (EditText) findViewById(R.id_aptnew.edt_reason);
    btnUpdate = (Button) findViewById(R.id_aptnew.btn_update);
    btnDatePick = (RelativeLayout) findViewById(R.id_aptnew.btn_pick_date);
    // Called last because init attaches listeners to views and fills spinners that must already be
    // bound above.
    init();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * A single listener serves both the date row and the update button and tells them apart by view
   * id.
   */
  final View.OnClickListener btnOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id_aptnew.btn_pick_date) {
        showDateDialog();
      } else if (v.getId() == R.id_aptnew.btn_update) {
        bookAppointment();
      }
    }
  };

  private void init() {
    mDbMgr = DbManager.getInstance(getApplicationContext());
    btnDatePick.setOnClickListener(btnOnClickListener);
    btnUpdate.setOnClickListener(btnOnClickListener);

    // The date text is set to today first, so bookAppointment has a parseable date even if the
    // picker is never opened.
    initAptDate();
    initLocation();
    initSpeciality();
    // At start this shows any schedule rows already stored, or the placeholder when the count is
    // zero.
    updateAptTime();
  }

  private void initLocation() {
    // A positive count uses the stored rows without a fetch; otherwise the thread's success code
    // makes mHandler call updateLocation, and its failure code hides the bar and shows an error.
    int locCount = DbManager.getInstance(getApplicationContext()).getAptLocationCount();
    if (locCount > 0) {
      updateLocation();
    } else {
      pbrLocation.setVisibility(View.VISIBLE);
      GetAppNewLocationThread aNewThread = new GetAppNewLocationThread(getApplicationContext(), mHandler);
      aNewThread.start();
    }
  }

  private void initSpeciality() {
    // Same cache-or-fetch rule as initLocation, applied to the speciality rows.
    int specCount = DbManager.getInstance(getApplicationContext()).getHSpecCount();
    if (specCount > 0) {
      updateSpeciality();
    } else {
      pbrSpeciality.setVisibility(View.VISIBLE);
      GetHospitalSpecialityThread aNewThread = new GetHospitalSpecialityThread(getApplicationContext(), mHandler);
      aNewThread.start();
    }
  }

  /**
   * A Spinner also reports its initial selection after an adapter is set, so a doctor fetch starts
   * as soon as real specialities are shown.
   */
  final AdapterView.OnItemSelectedListener specialityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
      if (BuildConfig.DEBUG) Log.d(TAG, "id=" + id);
      // For a SimpleCursorAdapter the id is the row's _id; it is mapped to the speciality record
      // number that the doctor request needs.
      int specid = mDbMgr.getHSpecRecno((int) id);
      GetAptSpecialityDoctorThread aNewThread = new GetAptSpecialityDoctorThread(getApplicationContext(), mHandler, specid);
      aNewThread.start();
      // Hidden again by updateDoctors or by the doctor failure branch in mHandler.
      pbrDoctor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  };

  /**
   * The count is checked again so that a fetch which stored zero rows shows the placeholder text
   * rather than an empty cursor.
   */
  private void updateLocation() {
    SimpleCursorAdapter mLocAdapter;
    if (mDbMgr.getAptLocationCount() == 0) {
      final ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(getApplicationContext(),
          R.layout.custom_spinner_item, getResources().getStringArray(R.array.emptylocations));
      emptyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnLocation.setAdapter(emptyAdapter);
    } else {
      Cursor c = mDbMgr.getAptLocation();
      // Hands the cursor to the activity, which manages it over the activity's lifecycle.
      startManagingCursor(c);
      // Shows the locationname column; bookAppointment later uses the selected row id, not this
      // text.
      mLocAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.custom_spinner_item, c, new String[] {"locationname"},
          new int[] {android.R.id.text1}, CursorAdapter.FLAG_AUTO_REQUERY);

      mLocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnLocation.setAdapter(mLocAdapter);
    }
    pbrLocation.setVisibility(View.GONE);
  }

  private void updateSpeciality() {
    SimpleCursorAdapter mSpecAdapter;
    // Speciality placeholder text is shown when no rows exist, and no selection listener is
    // attached.
    if (mDbMgr.getHSpecCount() == 0) {
      final ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(getApplicationContext(),
          R.layout.custom_spinner_item, getResources().getStringArray(R.array.emptyspeciality));
      emptyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnSpeciality.setAdapter(emptyAdapter);
    } else {
      Cursor c = mDbMgr.getHSpecList();
      startManagingCursor(c);
      mSpecAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.custom_spinner_item, c, new String[] {"title"},
          new int[] {android.R.id.text1}, CursorAdapter.FLAG_AUTO_REQUERY);

      mSpecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnSpeciality.setAdapter(mSpecAdapter);
      // The listener is attached only when there are real rows, so a placeholder selection never
      // starts a doctor request.
      spnSpeciality.setOnItemSelectedListener(specialityItemSelectedListener);
    }
    pbrSpeciality.setVisibility(View.GONE);
  }

  /**
   * A new doctor choice clears the slots, resets the shown date to today and asks for today's
   * availability, which drops any date picked for the previous doctor.
   */
  final AdapterView.OnItemSelectedListener doctorItemSelectedListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
      if (BuildConfig.DEBUG) Log.d(TAG, "id=" + id);
      showEmptyAptTime();
      initAptDate();

      updateAppointmentSchedule(Calendar.getInstance().getTime());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  };

  /**
   * Runs after each successful doctor fetch and rebuilds the spinner from the rows that fetch
   * stored.
   */
  private void updateDoctors() {
    SimpleCursorAdapter mDocAdapter;
    if (mDbMgr.getAptSpecialityDocCount() == 0) {
      final ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(getApplicationContext(),
          R.layout.custom_spinner_item, getResources().getStringArray(R.array.emptydocs));
      emptyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnDoctor.setAdapter(emptyAdapter);
    } else {
      Cursor c = mDbMgr.getAptSpecialityDoc();
      startManagingCursor(c);
      mDocAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.custom_spinner_item, c, new String[] {"dispname"},
          new int[] {android.R.id.text1}, CursorAdapter.FLAG_AUTO_REQUERY);

      mDocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnDoctor.setAdapter(mDocAdapter);
      // As with specialities, only a real doctor list gets the listener that triggers availability
      // fetches.
      spnDoctor.setOnItemSelectedListener(doctorItemSelectedListener);
    }
    pbrDoctor.setVisibility(View.GONE);
  }

  /**
   * The first entry of this array is also the sentinel that bookAppointment compares against to
   * refuse a booking with no slot chosen.
   */
  private void showEmptyAptTime() {
    final ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner_item,
        getResources().getStringArray(R.array.emptyapttime));
    emptyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spnAptTime.setAdapter(emptyAdapter);
  }

  private void initAptDate() {
    Calendar cal = Calendar.getInstance();
    // Uses the same dd-MM-yyyy pattern that bookAppointment parses, so the two must change
    // together.
    dateTv.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(cal.getTime()));
    if (datePickDialog != null) {
      // Keeps a picker built earlier in step with the reset, so reopening it shows today rather
      // than the old pick.
      datePickDialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }
  }

  /**
   * Runs once from init and again after each successful availability fetch, showing the schedule
   * rows stored at that point.
   */
  private void updateAptTime() {
    SimpleCursorAdapter mTimeAdapter;
    if (mDbMgr.getDocSchedCount() == 0) {
      showEmptyAptTime();
    } else {
      Cursor c = mDbMgr.getDocSchedList();
      startManagingCursor(c);
      // The slots column goes into text1, which bookAppointment reads back as the time string it
      // sends.
      mTimeAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.custom_spinner_item, c, new String[] {"slots"},
          new int[] {android.R.id.text1}, CursorAdapter.FLAG_AUTO_REQUERY);

      mTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnAptTime.setAdapter(mTimeAdapter);
    }
    pbrPickDate.setVisibility(View.GONE);
  }

  final View.OnClickListener iconClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      gotoHome();
    }
  };

  // Result codes posted by the worker threads
  private Handler mHandler = new Handler() {
    // Any message first dismisses the booking progress dialog, so a failure code cannot leave it
    // on screen. Codes: 120/121 location loaded or failed, 420/421 specialities, 130/131 doctors,
    // 150/151 availability, 1/0 booking succeeded or failed.
    @Override public void handleMessage(Message msg) {
      if (mProgressDialog != null) {
        mProgressDialog.dismiss();
        mProgressDialog = null;
      }

      // The handler is created with the activity on the main thread, so these branches may touch
      // views even though the messages come from worker threads.
      if (msg.what == GetAppNewLocationThread.APTLOCATION_SUCCESS) {
        updateLocation();
      } else if (msg.what == GetAppNewLocationThread.APTLOCATION_FAIL) {
        pbrLocation.setVisibility(View.GONE);
        alertMessage(getResources().getString(R.string.lbl_aptlocation_error), false, AppointmentUpdateActivity.this);
      } else if (msg.what == GetHospitalSpecialityThread.HSPECIALITY_SUCCESS) {
        updateSpeciality();
      } else if (msg.what == GetHospitalSpecialityThread.HSPECIALITY_FAIL) {
        pbrSpeciality.setVisibility(View.GONE);
        alertMessage(getResources().getString(R.string.lbl_hinfo_error), false, AppointmentUpdateActivity.this);
      } else if (msg.what == GetAptSpecialityDoctorThread.SPECIALITY_DOC_SUCCESS) {
        updateDoctors();
      } else if (msg.what == GetAptSpecialityDoctorThread.SPECIALITY_DOC_FAIL) {
        pbrDoctor.setVisibility(View.GONE);
        alertMessage(getResources().getString(R.string.lbl_aptspecdoc_error), false, AppointmentUpdateActivity.this);
      } else if (msg.what == GetDoctorAvailabilityThread.APTDOCTOR_AVAIL_SUCCESS) {
        pbrPickDate.setVisibility(View.GONE);
        updateAptTime();
      } else if (msg.what == GetDoctorAvailabilityThread.APTDOCTOR_AVAIL_FAIL) {
        pbrPickDate.setVisibility(View.GONE);
        alertMessage(getResources().getString(R.string.lbl_docavail_error), false, AppointmentUpdateActivity.this);
        // Clearing the slots after a failure stops a booking from using slots left over from an
        // earlier doctor or date.
        showEmptyAptTime();
      } else if (msg.what == AppointmentUpdateThread.APTBOOK_SUCCESS) {
        // Only the success code leads to the dialog whose OK button goes home.
        showAlert();
      } else if (msg.what == AppointmentUpdateThread.APTBOOK_FAIL) {
        alertMessage(getResources().getString(R.string.lbl_aptbook_error), false, AppointmentUpdateActivity.this);
      }
    }
  };

  /**
   * Footer buttons are matched by object identity against the fields bound in onCreate.
   */
  View.OnClickListener footerButtonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent = new Intent();
      if (v == footter_home) {
        intent = new Intent(AppointmentUpdateActivity.this, MainActivity.class);
      } else if (v == footter_Msg) {
        intent = new Intent(AppointmentUpdateActivity.this, MessageListActivity.class);
      } else if (v == fotter_Qa) {
        intent = new Intent(AppointmentUpdateActivity.this, QAListActivity.class);
      } else if (v == fotter_Post) {
        intent = new Intent(AppointmentUpdateActivity.this, PostOpCareActivity.class);
      }
      startActivity(intent);
    }
  };

  private void gotoHome() {
    Util.backToHome(AppointmentUpdateActivity.this);
  }

  private void updateAppointmentSchedule(Date aDate) {
    try {
      // The selected row id is mapped to the doctor record number. Any exception here is only
      // printed, and no availability request is sent.
      int docid = mDbMgr.getDocRecno(spnDoctor.getSelectedItemId());
      // The date is sent as dd-MM-yyyy text; the progress bar is shown after the thread starts and
      // is hidden by either availability code.
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
      String doa = sdf.format(aDate);
      GetDoctorAvailabilityThread aNewThread = new GetDoctorAvailabilityThread(getApplicationContext(), mHandler, docid, doa);
      aNewThread.start();
      pbrPickDate.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    // Runs when the user confirms a date in the picker.
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      Calendar cal = Calendar.getInstance();
      // Only year, month and day are set, and the remaining fields are left as they were, but only
      // the date is formatted. The month is zero-based both here and in the picker, so the values
      // pass straight through.
      cal.set(year, monthOfYear, dayOfMonth);
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
      dateTv.setText(sdf.format(cal.getTime()));
      updateAppointmentSchedule(cal.getTime());
    }
  };

  private void showDateDialog() {
    // The dialog is built once with today's date and then reused, so later openings start from the
    // last date set on it.
    if (datePickDialog == null) {
      Calendar cal = Calendar.getInstance();
      datePickDialog =
          new CustomDialog(this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), true);
    }
    datePickDialog.show();
  }

  private void showProgress() {
    // Stored in the field so that mHandler can dismiss it when any result code arrives.
    mProgressDialog = ProgressDialog.show(AppointmentUpdateActivity.this, null, getString(R.string.please_wait), false);
  }

  /**
   * The checks run in order: location, doctor, date, time slot, then reason. The first failure
   * shows a message and returns false. True means only that the update thread was started; the
   * outcome arrives later through mHandler.
   */
  private boolean bookAppointment() {
    boolean result = false;
    // get current location
    int locationid = mDbMgr.getAptLocationRecno(spnLocation.getSelectedItemId());
    // A record number of zero is treated as no valid location selected, for example while only the
    // placeholder list is shown.
    if (locationid == 0) {
      alertMessage(getResources().getString(R.string.lbl_aptlocation_invalid), false, AppointmentUpdateActivity.this);
    } else {
      // get docid
      int docid = mDbMgr.getDocRecno(spnDoctor.getSelectedItemId());
      if (docid == 0) {
        alertMessage(getResources().getString(R.string.lbl_aptspecdoc_invalid), false, AppointmentUpdateActivity.this);
      } else {
        // get date
        String sApptDate;
        SimpleDateFormat sdf;
        try {
          sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
          final String sPickedDate = dateTv.getText().toString();
          // The text shown in dateTv is parsed and then formatted again with the same pattern, and
          // the result is what gets sent. Text that cannot be parsed stops the booking with a date
          // error.
          Date aDate = sdf.parse(sPickedDate);
          sApptDate = sdf.format(aDate);
        } catch (ParseException e) {
          alertMessage(getResources().getString(R.string.lbl_aptdate_invalid), false, AppointmentUpdateActivity.this);
          return result;
        }
        // get time
        String emptyAppTime = getResources().getStringArray(R.array.emptyapttime)[0];
        // The slot is read from the selected row's displayed text rather than from a cursor
        // column, so the placeholder row's text matches emptyAppTime and is rejected.
        TextView tv = (TextView) spnAptTime.getSelectedView().findViewById(android.R.id.text1);
        String apttime = tv.getText().toString();
        if (apttime.equalsIgnoreCase(emptyAppTime)) {
          alertMessage(getResources().getString(R.string.lbl_apttime_invalid), false, AppointmentUpdateActivity.this);
        } else {
          // get reason
          String reason = edtReason.getText().toString();
          // A reason made only of whitespace is rejected, and the field is cleared so the user can
          // type again.
          if (reason.trim().equals("")) {
            alertMessage(getResources().getString(R.string.lbl_aptreason_invalid), false, AppointmentUpdateActivity.this);
            edtReason.setText("");
          } else {

            // The dialog stays up until mHandler receives the booking's result, which dismisses it.
            showProgress();
            new AppointmentUpdateThread(getApplicationContext(), mHandler, docid, sApptDate, locationid, apttime, reason).start();
            result = true;
          }
        }
      }
    }
    return result;
  }

  /**
   * Shown only on a booking success code; OK returns to the home screen through Util.backToHome.
   */
  private void showAlert() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.lbl_aptbook_success).setTitle(null);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        gotoHome();
      }
    });

    AlertDialog anAlertDialog = builder.create();
    anAlertDialog.show();
  }
}
