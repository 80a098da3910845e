/*
 * Shows a splash image for two seconds. Meanwhile, if a session id and credentials are stored, a
 * CheckLoginThread checks the session again in the background. The delayed timeout and the
 * thread's result both arrive on mHandler. A re-login error clears sessionId, and the timeout then
 * routes to mobile validation, MainActivity or LoginActivity.
 */
package in.ixdalor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;
import in.ixdalor.threads.CheckLoginThread;
import in.ixdalor.util.Util;

/*
 * SplashActivity: Screen shown before LOGIN.
 * If user enters into the application for the first time, he or she is re-directed to
 * 'ValidateMobileActivity'. If the user is already logged in and the sessionId is valid,
 * then MainActivity will be shown. Otherwise, LoginActivity will be shown.
 *  
 */

public class SplashActivity extends Activity {
	
	private static final String TAG = "Splash";
	/**
	 * Delay in milliseconds before the timeout message is handled.
	 */
	private static final int SPLASH_TIMEOUT = 2000;

    private String sessionId  = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		String cid = AppPref.getPref( getApplicationContext(), "cid");
    	Log.e("SplashActivity ", ">>>>> <<<<  "+cid);
		ImageView ivLogo = (ImageView) findViewById(R.id_splash.logo);
		Bitmap mSplash = Util.getAppSplash(getApplicationContext());
		if (mSplash != null) {
			ivLogo.setImageBitmap(mSplash);
		}		
		Log.d(TAG,"activity created");
		// re-authenticate a stored session in the background
		sessionId = DbManager.getInstance(getApplicationContext()).getSessionId();
		// The timeout is queued before the re-login starts, so navigation happens after 2000 ms
		// whether or not the thread has answered; a result arriving later no longer changes the
		// route.
		mHandler.sendEmptyMessageDelayed(MESSAGE_SPLASH_TIMEOUT, SPLASH_TIMEOUT);
		if (sessionId != null) {
			DbManager dbMgr = DbManager.getInstance(getApplicationContext());
			String mobile = dbMgr.getMobile();
			String passwordMD5 = dbMgr.getPasswordMD5();
			// Re-login is skipped when either credential is missing; sessionId then stays set, so
			// the timeout still opens MainActivity if cid is present.
			if((mobile != null) && (passwordMD5 != null)) {
				new CheckLoginThread(mobile, passwordMD5, mHandler,
						getApplicationContext(), true).start();				
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.d(TAG,"orientation changed");
		
		// nothing to be done
	}
	
	/**
	 * Consumes every key by returning true. Back also removes the pending timeout so that finish
	 * is not followed by a navigation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			mHandler.removeMessages(MESSAGE_SPLASH_TIMEOUT);
			finish();
		}
		return true;
	}
	
	/**
	 * Message codes this handler tells apart; only the error result changes state, while success
	 * and network failure are just logged.
	 */
	private final static int MESSAGE_RELOGIN_SUCCESS			= 1;
	private final static int MESSAGE_RELOGIN_ERROR    			= 2;
	private final static int MESSAGE_RELOGIN_NETWORK_FAIL 		= 3;
	private final static int MESSAGE_SPLASH_TIMEOUT       		= 6;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == MESSAGE_RELOGIN_SUCCESS) {
				Log.d(TAG,"re-login success");
			} else if (msg.what == MESSAGE_RELOGIN_ERROR) {
				Log.d(TAG,"re-login error");
				sessionId = null;
			} else if (msg.what == MESSAGE_RELOGIN_NETWORK_FAIL) {
				Log.d(TAG,"re-login network fail");
			} else if (msg.what == MESSAGE_SPLASH_TIMEOUT) {
				Intent newIntent;
				String cid = AppPref.getPref( getApplicationContext(), "cid");
				// A missing cid, or the literal text null stored in the preference, means the
				// device has not been validated yet.
				if (cid == null || cid.equalsIgnoreCase("null")) {
					newIntent = new Intent(getApplicationContext(), ValidateMobileActivity.class);
				}
				else {
					Log.d(TAG,"sessionid present="+(sessionId != null));
					if (sessionId != null) {
						newIntent = new Intent(getApplicationContext(), MainActivity.class);
					} else {
						newIntent = new Intent(getApplicationContext(), LoginActivity.class);
					}
				}
				finish();
				startActivity(newIntent);
			}
		}		
	};
}
