/*
 * Downloads two images on a background thread: the logo and the splash image. Their server paths
 * are read from preferences and appended to the API base string resource. Each URL is handed to
 * Util.DownloadFromUrl with a target name taken from string resources. The logo is fetched before
 * the splash, and any exception ends the run with only a printed stack trace, so a failed logo
 * step also skips the splash.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.util.Log;

import in.ixdalor.R;
import in.ixdalor.data.AppPref;
import in.ixdalor.util.Util;

public class AppIconDownloader extends Thread {

    private static final String TAG = "AppIconDownloader";

    private final Context context;

    public AppIconDownloader(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            // If getPref returns null, the replaceAll call below throws, and the catch ends the
            // run.
            String logo_path = AppPref.getPref(context,"mlogo");
            // Spaces become %20 so the path can sit in a URL, e.g. "img/my logo.png" becomes
            // "img/my%20logo.png".
            logo_path = logo_path.replaceAll(" ", "%20");
            String DownloadUrl = context.getString(R.string.api_base)
                    + logo_path;
            Log.d(TAG, "DownloadUrl=" + DownloadUrl);
            Log.e(TAG, "DownloadUrl=" + DownloadUrl);
            Util.DownloadFromUrl(context, DownloadUrl,  context.getString(R.string.app_icon));

            String splash_path = AppPref.getPref(context,"splash_screen");
            splash_path = splash_path.replaceAll(" ", "%20");
            String DownloadSplashUrl = context.getString(R.string.api_base)
                    + splash_path;
            Log.d(TAG, "DownloadUrl=" + DownloadSplashUrl);
            Log.e(TAG, "DownloadUrl=" + DownloadSplashUrl);
            Util.DownloadFromUrl(context, DownloadSplashUrl, context.getString(R.string.splash_img));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
