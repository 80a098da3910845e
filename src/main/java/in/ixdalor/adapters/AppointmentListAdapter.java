/*
 * Fills appointment list rows from a cursor. newView inflates the row layout, collects its views
 * into an AppListHolder, applies the regular typeface and stores the holder as the view's tag.
 * bindView takes that holder back from the tag, so rows are reused without new lookups. Both paths
 * call updateView, which reads the appdate, apptime, dispname, status, reason and apptype columns
 * of the cursor's current row. It reformats the date and time, sets the labels and colors, and
 * picks the row icon from the type and status.
 */
package in.ixdalor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.ixdalor.R;
import in.ixdalor.holders.AppListHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AppointmentListAdapter extends CursorAdapter {
	
	/**
	 * Kept so updateView can read color resources; bindView's own context argument is not passed
	 * down to it.
	 */
	private Context context;
	
	public AppointmentListAdapter(Context context, Cursor c) {
		super(context, c, false);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder exists only because newView tagged the view, so every view given here must
		// come from newView.
		AppListHolder mHolder = ((AppListHolder) view.getTag());
		updateView(cursor, mHolder);
		view.setTag(mHolder);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Both faces are read from the app's assets on every newView call; only the regular one is
		// applied below.
		Typeface tfBold = Typeface.createFromAsset(context.getAssets(),
				"Lato-Bold.ttf");
		Typeface tfNormal = Typeface.createFromAsset(context.getAssets(),
				"Lato-Regular.ttf");

		// Inflated with no parent; the list attaches the returned view itself.
		View convertView = View.inflate(context,R.layout.appointment_me_adapter, null);
		AppListHolder mHolder = new AppListHolder();
		mHolder.tvAptDateTime = (TextView) convertView
				.findViewById(R.id_aptlst.item_date_time);
		mHolder.tvDocname = (TextView) convertView
				.findViewById(R.id_aptlst.item_doc);
		mHolder.tvStatus = (TextView) convertView
				.findViewById(R.id_aptlst.item_status);
		mHolder.tvStaticStatus = (TextView) convertView
				.findViewById(R.id_aptlst.item_status_static);
		mHolder.tvStaticDoctor = (TextView) convertView
				.findViewById(R.id_aptlst.item_doc_static);
		mHolder.tvReason = (TextView) convertView
				.findViewById(R.id_aptlst.item_reason);
		mHolder.ivIcon = (ImageView) convertView
				.findViewById(R.id_aptlst.item_img);

		mHolder.tvAptDateTime.setTypeface(tfNormal);
		mHolder.tvDocname.setTypeface(tfNormal);
		mHolder.tvStatus.setTypeface(tfNormal);

		mHolder.tvStaticStatus.setTypeface(tfNormal);
		mHolder.tvStaticDoctor.setTypeface(tfNormal);
		mHolder.tvReason.setTypeface(tfNormal);

		// Read Values
		updateView(cursor, mHolder);
		// The tag is set here so bindView can find the holder when this view is recycled for
		// another row.
		convertView.setTag(mHolder);
		return convertView;
	}

	private void updateView(Cursor cursor, AppListHolder mHolder) {
		String appDate = "";
		String appTime = "";
		
		String formattedDate = null;
		String formattedTime = null;
 
		// The column names here and below must exist in the cursor's query, or the index lookups
		// fail.
		int indexAppDate = cursor.getColumnIndex("appdate");
		appDate = cursor.getString(indexAppDate);
		
        int indexAppTime = cursor.getColumnIndex("apptime");
        appTime = cursor.getString(indexAppTime);
		
		try {
			// Converts 24-hour stored time to 12-hour display, e.g. "14:30:00" becomes "02:30 PM"
			// in an English locale.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault());
			SimpleDateFormat out = new SimpleDateFormat("hh:mm a", java.util.Locale.getDefault());
			formattedTime = out.format(sdf.parse(appTime));
			
		} catch (ParseException e) {
			// On a parse failure formattedTime stays null, which the check below relies on.
			e.printStackTrace();
			Log.e("date error:::::::::", e.getMessage());
		}
		
		try {
			// A stored yyyy-MM-dd value becomes day, short month name and four-digit year joined
			// by hyphens.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
			SimpleDateFormat out = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.getDefault());
			formattedDate = out.format(sdf.parse(appDate));
			
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e("date error:::::::::", e.getMessage());
		}
		
		// Raw column values are shown only when both parses failed; if just one failed, the
		// formatted pair is still used with its null part.
		if(formattedDate == null && formattedTime == null){
			mHolder.tvAptDateTime.setText(appDate+" "+appTime);
		}else{
			mHolder.tvAptDateTime.setText(formattedDate+" "+formattedTime);
		}

		int indexDispname = cursor.getColumnIndex("dispname");
		String dispname = cursor.getString(indexDispname);

		int indexStatus = cursor.getColumnIndex("status");
		String status = cursor.getString(indexStatus);

		int indexReason = cursor.getColumnIndex("reason");
		String reason = cursor.getString(indexReason);

		mHolder.tvDocname.setText(dispname);
		mHolder.tvStatus.setText(status);
		// The fixed captions and colors are set on every bind, so a recycled row always gets them
		// back.
		mHolder.tvStaticStatus.setText("Status : ");
		mHolder.tvStaticDoctor.setText("Doctor : ");
		mHolder.tvReason.setText(reason);
		
		mHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.appointment_doctor_color));
		mHolder.tvStaticStatus.setTextColor(context.getResources().getColor(R.color.appointment_date_color));
		mHolder.tvStaticDoctor.setTextColor(context.getResources().getColor(R.color.appointment_date_color));

		int indexAppType = cursor.getColumnIndex("apptype");
		// The type is also kept on the holder so it stays with the row view.
		int appType = cursor.getInt(indexAppType);
		mHolder.appType = appType;

		// Type 1 uses calendar icons: booked status gives the booked icon, pending status the
		// calender_completed drawable, and any other status the pending drawable; an apptype other
		// than 1 or 2 leaves the icon as it was.
		if (appType == 1) {
			if (status.equalsIgnoreCase(AppListHolder.APT_BOOKED)) {
				mHolder.ivIcon.setImageResource(R.drawable.calender_booked);
			} else {
				if (status.equalsIgnoreCase(AppListHolder.APT_PENDING)) {
					mHolder.ivIcon
							.setImageResource(R.drawable.calender_completed);
				} else {
					mHolder.ivIcon.setImageResource(R.drawable.calender_pending);
				}
			}
		}
		// Same three-way status choice as above, using the econsult drawables.
		if (appType == 2) { // Consult

			if (status.equalsIgnoreCase(AppListHolder.APT_BOOKED)) {
				mHolder.ivIcon.setImageResource(R.drawable.econsult_booked);
			} else {
				if (status.equalsIgnoreCase(AppListHolder.APT_PENDING)) {
					mHolder.ivIcon
							.setImageResource(R.drawable.econsult_completed);
				} else {
					mHolder.ivIcon.setImageResource(R.drawable.econsult_piendig);
				}
			}
		}
	}
}
