/*
 * Lets the user view and edit their stored profile. onCreate fills the form from the local profile
 * row via updateProfile, loads the referral doctor list into a spinner (downloading it first when
 * the table is empty) and shows a cached or freshly downloaded profile picture. Tapping update
 * validates the fields and hands them, with any camera or gallery image path, to a background
 * EditProfileThread. Each background thread started here is given mHandler, which closes the
 * progress dialog and then reacts per message code. The date of birth is kept as dd-MM-yyyy in
 * storage and shown as dd-MMM-yyyy, converted in updateProfile and editProfile.
 */
package in.ixdalor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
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
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.threads.EditProfileThread;
import in.ixdalor.threads.ProfileImageDownloader;
import in.ixdalor.threads.ReferalDocListDownloadThread;
import in.ixdalor.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class EditProfileActivity extends CommonActivity {
	
	private static final String TAG = "EditProfileActivity";
	
	private TextView tvAppTitle,tvSubTitle;
	private RelativeLayout titleLayout,subtitleLayout;
	private ImageView ivIcon,ivsubIcon;
	
	/**
	 * Request codes for the camera and gallery launches in alertMessage; onActivityResult returns
	 * without changes for any other code.
	 */
	private static final int CAMERA_PIC_REQUEST = 0;
	private static final int RESULT_LOAD_IMAGE = 1;
	
	private TextView name_title,email_title,mobile_title,gender_title,date_title,doctor_title,notify_title,dateset_title;
	private ImageView profileImg;
	
	private Button  button_update,button_back;
	/**
	 * Holds the app icon from Util.getAppIcon during onCreate, and is later overwritten by
	 * onPhotoTaken with the decoded, rotated photo.
	 */
	private Bitmap bitmap;
	private EditText edt_Name,edt_Email,edt_Mobile;
	private TextView tv_Dob;
	private Spinner datasetting_spinner,gender_Spinner,SpnDoctor;
	private ProgressBar pbrRefDoc;
	private RelativeLayout layout_Dob;
	private ImageButton img_Dob,footter_home,footter_Msg,footter_Appointment,fotter_Qa,fotter_Post;
	/**
	 * File path of the captured or picked image; it stays null until onActivityResult resolves
	 * one, and editProfile passes it to EditProfileThread as it stands.
	 */
	private String capturedImageFilePath;
	/**
	 * MediaStore entry created before launching the camera, which writes the photo there; it is
	 * saved and restored across recreation under "cameraImageUri" so onActivityResult can still
	 * resolve it.
	 */
	private Uri  imageUri;
	private RadioGroup notification_group; 
	private Dialog dialog;
	private RadioButton checkedRadioButton;
	/**
	 * Position of the checked notification radio button within its group, sent to
	 * EditProfileThread as the notification choice; it depends on the order of the buttons in the
	 * layout.
	 */
	private int checkedIndex;
	private String selectedRadioValue,data_settings;
	private int notification;
	/**
	 * One date dialog shared by showDateDialog and showCurrentDateDialog; whichever creates it
	 * first fixes its starting date, and later calls reuse the same dialog.
	 */
	private CustomDialog datePickDialog;
	/**
	 * Day, month and year parsed from the stored dob string, in that order; null when the profile
	 * has no dob, which makes the date taps open at today.
	 */
	private int items[];
	private Bitmap profileBitmap;
	/**
	 * Static, so it survives between instances of this activity in the same process. It is set
	 * after an update is submitted or a gallery image is picked, and makes the next onCreate
	 * re-download the profile picture even when a cached copy exists, then resets.
	 */
	private static boolean updated_Image_Boolean = false;
	/**
	 * Maps a referral doctor's recno, as a string, to its row position in the doctor spinner;
	 * rebuilt by GetSelectedDoc.
	 */
	private Map<String, Integer> ReferalDoc = new HashMap<String, Integer>();
	private ProgressDialog mProgressDialog;
	
	/**
	 * Adapters are attached to the spinners before updateProfile and initRefDoc run, because those
	 * methods select positions in them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile_activity);	
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
		titleLayout = (RelativeLayout)findViewById(R.id_main.title_layout);
		subtitleLayout = (RelativeLayout)titleLayout.findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.blue);
		tvAppTitle = (TextView)titleLayout.findViewById(R.id_title.title);
		tvAppTitle.setTypeface(tfBold);
		tvAppTitle.setText(Util.getAppTitle(getApplicationContext()));
		
		ivsubIcon = (ImageView)findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.blank));
		
		datasetting_spinner = (Spinner)findViewById(R.id.spinner_datasettings);
		ArrayAdapter<String> datasetting_adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,getResources().getStringArray(R.array.datasettings));
		datasetting_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		datasetting_spinner.setAdapter(datasetting_adapter);
		// Default data-settings position; updateProfile overrides it from the stored mweek value.
		datasetting_spinner.setSelection(2);
		
		notification_group = (RadioGroup)findViewById(R.id.radiogroup_for_datasettings);
		notification_group.setOnCheckedChangeListener(rg_listener);
		
		button_update = (Button) findViewById(R.id.btn_update);
		button_back= (Button) findViewById(R.id.btn_back);
		
		button_update.setOnClickListener(updateClickListener);
		button_back.setOnClickListener(updateClickListener);
		
		edt_Name=(EditText)findViewById(R.id.edt_name);
		edt_Email=(EditText)findViewById(R.id.edt_email);
		edt_Mobile=(EditText)findViewById(R.id.edt_mobile);
		
		tv_Dob=(TextView)findViewById(R.id.tv_dob);
		edt_Mobile.setOnClickListener(updateClickListener);
		
		gender_Spinner = (Spinner)findViewById(R.id.spn_gender);
		
		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner_item, getResources().getStringArray(R.array.gender));
		genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender_Spinner.setAdapter(genderAdapter);

		
		ivIcon = (ImageView)titleLayout.findViewById(R.id_title.img);
		
		profileImg = (ImageView)findViewById(R.id.profile_img);
		// updateClickListener serves several views and tells them apart by identity in its
		// onClick.
		profileImg.setOnClickListener(updateClickListener);
		
		bitmap = Util.getAppIcon(getApplicationContext());
		
		if(bitmap==null)
		ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		
		else
		ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		// Placeholder that the profile picture branch below replaces; in the re-download branch it
		// stays until mHandler receives the image.
		profileImg.setImageDrawable(getResources().getDrawable(R.drawable.camera_btn_click));
		ivIcon.setOnClickListener(iconClickListener);
		
		tvSubTitle = (TextView)findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.edit_profile_subtitle));
		tvSubTitle.setTypeface(tfBold);

		name_title = (TextView)findViewById(R.id.name_title);
		email_title= (TextView)findViewById(R.id.email_title);
		mobile_title= (TextView)findViewById(R.id.mobile_title);
		gender_title= (TextView)findViewById(R.id.gender_title);
		date_title= (TextView)findViewById(R.id.date_title);
		doctor_title= (TextView)findViewById(R.id.doct_title);
		dateset_title= (TextView)findViewById(R.id.dateset_title);
		notify_title= (TextView)findViewById(R.id.notify_title);
		
		name_title.setTypeface(tfBold);
		email_title.setTypeface(tfBold);
		mobile_title.setTypeface(tfBold);
		gender_title.setTypeface(tfBold);
		date_title.setTypeface(tfBold);
		doctor_title.setTypeface(tfBold);
		dateset_title.setTypeface(tfBold);
		notify_title.setTypeface(tfBold);
		
		layout_Dob=(RelativeLayout)findViewById(R.id.dob_Layout);
		img_Dob=(ImageButton)findViewById(R.id.img_dob);
		
		img_Dob.setOnClickListener(updateClickListener);
		layout_Dob.setOnClickListener(updateClickListener);
		
		try{
		String profile_path = AppPref.getPref(this, "profile_pic");
		// A picture is expected only when the profile_pic preference is set. The cached copy from
		// Util.getProfileImage is used when present; otherwise ProfileImageDownloader fetches it
		// and posts the bitmap to mHandler.
		if(profile_path!=""&&profile_path!=null&&!profile_path.equalsIgnoreCase("null")){
			profileBitmap=Util.getProfileImage(getApplicationContext());
			if(profileBitmap==null){
				ProfileImageDownloader profileDownloadTh = new ProfileImageDownloader(getApplicationContext(),mHandler);
				profileDownloadTh.start();
				profileImg.setImageDrawable(getResources().getDrawable(R.drawable.cam));
			}
			else if(updated_Image_Boolean){
				updated_Image_Boolean = false;
				ProfileImageDownloader profileDownloadTh = new ProfileImageDownloader(getApplicationContext(),mHandler);
				profileDownloadTh.start();
			}else{
				profileImg.setImageBitmap(Util.getProfileImage(getApplicationContext())); 
			}
		}else{
			
			profileImg.setImageDrawable(getResources().getDrawable(R.drawable.cam));
		}
		}catch (Exception e) {
			Log.e(TAG, ""+e);
			profileImg.setImageDrawable(getResources().getDrawable(R.drawable.cam));
		}
		SpnDoctor = (Spinner)findViewById(R.id_newreg.spn_selectdoc);
		pbrRefDoc = (ProgressBar) findViewById(R.id_newreg.pbr_refdoc);
		// The doctor progress bar stays visible until initRefDoc finds rows; with an empty table
		// and no network it is not hidden.
		pbrRefDoc.setVisibility(View.VISIBLE);
		initRefDoc();
		
		// Runs after rg_listener is attached, so when notification_group.check changes the
		// selection, the listener records checkedIndex for the stored setting.
		updateProfile();
		
	}
	
	/**
	 * Writes the chosen referral doctor's name and id to the local database; called from mHandler
	 * only after EditProfileThread reports success.
	 */
	private void UpdateDrName(String Drname,int DrId) {
		DbManager dbmgr = DbManager.getInstance(getApplicationContext());
		dbmgr.updateReferalDoc(Drname,DrId);
	}

	/**
	 * to init referral doctor data from db to show in spinner box.
	 */
	private void initRefDoc() {
		DbManager dbmgr = DbManager.getInstance(getApplicationContext());
		// An empty doctor table starts ReferalDocListDownloadThread when online; its
		// REFERAL_DOC_SUCCESS message makes mHandler call this method again, which then takes the
		// populated branch. Offline with no rows, nothing is loaded and the spinner stays empty.
		if (dbmgr.getReferalDocCount() == 0) {
			if (Util.isNetworkOnline(getApplicationContext())) {
				ReferalDocListDownloadThread docLoadTh = new ReferalDocListDownloadThread(
						getApplicationContext(), mHandler);
				docLoadTh.start();
			}
		} else {
			pbrRefDoc.setVisibility(View.GONE);
			Cursor c = dbmgr.getReferalDocList();
			// The activity manages this cursor's lifecycle, so it is not closed here while the
			// adapter still reads it.
			startManagingCursor(c);
			
			// Shows each row's dispname column; as a cursor adapter, its item ids are the rows'
			// _id values, which mHandler and editProfile pass to DbManager to look up the doctor's
			// name and id.
			SimpleCursorAdapter mDocsAdapter = new SimpleCursorAdapter(
					getApplicationContext(),
					R.layout.custom_spinner_item,
					c,
					new String[] {
							"dispname"},
					new int[] { android.R.id.text1 }, 1);
			mDocsAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			SpnDoctor.setAdapter(mDocsAdapter);
			// Selects the profile's saved doctor once the adapter holds the rows.
			GetSelectedDoc();
		}
	}

	
	/**
	 * Builds the recno-to-position map from a second query of the same list, relying on it
	 * returning rows in the order the spinner shows them. For rows with recno 7, 12 and 3 the map
	 * is {7:0, 12:1, 3:2}, so a profile referal_doc of "12" selects position 1.
	 */
	private void GetSelectedDoc() {		
		ReferalDoc.clear();
		
		int i=0;
		Cursor c1 = DbManager.getInstance(getApplicationContext()).getReferalDocList();
		while (c1.moveToNext()) {
			if (c1 != null && c1.getCount() > 0) {
				int recnoIndex = c1.getColumnIndex("recno");
				int recno = c1.getInt(recnoIndex);
					ReferalDoc.put(String.valueOf(recno), i);
					 Log.i(String.valueOf(recno),String.valueOf(i));
				i++;
			}
			
		}
		c1.close();
		Cursor c = DbManager.getInstance(getApplicationContext()).getProfileList();
		c.moveToFirst();
		if (c != null && c.getCount() > 0) {
			int refDocIndex = c.getColumnIndex("referal_doc");
			String RefDoc  = c.getString(refDocIndex);
			int Position=0;
			if(RefDoc!=null && !RefDoc.trim().equals("") && !RefDoc.equalsIgnoreCase("null")){
				Log.i("RefDoc=",RefDoc);
				try{
				// A referal_doc value absent from the map yields null, whose unboxing to int
				// throws; the catch logs it and the spinner keeps its current selection.
				Position = ReferalDoc.get(RefDoc);
				SpnDoctor.setSelection(Position);
				}catch (Exception e) {
					Log.e(TAG, "No"+"Ref Doc");
				}
			}
		}
		
		c.close();
	}

	
	/**
	 * this method allows you to update profile details with db values of dbProfile.
	 * 
	 */
	private void updateProfile(){
		
		
		// Reads only the first profile row; every field below comes from that row.
		Cursor c = DbManager.getInstance(getApplicationContext()).getProfileList();
		c.moveToFirst();
		if(c!=null&&c.getCount()>0){
			int nameId = c.getColumnIndex("name");
			String name = c.getString(nameId);
			edt_Name.setText(name);
			int emailId = c.getColumnIndex("email");
			String email = c.getString(emailId);
			edt_Email.setText(email);
			int phoneId = c.getColumnIndex("primaryphone");
			String phone = c.getString(phoneId);
			
			// An empty primaryphone falls back to the mobile number DbManager stores separately.
			if(phone!=null && !phone.equalsIgnoreCase("")){
				edt_Mobile.setText(phone);
			}
			else{
			String mobile=DbManager.getInstance(getApplicationContext()).getMobile();
				edt_Mobile.setText(mobile);
			}
			
			int dobId = c.getColumnIndex("dob");
			String dob = c.getString(dobId);
			
			// No stored dob shows today's date and leaves items null, so the date dialog also
			// opens at today.
			if(dob.equalsIgnoreCase("")){
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", 
			   			Locale.getDefault());
				tv_Dob.setText(sdf.format(cal.getTime()));
			}else{
			
			String formattedDOB = dob;
			try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", 
			    Locale.getDefault());
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", 
				    Locale.getDefault());
			 // Stored dd-MM-yyyy becomes dd-MMM-yyyy for display, e.g. 15-08-1990 becomes
			 // 15-Aug-1990 in an English locale; an unparsable value is shown unchanged.
			 formattedDOB = formatter.format(sdf.parse(dob));
			} catch (ParseException e) {
				formattedDOB = dob;
				e.printStackTrace();
				Log.e("date error:::::::::", e.getMessage());
			}
			tv_Dob.setText(formattedDOB);
			// Splits the stored string on dashes into items, so 15-08-1990 gives {15, 8, 1990};
			// the month stays 1-based here and showDateDialog subtracts one.
			StringTokenizer tokenizer = new StringTokenizer(dob, "-");
			int count = tokenizer.countTokens();
			items=new int[count];
			int i=0;
			while (tokenizer.hasMoreElements()) {
				String item = tokenizer.nextToken();
				items[i]=Integer.parseInt(item);
				i++;
			}
			
			}
			int notificationId = c.getColumnIndex("mnotify");
			String notify = c.getString(notificationId);
			notification=Integer.parseInt(notify);
			
			// mnotify "0" checks the no button and any other value checks yes.
			if(notify.equalsIgnoreCase("0")){
				notification_group.check(R.id.rb_no);
			}else{
				notification_group.check(R.id.rb_yes);
			}
			
			int genderId = c.getColumnIndex("gender");
			
			String gender = c.getString(genderId);	
				if(gender!=null){
				
					// Gender "1" selects the first spinner entry and anything else the second;
					// editProfile reverses this by sending position + 1.
					if(gender.equalsIgnoreCase("1")){
						gender_Spinner.setSelection(0);
					}else{
						gender_Spinner.setSelection(1);
					}
			}
			int weekId = c.getColumnIndex("mweek");
			
			String weeks = c.getString(weekId);	
				if(weeks!=null){
				
					// mweek maps 4 to position 0, 8 to position 1 and anything else to position 2,
					// the inverse of the mapping in editProfile.
					if(weeks.equalsIgnoreCase("4")){
						datasetting_spinner.setSelection(0);
					}else if(weeks.equalsIgnoreCase("8")){
						datasetting_spinner.setSelection(1);
					}else{
						datasetting_spinner.setSelection(2);
					}
			}
		}
		c.close();
	}
	

	/**
	 * this method will used to go back to home screen. 
	 * 
	 */
	private void gotoHome(){
		Util.backToHome(this);
	}
	
	final View.OnClickListener iconClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Returns to MainActivity, clearing activities above it in the task, and finishes this
			// screen.
			Intent i= new Intent(EditProfileActivity.this,MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			onDestroy();
		}
	};
	
	
	RadioGroup.OnCheckedChangeListener rg_listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Records the label and the child index of the checked button; checkedIndex is the
			// value editProfile sends.
			selectedRadioValue = ((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString();
			
			 checkedRadioButton = (RadioButton)group.findViewById(checkedId);
			 checkedIndex = group.indexOfChild(checkedRadioButton);
			 Log.i("RBID::::::::", String.valueOf(checkedIndex));
			
		}
	};
	
	View.OnClickListener updateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The date layout and its image button behave the same: a parsed dob opens the dialog
			// at that date, no dob opens it at today, and an items array of length zero opens
			// nothing.
			if(v==button_update){
				editProfile();
				
			}else if(v==layout_Dob){
				if(items!=null){
				if(items.length>0){
					showDateDialog(items[0],items[1],items[2]);
				}
			}else{
				showCurrentDateDialog();
			}
			}else if(v==img_Dob){
				if(items!=null){
				if(items.length>0){
					showDateDialog(items[0],items[1],items[2]);
				}
			}else{
				showCurrentDateDialog();
			}
			}else if(v==button_back){
				// Same navigation as iconClickListener: MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
				// then this screen finishes.
				Intent i= new Intent(EditProfileActivity.this,MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				
			}
			else if(v==profileImg){
				alertMessage();
			}
			else if(v==edt_Mobile){
				Toast.makeText(getApplicationContext(),"if you want to change the mobile number, please contact hospital.",Toast.LENGTH_SHORT).show();
				
			}
		}
	};
	
	
	final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Writes the picked date as dd-MMM-yyyy, the format editProfile parses back before
			// sending.
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", 
	    			Locale.getDefault());
			tv_Dob.setText(sdf.format(cal.getTime()));
		}
	};
	
	/**
	 * This method shows the date dialog, created with the current date if it does not exist yet.
	 * 
	 */
	private void showCurrentDateDialog(){
		// Created only once; an existing dialog is shown with whatever date it last held.
		if(datePickDialog==null){
			Calendar cal = Calendar.getInstance();
			datePickDialog = new CustomDialog(this, dateSetListener, 
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 
					cal.get(Calendar.DAY_OF_MONTH),false);
		}
		datePickDialog.show();		
	}
	
	
	
	/**
	 * This method allows to open a date dialog to select dob from dialog and display selected date to dob text field. 
	 * @param day
	 * @param month
	 * @param year
	 */
	private void showDateDialog(int day,int month,int year) {
		if(datePickDialog==null){
		Calendar cal = Calendar.getInstance();
		datePickDialog = new CustomDialog(this,dateSetListener,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),false);
		// The stored date is applied only when the dialog is first created, converting the month
		// from 1-based to the picker's 0-based form: items {15, 8, 1990} calls updateDate(1990, 7,
		// 15). All-zero parts leave it at today.
		if(day!=0||month!=0||year!=0)
		datePickDialog.updateDate(year,month-1,day);
		
		}
		datePickDialog.show();
		}

	
	  /**
	   * Bound to the main thread's looper because it is created as a field of the activity, so it
	   * may touch views. Every message first closes and clears any progress dialog, then is
	   * matched by code.
	   */
	  private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if(msg.what==ProfileImageDownloader.PROFILEIMAGEDOWNLOADER_SUCCESS){
				Log.i("ProfileImage","success");
				profileImg.setImageBitmap((Bitmap)msg.obj);
			}else if(msg.what==ProfileImageDownloader.PROFILEIMAGEDOWNLOADER_FAIL){
				Log.i("ProfileImage", "Failiur");
			}else if (msg.what == EditProfileThread.EDITPROFILE_SUCCESS) {
					
					// The selected spinner item id is the doctor row's _id, used to fetch the name
					// and id that are stored locally now that the edit succeeded.
					String DoctorName = DbManager.getInstance(
							getApplicationContext()).getRefralDocName(
							SpnDoctor.getSelectedItemId());
					int DoctorId = DbManager.getInstance(
							getApplicationContext()).getRefralDocId(
							SpnDoctor.getSelectedItemId());
					UpdateDrName(DoctorName,DoctorId);
					alertMessage_HomescreenNavigation(getResources().getString(R.string.lbl_profile_sucessful), false,EditProfileActivity.this);
			} else if (msg.what == EditProfileThread.EDITPROFILE_FAIL) {
				// When the sessionid_expired flag is set, the failure is treated as an expired
				// session: the flag is cleared and sessionExpire attempts a re-login instead of
				// showing the failure alert.
				if(sessionid_expired){
    				sessionid_expired = false;
    				AppPref.getPref(getApplicationContext(), "cid");
    				sessionExpire();
    				}else{
			          alertMessage(getResources().getString(R.string.lbl_profile_fail),false,EditProfileActivity.this);
    				}
			}else if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				Log.d(TAG, "re-login success");
				// A successful re-login restarts MainActivity rather than resubmitting the edit.
				Intent newIntent = new Intent(getApplicationContext(),MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
				finish();
			}else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire),false,
						EditProfileActivity.this);
			}else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
				alertMessage(getResources().getString(R.string.lbl_for_session_expire),false,
						EditProfileActivity.this);
			}
			// Checked separately from the chain above; a successful download re-runs initRefDoc,
			// which now finds rows.
			if (msg.what == ReferalDocListDownloadThread.REFERAL_DOC_SUCCESS) {
				initRefDoc();
			} else if (msg.what == ReferalDocListDownloadThread.REFERAL_DOC__FAIL) {
				alertMessage(getResources().getString(R.string.lbl_network_error),false,EditProfileActivity.this);
			}
		};
	};
	
	/**
	 * this allows you to create custom progressdialog with custom message. 
	 * 
	 * @param title
	 */
	private void showProgress(String title){
		// A held dialog that is not showing is only dismissed and nothing new appears; otherwise a
		// new indeterminate dialog is shown. mHandler clears the field after each message, so the
		// usual path creates one.
		if(mProgressDialog != null && !mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}else{
			mProgressDialog = ProgressDialog.show(this, null, title, true);
		}
	}
	
	
	/**
	 * 
	 * this method allows you to update profile with details. 
	 */
	private void editProfile(){
		
		
		// Offline, the tap does nothing and shows no message.
		if(Util.isNetworkOnline(getApplicationContext())){
		String pname = edt_Name.getText().toString();
		String mobile = edt_Mobile.getText().toString();
		String email = edt_Email.getText().toString();
		// The name preference is updated before validation, so it changes even when a later check
		// rejects the form.
		if(pname !=null && !pname.trim().equals("")){
			AppPref.updatePref(getApplicationContext(),"patientName",pname);
			Log.i("PatientName",pname);
		}
		String dob = tv_Dob.getText().toString();
		// ArrayAdapter item ids equal positions, so gender is position + 1, and the data-settings
		// position 0, 1 or other becomes 4, 8 or 12, the values updateProfile reads from mweek.
		int gender = (int)gender_Spinner.getSelectedItemId()+1;
		int dataId = (int)datasetting_spinner.getSelectedItemId()+1;
		if(dataId==1)
			dataId=4;
		else if(dataId==2)
			dataId=8;
		else
			dataId=12;
		
		// Checks run in order and stop at the first failure: empty name, non-empty but invalid
		// email, empty mobile, then a mobile shorter than ten characters.
		if (pname.trim().equals("")) {
				alertMessage(getResources().getString(R.string.patient_name),false,EditProfileActivity.this);
				edt_Name.setText("");
				edt_Name.requestFocus();
			
		}else if (email.trim().length() != 0 && (!Util.isValidEmail(email))){
			alertMessage(getResources().getString(R.string.email_validation),false,EditProfileActivity.this);
			edt_Email.requestFocus();
		}else if (mobile.trim().equals("")) {
			alertMessage(getResources().getString(R.string.mobile_number),false,EditProfileActivity.this);
			edt_Mobile.setText("");
			edt_Mobile.requestFocus();
		} else if (mobile.length() < 10 ) {
			alertMessage(getResources().getString(R.string.mobile_number_validation),false,EditProfileActivity.this);
			edt_Mobile.requestFocus();
		} else {
			
			int DoctorId = DbManager.getInstance(getApplicationContext()).getRefralDocId(SpnDoctor.getSelectedItemId());
			SimpleDateFormat formatter;
			String formattedDOB = dob;
			try {
				SimpleDateFormat  sdf = new SimpleDateFormat("dd-MMM-yyyy", 
    			Locale.getDefault());
				 formatter = new SimpleDateFormat("dd-MM-yyyy", 
				    Locale.getDefault());
				 // Converts the displayed dd-MMM-yyyy back to dd-MM-yyyy, e.g. 15-Aug-1990 becomes
				 // 15-08-1990; both sides use the default locale, matching updateProfile and
				 // dateSetListener. A parse failure sends the text as shown.
				 formattedDOB = formatter.format(sdf.parse(dob));
				 // A date after now stops the update with an alert before any thread starts.
				 if(sdf.parse(dob).after(Calendar.getInstance().getTime())){
					 alertMessage(getResources().getString(R.string.lbl_newreg_invalid_dob),false,EditProfileActivity.this);
					 return;
				 }
				} catch (ParseException e) {
					formattedDOB = dob;
					e.printStackTrace();
				}
			// Marks the picture as possibly changed so the next onCreate re-downloads it; the
			// progress dialog shown next is closed by mHandler when EditProfileThread reports.
			updated_Image_Boolean = true;
			showProgress(getString(R.string.please_wait));
			EditProfileThread editProfileTh = new EditProfileThread(getApplicationContext(),
					mHandler, pname, mobile, email,formattedDOB, gender,
					capturedImageFilePath,dataId,checkedIndex,DoctorId);
			editProfileTh.start();
			}
		}
	}
		
	
	/**
	 * This will allow you to alert a custom dialog with custom buttons. 
	 * Inside this dialog, you can see camera button, gallery button and cancel button. 
	 * 
	 */
	public void alertMessage() {
		
		// Dismisses any earlier chooser so only one is open.
		if (dialog != null) dialog.dismiss();
	 
	     dialog = new Dialog(this,R.style.CustomDialogTheme);
	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	     dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        dialog.setContentView(R.layout.custom_alertdialog_for_editprofile);
	        Button camera = (Button)dialog.findViewById(R.id.camera_btn);
	        Button gallery = (Button)dialog.findViewById(R.id.sdcard_button); 
	        Button cancel = (Button)dialog.findViewById(R.id.cancel_btn);
	        dialog.setCancelable(true);
	        camera.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Free external space in MB (GB times 1024); zero gives the insert-card toast.
					// value_external is the first character of that number's text, so 512.0 gives
					// 5 and passes, while 0.5 gives 0 and the not-enough-space toast.
					double externalMemory = getAvailableExternalMemory()*1024;
					int value_external=Integer.parseInt(String.valueOf(externalMemory).substring(0,1));
					if(externalMemory !=0){
					if((value_external>=1)){
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, "New Picture");
						values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
						// Inserts an empty MediaStore image and passes its URI as EXTRA_OUTPUT, so
						// the camera saves the full photo there.
						imageUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
						dialog.dismiss();
						
					}else{
						Toast.makeText(getApplicationContext(),"There is no enough space in sdcard, please remove some content",Toast.LENGTH_SHORT).show();
					}
					}else{
						Toast.makeText(getApplicationContext(),"Please insert memory card to use the camera.",Toast.LENGTH_SHORT).show();
					}
				}
			});
	        gallery.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK,
	                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                // The picked image's content URI arrives in onActivityResult, which resolves
	                // it to a file path.
	                startActivityForResult(i, RESULT_LOAD_IMAGE);
	                dialog.dismiss();
				}
			});
	        
	    	cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	         
	         // Any exception from show is discarded, so the chooser may simply not appear.
	         try{	                 
	 	            dialog.show();
	 	        }
	 	        catch(Exception e) {
	 	            
	 	        }
	    
	}
	
	@Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Cancelled results and unknown request codes return without changes; the switch only
			// filters codes, and the branches below do the work.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case CAMERA_PIC_REQUEST:
					break;
				case RESULT_LOAD_IMAGE:
					break;

				default:
					return;
				}
			if (requestCode == CAMERA_PIC_REQUEST
					&& resultCode == RESULT_OK) {
				try{
				// The photo is located through imageUri stored before launch, not through the
				// result intent.
				capturedImageFilePath =getRealPathFromURI(imageUri);
				profileImg.setImageBitmap(onPhotoTaken(capturedImageFilePath));
				}catch(Exception e){
					alertMessage(getResources().getString(R.string.lbl_profile_pic_fail),false,EditProfileActivity.this);
				}
			}
			if(requestCode == RESULT_LOAD_IMAGE &&
	                resultCode == RESULT_OK && null != data) {
				try{
					// A gallery pick, unlike a camera shot, sets the re-download flag.
					updated_Image_Boolean = true;
	                Uri selectedImage = data.getData();
	                String[] filePathColumn = {MediaStore.Images.Media.DATA};
	                
	                // Resolves the picked URI to a file path through its DATA column, since
	                // onPhotoTaken and EditProfileThread take a path.
	                Cursor cursor = getContentResolver().query(selectedImage,
	                        filePathColumn, null, null, null);
	                cursor.moveToFirst();
	                
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                capturedImageFilePath = cursor.getString(columnIndex);
	                cursor.close();
	                profileImg.setImageBitmap(onPhotoTaken(capturedImageFilePath));
	                
				
	                }catch(Exception e){
	    				e.printStackTrace();
	    				alertMessage(getResources().getString(R.string.lbl_profile_pic_fail),false,EditProfileActivity.this);	
	    			}

	            }
		}
	}
	        
	       /**
	        * Reads the DATA column of the first row; when the provider returns no cursor, the
	        * URI's own path is used instead.
	        */
	       private String getRealPathFromURI(Uri contentURI) {
			    Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
			    String path;
			    if (cursor == null) {
			        path = contentURI.getPath();
			    } else { 
			        cursor.moveToFirst(); 
			        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
			        path = cursor.getString(idx); 
			        cursor.close();
			    }
			return path;
			}
	       
	   	/**
	   	 * Frees the bitmap's pixel memory, so it must not be drawn afterwards; System.gc is only a
	   	 * request to the runtime.
	   	 */
	   	public static void clearBitmap(Bitmap bm) {
	 	   bm.recycle();
	 	   System.gc();
	 	}

	   /**
	    * Keeps imageUri across recreation while the camera is in front, because onActivityResult
	    * needs it to locate the photo.
	    */
	   @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if ( imageUri != null ) 
		outState.putString("cameraImageUri", imageUri.toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores only when a URI was saved; otherwise imageUri keeps its current value.
		if ( savedInstanceState.containsKey("cameraImageUri") ) {
			imageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
		}
	}
	   
	   /**
	    * Fits the bitmap inside width by height keeping its aspect ratio: 4000x3000 into 1000x1000
	    * uses scale min(0.25, 0.333) = 0.25 and gives 1000x750. Smaller bitmaps are enlarged the
	    * same way.
	    */
	   public static Bitmap scaleBimtap(Bitmap bitmap, int width, int height) {
	       int bitmapWidth = bitmap.getWidth();
	       int bitmapHeight = bitmap.getHeight();
	       float scale = Math.min((float) width / bitmapWidth, (float) height / bitmapHeight);
	       int scaledWidth = (int) (bitmapWidth * scale);
	       int scaledHeight = (int) (bitmapHeight * scale);
	       Bitmap decoded = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	       return decoded;
	   }
	   
	   /**
	    * Decodes in two passes over two separate streams: the first reads only the dimensions, the
	    * second decodes with a sample size derived from them. ratio is the longer side divided by
	    * 1000 in integer arithmetic, so 4000 gives 4, 3500 gives 3 (sampled at 2) and 1000 or less
	    * gives 1. Any exception yields null.
	    */
	   public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException{
			 Bitmap bitmap = null;

				 
				 try{
				 InputStream input = getContentResolver().openInputStream(uri);
		         
		         BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		         onlyBoundsOptions.inJustDecodeBounds = true;
		         onlyBoundsOptions.inDither=true;//optional
		         onlyBoundsOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;//optional
		         BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		         input.close();
		        
		         
		         
		         // BitmapFactory reports -1 dimensions when the stream is not a decodable image.
		         if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)){
		             return null;
		         }
		         
		         int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
		         
		         double ratio = (originalSize > 1000) ? (originalSize / 1000) : 1.0;

		         BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				 
		         bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		         bitmapOptions.inDither=true;//optional
		         bitmapOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;//optional
		         input = getContentResolver().openInputStream(uri);
		         bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		         input.close();
				 }catch (Exception e) {
					 bitmap = null;
				 }
		         return bitmap;
		
		}
		
		 /**
		  * Rounds the ratio down to a power of two for inSampleSize: 3 gives 2, 5 gives 4, 8 gives
		  * 8, and anything below 1 gives 1.
		  */
		 private static int getPowerOfTwoForSampleRatio(double ratio){
		        int k = Integer.highestOneBit((int)Math.floor(ratio));
		        if(k==0) return 1;
		        else return k;
		    }

	/**
	 * Logs in again with the stored mobile and MD5 password; CheckLoginThread's LOGIN_* messages
	 * are handled in mHandler. Missing credentials or no network do nothing, and no message is
	 * shown.
	 */
	private void sessionExpire() {
			
			   DbManager dbMgr = DbManager.getInstance(getApplicationContext());
			   String mobile = dbMgr.getMobile();
			   String passwordMD5 =dbMgr.getPasswordMD5();
			   
			   if(mobile !=null && passwordMD5 !=null){
					if(Util.isNetworkOnline(getApplicationContext())){
						showProgress(getString(R.string.session_expiration));
						CheckLoginThread loginThread = new CheckLoginThread(mobile, passwordMD5, mHandler,getApplicationContext(),true);
						loginThread.start();
					}
			   }
		}
		/**
		 * Decodes at a quarter of each dimension, so 4000x3000 becomes 1000x750, then rotates it
		 * according to the EXIF orientation. On IOException or OutOfMemoryError the decoded image
		 * is returned unrotated, or null when the file cannot be read; a file that is no image
		 * throws.
		 */
		protected Bitmap onPhotoTaken(String _path) {
	        
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inSampleSize = 4;
	        System.out.println(".........."+_path);
	        
	        Bitmap bmp = BitmapFactory.decodeFile(_path,options);
	        
	        // The field is set before rotating, so an exception below leaves the unrotated decode
	        // in the field as well as in the result.
	        bitmap = bmp;
		    try {
		            ExifInterface exif = new ExifInterface(_path);
		            // A missing orientation defaults to normal, and any value other than the three
		            // rotations, such as a flip, keeps rotationInDegrees at 0.
		            int rotation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, 1 );

		            int rotationInDegrees = 0;
		            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
		                rotationInDegrees = 90;
		            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
		                rotationInDegrees = 180;
		            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
		                rotationInDegrees = 270;
		            }
		            Matrix matrix = new Matrix(); 
		            matrix.postRotate(rotationInDegrees);
		            bitmap = Bitmap.createBitmap(bmp,0,0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		        } catch (IOException e) {
		            Log.w(TAG, "-- Error in setting image");
		        } catch(OutOfMemoryError oom) {
		            Log.w(TAG, "-- OOM Error in setting image");
		        }
		    return bitmap;


		}
		
		/**
		 * @return
		 * 		amount of available external memory in GB 
		 */
		private double getAvailableExternalMemory() {
			  
			    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			    // Available bytes are block size times available blocks in double arithmetic;
			    // dividing by 2^30 gives GB, so 536870912 bytes gives 0.5.
			    double bytesAvailable = (double)stat.getBlockSize() * stat.getAvailableBlocks();
			    double gigaAvailable = bytesAvailable / 1073741824;
			         return gigaAvailable;
			}
		/**
		 * Same measure for the internal data partition; the long product is divided by a double,
		 * so fractions of a GB are kept.
		 */
		public static double getAvailableInternalMemorySize() {
		    File path = Environment.getDataDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long availableBlocks = stat.getAvailableBlocks();
		    double gigaAvailable = availableBlocks * blockSize / 1073741824.0;
		    return gigaAvailable;
		}
}
