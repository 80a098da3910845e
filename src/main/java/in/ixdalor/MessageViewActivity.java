/*
 * Shows one stored message in full. onCreate binds the header and footer views and turns the
 * enabled-features preference into flags. onStart reads the record number from the launching
 * intent, fetches that row as a cursor and fills the date, title, icon and HTML body into views
 * bound in onCreate. The footer listener checks the flags before opening the appointment or Q&A
 * screens, and checks connectivity before opening post-operative care.
 */
package in.ixdalor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.holders.MessageListHolder;
import in.ixdalor.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageViewActivity extends Activity {

	private static final String TAG = "MessageViewActivity";
	private static final String TITLE = "Message View";

	private RelativeLayout titleLayout, subtitleLayout;
	private TextView tvTitle, tvSubTitle;
	private ImageView ivIcon, sub_Title;
	private Bitmap bitmap;
	private TextView tvSentDate, tvMsgTitle, tvMsgContent;
	private ImageView ivMsgIcon;

	private ImageButton footter_home, footter_Msg, footter_Appointment,
			fotter_Post, fotter_Qa;

	/**
	 * Set from the enabled-features preference in onCreate. Each flag stays false when the
	 * preference is absent or empty; bApt and bQna gate footer buttons.
	 */
	private boolean bApt = false, bMsg = false, bQna = false, bFeedback = false;

	/**
	 * Intent extra key for the message record number that onStart looks up; a missing extra reads
	 * as 0.
	 */
	public static final String RECNO = "recno";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messageview);

		// Both fonts load from the app's assets, and createFromAsset throws if a file is absent,
		// so the screen would fail to open.
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface tfNormal = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

		titleLayout = (RelativeLayout) findViewById(R.id_msgvw.title_layout);
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setTypeface(tfBold);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));

		subtitleLayout = (RelativeLayout) titleLayout
				.findViewById(R.id.subtitle_layout);
		subtitleLayout.setBackgroundResource(R.drawable.orange);
		sub_Title = (ImageView) findViewById(R.id.img_sub);

		sub_Title.setImageDrawable(getResources().getDrawable(R.drawable.blank));

		// Set sub Title & Icon
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);

		bitmap = Util.getAppIcon(getApplicationContext());

		if (bitmap == null) {
			ivIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}

		ivIcon.setOnClickListener(ivOnClickListener);

		tvSubTitle = (TextView) findViewById(R.id.sub_title);
		tvSubTitle.setText(R.string.message_details);

		footter_home = (ImageButton) findViewById(R.id.btn_home);
		footter_Appointment = (ImageButton) findViewById(R.id.btn_appointment);
		fotter_Qa = (ImageButton) findViewById(R.id.btn_qa);
		fotter_Post = (ImageButton) findViewById(R.id.btn_post_operative);

		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Appointment.setOnClickListener(footerButtonClickListener);

		fotter_Qa.setOnClickListener(footerButtonClickListener);
		fotter_Post.setOnClickListener(footerButtonClickListener);

		tvMsgTitle = (TextView) findViewById(R.id_msgvw.item_title);

		tvMsgContent = (TextView) findViewById(R.id_msgvw.item_content_line);
		tvMsgContent.setTypeface(tfNormal);

		tvSentDate = (TextView) findViewById(R.id_msgvw.item_senton);
		tvSentDate.setTypeface(tfNormal);

		ivMsgIcon = (ImageView) findViewById(R.id_msgvw.item_img);

		// The preference holds feature numbers joined by '*', for example "2*4". The asterisk is
		// escaped because split takes a regex. The empty check matters because splitting "" yields
		// one empty item, which parseInt would reject.
		String mEnabledFeatures = AppPref.getPref(getApplicationContext(),
				"enabled");
		if (mEnabledFeatures != null && !mEnabledFeatures.equalsIgnoreCase("")) {
			String[] items = mEnabledFeatures.split("\\*");
			enable(items);
		}
	}

	/**
	 * Maps feature numbers to flags: 4 sets bApt, 2 bMsg, 3 bQna, 5 bFeedback, so "2*4" sets bMsg
	 * and bApt. Other numbers and duplicates change nothing, but every item must be a whole number
	 * or parseInt throws NumberFormatException.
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

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs each time the screen becomes visible, so the record is re-read and the
		// views refreshed on every return.
		int recno = getIntent().getIntExtra(RECNO, 0);

		Cursor c = DbManager.getInstance(getApplicationContext())
				.getMessageItem(recno);

		// The activity takes over the cursor and deactivates and closes it with its own lifecycle,
		// so it is not closed here.
		startManagingCursor(c);
		updateData(c);
	}

	private void updateData(Cursor c) {
		// With no matching row, moveToFirst is false and every view keeps its layout content.
		if (c.moveToFirst()) {

			int indexSentOn = c.getColumnIndex("senton");

			String strSendDate = c.getString(indexSentOn);

			try {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.getDefault());
				SimpleDateFormat sdf1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date now = new Date();
				String Today = sdf.format(now);

				// The date-only pattern reads just the leading yyyy-MM-dd of a stored yyyy-MM-dd
				// HH:mm:ss value and ignores the rest, so the sent date becomes midnight of its
				// day.
				String formattedDate = sdf.format(sdf.parse(strSendDate));
				Date d1 = sdf.parse(formattedDate);
				// Whole days between today's date and the sent date
				long dif = sdf.parse(Today).getTime() - d1.getTime();

				// Both dates were parsed at midnight, so this counts whole calendar days, rounded
				// so that a 23- or 25-hour day of a daylight-saving change still counts as one; a
				// message sent two days ago gives 172800000 / 86400000 = 2. A sent date after
				// today gives a negative count that no branch below matches, so the date view
				// keeps its layout text.
				long difD = Math.round(dif / (double) (1000 * 60 * 60 * 24));

				// Today: time only
				if (difD == 0) {
					// The shown time comes from a full parse with the date-and-time pattern, so a
					// stored value with no time part throws here and lands in the catch.
					formattedDate = new SimpleDateFormat("hh:mm a",
							Locale.getDefault()).format(sdf1
							.parse(strSendDate));
					tvSentDate.setText(formattedDate);
				}
				// Yesterday
				if (difD == 1) {
					formattedDate = new SimpleDateFormat("hh:mm a",
							Locale.getDefault()).format(sdf1
							.parse(strSendDate));
					tvSentDate.setText("Yesterday " + formattedDate);
				}
				// Messages from two days to a year old show day and month without the year. A
				// difference of 40 gives the dd-MMM form; 400 gives the dd-MMM-yyyy form below.
				if (difD > 1 && difD <= 365) {
					formattedDate = new SimpleDateFormat("dd-MMM hh:mm a",
							Locale.getDefault()).format(sdf1
							.parse(strSendDate));
					tvSentDate.setText(formattedDate);
				}

				if (difD > 365) {
					formattedDate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a",
							Locale.getDefault()).format(sdf1
							.parse(strSendDate));
					tvSentDate.setText(formattedDate);
				}

			} catch (ParseException e) {
				// A parse failure only logs: the date view keeps its text and the rest of the
				// message is still filled in.
				e.printStackTrace();
				Log.e("date error:::::::::", e.getMessage());
			}

			// msgTxt
			int indexContentLine = c.getColumnIndex("alerttxt");

			final String strTxt = c.getString(indexContentLine);

			// operation
			int indexOperation = c.getColumnIndex("operation");
			int operation = -1;
			// A null or non-numeric operation value makes parseInt throw. The catch clears the
			// title and shows the launcher icon, and operation stays -1.
			try {
				operation = Integer.parseInt(c.getString(indexOperation));
			} catch (Exception e) {
				tvMsgTitle.setText("");
				ivMsgIcon.setImageResource(R.drawable.ic_launcher);
			}

			// Each known operation id sets its own title and icon from MessageListHolder; an id
			// matching none leaves them as they were.
			if (operation == MessageListHolder.ID_CARE_MESSAGE) {
				tvMsgTitle.setText(MessageListHolder.CARE_MESSAGE);
				ivMsgIcon.setImageResource(R.drawable.hinfo);
			} else if (operation == MessageListHolder.ID_PROMOTIONS) {
				tvMsgTitle.setText(MessageListHolder.PROMOTIONS);
				ivMsgIcon.setImageResource(R.drawable.promotions);
			} else if (operation == MessageListHolder.ID_COMMUNICATION) {
				tvMsgTitle.setText(MessageListHolder.COMMUNICATION);
				ivMsgIcon.setImageResource(R.drawable.communication);
			} else if (operation == MessageListHolder.ID_APPOINTMENT) {
				tvMsgTitle.setText(MessageListHolder.APPOINTMENT);
				ivMsgIcon.setImageResource(R.drawable.appointment);
			} else if (operation == MessageListHolder.ID_QNA_ALERT) {
				tvMsgTitle.setText(MessageListHolder.QNA_ALERT);
				ivMsgIcon.setImageResource(R.drawable.qna);
			} else if (operation == MessageListHolder.ID_FEEDBACK_ALERT) {
				tvMsgTitle.setText(MessageListHolder.FEEDBACK_ALERT);
				ivMsgIcon.setImageResource(R.drawable.feedback_white_correct);
			}
			// The body is rendered as HTML, and the scrolling movement method lets a long body
			// scroll inside its text view.
			tvMsgContent.setText(Html.fromHtml(strTxt));
			tvMsgContent.setTextColor(Color.DKGRAY);
			tvMsgContent.setMovementMethod(new ScrollingMovementMethod());
		}
	}

	final View.OnClickListener ivOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MessageViewActivity.this,
					MainActivity.class);
			// CLEAR_TOP removes screens stacked above an existing main screen instead of adding
			// another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			onDestroy();
		}
	};

	// goto home
	private void goToHome() {
		Util.backToHome(this);
	}

	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Home is checked on its own, and the other buttons form one else-if chain, so a click
			// opens at most one screen.
			if (v == footter_home) {
				goToHome();
			}

			if (v == footter_Appointment) {
				// Appointments and Q&A open only when their flag is set; otherwise a short toast
				// shows the feature error string and this screen stays open.
				if (bApt) {
					Intent intent = new Intent(MessageViewActivity.this,
							AppointmentListActivity.class);
					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.feature_error_string),
							Toast.LENGTH_SHORT).show();
				}

			} else if (v == fotter_Qa) {
				if (bQna) {
					Intent intent = new Intent(MessageViewActivity.this,
							QAListActivity.class);
					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.feature_error_string),
							Toast.LENGTH_SHORT).show();
				}

			} else if (v == fotter_Post) {
				// Post-operative care opens only with a network connection; offline, the click
				// does nothing and shows no message.
				if (Util.isNetworkOnline(getApplicationContext())) {
					Intent intent = new Intent(MessageViewActivity.this,
							PostOpCareActivity.class);
					intent.putExtra("boolean", false);
					startActivity(intent);
					finish();
				}

			}
		}
	};

}
