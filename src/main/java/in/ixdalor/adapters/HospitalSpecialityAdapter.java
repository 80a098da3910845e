/*
 * Shows one row per department from a cursor, with the deptname column as a bold title. Both
 * newView and bindView go through updateView, which also stores the row's _id as a String tag.
 * That lets a click handler identify the department without the cursor.
 */
package in.ixdalor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import in.ixdalor.R;

public class HospitalSpecialityAdapter extends CursorAdapter {
	LayoutInflater mInflater;
	
	Context context;
	
	public HospitalSpecialityAdapter(Context context, Cursor c) {
		super(context, c, false);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		updateView(convertView, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent and filled at once from the cursor's current row.
		View v = mInflater.inflate(R.layout.item_hspeciality1, null);
		updateView(v, cursor);
		return v;
	}

	private void updateView(View v, Cursor cursor) {
		// Both faces are loaded from assets on every update; only the bold one is used.
		Typeface tfBold = Typeface.createFromAsset(context.getAssets(),
				"Lato-Bold.ttf");
		Typeface tfNormal = Typeface.createFromAsset(context.getAssets(),
				"Lato-Regular.ttf");

		TextView tv = (TextView) v.findViewById(R.id_hspeciality.item_title);
		tv.setTypeface(tfBold);
		int indexTitle = cursor.getColumnIndex("deptname");
		String title = cursor.getString(indexTitle);
		tv.setText(title);

		// The cursor must include an _id column, as CursorAdapter itself requires.
		int indexId = cursor.getColumnIndex("_id");
		int id = cursor.getInt(indexId);
		// The int id is turned into its decimal string, e.g. 7 becomes "7", so the tag is always a
		// String.
		v.setTag(id + "");
	}

}
