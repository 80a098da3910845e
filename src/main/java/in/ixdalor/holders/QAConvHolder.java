/*
 * View holder for one Q & A conversation row, keeping its qaid value beside the widgets.
 */
package in.ixdalor.holders;

import android.widget.TextView;

public class QAConvHolder {

	public int qaid;
	public TextView tvTitle;
	public TextView tvSentOn;
	public TextView tvReplyContent;

}
