/*
 * Shows a hospital services page as HTML in a WebView, under a title bar with the app title, a
 * sub-title and the app icon. onCreate builds the title bar and configures the WebView. onStart
 * looks up the services HTML in DbManager for the info id passed in the intent, so the page is
 * reloaded each time the activity becomes visible. Tapping the icon returns to MainActivity.
 */
package in.ixdalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.ixdalor.data.DbManager;
import in.ixdalor.util.Util;

public class HospitalServiceActivity extends Activity {
	private ImageView ivIcon;

	private Bitmap bitmap;
	
	private RelativeLayout titleLayout;
	
	private TextView tvTitle;
	
	private TextView tvServices;
	
	private WebView webView;
	
	/**
	 * Intent extra keys. EXTRA_TITLE sets the sub-title, and EXTRA_INFOID selects the record that
	 * onStart loads.
	 */
	public static final String EXTRA_IMAGE = "image";
	public static final String EXTRA_TITLE = "title";
	
	public static final String EXTRA_INFOID = "infoid";
	private ImageView ivsubIcon;
	private TextView tvSubTitle;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hservices);
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");
	
		
		getIntent().getIntExtra(EXTRA_IMAGE, 0);
		
		titleLayout = (RelativeLayout) findViewById(R.id_hservice.title_layout);
		
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		tvTitle.setTypeface(tfBold);
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		
		tvSubTitle=(TextView)findViewById(R.id.sub_title);
		tvSubTitle.setTypeface(tfBold);
		ivsubIcon=(ImageView)findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.blank));
		String mTitle=getIntent().getStringExtra(HospitalServiceActivity.EXTRA_TITLE);
		// When the caller passes no title, the sub-title falls back to the app title.
		if (mTitle != null) {
			tvSubTitle.setText(mTitle);
		}else{
			tvSubTitle.setText(Util.getAppTitle(getApplicationContext()));
		}
		
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);
		
		bitmap = Util.getAppIcon(getApplicationContext());
		// Util.getAppIcon can return null, and then the bundled launcher icon is shown instead.
		if(bitmap==null){
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		}
		else{
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		
		ivIcon.setOnClickListener(iconOnClickListener);

		webView = (WebView) findViewById(R.id_hservice.content);
		// The WebView is configured here, once, so every page loaded later in onStart uses
		// single-column layout, overlay scrollbars and JavaScript.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        
		// A missing extra gives -1, and the check below skips ids of zero or less, so the WebView
		// then stays empty. For example, an intent without EXTRA_INFOID loads nothing.
		int infoId = getIntent().getIntExtra(EXTRA_INFOID, -1);
		if (infoId > 0) {
			String strServices = DbManager.getInstance(getApplicationContext()).getHInfoData(infoId);
			Log.i("HINFO:::::::::::::::::", strServices);
			// The HTML string is rendered directly with no base URL, declared as UTF-8.
			webView.loadDataWithBaseURL(null, strServices, "text/html", "UTF-8", null);
		}
	}
	
	final View.OnClickListener iconOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	        Intent intent = new Intent(HospitalServiceActivity.this, MainActivity.class);
	        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
	        // activities above it are removed. This screen is then finished.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        finish();
	        onDestroy();
		}
	};

	private void goToHome() {
		Util.backToHome(this);
	}



}
