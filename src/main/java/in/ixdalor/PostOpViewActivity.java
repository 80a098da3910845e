/*
 * Displays one post-op care page whose HTML, title and icon ID arrive as intent extras, as put
 * there by PostOpCareSubActivity.showPostOpCareView. The header shows the app title and icon, the
 * subtitle shows the passed title and the topic icon, with a default icon when none is passed. The
 * HTML is loaded into a JavaScript-enabled WebView only when it is non-empty. Footer buttons
 * navigate like the list screen, with appointment and Q&A gated by feature codes read from the
 * "enabled" preference.
 */
package in.ixdalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ixdalor.data.AppPref;
import in.ixdalor.util.Util;

public class PostOpViewActivity extends Activity {

	public static final String CONTENT_ID = "id";
	/**
	 * Extra key for the page title shown as the subtitle.
	 */
	public static final String TITLE = "title";
	/**
	 * Extra key for the HTML string rendered in the WebView.
	 */
	public static final String WEBCONTENT = "webcontent";

	private ImageButton postop_Care_Home;
	private Toast m_currentToast;
	private WebView mWebView;
	private TextView tvTitle;
	private TextView tvSubTitle;
	private RelativeLayout titleLayout;
	private RelativeLayout subtitleLayout;
	private ImageButton footter_home;
	private ImageButton footter_Appointment;
	private ImageButton footter_Msg;
	private ImageButton fotter_Post;
	private ImageButton fotter_Qa;
	private ImageView ivIcon;
	private ImageView ivsubIcon;
	private Bitmap bitmap;
	private boolean bApt = false;
	private boolean bMsg = false;
	private boolean bQna = false;
	private boolean bFeedback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postopview);

		// 0 is the default when no "image" extra was passed, and selects the fallback icon below.
		int img = getIntent().getIntExtra("image", 0);

		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface tfThin = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

		titleLayout = (RelativeLayout) findViewById(R.id_postopview.title_layout);
		subtitleLayout = (RelativeLayout) titleLayout
				.findViewById(R.id.subtitle_lay);
		subtitleLayout.setBackgroundResource(R.drawable.pink);

		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		String title = getIntent().getStringExtra(TITLE);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		
		bitmap = Util.getAppIcon(getApplicationContext());
		// The launcher icon is used when Util supplies no app icon bitmap.
		if (bitmap == null) {
			ivIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));
		} else {
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}

		tvSubTitle = (TextView) findViewById(R.id.sub_title);
		// A missing title leaves the subtitle text from the layout unchanged.
		if (title != null) {
			tvSubTitle.setText(title);
		}

		tvTitle.setTypeface(tfBold);
		tvSubTitle.setTypeface(tfBold);

		ivsubIcon = (ImageView) findViewById(R.id.img_sub);
		if (img != 0) {
			ivsubIcon.setImageDrawable(getResources().getDrawable(img));
		} else {
			ivsubIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.post_care_white));
		}

		ivIcon.setOnClickListener(iconClickListener);

		postop_Care_Home = (ImageButton) findViewById(R.id.postopcare_home);
		// Hidden, so its listener below cannot fire unless the view is made visible again.
		postop_Care_Home.setVisibility(View.GONE);
		footter_home = (ImageButton) this.findViewById(R.id.btn_home);
		footter_Appointment = (ImageButton) this
				.findViewById(R.id.btn_appointment);
		footter_Msg = (ImageButton) this.findViewById(R.id.btn_message);
		fotter_Qa = (ImageButton) this.findViewById(R.id.btn_qa);

		footter_home.setOnClickListener(footerButtonClickListener);
		footter_Appointment.setOnClickListener(footerButtonClickListener);
		footter_Msg.setOnClickListener(footerButtonClickListener);
		fotter_Qa.setOnClickListener(footerButtonClickListener);

		postop_Care_Home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PostOpViewActivity.this,
						PostOpCareActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Asks PostOpCareActivity to reuse an existing instance through CLEAR_TOP, passing
				// false under the key "boolean".
				intent.putExtra("boolean", false);
				startActivity(intent);
				finish();

			}
		});

		String htmlContent = getIntent().getStringExtra(WEBCONTENT);

		// String.valueOf logs the text "null" when the extra is absent instead of throwing.
		Log.i("PostOpHtmlContent", String.valueOf(htmlContent));

		mWebView = (WebView) findViewById(R.id_postopview.webview);
		// SINGLE_COLUMN asks the WebView to fit content to the screen width.
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Null or empty HTML leaves the WebView blank.
		if (htmlContent != null && !htmlContent.equalsIgnoreCase("")) {

			// The base and history URLs are empty strings; the content is declared as UTF-8 HTML.
			mWebView.loadDataWithBaseURL("", htmlContent, "text/html",
					"UTF-8", "");

		}
		String mEnabledFeatures = AppPref.getPref(getApplicationContext(),
				"enabled");
		// Same asterisk-separated code list as the list screen, e.g. "3" enables only the Q&A
		// button.
		if (mEnabledFeatures != null && !mEnabledFeatures.equalsIgnoreCase("")) {
			enable(mEnabledFeatures.split("\\*"));
		}

	}

	public void showToast(String text) {
		if (m_currentToast != null) {
			m_currentToast.cancel();
		}
		m_currentToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		m_currentToast.show();
	}

	/**
	 * Parses each code as an int: 4 sets bApt, 2 bMsg, 3 bQna, 5 bFeedback; unknown numbers are
	 * ignored and non-numeric items throw NumberFormatException.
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

	// ClickListener
	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PostOpViewActivity.this,
					MainActivity.class);
			// CLEAR_TOP removes activities above an existing MainActivity in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			onDestroy();

		}
	};
	View.OnClickListener footerButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == footter_home) {

				Util.backToHome(PostOpViewActivity.this);
			} else if (v == footter_Appointment) {

				// When the appointment feature code was absent only a toast is shown and this
				// screen stays open.
				if (bApt) {
					Intent intent = new Intent(PostOpViewActivity.this,
							AppointmentListActivity.class);
					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					showToast(getString(R.string.feature_error_string));
				}

			} else if (v == footter_Msg) {

				// The message button opens its list without checking bMsg.
				Intent intent = new Intent(PostOpViewActivity.this,
						MessageListActivity.class);
				startActivity(intent);
				finish();
			} else if (v == fotter_Qa) {

				if (bQna) {
					Intent intent = new Intent(PostOpViewActivity.this,
							QAListActivity.class);
					intent.putExtra("flag", false);
					startActivity(intent);
					finish();
				} else {
					showToast(getString(R.string.feature_error_string));
				}
			}
		}
	};

}
