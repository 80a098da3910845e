/*
 * Fills message list rows from a cursor through a MessageListHolder created in newView and kept as
 * the view's tag. bindView reuses that holder, and both paths call updateView. updateView sets
 * text weight from the rwrite column and turns the senton timestamp into a relative label. It also
 * picks title and icon from the operation code and renders alerttxt as HTML.
 */
package in.ixdalor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.ixdalor.R;
import in.ixdalor.holders.MessageListHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageListAdapter extends CursorAdapter {
	private final Context context;
	private LayoutInflater mInflater;
	String[] hoursminutes;

	public MessageListAdapter(Context context, Cursor cursor) {
		super(context, cursor, false);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// Relies on the tag set in newView; every view passed here must come from newView.
		MessageListHolder mHolder = ((MessageListHolder) convertView.getTag());
		updateView(mHolder, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Typeface.createFromAsset(context.getAssets(),
				"Lato-Bold.ttf");
		// Applied to the three text views here, but updateView passes null with a style to
		// setTypeface, which puts the platform default family in that style in its place.
		Typeface tfNormal = Typeface.createFromAsset(context.getAssets(),
				"Lato-Regular.ttf");
		
		View view = mInflater.inflate(R.layout.item_messagelist, null);
		MessageListHolder mHolder = new MessageListHolder();

		mHolder.tvTitle = (TextView) view.findViewById(R.id_msglst.item_title);
		mHolder.tvSentOn = (TextView) view
				.findViewById(R.id_msglst.item_senton);
		mHolder.tvContentLine = (TextView) view
				.findViewById(R.id_msglst.item_content_line);
		mHolder.ivIcon = (ImageView) view.findViewById(R.id_msglst.item_img);
		
		mHolder.tvTitle.setTypeface(tfNormal);
		mHolder.tvSentOn.setTypeface(tfNormal);
		mHolder.tvContentLine.setTypeface(tfNormal);
		
		
		updateView(mHolder, cursor);
		view.setTag(mHolder);
		
		return view;
	}

	private void updateView(MessageListHolder mHolder, Cursor cursor) {
		int indexMsgWrite = cursor.getColumnIndex("rwrite");
		String strReadStatus = cursor.getString(indexMsgWrite);

		// A value of "true" in any letter case shows the row in bold; any other value shows it in
		// normal weight.
		if (strReadStatus.equalsIgnoreCase("true")) {
			// set Bold
			mHolder.tvSentOn.setTypeface(null, Typeface.BOLD);
			mHolder.tvTitle.setTypeface(null, Typeface.BOLD);
			mHolder.tvContentLine.setTypeface(null, Typeface.BOLD);
		} else {
			// set Normal
			mHolder.tvSentOn.setTypeface(null, Typeface.NORMAL);
			mHolder.tvTitle.setTypeface(null, Typeface.NORMAL);
			mHolder.tvContentLine.setTypeface(null, Typeface.NORMAL);
		}
		int indexContentLine = cursor.getColumnIndex("alerttxt");
		String strTxt = cursor.getString(indexContentLine);

		int indexSendOn = cursor.getColumnIndex("senton");
		String dateSentOn = cursor.getString(indexSendOn);

		// With no senton value the sent-time text is not written at all for this row.
		if (dateSentOn != null) {
			try {
				// The current time is formatted and parsed back with the same pattern, so both
				// sides are cut to whole seconds in the same time zone.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
				Date now = new Date();

				String today = sdf.format(now);

				Date sentDate = sdf.parse(dateSentOn);
				Date todayDate = sdf.parse(today);

				 
				// The gap is split into parts, e.g. 3,725,000 ms gives secs 5, mins 62 % 60 = 2,
				// hours 1 and days 0, which lands in the "1 hour ago" branch.
				long diff = todayDate.getTime() - sentDate.getTime();

				long diffSeconds = diff / 1000 % 60;
				long difM = diff / (60 * 1000) % 60;
				long difH = diff / (60 * 60 * 1000) % 24;
				long difD = diff / (24 * 60 * 60 * 1000);

				// few seconds ago
				if ((difD == 0) && (difH == 0) && (difM == 0)) {
					mHolder.tvSentOn.setText("few secs ago");
				}
				// 1 minute ago
				else if ((difD == 0) && (difH == 0) && (difM == 1)) {
					mHolder.tvSentOn.setText(difM + " min ago");
				}
				// 2 minutes or more ago
				else if ((difD == 0) && (difH == 0) && (difM > 1)) {
					mHolder.tvSentOn.setText(difM + " mins ago");
				}
				// 1 hour ago
				else if ((difD == 0) && (difH == 1)) {
					mHolder.tvSentOn.setText(difH + " hour ago");
				}
				// 2 hours or more ago
				else if ((difD == 0) && (difH != 0)) {
					// Under a day apart but on a different day of the month means the message is
					// from the previous calendar day; exactly one of the two checks matches.
					if (todayDate.getDate() == sentDate.getDate())
						mHolder.tvSentOn.setText(difH + " hours ago");
					if (todayDate.getDate() != sentDate.getDate())
						mHolder.tvSentOn.setText("yesterday");
				}
				// one day or more
				else if (difD >= 1) {
					// To calculate difference of the day :start
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",
							java.util.Locale.getDefault());

					// Re-parsing with a date-only pattern drops the time of day, so difD1 counts
					// calendar days; e.g. 23:00 one day and 01:00 two days later gives difD 1 but
					// difD1 2, shown as "2 days ago".
					Date parsedSentOn = sdf1.parse(dateSentOn);
					Date parsedToday = sdf1.parse(today);
					long difD1 = (parsedToday.getTime() - parsedSentOn
							.getTime()) / (24 * 60 * 60 * 1000);
					// To calculate difference of the day end
					String formattedDate;

					// yesterday
					if (difD1 == 1) {
						mHolder.tvSentOn.setText("yesterday");
					}

					// If date is not in same year
					else if (parsedSentOn.getYear() != parsedToday.getYear()) {
						formattedDate = new SimpleDateFormat("dd-MMM-yyyy ",
								java.util.Locale.getDefault()).format(sdf
								.parse(dateSentOn));
						mHolder.tvSentOn.setText(formattedDate);
					}

					// more than one day ago ie 2-5 days
					else if (difD1 > 1 && difD1 <= 5) {
						mHolder.tvSentOn.setText(difD1 + " days ago");
					}
					// more than five days but at most 365 ie dd-MMM
					else if (difD1 > 5 && difD1 <= 365) {
						formattedDate = new SimpleDateFormat("dd-MMM ",
								java.util.Locale.getDefault()).format(sdf
								.parse(dateSentOn));
						mHolder.tvSentOn.setText(formattedDate);
					}
					// more than one year so display dd-MMM-yyyy
					else if (difD1 > 365) {
						formattedDate = new SimpleDateFormat("dd-MMM-yyyy ",
								java.util.Locale.getDefault()).format(sdf
								.parse(dateSentOn));
						mHolder.tvSentOn.setText(formattedDate);
					}
				} else {
					// Reached when no branch above matched, e.g. a sent time more than a minute in
					// the future gives negative parts and the full date is shown.
					String formattedDate = new SimpleDateFormat("dd-MMM-yyyy ",
							java.util.Locale.getDefault()).format(sdf
							.parse(dateSentOn));
					mHolder.tvSentOn.setText(formattedDate);
				}
			} catch (Exception e) {
				// Any failure while parsing or formatting falls back to the raw senton string.
				e.printStackTrace();
				mHolder.tvSentOn.setText(dateSentOn);
			}
		}
		int indexRecno = cursor.getColumnIndex("recno");
		// The record number is kept on the holder so it stays with the row view.
		mHolder.recno = cursor.getInt(indexRecno);

		int indexOperation = cursor.getColumnIndex("operation");
		
		// Stays -1 when the operation text cannot be parsed; that catch blanks the title and sets
		// the launcher icon.
		int operation = -1;
		try{
			 operation = Integer.parseInt(cursor.getString(
					indexOperation));
		}catch(Exception e){
			mHolder.tvTitle.setText("");
			mHolder.ivIcon.setImageResource(R.drawable.ic_launcher);
		}
		// Each known operation code maps to one title constant and one icon; a code that matches
		// none leaves the title and icon as they were on this view.
		if (operation == MessageListHolder.ID_CARE_MESSAGE) {
			mHolder.tvTitle.setText(MessageListHolder.CARE_MESSAGE);
			mHolder.ivIcon.setImageResource(R.drawable.hinfo);
		} else if (operation == MessageListHolder.ID_PROMOTIONS) {
			mHolder.tvTitle.setText(MessageListHolder.PROMOTIONS);
			mHolder.ivIcon.setImageResource(R.drawable.promotions);
		} else if (operation == MessageListHolder.ID_COMMUNICATION) {
			mHolder.tvTitle.setText(MessageListHolder.COMMUNICATION);
			mHolder.ivIcon.setImageResource(R.drawable.communication);
		} else if (operation == MessageListHolder.ID_APPOINTMENT) {
			mHolder.tvTitle.setText(MessageListHolder.APPOINTMENT);
			mHolder.ivIcon.setImageResource(R.drawable.appointment);
		} else if (operation == MessageListHolder.ID_QNA_ALERT) {
			mHolder.tvTitle.setText(MessageListHolder.QNA_ALERT);
			mHolder.ivIcon.setImageResource(R.drawable.qna);
		} else if (operation == MessageListHolder.ID_FEEDBACK_ALERT) {
			mHolder.tvTitle.setText(MessageListHolder.FEEDBACK_ALERT);
			mHolder.ivIcon.setImageResource(R.drawable.feedback_white_correct);
		}
		// The alert text may carry HTML markup, which Html.fromHtml turns into styled text.
		mHolder.tvContentLine.setText(Html.fromHtml(strTxt));
	}

}
