/*
 * Downloads the logo on a background thread and reports the result to the caller's Handler. run
 * builds the URL from the saved "mlogo" path and the API base resource, saves the file through
 * Util.DownloadFromUrl, then reads the icon back with Util.getAppIcon. A non-null bitmap is posted
 * with ICONIMAGEDOWNLOADER_SUCCESS. A null bitmap or any exception posts ICONIMAGEDOWNLOADER_FAIL.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import in.ixdalor.R;
import in.ixdalor.data.AppPref;
import in.ixdalor.util.Util;

public class AppIconImageDownloader extends Thread {
    /**
     * These are the msg.what values the Handler receives; only the success message carries data,
     * the Bitmap in msg.obj.
     */
    public static final int ICONIMAGEDOWNLOADER_SUCCESS = 1520;
    public static final int ICONIMAGEDOWNLOADER_FAIL = 1521;

    private static final String TAG = "IconImageDownloader";

    private final Context context;
    private Handler handler;
    private Bitmap bitmap;

    public AppIconImageDownloader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void run() {
        try {
            String logo_path = AppPref.getPref(context,"mlogo");
            logo_path = logo_path.replaceAll(" ", "%20");
            String DownloadLogoUrl = context.getString(R.string.api_base)
                    + logo_path;
            Util.DownloadFromUrl(context, DownloadLogoUrl,  context.getString(R.string.app_icon));

            // Success is judged by whether a bitmap can be loaded after the download step, not by
            // the download call itself.
            bitmap = Util.getAppIcon(context);

            if(bitmap != null) {
                sendSuccess(bitmap);
            }
            else {
                sendFailure();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            sendFailure();
        }
    }

    private void sendSuccess(Bitmap bitmap) {
        Message msg = new Message();
        msg.what = ICONIMAGEDOWNLOADER_SUCCESS;
        msg.obj = bitmap;
        handler.sendMessage(msg);
    }

    private void sendFailure() {
        // The failure message is empty, so the receiver gets only the code.
        handler.sendEmptyMessage(ICONIMAGEDOWNLOADER_FAIL);
        Log.d(TAG, "hinfo/speciality response is not available");
    }
}
