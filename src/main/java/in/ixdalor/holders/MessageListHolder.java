/*
 * View holder for one message list row, plus the message categories, each given both a numeric id
 * and a display title.
 */
package in.ixdalor.holders;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageListHolder {
    /**
     * Ids run from 1 to 6 and pair by name with the titles below, so ID_CARE_MESSAGE (1) matches
     * CARE_MESSAGE and ID_FEEDBACK_ALERT (6) matches FEEDBACK_ALERT.
     */
    public static final int ID_CARE_MESSAGE = 1;
    public static final int ID_PROMOTIONS = 2;
    public static final int ID_COMMUNICATION = 3;
    public static final int ID_APPOINTMENT = 4;
    public static final int ID_QNA_ALERT = 5;
    public static final int ID_FEEDBACK_ALERT = 6;

    public static final String CARE_MESSAGE = "Care Message";
    public static final String PROMOTIONS = "Promotions";
    public static final String COMMUNICATION = "Communication";
    public static final String APPOINTMENT = "Appointment";
    public static final String QNA_ALERT = "Q & A Alert";
    public static final String FEEDBACK_ALERT = "Feedback Alert";

    public int recno;

    public ImageView ivIcon;
    public TextView tvTitle;
    public TextView tvContentLine;
    public TextView tvSentOn;
}
