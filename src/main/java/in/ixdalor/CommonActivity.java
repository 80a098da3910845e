/*
 * Base Activity that other screens extend to get a family of full-width, dimmed, non-cancelable
 * dialogs and some shared session state. Every alert method first dismisses whatever the single
 * `dialog` field holds, then builds a new dialog from a layout, fills in its text and wires its
 * buttons. Depending on the method, the buttons close the dialog, finish this activity, open the
 * phone dialer, or start another screen with CLEAR_TOP and then finish. `checkSessionId` reads the
 * stored phone and password from `DbManager` and starts a `CheckLoginThread`, which reports back
 * through the `Handler` passed to it. Two inner `DatePickerDialog` subclasses snap picked dates
 * back to today or to tomorrow.
 */
package in.ixdalor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CommonActivity extends Activity {
	/**
	 * Category codes are strings "1" through "9", so callers comparing them must use `equals`
	 * rather than `==`.
	 */
	public static final String ALARM = "1", SURGERY = "2", EXCERSICE = "3",
			NOTES = "4", MEDICINES = "5", LIFESTYLE = "6", FOLLOWUP = "7",
			WHAT_EXPECT = "8", DIET = "9";
	private static final String TAG = "CommonActivity";
	private static boolean isSessionId = false;
	private Activity activity2;

	/**
	 * These are static, so they are shared by every instance in the process; only `checkSessionId`
	 * writes them, and they keep their previous values when it finds no stored rows.
	 */
	private static String mobilenumber, password;
	public static String sessionId = null;
	public static boolean sessionid_expired = false;
	/**
	 * Used only by `showProgress` and `mHandler`. It is separate from `progressDialog`, so
	 * dismissing one never touches the other.
	 */
	private ProgressDialog mProgressDialog;
	public static int datasettingInteger = 3;
	// Subclasses that call showProgressDialog dismiss it through this field.
	protected ProgressDialog progressDialog;

	/**
	 * One slot is shared by every alert method, so at most one of these alerts is open per
	 * instance. The click listeners read this field when clicked, not when the dialog was built.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shows a one-button message. `mContext` supplies the window the dialog attaches to, but the
	 * OK button calls `finish()` on this activity, and only when `toFinish` is true.
	 */
	public void alertMessage(String message, boolean toFinish, Context mContext) {
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		// This must run before `setContentView` below, because Android rejects window feature
		// requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window fills the screen width, and its height follows the layout's content.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Passing the same value as both flags and mask turns on dimming of the screen behind the
		// dialog.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		// Back and outside touches no longer close the dialog, so its button is the only way out.
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (toFinish)
					finish();

			}
		});
		// Any exception from `show`, such as an invalid window token after the context activity
		// has finished, is caught and dropped, so the method returns with nothing shown.
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Loads `url` into the dialog's WebView with JavaScript enabled. OK only closes the dialog and
	 * leaves the activity running.
	 */
	public void alertMessageForTermsCondition(String url, Context mContext) {
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.terms_condition_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		WebView webView = (WebView) dialog.findViewById(R.id.webView1);
		// The single-column layout reflows page content to the dialog width, so the user scrolls
		// vertically only.
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Same shell as `alertMessage`, but it shows the given text in the login terms layout, and OK
	 * only dismisses.
	 */
	public void alertMessageForLoginTermsCondition(String Text,
			Context mContext) {
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.login_terms_condition_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		TextView textview = (TextView) dialog.findViewById(R.id.Terms);
		textview.setText(Text);
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Two-button dialog built on the no-credits layout. The call button does not dismiss the
	 * dialog, so it is still open when the user returns from the dialer. Cancel dismisses it and,
	 * if `toFinish` is set, finishes this activity.
	 */
	public void AlertmsgToMakeCall(String message, boolean toFinish,
			Context mContext, final String MobileNo) {
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_for_nocredits);
		Button call = (Button) dialog.findViewById(R.id.callbtn);
		Button cancel = (Button) dialog.findViewById(R.id.canclbtn);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		dialog.setCancelable(false);
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// `ACTION_DIAL` opens the dialer with the number filled in but does not place the
				// call; for example, `MobileNo` "12345" becomes the URI `tel:12345`.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ MobileNo)));

			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (toFinish)
					finish();

			}
		});

		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Reuses the no-credits layout as a confirm dialog. The left button, relabelled OK, finishes
	 * this activity, while cancel only closes the dialog.
	 */
	public void AlertmsgToLogOut(String message, Context mContext) {
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_for_nocredits);
		Button call = (Button) dialog.findViewById(R.id.callbtn);
		Button cancel = (Button) dialog.findViewById(R.id.canclbtn);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		dialog.setCancelable(false);
		call.setText("OK");
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Field initializer, so the Handler binds to the Looper of the thread constructing the
	 * activity. It expects the `CheckLoginThread` result codes: it always closes the
	 * `showProgress` dialog first, and on success returns to `MainActivity`. Error and
	 * network-failure codes are only logged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			if (msg.what == CheckLoginThread.LOGIN_SUCCESS) {
				Log.d(TAG, "re-login success");
				Intent newIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				// CLEAR_TOP removes any activities above an existing `MainActivity` in the task,
				// instead of stacking a second copy.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
				finish();
			} else if (msg.what == CheckLoginThread.LOGIN_ERROR) {
				Log.d(TAG, "re-login error");
			} else if (msg.what == CheckLoginThread.LOGIN_NETWORK_FAIL) {
				Log.d(TAG, "re-login network fail");
			}
		}
	};

	/**
	 * A new untitled, indeterminate dialog is created when `mProgressDialog` is null or is
	 * currently showing. If it holds a dialog that is not showing, the call does nothing.
	 */
	private void showProgress(String title) {
		if (mProgressDialog == null || mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialog.show(this, null, title, true);
		}
	}

	/**
	 * OK always returns to `MainActivity` with CLEAR_TOP and finishes this activity, whatever the
	 * value of `toFinish`.
	 */
	public void alertMessage_HomescreenNavigation(String message,
			boolean toFinish, Context mContext) {
		activity2 = (Activity) mContext;
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * OK opens `AppointmentListActivity` with the boolean extra "flag" set to true, then finishes
	 * this activity.
	 */
	public void alertMessageAppointment(String message, boolean toFinish, Context mContext) {
		Activity activity = (Activity) mContext;
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						AppointmentListActivity.class);
				intent.putExtra("flag", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * OK opens `QAListActivity` with "flag" true. `alertMessageQAReply` below differs only in
	 * sending false.
	 */
	public void alertMessageQA(String message, boolean toFinish, Context mContext) {
		Activity activity = (Activity) mContext;
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						QAListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", true);
				startActivity(intent);
				finish();
			}
		});
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Same as `alertMessageQA` except that "flag" is false, so `QAListActivity` can tell which
	 * path launched it.
	 */
	public void alertMessageQAReply(String message, boolean toFinish,
			Context mContext) {
		Activity activity = (Activity) mContext;
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						QAListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", false);
				startActivity(intent);
				finish();
			}
		});
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * OK returns to `MainActivity` with CLEAR_TOP and "flag" false, then finishes this activity.
	 */
	public void alertMessageForFeedBack(String message, boolean toFinish,
			Context mContext) {
		Activity activity = (Activity) mContext;
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", false);
				startActivity(intent);
				finish();
			}
		});
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Subclasses call this and later dismiss `progressDialog` themselves. A dialog that is still
	 * showing is dismissed first, so repeated calls leave only one visible.
	 */
	public void showProgressDialog(String title, String message) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		progressDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// `ProgressDialog` installs its own layout during its first show. The custom layout is
		// therefore set after `show`, or it would be overwritten, and the text views are only
		// found after that.
		progressDialog.show();
		progressDialog.setContentView(R.layout.progress_dialog_layout);
		// `textView1` receives the title and `textView2` the message.
		TextView tv1 = (TextView) progressDialog.findViewById(R.id.textView1);
		TextView tv2 = (TextView) progressDialog.findViewById(R.id.textView2);
		tv1.setText(title);
		tv2.setText(message);

	}

	/**
	 * OK opens `LoginActivity` without CLEAR_TOP and finishes this activity, so screens below it
	 * stay in the task.
	 */
	public void alertMessageGO(String message, Context mContext) {
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(mContext, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.alert_dialog_layout);
		Button ok = (Button) dialog.findViewById(R.id.button1);
		TextView dialogTxt = (TextView) dialog.findViewById(R.id.textView1);
		dialogTxt.setText(message);
		dialog.setCancelable(false);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent newIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(newIntent);
				finish();
			}
		});
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Date picker that clamps the selection to today. With futureOnly true, earlier dates
	 * are replaced by today; with false, later dates are. Today itself is always accepted. Months
	 * are zero-based, matching Calendar.
	 */
	public class CustomDialog extends DatePickerDialog {
		private boolean futureOnly;

		public CustomDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth,
				boolean futureOnly) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			this.futureOnly = futureOnly;
		}

		/**
		 * Compares year, then month, then day, and moves to the next field only on a tie. With
		 * `futureOnly` true, the same year and an earlier month index snaps to today. The same
		 * year and month with an earlier day also snaps, while the same year with a later month
		 * passes unchanged. The snapped value equals the bound, so it passes the check.
		 */
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			// Today is read from the clock on every change, so the bound moves forward if the
			// dialog stays open past midnight.
			Calendar cal = Calendar.getInstance();
			int current_year = cal.get(Calendar.YEAR);
			int current_month = cal.get(Calendar.MONTH);
			int current_day = cal.get(Calendar.DAY_OF_MONTH);

			if (futureOnly) {
				// Past dates are snapped back to today
				if (year < current_year) {
					updateDate(current_year, current_month, current_day);
				} else if (year == current_year) {
					if (month < current_month) {
						updateDate(current_year, current_month, current_day);
					} else if (month == current_month) {
						if (day < current_day) {
							updateDate(current_year, current_month, current_day);
						}
					}
				}
			} else {
				// Future dates are snapped back to today
				if (year > current_year) {
					updateDate(current_year, current_month, current_day);
				} else if (year == current_year) {
					if (month > current_month) {
						updateDate(current_year, current_month, current_day);
					} else if (month == current_month) {
						if (day > current_day) {
							updateDate(current_year, current_month, current_day);
						}
					}
				}
			}
		}
	}

	/**
	 * Works like `CustomDialog`, but the bound is tomorrow. With `futureOnly` true the earliest
	 * date allowed is tomorrow, and with false the latest date allowed is tomorrow.
	 */
	public class CustomDialog_nextday extends DatePickerDialog {
		private boolean futureOnly;

		public CustomDialog_nextday(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth, boolean futureOnly) {
			super(context, callBack, year, monthOfYear, dayOfMonth);

			this.futureOnly = futureOnly;
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			Calendar cal = Calendar.getInstance();
			int today_year = cal.get(Calendar.YEAR);
			int today_month = cal.get(Calendar.MONTH);
			int today_day = cal.get(Calendar.DAY_OF_MONTH);
			// The calendar is rebuilt from today's year, month and day, and one day is added,
			// which rolls over months and years. For example, day 31 of month index 0 becomes day
			// 1 of month index 1, and the last day of month index 11 moves into the next year.
			Calendar c = new GregorianCalendar(today_year, today_month,
					today_day);
			c.add(Calendar.DATE, +1);
			int current_year = c.get(Calendar.YEAR);
			int current_month = c.get(Calendar.MONTH);
			int current_day = c.get(Calendar.DAY_OF_MONTH);

			if (futureOnly) {
				// Dates before tomorrow are snapped to tomorrow
				if (year < current_year) {
					updateDate(current_year, current_month, current_day);
				} else if (year == current_year) {
					if (month < current_month) {
						updateDate(current_year, current_month, current_day);
					} else if (month == current_month) {
						if (day < current_day) {
							updateDate(current_year, current_month, current_day);
						}
					}
				}
			} else {
				// Dates after tomorrow are snapped to tomorrow
				if (year > current_year) {
					updateDate(current_year, current_month, current_day);
				} else if (year == current_year) {
					if (month > current_month) {
						updateDate(current_year, current_month, current_day);
					} else if (month == current_month) {
						if (day > current_day) {
							updateDate(current_year, current_month, current_day);
						}
					}
				}

			}
		}
	}

	/**
	 * Static, so it uses only its arguments and the static fields. The login result reaches the
	 * `mHandler` argument passed in, not this class's private handler.
	 */
	public static boolean checkSessionId(Handler mHandler, Context context) {
		DbManager mDbMgr = DbManager.getInstance(context);

		Cursor c = mDbMgr.getLoggedInValues();
		// All rows are walked, so the last row's phone and password are the ones used. An empty
		// cursor leaves the earlier static values, or null if they were never set.
		if (c.moveToFirst()) {
			do {
				mobilenumber = c.getString(c.getColumnIndex("primaryphone"));
				password = c.getString(c.getColumnIndex("password"));
			} while (c.moveToNext());
		}
		c.close();

		CheckLoginThread checkLogin = new CheckLoginThread(mobilenumber,
				password, mHandler, context);
		// The login check runs on its own thread, and its result arrives later as a message on the
		// given Handler.
		checkLogin.start();

		// Returns right after starting the thread without waiting for it, so the value cannot
		// reflect this login attempt.
		return isSessionId;
	}

}
