/*
 * Downloads the profile picture in the background without notifying anyone: the "profile_pic"
 * preference, with spaces escaped, is appended to the api_base string resource and passed to
 * Util.DownloadFromUrl along with the profile_img resource string. Any exception is printed and
 * then ignored.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.util.Log;

import in.ixdalor.R;
import in.ixdalor.data.AppPref;
import in.ixdalor.util.Util;

public class ProfileImageDownloadFirst extends Thread {
	private static final String TAG = "ProfileImageDownloadFirst";
	private final Context context; 
	
	public ProfileImageDownloadFirst(Context context) {
		this.context = context;
	}
		
	public void run() {
		try {
			String profile_path = AppPref.getPref(context, "profile_pic");
			// Only spaces are escaped, so "pics/my photo.jpg" becomes "pics/my%20photo.jpg".
			profile_path = profile_path.replaceAll(" ", "%20");
			String DownloadProfileUrl = context.getString(R.string.api_base) +
					profile_path;
			Log.d(TAG,"DownloadProfileUrl="+DownloadProfileUrl);
			Util.DownloadFromUrl(context,DownloadProfileUrl, context.getString(R.string.profile_img));

		} catch (Exception e) {
			e.printStackTrace();			
		}        	
	}
}
