/*
 * Drives a dashboard list from an in-memory list of DashboardData that updateDashboard replaces.
 * getView takes the item at the given position and draws its name and icon in white on a
 * background picked from bg by the same position. It also shows a count badge only for positive
 * counts. The item is stored as the view tag for click handling.
 */
package in.ixdalor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.ixdalor.R;
import in.ixdalor.holders.DashboardData;

import java.util.ArrayList;

public class MainAdapter extends BaseAdapter {
	private int[] colors = new int[] { R.color.appointment_count,

	R.color.message_count,
			R.color.qa_count,
			R.color.postcare_count };

	/**
	 * Indexed directly by position in getView, so the dashboard may hold at most six items; a
	 * seventh would index past the end.
	 */
	private int[] bg = new int[] { R.drawable.orange, R.drawable.purple,
			R.drawable.pink, R.drawable.green, R.drawable.blue,
			R.drawable.green };

	/**
	 * Owned by the adapter; updateDashboard refills it rather than keeping the caller's list.
	 */
	private ArrayList<DashboardData> mDashboardData = new ArrayList<DashboardData>();
	private LayoutInflater mInflater;
	private Context context;

	public MainAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mDashboardData.size();
	}

	public Object getItem(int pos) {
		return pos;
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_item, null);
		}

		DashboardData mData = mDashboardData.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id_main.item_name);
		tv.setText(mData.getName());
		tv.setTextColor(Color.WHITE);

		// The bold face is read from assets on every getView call.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Lato-Bold.ttf");
		tv.setTypeface(tf);

		TextView tvCount = (TextView) convertView
				.findViewById(R.id_main.item_count);
		// Zero or a negative count hides the badge with GONE so it takes no space; e.g. a count of
		// 3 shows "3".
		if (mData.getCount() > 0) {
			tvCount.setText(mData.getCount() + "");
			tvCount.setTextColor(Color.WHITE);
			tvCount.setVisibility(View.VISIBLE);

		} else {
			tvCount.setVisibility(View.GONE);
		}

		ImageView ivIcon = (ImageView) convertView
				.findViewById(R.id_main.item_img);
		ivIcon.setImageResource(mData.getImageResource());

		// Background comes from the position, not from the item, so reordering the data changes
		// each item's background.
		convertView.setBackgroundResource(bg[position]);
		convertView.setTag(mData);
		return convertView;
	}

	public void updateDashboard(ArrayList<DashboardData> mData) {
		// Clears, then copies element references, so later changes to the caller's list do not
		// show up until the next call; notifyDataSetChanged then redraws the list.
		mDashboardData.clear();
		for (int i = 0; i < mData.size(); i++) {
			mDashboardData.add(mData.get(i));
		}
		notifyDataSetChanged();
	}

}
