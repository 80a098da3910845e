/*
 * Lists the entries of the hinfo string-array resource, one row each, with an icon chosen by
 * position: service for row 0, speciality for row 1, and contact for every later row. The row
 * count is the array length, and each row's view tag holds its label.
 */
package in.ixdalor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.ixdalor.R;

public class HospitalInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mHInfo;
	Context context;

	public HospitalInfoAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mHInfo = context.getResources().getStringArray(R.array.hinfo);
		this.context = context;
	}

	public int getCount() {
		return mHInfo.length;
	}

	/**
	 * Returns the boxed position rather than the label; callers read the label from the view tag
	 * instead.
	 */
	public Object getItem(int pos) {
		return pos;
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; every field is set again below, so no old content
		// carries over.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hinfo, null);
		}

		Typeface tfBold = Typeface.createFromAsset(context.getAssets(),
				"Lato-Bold.ttf");
		Typeface tfNormal = Typeface.createFromAsset(context.getAssets(),
				"Lato-Regular.ttf");

		ImageView ivIcon = (ImageView) convertView
				.findViewById(R.id_hinfo.item_img);
		TextView tvName = (TextView) convertView
				.findViewById(R.id_hinfo.item_name);
		tvName.setTypeface(tfNormal);
		// Only the first two positions have their own icons; any array growth beyond three rows
		// still shows the contact icon.
		if (position == 0) {
			ivIcon.setImageResource(R.drawable.service);
			tvName.setText(mHInfo[position]);
		} else if (position == 1) {
			ivIcon.setImageResource(R.drawable.speciality);
			tvName.setText(mHInfo[position]);
		} else {
			ivIcon.setImageResource(R.drawable.contact);
			tvName.setText(mHInfo[position]);
		}
		tvName.setTextColor(context.getResources().getColor(
				R.color.black_bg));
		// The label string is stored as the tag for click handling by whoever owns the list.
		convertView.setTag(mHInfo[position]);

		return convertView;
	}
}
