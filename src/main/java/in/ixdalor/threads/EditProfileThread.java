/*
 * Saves the user's profile on the server with the "muppro" operation and reports the outcome to a
 * Handler. When no image path is given, run posts ten form fields through RequestManager.
 * Otherwise uploadImage rotates the image by its EXIF orientation, re-encodes it as JPEG over the
 * same file, and sends it with the same fields through UploadProfileImage. Both paths parse the
 * reply with ResponseManager.parseEditProfileResponse and end with EDITPROFILE_SUCCESS or
 * EDITPROFILE_FAIL.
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
import in.ixdalor.http.imagemanager.UploadProfileImage;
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

public class EditProfileThread extends Thread {
	public static final int EDITPROFILE_SUCCESS = 510;
	public static final int EDITPROFILE_FAIL = 511;
	private static final String OPERATION = "muppro";
	private static final String TAG = "EditProfileThread";
	private final Context context;
	/**
	 * Holds the reply only on the upload path; the form path uses a local variable of the same
	 * name.
	 */
	private String response;
	private final String capturedImagePath;

	/**
	 * Set by uploadImage to the image file that is rewritten and then attached to the upload.
	 */
	private File file = null;
	private final Handler mHandler;
	private final String pname;
	private final String mobile;
	private final String email;
	private final String dob;
	private final int gender;
	private final int dataId;
	private final int checkedIndex;
	private final int refdoc;

	/**
	 * Every field value is fixed here; run only reads them, so a new instance is needed for each
	 * save.
	 */
	public EditProfileThread(Context context, Handler handler, String pname, String mobile, String email, String dob,
			int gender, String capturedImageFilePath, int dataId, int checkedIndex, int refdoc) {
		this.context = context;
		this.mHandler = handler;
		this.pname = pname;
		this.email = email;
		this.mobile = mobile;
		this.dob = dob;
		this.gender = gender;
		this.dataId = dataId;
		this.checkedIndex = checkedIndex;
		this.refdoc = refdoc;
		this.capturedImagePath = capturedImageFilePath;
	}

	@Override
	public void run() {
		// A null image path selects the plain form post; any other value goes through the image
		// upload.
		if (capturedImagePath == null) {
			String session_id = DbManager.getInstance(context).getSessionId();
			// Only the session id is checked for null below; the session name is sent as read.
			String session_name = DbManager.getInstance(context).getSessionName();

			if (session_id != null) {
				// The list grows as needed past this initial capacity as the ten pairs are added.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

				nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
				nameValuePairs.add(new BasicNameValuePair("name", pname));
				nameValuePairs.add(new BasicNameValuePair("email", email));
				nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
				nameValuePairs.add(new BasicNameValuePair("dob", dob));
				// The int fields are sent as decimal text; for example, checkedIndex 2 becomes
				// "2".
				nameValuePairs.add(new BasicNameValuePair("mnotify", checkedIndex + ""));
				nameValuePairs.add(new BasicNameValuePair("session_name", session_name));
				nameValuePairs.add(new BasicNameValuePair("mweek", dataId + ""));
				nameValuePairs.add(new BasicNameValuePair("gender", gender + ""));
				nameValuePairs.add(new BasicNameValuePair("refdoc", refdoc + ""));
				Log.d(TAG, "refdoc=" + refdoc);

				String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);

				// An empty body or the text "null" in any case is treated like a missing reply.
				if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
					boolean isSuccess = ResponseManager.parseEditProfileResponse(response);

					if (isSuccess) {
						sendSuccess();
					} else {
						sendFailure();
					}
				} else {

					sendFailure();
					Log.d(TAG, "response is null");
				}
			} else {
				Log.d(TAG, "session id is null");
				sendFailure();
			}
		}

		else {
			// Network work and reporting for this path both happen inside uploadImage.
			uploadImage(capturedImagePath, "Description");

		}
	}

	/**
	 * Notify handler of success
	 * */
	private void sendSuccess() {
		mHandler.sendEmptyMessage(EDITPROFILE_SUCCESS);
	}

	/**
	 * Notify handler of failure
	 * */
	private void sendFailure() {
		mHandler.sendEmptyMessage(EDITPROFILE_FAIL);
		Log.d(TAG, "qanew/result is false");
	}

	/**
	 * Replaces the file at path with a rotated, recompressed JPEG, then uploads that file. The
	 * upload runs even when re-encoding fails, and it sends whatever is on disk at that point.
	 */
	protected void uploadImage(String path, String description) {
		System.out.println("////////////////" + path);
		if (path != null) {

			file = new File(path);
			try {

				ExifInterface exif;
				// The orientation is read from the original file before that file is overwritten
				// below.
				exif = new ExifInterface(path);

				// A missing tag defaults to normal orientation, which leaves rotateBy at 0.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				int rotateBy = 0;

				// Only the three plain rotations are mapped; any other orientation value, such as
				// a mirrored one, leaves the image unrotated.
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {

					rotateBy = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {

					rotateBy = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {

					rotateBy = 270;
				}

				Matrix m = new Matrix();
				m.postRotate(rotateBy);

				// Decodes at full size; a null result is turned into an IOException so that the
				// catch below handles it.
				Bitmap bmp1 = BitmapFactory.decodeFile(path);
				if (bmp1 == null) throw new IOException("cannot decode " + path);

				// With filtering on, a 90 or 270 degree turn swaps the width and height, so a
				// 4000x3000 source becomes 3000x4000.
				Bitmap rotatedBitmap = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), m, true);

				bmp1 = rotatedBitmap;
				// The size tests below read the original file's length, because the file is not
				// yet overwritten: 700000 bytes gives quality 75, 2000000 gives 50, and 300000
				// gives 10.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				// Larger files keep more quality; small files are compressed hardest.
				if (file.length() >= 512000 && file.length() <= 1024000) {
					bmp1.compress(Bitmap.CompressFormat.JPEG, 75, bos);
				} else if (file.length() > 1024000) {
					bmp1.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				} else {
					bmp1.compress(Bitmap.CompressFormat.JPEG, 10, bos);
				}

				// createNewFile does nothing when the file exists; the stream below truncates it
				// and writes the compressed bytes over the original.
				file.createNewFile();
				FileOutputStream fo = new FileOutputStream(file);
				fo.write(bos.toByteArray());
				fo.close();

				bos.close();

			} catch (IOException ex) {
				// Both handlers only log, so the upload below still runs.
				Log.w(TAG, "-- Error in setting image");
			} catch (OutOfMemoryError oom) {
				Log.w(TAG, "-- OOM Error in setting image");
			}
		}

		final String mimetype = "image/jpeg";

		String session_id = DbManager.getInstance(context).getSessionId();
		String session_name = DbManager.getInstance(context).getSessionName();
		// The endpoint is the api_url string resource with the operation name appended.
		UploadProfileImage client = new UploadProfileImage(context.getString(R.string.api_url) + OPERATION, file,
				mimetype);
		// The same fields as the form path, so the server receives the profile either way.
		client.AddParam("sessionid", session_id);
		client.AddParam("name", pname);
		client.AddParam("email", email);
		client.AddParam("mobile", mobile);
		client.AddParam("dob", dob);
		client.AddParam("mnotify", checkedIndex + "");
		client.AddParam("session_name", session_name);
		client.AddParam("mweek", dataId + "");
		client.AddParam("gender", gender + "");
		client.AddParam("refdoc", refdoc + "");

		try {
			// Execute blocks for the upload, and any exception thrown there is reported as
			// failure.
			client.Execute();
			response = client.getResponse();
			// Uses the same reply checks as the form path.
			if (response != null && !response.equals("") && !response.equalsIgnoreCase("null")) {
				boolean isSuccess = ResponseManager.parseEditProfileResponse(response);

				if (isSuccess) {
					sendSuccess();
				} else {
					sendFailure();
				}
			} else {

				sendFailure();
				Log.d(TAG, "response is null");
			}

		} catch (Exception e) {
			e.printStackTrace();
			sendFailure();

		}
	}
}
