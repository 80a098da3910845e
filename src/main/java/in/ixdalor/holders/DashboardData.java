/*
 * One dashboard tile, holding a display name, a badge count and a drawable resource id chosen from
 * the name. The constructor compares the name, ignoring case, with the six name constants; a name
 * that matches none leaves the image at 0, which is not a valid resource id.
 */
package in.ixdalor.holders;

import in.ixdalor.R;

public class DashboardData {

	private String name = null;
	/**
	 * Stays 0 unless setCount is called, as for the tiles that show no badge.
	 */
	private int count = 0;
	private int image = 0;

	public DashboardData(String name) {

		// A null name throws NullPointerException at the first equalsIgnoreCase call.
		this.name = name;

		if(this.name.equalsIgnoreCase(APPOINTMENTS)) {
			image = R.drawable.appointment;
		} else if(this.name.equalsIgnoreCase(MESSAGES)) {
			image = R.drawable.messages;
		} else if(this.name.equalsIgnoreCase(Q_AND_A)) {
			image = R.drawable.qna;
		} else if(this.name.equalsIgnoreCase(HOSPITAL_INFO)) {
			image = R.drawable.hinfo;
		} else if(this.name.equalsIgnoreCase(FEEDBACK)) {
			image = R.drawable.feedback;
		} else if(this.name.equalsIgnoreCase(POST_OPCARE)){
			image = R.drawable.post_care;
		}
	}

	public static final String APPOINTMENTS = "Appointments";
	public static final String MESSAGES = "Messages";
	public static final String Q_AND_A = "Q & A";
	public static final String HOSPITAL_INFO = "Hospital Info";
	public static final String FEEDBACK = "Feedback";
	public static final String POST_OPCARE = "Post-Operative Care";

	public void setCount(int count) {

		this.count = count;
	}

	public int getCount() {

		return count;
	}

	public String getName() {

		return name;
	}

	public int getImageResource() {

		return image;
	}
}
