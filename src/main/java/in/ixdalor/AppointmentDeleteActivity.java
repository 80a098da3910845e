/*
 * Inflates the appointment-delete layout and adds no behaviour of its own.
 */
package in.ixdalor;

import android.os.Bundle;

public class AppointmentDeleteActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aptdelete);
	}

}
