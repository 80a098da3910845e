/*
 * Backs a list view whose rows pair a title from one list with an icon picked from a parallel list
 * of type strings at the same index. getView reuses a recycled row when given one, fills the
 * title, picks the drawable by matching the type against the CommonActivity constants, and tags
 * the row with its title so a click handler can read it back from getTag.
 */
package in.ixdalor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.ixdalor.CommonActivity;
import in.ixdalor.R;
import in.ixdalor.business.PostCareSubBusiness;

import java.util.ArrayList;

public class PostOpCareSubActivityAdaptor extends BaseAdapter {
	PostCareSubBusiness business = new PostCareSubBusiness();
	private LayoutInflater mInflater;
	Context context;
	private ArrayList<String> arrayList;
	private ArrayList<String> arrayListIconType;
	
	/**
	 * Both lists are kept by reference; getCount follows the title list alone, so a non-empty type
	 * list must be at least as long.
	 */
	public PostOpCareSubActivityAdaptor(Context context, ArrayList<String> arrayList,ArrayList<String> arrayListIconType) {
		this.mInflater  = LayoutInflater.from(context);
     	
		this.arrayList			=arrayList;
		this.arrayListIconType  =arrayListIconType;
		this.context=context;
		
		
	}

	
		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int i) {
			return arrayList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View v, ViewGroup viewGroup) {

		if (v == null) {
				v = mInflater.inflate(R.layout.item_hspeciality, null);
		}


		
		TextView tv  = (TextView) v.findViewById(R.id.item_title);
		ImageView iv = (ImageView) v.findViewById(R.id.item_img);
		

		
		if(arrayList.size()>0){
		   tv.setText(arrayList.get(position));
		}	
		// An empty type list gives every row the unknown icon; otherwise the checks run in order,
		// ignoring case, and the first match wins, so a type equal to DIET gives nutrision and an
		// unmatched type gives unknown.
		if(arrayListIconType.size()>0){
			//SET IMAGE.
			if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.ALARM))
				iv.setImageResource(R.drawable.alaram);
		    else if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.SURGERY))
		    	iv.setImageResource(R.drawable.surgery_info);
		    else if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.EXCERSICE))
		    	iv.setImageResource(R.drawable.excersice);
		    else if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.NOTES))
		    	iv.setImageResource(R.drawable.note);
		    else if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.MEDICINES))
		    	iv.setImageResource(R.drawable.medicine);
		    else if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.LIFESTYLE))
		    	iv.setImageResource(R.drawable.lifestyle);
		    else if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.FOLLOWUP))
		    	iv.setImageResource(R.drawable.follow_up);
		    else if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.WHAT_EXPECT))
		    	iv.setImageResource(R.drawable.what_except);
		    else if(arrayListIconType.get(position).equalsIgnoreCase(CommonActivity.DIET))
		    	iv.setImageResource(R.drawable.nutrision);
		    else
		    	iv.setImageResource(R.drawable.unknown);
			
		}else
		{
			//SET IMAGE.
			  iv.setImageResource(R.drawable.unknown);
		}
		// Setting the tag on every bind replaces the title left by an earlier use of a recycled
		// row.
		v.setTag(arrayList.get(position));

		return v;
		}

}
