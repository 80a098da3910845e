/*
 * Shows the strings of the angioplasty string-array resource as a fixed list, one bold title per
 * row, and stores each title as its row's view tag.
 */
package in.ixdalor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.ixdalor.R;

public class PostOpCareAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] arrPostOp;

	Context context;

	public PostOpCareAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		arrPostOp = context.getResources().getStringArray(R.array.angioplasty);
		this.context = context;
	}

	public int getCount() {
		return arrPostOp.length;
	}

	/**
	 * Returns the string itself, so getView and callers can use it directly.
	 */
	public Object getItem(int pos) {
		return arrPostOp[pos];
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the item_hspeciality layout, which must contain the item_title view looked up
			// below.
			convertView = mInflater.inflate(R.layout.item_hspeciality, null);
		}

		// Both faces are read from assets on every getView call; only the bold one is applied.
		Typeface tfBold = Typeface.createFromAsset(context.getAssets(),
				"Lato-Bold.ttf");
		Typeface tfNormal = Typeface.createFromAsset(context.getAssets(),
				"Lato-Regular.ttf");

		TextView tv = (TextView) convertView
				.findViewById(R.id_hspeciality.item_title);
		String title = (String) getItem(position);
		tv.setText(title);
		tv.setTypeface(tfBold);

		// Tagging the view with its title lets a click handler read the selected entry without
		// calling getItem.
		convertView.setTag(title);

		return convertView;
	}
}
