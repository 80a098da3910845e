package in.ixdalor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import in.ixdalor.MainActivity;
import in.ixdalor.R;
import in.ixdalor.data.AppPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers the screens and threads share: connectivity, the hospital's title and images, the way
 * home, downloads, hashing and input checks.
 */
public final class Util {

	private static final String TAG = "Util";

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The hospital name stored at validation or registration, else the app's title.
	 */
	public static String getAppTitle(Context context) {
		String name = AppPref.getPref(context, AppPref.HOSPITAL_NAME);
		if (name == null || name.trim().equals("") || name.equalsIgnoreCase("null")) {
			return context.getString(R.string.app_title);
		}
		return name;
	}

	/**
	 * The hospital logo that DownloadFromUrl saved, or null when there is none.
	 */
	public static Bitmap getAppIcon(Context context) {
		return getImage(context, R.string.app_icon);
	}

	/**
	 * The hospital splash image that DownloadFromUrl saved, or null when there is none.
	 */
	public static Bitmap getAppSplash(Context context) {
		return getImage(context, R.string.splash_img);
	}

	/**
	 * The patient's photo that DownloadFromUrl saved, or null when there is none.
	 */
	public static Bitmap getProfileImage(Context context) {
		return getImage(context, R.string.profile_img);
	}

	private static Bitmap getImage(Context context, int fileName) {
		File file = context.getFileStreamPath(context.getString(fileName));
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Opens the dashboard over the screens above it and closes the current one.
	 */
	public static void backToHome(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Saves the body of url in the app's private file fileName, where the image getters read it.
	 */
	public static void DownloadFromUrl(Context context, String url, String fileName) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("download failed: " + connection.getResponseCode() + " " + url);
			}
			File part = File.createTempFile(fileName, ".part", context.getFilesDir());
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			part.renameTo(context.getFileStreamPath(fileName));
			Log.d(TAG, "saved " + url + " as " + fileName);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Lower-case hex MD5 of plain, 32 characters.
	 */
	public static String md5(String plain) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * A name: letters, with spaces and dots between them.
	 */
	public static boolean isValidText(String text) {
		return text.trim().matches("[a-zA-Z][a-zA-Z. ]*");
	}

	/**
	 * The last ten digits of the device's own number, or "" when it is not known.
	 */
	public static String getMy10DigitPhoneNumber(Context context) {
		String number = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm.getLine1Number();
		} catch (SecurityException e) {
			Log.d(TAG, "no permission to read the phone number");
		}
		if (number == null) {
			return "";
		}
		String digits = number.replaceAll("[^0-9]", "");
		return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
	}
}
