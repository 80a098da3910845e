/*
 * Checks registration for a mobile the hospital does not know. It covers the form's lists and date
 * picker, a registration that succeeds and sends the password by SMS, a second registration of the
 * same mobile being refused, each validation alert in turn, and the terms dialog. openRegistration
 * goes from the splash through validation and waits until both spinners have adapters, so every
 * test starts with the lists loaded. agreeAndRegister ticks the terms box before each register
 * tap.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NewRegisterActivityTest extends HospitalTestCase {

    /** From the app's start, validates an unknown mobile and opens the registration screen. */
    private NewRegisterActivity openRegistration(String mobile) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ValidateMobileActivity validate = next(splash, ValidateMobileActivity.class);
        type(validate, R.id_validmob.edt_mobile, mobile);
        click(validate, R.id_validmob.btn_validate);
        NewRegisterActivity screen = next(validate, NewRegisterActivity.class);
        Spinner doctors = screen.findViewById(R.id_newreg.spn_selectdoc);
        Spinner zones = screen.findViewById(R.id_newreg.spn_tomezone);
        // Both spinners must have adapters before a test reads them or registers.
        waitUntil("the lists", () -> doctors.getAdapter() != null && zones.getAdapter() != null);
        return screen;
    }

    private void agreeAndRegister(NewRegisterActivity screen) {
        ((CheckBox) screen.findViewById(R.id_newreg.chk_mark_accept)).setChecked(true);
        // The visibility checks show that the tick has swapped the dummy button for the real one
        // before the click.
        assertEquals(View.VISIBLE, screen.findViewById(R.id_newreg.btn_register).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id_newreg.btn_Dummy).getVisibility());
        click(screen, R.id_newreg.btn_register);
    }

    @Test
    public void newPatientRegistersAndGetsPasswordBySms() {
        NewRegisterActivity screen = openRegistration("9123456789");
        Spinner zones = screen.findViewById(R.id_newreg.spn_tomezone);
        Spinner doctors = screen.findViewById(R.id_newreg.spn_selectdoc);
        // The zone spinner lists 126 zones and has Kolkata selected, and the doctor spinner lists
        // two doctors.
        assertEquals(126, zones.getCount());
        assertEquals("(GMT+05:30) Kolkata",
                ((TextView) zones.getSelectedView().findViewById(android.R.id.text1)).getText().toString());
        assertEquals(2, doctors.getCount());

        type(screen, R.id_newreg.edt_patname, "Kavya Rao");
        click(screen, R.id_newreg.dob_Layout);
        // Tapping the date row opens a DatePickerDialog, which is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, Calendar.MAY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked date is shown as day, short month and year: 20 May 1995 gives "20-May-1995".
        assertEquals("20-May-1995", ((TextView) screen.findViewById(R.id_newreg.tv_dob)).getText().toString());

        agreeAndRegister(screen);
        ok(alertShowing(screen.getString(R.string.lbl_newreg_sucessful)));
        assertNotNull(api.lastSms("9123456789"));
        started(screen, LoginActivity.class);

        // A screen built directly skips validation, so the mobile is typed by hand, and
        // registering the same mobile a second time must be refused.
        NewRegisterActivity again = Robolectric.setupActivity(NewRegisterActivity.class);
        type(again, R.id_newreg.edt_patname, "Kavya Rao");
        type(again, R.id_newreg.edt_mobile, "9123456789");
        agreeAndRegister(again);
        alertShowing(again.getString(R.string.lbl_newreg_error_alreadyregistered));
    }

    @Test
    public void eachCheckOfTheFormShowsItsAlert() {
        NewRegisterActivity screen = openRegistration("9123456789");
        agreeAndRegister(screen);
        // With the name left empty, the name check is the first to fail.
        alertShowing(screen.getString(R.string.patient_name));

        // A digit in the name fails the name pattern.
        type(screen, R.id_newreg.edt_patname, "K4vya");
        click(screen, R.id_newreg.btn_register);
        alertShowing(screen.getString(R.string.lbl_newreg_error_patternnamenotvalid));

        type(screen, R.id_newreg.edt_patname, "Kavya Rao");
        type(screen, R.id_newreg.edt_mobile, "");
        click(screen, R.id_newreg.btn_register);
        alertShowing(screen.getString(R.string.mobile_number));

        type(screen, R.id_newreg.edt_mobile, "91234");
        click(screen, R.id_newreg.btn_register);
        alertShowing(screen.getString(R.string.mobile_number_validation));

        type(screen, R.id_newreg.edt_mobile, "9123456789");
        // An address with nothing after the @ fails the email check.
        type(screen, R.id_newreg.edt_email, "kavya@");
        click(screen, R.id_newreg.btn_register);
        alertShowing(screen.getString(R.string.email_validation));

        // the picker keeps dates after today out; the label is what the check reads
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The email is cleared so its check passes and the date check is reached.
        type(screen, R.id_newreg.edt_email, "");
        // The label is filled in the same dd-MMM-yyyy form the picker writes, so the check reads
        // tomorrow as if it had been picked.
        type(screen, R.id_newreg.tv_dob, new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(tomorrow.getTime()));
        click(screen, R.id_newreg.btn_register);
        alertShowing(screen.getString(R.string.lbl_newreg_invalid_dob));
    }

    @Test
    public void termsTextOpensTheTermsDialog() {
        NewRegisterActivity screen = openRegistration("9123456789");
        // Tapping the terms text opens a dialog whose WebView loads the terms page by URL, not
        // from data.
        click(screen, R.id_newreg.tv_terms_condition);

        WebView terms = ShadowDialog.getLatestDialog().findViewById(R.id.webView1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("http://portal.example/termsofuse.html", shadowOf(terms).getLastLoadedUrl());
    }
}
