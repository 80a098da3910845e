/*
 * Sends user feedback, optionally with an image, on a background thread. Without an image path,
 * run posts session id, subject, text and session name as form fields under "mfeed" through
 * RequestManager. With a path, uploadImage rewrites the image in place and sends it with the same
 * fields through UploadClient. Both routes need a session id and session name, treat a null, empty
 * or "null" reply as failure, and post FEEDBACK_SUCCESS or FEEDBACK_FAIL according to
 * ResponseManager.parseFeedbackResponse.
 */
package in.ixdalor.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;

import in.ixdalor.R;
import in.ixdalor.data.DbManager;
import in.ixdalor.http.imagemanager.UploadClient;
import in.ixdalor.network.RequestManager;
import in.ixdalor.network.ResponseManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateFeedbackThread extends Thread {


    /**
     * Message codes the Handler receives as msg.what; neither message carries data.
     */
    public static final int FEEDBACK_SUCCESS = 510;

    public static final int FEEDBACK_FAIL = 511;

    private static final String OPERATION = "mfeed";
    private static final String TAG = "CreateFeedbackThread";

    private final Context context;
    private final Handler mHandler;

    private final String title;
    private final String desc;
    private final String capturedImagePath;


    /**
     * Set only by the upload route; the form route in run uses a local variable of the same name.
     */
    private String response;

    /**
     * Assigned in uploadImage to the file that gets uploaded.
     */
    private File file = null;

    public CreateFeedbackThread(Context context, Handler handler, String title, String desc, String capturedImageFilePath) {
        this.context = context;
        this.mHandler = handler;
        this.title = title;
        this.desc = desc;
        this.capturedImagePath = capturedImageFilePath;
    }

    public void run() {
        // A null path selects the plain form request; any non-null path goes through uploadImage
        // instead.
        if (capturedImagePath == null) {
            String session_id = DbManager.getInstance(context).getSessionId();
            String session_name = DbManager.getInstance(context).getSessionName();
            // Both session values must be present; otherwise no request is made and FEEDBACK_FAIL
            // is posted.
            if (session_id != null && session_name!=null) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        3);
                nameValuePairs.add(new BasicNameValuePair("sessionid",
                        session_id));
                nameValuePairs.add(new BasicNameValuePair("subj", title));
                nameValuePairs.add(new BasicNameValuePair("question", desc));
                nameValuePairs.add(new BasicNameValuePair("session_name", session_name));

                String response = RequestManager.sendRequest(
                        context, OPERATION, nameValuePairs);
                // An empty reply or the text "null" in any case is treated like a missing reply.
                if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {

                    boolean isSuccess = ResponseManager.parseFeedbackResponse(response);
                    if (isSuccess)
                        sendSuccess();
                    else
                        sendFailure();
                } else {
                    sendFailure();
                    Log.d(TAG, "response is null");
                }
            } else {
                Log.d(TAG, "session id is null");
                sendFailure();
            }
        } else {
            uploadImage(capturedImagePath, "Description");
        }
    }

    private void sendSuccess() {
        mHandler.sendEmptyMessage(FEEDBACK_SUCCESS);
    }

    private void sendFailure() {
        mHandler.sendEmptyMessage(FEEDBACK_FAIL);
        Log.d(TAG, "qanew/result is false");
    }

    /**
     * Rotates a photo upright using its EXIF orientation, re-encodes it as JPEG over the original
     * file, then uploads it with the feedback fields. The extension check is case-sensitive:
     * "photo.JPG" skips the re-encoding and is uploaded as it is.
     */
    protected void uploadImage(String path, String description) {
        System.out.println("////////////////" + path);
        if (null != path) {
            if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                file = new File(path);
                try {
                    ExifInterface exif = new ExifInterface(path);
                    // A photo with no orientation tag reads as ORIENTATION_NORMAL and ends up with
                    // angle 0.
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    // Only the three plain rotations are mapped; mirrored or transposed
                    // orientations leave angle at 0, so no rotation is applied.
                    int angle = 0;
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        angle = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        angle = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        angle = 270;
                    }
                    Matrix mat = new Matrix();
                    // The rotation is applied to the pixels, so the rewritten file is upright
                    // without relying on the tag; Bitmap.compress does not write EXIF data.
                    mat.postRotate(angle);
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    // A file that cannot be decoded throws here, so the catch below logs it and
                    // the original file is uploaded unchanged.
                    if (bmp == null) throw new IOException("cannot decode " + path);
                    Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0,
                            bmp.getWidth(), bmp.getHeight(), mat, true);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    // JPEG quality is chosen by the original file size: 512,000 to 1,024,000 bytes
                    // gives 75, above 1,024,000 gives 50, and below 512,000 gives 10. For example,
                    // a 300,000-byte photo is written at quality 10 and a 2,000,000-byte one at
                    // 50.
                    if(file.length() >= 512*1000 && file.length() <= 1024*1000) {
                        correctBmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    }
                    else if(file.length() > 1024*1000) {
                        correctBmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    }
                    else{
                        correctBmp.compress(Bitmap.CompressFormat.JPEG, 10, out);
                    }

                    // The file already exists, so createNewFile leaves it in place;
                    // FileOutputStream then truncates it and the re-encoded bytes replace the
                    // original.
                    file.createNewFile();
                    FileOutputStream fo = new FileOutputStream(file);
                    fo.write(out.toByteArray());
                    fo.close();
                    out.close();
                } catch (IOException e) {
                    Log.w(TAG, "-- Error in setting image");
                } catch (OutOfMemoryError oom) {
                    Log.w(TAG, "-- OOM Error in setting image");
                }
            } else {
                file = new File(path);
            }
        }

        // Fixed MIME string handed to UploadClient for the attached file.
        String mimetype = "application/images";

        String session_id = DbManager.getInstance(context).getSessionId();
        String session_name = DbManager.getInstance(context).getSessionName();
        // Without both session values, nothing is uploaded and FEEDBACK_FAIL is posted.
        if (session_id != null && session_name!=null) {
            // The target URL is the api_url resource with the operation name appended.
            UploadClient client = new UploadClient(context.getString(R.string.api_url) + OPERATION, file, mimetype);
            client.AddParam("sessionid", session_id);
            client.AddParam("subj", title);
            client.AddParam("question", desc);
            client.AddParam("session_name", session_name);
            try {
                // execute http client with post param
                client.Execute();
                response = client.getResponse();
                if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {

                    boolean isSuccess = ResponseManager.parseFeedbackResponse(response);
                    if (isSuccess)
                        sendSuccess();
                    else
                        sendFailure();
                } else {
                    sendFailure();
                    Log.d(TAG, "response is null");
                }
            } catch (Exception e) {
                // Any exception from the upload or from parsing the reply posts FEEDBACK_FAIL.
                e.printStackTrace();
                sendFailure();
            }
        } else {
            Log.d(TAG, "session id is null");
            sendFailure();
        }
    }
}
