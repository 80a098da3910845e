/*
 * View holder for one appointment list row; it caches the row's widgets with its record number and
 * appointment type so a reused row view needs no fresh lookups.
 */
package in.ixdalor.holders;

import android.widget.ImageView;
import android.widget.TextView;

public class AppListHolder {
    public static final String APT_PENDING = "Pending";
    public static final String APT_BOOKED = "Booked";
    public static final String APT_COMPLETED = "Completed";

    public int recno;
    public ImageView ivIcon;
    public TextView tvStatus;
    public TextView tvDocname;
    public TextView tvAptDateTime;
    public TextView tvStaticStatus;
    public TextView tvStaticDoctor;
    public TextView tvReason;
    public int appType;
}
