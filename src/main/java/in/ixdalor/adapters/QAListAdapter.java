/*
 * Binds rows of a question cursor to list items showing a title, an HTML description, a relative
 * modified time, a status icon and, for pending items, a turnaround value. newView inflates
 * item_qalist, caches its child views in a QAlistHolder kept as the view tag and applies the Lato
 * faces; bindView takes that holder back for recycled rows. Both paths call updateView, which
 * reads the cursor's current row by column name and also stores the row's qid and completion
 * status in the holder for click handlers.
 */
package in.ixdalor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.ixdalor.R;
import in.ixdalor.holders.QAlistHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QAListAdapter extends CursorAdapter {
	LayoutInflater mInflater;
	private final Context context;
	String[] hoursminutes;
	
	public QAListAdapter(Cursor c, Context context) {
		// With autoRequery false the adapter does not requery the cursor itself; fresh data comes
		// from the cursor the caller supplies.
		super(context, c, false);
		this.context = context;		
		mInflater  = LayoutInflater.from(context);
		
	}

	@Override
	public void bindView(View v, Context context, Cursor c) {
		QAlistHolder mHolder = (QAlistHolder)v.getTag();
		updateView(v, mHolder, c);
		v.setTag(mHolder);
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {				
		Typeface tfBold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
		Typeface tfNormal = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
		
		View v = mInflater.inflate(R.layout.item_qalist, null);		
		QAlistHolder mHolder = new QAlistHolder();
		
		mHolder.tvTitle = (TextView)v.findViewById(R.id_qalist.item_title);
		mHolder.tvDesc = (TextView)v.findViewById(R.id_qalist.item_content_line);
		mHolder.tvModified = (TextView)v.findViewById(R.id_qalist.item_senton);		
		mHolder.ivImg = (ImageView)v.findViewById(R.id_qalist.item_img);
		mHolder.tvETA = (TextView)v.findViewById(R.id_qalist.eta);
		mHolder.EtaLable=(TextView)v.findViewById(R.id_qalist.Tview);
			
		mHolder.tvTitle.setTypeface(tfBold);
		mHolder.tvDesc.setTypeface(tfNormal);
		mHolder.tvModified.setTypeface(tfNormal);
		mHolder.tvETA.setTypeface(tfNormal);
		mHolder.EtaLable.setTypeface(tfNormal);
		updateView(v, mHolder, c);
		v.setTag(mHolder);		
		
		return v;
	}
	
	private void updateView(View v, QAlistHolder mHolder, Cursor c) {	
		String newformattedValue="null";
		int indexTitle = c.getColumnIndex("qtitle");
		String strTitle = c.getString(indexTitle);		
		mHolder.tvTitle.setText(strTitle);
				
		int indexDesc = c.getColumnIndex("qdesc");
		String strDesc = c.getString(indexDesc);
		mHolder.tvDesc.setText(Html.fromHtml(strDesc));
		
		int indexModified = c.getColumnIndex("modified");
		String strModified = c.getString(indexModified);						
		if(null != strModified) {
			try {
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			    

			    // Now is formatted and parsed back through the same pattern so both dates drop
			    // milliseconds and compare at whole seconds.
			    Date now = new Date();
			    String Today=sdf.format(now); 
			    Date d1 = sdf.parse(strModified);
			    Date d2 = sdf.parse(Today);
			    					
				long diff = d2.getTime() - d1.getTime();
			
				// This splits the gap into parts: a diff of 90,061,000 ms gives difD 1, difH 1 and
				// difM 1.
				long difM = (diff / (60 * 1000) % 60);
				long difH = (diff / (60 * 60 * 1000) % 24);
				long difD = diff / (24 * 60 * 60 * 1000);
				
				
	
				// Under a minute shows few secs ago, 1 to 59 minutes show a minute count, and any
				// gap from 60 to 119 minutes shows 1 hour ago.
				if(difD==0 && difH==0 && difM==0)
				{
					mHolder.tvModified.setText("few secs ago");
				}
				else if(difD==0 && difH==0 && difM==1)
				{
					mHolder.tvModified.setText(difM+" min ago");
				}
				
				else if(difD==0 && difH==0 && difM>1)
				{
					mHolder.tvModified.setText(difM+" mins ago");
					
				}
				else if(difD==0 && difH==1)
				{
					mHolder.tvModified.setText(difH+" hour ago");
					
				}
				else if(difD ==0 && difH !=0)
				{
					if(d2.getDate()==d1.getDate())
					{
						mHolder.tvModified.setText(difH+" hours ago");
						
					}
					if(d2.getDate()!=d1.getDate())
					{
						mHolder.tvModified.setText("yesterday");
						
					}

				}
				else if(difD>=1)
				{
					// From one full day up, the gap is recounted in calendar days by parsing the
					// date part only and rounding, so 23:00 two days back read at 01:00 gives difD
					// 1 but difDay 2.
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				    Date d11=sdf1.parse(strModified);
				    Date d12=sdf1.parse(Today);
					
					long difDay = Math.round((d12.getTime() - d11.getTime()) / (double) (24 * 60 * 60 * 1000));
					
					if(difDay==1)
					{
						mHolder.tvModified.setText("yesterday");
						
					}
					
					else if(d11.getYear()!=d12.getYear())
					{
						SimpleDateFormat currentformatter = new SimpleDateFormat("dd-MMM-yyyy ", Locale.getDefault());
						Date currentDate = sdf.parse(strModified);
						newformattedValue = currentformatter.format(currentDate);	
						mHolder.tvModified.setText(newformattedValue);
					}
					else if(difDay>1 && difDay<=5)
					{
						mHolder.tvModified.setText(difDay+" days ago");
						
					}
					else if(difDay>5 && difDay<=365)
					{
						SimpleDateFormat currentformatter = new SimpleDateFormat("dd-MMM ", Locale.getDefault());
						Date currentDate = sdf.parse(strModified);
						newformattedValue = currentformatter.format(currentDate);					
						mHolder.tvModified.setText(newformattedValue);
					}
					else if(difDay>365)
					{
						SimpleDateFormat currentformatter = new SimpleDateFormat("dd-MMM-yyyy ", Locale.getDefault());
						Date currentDate = sdf.parse(strModified);
						newformattedValue = currentformatter.format(currentDate);					
						mHolder.tvModified.setText(newformattedValue);
						
					}
				}
			    else
			    {
					// Reached for some modified times later than now, such as a day or more ahead,
					// which show the full date.
					SimpleDateFormat currentformatter = new SimpleDateFormat("dd-MMM-yyyy ", Locale.getDefault());
					Date currentDate = sdf.parse(strModified);
					newformattedValue = currentformatter.format(currentDate);					
					mHolder.tvModified.setText(newformattedValue);
					
			    }
			}catch(Exception e) {
				// A value that does not parse as yyyy-MM-dd HH:mm:ss is shown as stored.
				e.printStackTrace();
				mHolder.tvModified.setText(strModified);
				
			}
			
		} else {
			// Clearing the text keeps a recycled row from showing an older time.
			mHolder.tvModified.setText("");
		}
		

		int indexDocReadStatus=c.getColumnIndex("docreadstatus");
		int docReadStatus=c.getInt(indexDocReadStatus);

		// docreadstatus 1 shows the row in normal weight; any other value, 0 included, shows it
		// bold.
		if(docReadStatus==1)
		{
			mHolder.tvDesc.setTypeface(null, Typeface.NORMAL);
			mHolder.tvTitle.setTypeface(null, Typeface.NORMAL);
			mHolder.tvModified.setTypeface(null, Typeface.NORMAL);	
			}
		else
		{
			mHolder.tvDesc.setTypeface(null, Typeface.BOLD);
			mHolder.tvTitle.setTypeface(null, Typeface.BOLD);
			mHolder.tvModified.setTypeface(null, Typeface.BOLD);	
		}
		
		int indexFeed = c.getColumnIndex("askrfeed");
		int feedback = c.getInt(indexFeed);
		

		int indexMarkedAnswer = c.getColumnIndex("iscompleted");
		int markedAnswer = c.getInt(indexMarkedAnswer);
			
		// iscompleted 1 wins over askrfeed 2 when both hold; all other rows get the default qna
		// icon.
		if(markedAnswer == 1)
			mHolder.ivImg.setImageResource(R.drawable.answered);
		else if(feedback == 2)
			mHolder.ivImg.setImageResource(R.drawable.feedback_white_correct);
		else	
			mHolder.ivImg.setImageResource(R.drawable.qna);		
				
		int indexRecno = c.getColumnIndex("qid");
		// qid is read as text and parsed, so it must hold an integer or binding throws
		// NumberFormatException.
		mHolder.recno = Integer.parseInt(c.getString(indexRecno));		
		
		int indexCompleted = c.getColumnIndex("iscompleted");
		mHolder.completedStatus = c.getString(indexCompleted);
		
		// Turnaround time is only shown for pending questions
		int indexeta = c.getColumnIndex("turnaround");
		String ETA= c.getString(indexeta);
		// An empty turnaround hides both the value and its label whatever the status.
		if(ETA.equalsIgnoreCase(""))
		{
			
			mHolder.tvETA.setVisibility(v.GONE);
			mHolder.EtaLable.setVisibility(v.GONE);
			
		}
		else
		{
		    int indexStatus = c.getColumnIndex("status");
			String Status= c.getString(indexStatus);
			
			if(Status.equalsIgnoreCase("Pending"))
			{
				// Visibility is set in every branch because a recycled row may arrive hidden from
				// an earlier bind.
				mHolder.tvETA.setVisibility(v.VISIBLE);
				mHolder.EtaLable.setVisibility(v.VISIBLE);
				mHolder.tvETA.setText(ETA);
				   int indexeTrcolour = c.getColumnIndex("trcolor");
					String TRcolour= c.getString(indexeTrcolour);
					
					// trcolor 0 paints the turnaround red; any other value paints it green.
					if(TRcolour.equalsIgnoreCase("0"))
					{
						mHolder.tvETA.setBackgroundColor(Color.RED);
					}
					else
					{
						mHolder.tvETA.setBackgroundColor(Color.GREEN);
					}
			}
			else
			{	
				mHolder.tvETA.setVisibility(v.GONE);
				mHolder.EtaLable.setVisibility(v.GONE);
			}
		}
	
	}
	
}
