/*
 * Shows one hospital speciality's title and HTML description for the row id passed in
 * SPECIALITY_ID. onCreate builds the title bar, hides the post-op care button, reads the id and
 * configures the description WebView. onStart calls init, which queries DbManager.getHSpec each
 * time the activity becomes visible and fills the sub-title and WebView from the first row.
 */
package in.ixdalor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.ixdalor.data.DbManager;
import in.ixdalor.util.Util;

public class HospitalSpecialityDetailActivity extends CommonActivity {
	
	public static final String SPECIALITY_ID = "speciality";

	private int rowid;

	private RelativeLayout titleLayout;

	private TextView tvTitle;
	private ImageView ivIcon;
	private ImageView ivsubIcon;
	private TextView tvSubTitle;
	private TextView tvDescription;
	private TextView tvAbout;
	
	private Bitmap bitmap;
	
	private WebView descriptionWebView;
	private WebView abouWebView;
	private ImageButton postop_Care_Home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hspeciality_detail);
		Typeface tfBold = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");

		titleLayout = (RelativeLayout) findViewById(R.id_title.title_layout);
		tvTitle = (TextView) titleLayout.findViewById(R.id_title.title);
		
		tvTitle.setText(Util.getAppTitle(getApplicationContext()));
		tvTitle.setTypeface(tfBold);
		tvSubTitle=(TextView) findViewById(R.id.sub_title);
		tvSubTitle.setText(getString(R.string.hospital_sub_title));
		// init later overwrites this sub-title with the speciality's own title when the query
		// returns a row.
		tvSubTitle.setText(Util.getAppTitle(getApplicationContext()));
		tvSubTitle.setTypeface(tfBold);
		ivsubIcon=(ImageView)findViewById(R.id.img_sub);
		ivsubIcon.setImageDrawable(getResources().getDrawable(R.drawable.blank));
		
		ivIcon = (ImageView) titleLayout.findViewById(R.id_title.img);

		postop_Care_Home = (ImageButton) findViewById(R.id.postopcare_home);
		// The button starts hidden, but its listener is still attached, so it opens
		// HospitalInfoActivity if the button is ever made visible.
		postop_Care_Home.setVisibility(View.GONE);
		postop_Care_Home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HospitalSpecialityDetailActivity.this, HospitalInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		bitmap = Util.getAppIcon(getApplicationContext());
		if(bitmap==null){
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		}
		else{
			ivIcon.setImageBitmap(Util.getAppIcon(getApplicationContext()));
		}
		
		ivIcon.setOnClickListener(iconClickListener);
		
		
		// A missing extra gives -1, which init still queries. If no row matches, the views keep
		// the values set above.
		rowid = getIntent().getIntExtra(SPECIALITY_ID, -1);
		
		descriptionWebView=(WebView)findViewById(R.id_hspec_detail.description_webview);
		descriptionWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		descriptionWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		descriptionWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	final View.OnClickListener iconClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HospitalSpecialityDetailActivity.this, MainActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        finish();
	        onDestroy();
		}
	};


	@Override
	protected void onStart() {
		super.onStart();
		init();

	}
	
	private void init() {
		Cursor c = DbManager.getInstance(getApplicationContext()).getHSpec(rowid);
		// Each onStart produces a new cursor, and the activity manages its lifecycle.
		startManagingCursor(c);

		// Only the first row is read. An empty cursor leaves the sub-title and WebView untouched.
		if (c.moveToFirst()) {
			int indexTitle = c.getColumnIndex("title");
			String title = c.getString(indexTitle);
			tvSubTitle.setText(title);

			int indexDesc = c.getColumnIndex("description");
			String desc = c.getString(indexDesc);
			
			int indexAbout = c.getColumnIndex("AboutSpeciality");
			c.getString(indexAbout);
			
			// Null, an empty string and the literal text "null" all count as no description. In
			// those cases the WebView is made INVISIBLE, which keeps its layout space. For
			// example, a stored value of "NULL" hides it.
			if (desc != null && !desc.equals("") && !desc.equalsIgnoreCase("null")) {
				descriptionWebView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
				descriptionWebView.setVisibility(View.VISIBLE);
			}
			else {
				descriptionWebView.setVisibility(View.INVISIBLE);
			}
		
		}
	}

}
