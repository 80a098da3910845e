/*
 * Backs a list view with one row per string: getView inflates the postopcareadapter layout only
 * when no recycled row is passed in, writes the string at that position into the row's item_title
 * text view and gives it the bold Lato face loaded from the app's assets.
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
import in.ixdalor.business.PostCareSubBusiness;

import java.util.ArrayList;

public class PostOpCareNewAdapter extends BaseAdapter {
    PostCareSubBusiness business = new PostCareSubBusiness();
    private LayoutInflater mInflater;
    private ArrayList<String> arrayList;
    Context context;

  public PostOpCareNewAdapter(Context context, ArrayList<String> arrayList) {

        this.arrayList=arrayList;
        this.mInflater  = LayoutInflater.from(context);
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
        // The id is the position itself, so ids are not stable when items are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup){
        View v = convertView;

        if(v == null){
            v = mInflater.inflate(R.layout.postopcareadapter, null);
        }
        Typeface tfBold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        Typeface tfNormal = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
        TextView tv = (TextView)v.findViewById(R.id_hspeciality.item_title);
        // The guard only matters for an empty list, where getCount is zero and rows are not
        // normally requested.
        if(arrayList.size()>0) {
             tv.setText(arrayList.get(position));
        }

        tv.setTypeface(tfBold);
        return v;
    }
}
