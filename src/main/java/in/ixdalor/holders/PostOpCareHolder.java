/*
 * View holder that caches a post-operative care row's title, next-arrow image and record number.
 */
package in.ixdalor.holders;

import android.widget.ImageView;
import android.widget.TextView;

public class PostOpCareHolder
{

	public int postoprecno;
	public TextView heading_Name_Rehab;
	public ImageView next_Button;
	
}
