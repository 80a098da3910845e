/*
 * Sends a reply to a Q&A entry, together with the close flag, rating and comment. With no image
 * path, run posts these fields as form pairs under "mreply" through RequestManager. With a path,
 * uploadImage first rewrites the image on disk with its EXIF rotation applied and recompressed,
 * then sends the same fields plus the file through UploadClient. Both paths end by parsing the
 * reply and sending QAREPLY_SUCCESS or QAREPLY_FAIL to the Handler. The file and response fields
 * are set and read only on the upload path.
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

public class QAReplyThread extends Thread 
{
	private final Context context;
	private final Handler mHandler;
	private final int qaid;
	private final String reply;
	private final int markAsCompleted;
	private final String rating;
	private final String comment;
	private static final String OPERATION = "mreply";
	private static final String TAG = "QAReplyThread";
	public final static int QAREPLY_SUCCESS = 340;
	public final static int QAREPLY_FAIL = 341;
	
	/**
	 * Null selects the text-only request in run; any other value sends the file at this path.
	 */
	private final String capturedImagePath;
	/**
	 * Set by uploadImage to the file that will be sent; it stays null when uploadImage is given a
	 * null path.
	 */
	private File file = null;
	private String response = null;
	
	public QAReplyThread(Context context, Handler handler, int qaid, String reply, int markAsCompleted, String rating, String comment, String capturedImageFilePath)
	{
		this.context = context;
		this.mHandler = handler;
		this.qaid = qaid;
		this.reply = reply;
		this.markAsCompleted = markAsCompleted;
		this.rating = rating;
		this.comment = comment;
		this.capturedImagePath = capturedImageFilePath;
	}
	
	public void run()
	{
		if(capturedImagePath == null)
		{
		String session_id = DbManager.getInstance(context).getSessionId();
		String session_name = DbManager.getInstance(context).getSessionName();
		// With no session nothing is sent, and the handler gets the failure code.
		if(session_id != null)
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
            nameValuePairs.add(new BasicNameValuePair("sessionid", session_id));
            nameValuePairs.add(new BasicNameValuePair("qid", String.valueOf(qaid)));
            nameValuePairs.add(new BasicNameValuePair("reply", reply));
            nameValuePairs.add(new BasicNameValuePair("close", String.valueOf(markAsCompleted)));
            nameValuePairs.add(new BasicNameValuePair("session_name", session_name));
            nameValuePairs.add(new BasicNameValuePair("comments", comment));
            nameValuePairs.add(new BasicNameValuePair("value", rating));
            
            String response = RequestManager.sendRequest(context, OPERATION, nameValuePairs);
            
            Log.d(TAG, "session_id=<hidden>");
            Log.d(TAG, "qid=" + qaid);
            Log.d(TAG, "reply=" + reply);
            Log.d(TAG, "close=" + markAsCompleted);
            Log.d(TAG, "rating=" + rating);
            Log.d(TAG, "comment=" + comment);
            
            // A reply that is null, empty, or "null" in any letter case is reported as a failure
            // without being parsed.
            if ((response == null) || (response.equals("")) || (response.equalsIgnoreCase("null")))
            {
            	sendFailure();
            	Log.d(TAG, "response is null");
            	return;
            }
            
            boolean isSuccess = ResponseManager.parseQAReplyResponse(response);
            
            if(isSuccess)
            {
            	sendSuccess();
            }
            else
            {
            	sendFailure();
            }
			
		}
		else
		{
			Log.d(TAG, "session id is null");
			sendFailure();
		}
		}
		else
		{
			// Image replies go entirely through uploadImage, which sends the result message
			// itself.
			uploadImage(capturedImagePath,"Description");
		}
	}
	
	private void sendSuccess()
	{
		mHandler.sendEmptyMessage(QAREPLY_SUCCESS);
	}
	
	private void sendFailure()
	{
		mHandler.sendEmptyMessage(QAREPLY_FAIL);
		Log.d(TAG, "qareply/result is false");
	}
	
	protected void uploadImage(final String path, String _description)
	{
		System.out.println("////////////////"+path);
		
		if(path!=null)
		{
			// The extension test is case sensitive, so "photo.JPG" takes this branch and is
			// uploaded unchanged, without rotation or recompression.
			if(!path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".jpeg"))
			{
				file = new File(path);
			}
			else
			{
				file = new File(path);
				
				try
				{
					ExifInterface exifInterface = new ExifInterface(path);
					
					// A missing tag reads as ORIENTATION_NORMAL. That value, the flip orientations
					// and anything other than the three rotations below all leave angle at 0.
					int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

					int angle = 0;

					 if (orientation == ExifInterface.ORIENTATION_ROTATE_90) 
					 {
						angle = 90;
					 } 
					 else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) 
					 {
						angle = 180;
					 } 
					 else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) 
					 {
						angle = 270;
					 }

					 Matrix mat = new Matrix();
					 // Rotating by the EXIF angle writes the rotation into the pixels, so the
					 // re-encoded JPEG, which holds no orientation tag, still displays upright.
					 // For example, ROTATE_90 turns a 4000x3000 image into 3000x4000.
					 mat.postRotate(angle);
					 
					 Bitmap    bmp = BitmapFactory.decodeFile(path);
					 // decodeFile returns null for data it cannot read; throwing here sends that
					 // case to the IOException handler, so the file is uploaded unchanged.
					 if (bmp == null) throw new IOException("cannot decode " + path);
					 Bitmap    correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
					 ByteArrayOutputStream out = new ByteArrayOutputStream();

					 // Quality is chosen from the original size, read before the file is
					 // overwritten. For example, a 700000-byte file is written at quality 75 and a
					 // 2000000-byte file at quality 50.
					 if(file.length()>=512000 && file.length()<=1024000)
					 {
						 correctBmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
					 }
					 else if(file.length()>1024000)
					 {
						 correctBmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
					 }
					 else
					 {
						 correctBmp.compress(Bitmap.CompressFormat.JPEG, 10, out);
					 }
					 
					 // The file already exists, so this returns false; the FileOutputStream below
					 // truncates it and writes the new bytes over the original.
					 file.createNewFile();
					
					 FileOutputStream fo = new FileOutputStream(file);
					 fo.write(out.toByteArray());
					 fo.close();
					 // close streams
					 out.close();
				}
				catch (IOException e)
				{
					// After a failure here the file on disk may be the original or only partly
					// rewritten, and the upload below still goes ahead with it.
					Log.w(TAG, "-- Error in setting image");
				}
				catch(OutOfMemoryError oom)
				{
					Log.w(TAG, "-- OOM Error in setting image");
				}
			}
		}
		
		final String mimetype = "application/images";
		
		String session_id = DbManager.getInstance(context).getSessionId();
		String session_name = DbManager.getInstance(context).getSessionName();
		
		// The endpoint is the api_url string resource with the operation name appended, the same
		// operation the text-only path uses.
		UploadClient client = new UploadClient(context.getString(R.string.api_url) + OPERATION, file, mimetype);
		
		client.AddParam("sessionid", session_id);
		client.AddParam("qid", String.valueOf(qaid));
		client.AddParam("reply", reply);
	    client.AddParam("close", String.valueOf(markAsCompleted));
	    client.AddParam("comments", comment);
	    client.AddParam("value", rating);
	    client.AddParam("session_name", session_name);
		
		 try 
		 {
		     // Any exception from sending or parsing is printed and sent as a failure.
		     client.Execute();
		     
		 	response = client.getResponse();
			
			if ((response == null) || (response.equals("")) || (response.equalsIgnoreCase("null")))
            {
            	sendFailure();
            	Log.d(TAG, "response is null");
            	return;
            }
            
            boolean isSuccess = ResponseManager.parseQAReplyResponse(response);
            
            if(isSuccess)
            {
            	sendSuccess();
            }
            else
            {
            	sendFailure();
            }
		 } 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 sendFailure();
		 }
	}
}
