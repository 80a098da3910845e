package in.ixdalor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;

import in.ixdalor.R;
import in.ixdalor.holders.MultipleSelectHolder;

/**
 * The cursor must have the columns dispname and recno.
 */
public class MultipleSelectAdapter extends CursorAdapter {
	
	private Context context;
	
	public MultipleSelectAdapter(Context context, Cursor c) {
		super(context, c, false);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MultipleSelectHolder mHolder = ((MultipleSelectHolder) view.getTag());
		updateView(cursor, mHolder);
		view.setTag(mHolder);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		View convertView = View.inflate(context, R.layout.item_multiple_select, null);
		final MultipleSelectHolder mHolder = new MultipleSelectHolder();
		mHolder.tvName = (TextView) convertView.findViewById(R.id.value);
		mHolder.check = (CheckBox) convertView.findViewById(R.id.checkBox1);

		// Read Values
		updateView(cursor, mHolder);
		convertView.setTag(mHolder);
		return convertView;
	}

	private void updateView(Cursor cursor, final MultipleSelectHolder mHolder) {
		
		int indexName = cursor.getColumnIndex("dispname");
		final String name = cursor.getString(indexName);
		mHolder.tvName.setText(name);
	
        int indexRecno = cursor.getColumnIndex("recno");
        final String recno = cursor.getString(indexRecno);
        
        Log.d(name, recno);
        
        // A new listener replaces the old one on every bind. The checked state is set from the
        // selected names first, with no listener, so a recycled row shows its own row's state.
        // selectedName is static, so it is shared by every row and every instance of this adapter.
        mHolder.check.setOnCheckedChangeListener(null);
        mHolder.check.setChecked(MultipleSelectHolder.selectedName.contains(name));
        mHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						MultipleSelectHolder.selectedName.add(name);
						mHolder.selectedValue.add(recno);
					}
					else{
						MultipleSelectHolder.selectedName.remove(name);
						mHolder.selectedValue.remove(recno);
					}
			}
		});
        
        
	}
}
