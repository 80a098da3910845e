/*
 * View holder for one question list row, with the completion status kept as a string beside the
 * widgets.
 */
package in.ixdalor.holders;

import android.widget.ImageView;
import android.widget.TextView;

public class QAlistHolder {

	public int recno;
	public ImageView ivImg;
	public TextView tvTitle;
	public TextView tvDesc;
	public TextView tvModified;
	public TextView tvETA;
	public String completedStatus;
	public TextView EtaLable;

}
