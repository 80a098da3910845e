/*
 * Performs the same profile picture download as ProfileImageDownloadFirst, then loads the image
 * with Util.getProfileImage and reports it to the Handler. A non-null Bitmap arrives in
 * Message.obj under PROFILEIMAGEDOWNLOADER_SUCCESS, and a null one posts
 * PROFILEIMAGEDOWNLOADER_FAIL. If anything throws, including the download, the exception is only
 * printed and no message is sent, so the Handler may receive nothing at all.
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

public class ProfileImageDownloader extends Thread {
    public static final int PROFILEIMAGEDOWNLOADER_SUCCESS = 520;
    public static final int PROFILEIMAGEDOWNLOADER_FAIL = 521;
    private static final String TAG = "ProfileImageDownloader";
    private final Context context;
    private Handler handler;
    /**
     * Written and read only inside run.
     */
    private Bitmap bitmap;

    public ProfileImageDownloader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void run() {
        try {
            String profile_path = AppPref.getPref(context, "profile_pic");
            // Only spaces are escaped, so "a b.jpg" becomes "a%20b.jpg".
            profile_path = profile_path.replaceAll(" ", "%20");
            String DownloadProfileUrl = context.getString(R.string.api_base) +
                    profile_path;
            Log.d(TAG, "DownloadProfileUrl=" + DownloadProfileUrl);
            Util.DownloadFromUrl(context, DownloadProfileUrl, context.getString(R.string.profile_img));
            bitmap = Util.getProfileImage(context);

            if (bitmap != null) {
                sendSuccess(bitmap);
            } else {
                sendFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver casts msg.obj back to Bitmap; the failure message carries no object.
     */
    private void sendSuccess(Bitmap bit) {
        Message msg = new Message();
        msg.what = PROFILEIMAGEDOWNLOADER_SUCCESS;
        msg.obj = bit;
        handler.sendMessage(msg);
    }

    private void sendFailure() {
        handler.sendEmptyMessage(PROFILEIMAGEDOWNLOADER_FAIL);
        Log.d(TAG, "hinfo/speciality response is not available");
    }
}
