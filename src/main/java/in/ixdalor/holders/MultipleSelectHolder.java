/*
 * Row holder for a checkbox list with a label beside each box.
 */
package in.ixdalor.holders;

import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class MultipleSelectHolder {

    public CheckBox check;
    public TextView tvName;

    public ArrayList<CharSequence> selectedValue = new ArrayList<CharSequence>();
    /**
     * Static, so every holder shares this one list for as long as the class stays loaded, while
     * selectedValue belongs to each holder.
     */
    public static ArrayList<CharSequence> selectedName = new ArrayList<CharSequence>();
}
