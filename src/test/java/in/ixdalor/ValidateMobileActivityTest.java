/*
 * Drives the mobile validation screen reached from the splash: a registered mobile stores the cid
 * and mobile preferences and starts the login, an unknown one leads to registration, a wrong
 * hospital code is refused, and blank or short input raises its own alert without storing or
 * starting anything.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import in.ixdalor.data.AppPref;

public class ValidateMobileActivityTest extends HospitalTestCase {

    private ValidateMobileActivity openFromStart() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Two seconds of looper time let the splash start the validation screen, as in the splash
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return next(splash, ValidateMobileActivity.class);
    }

    @Test
    public void knownPatientGoesOnToLogin() {
        ValidateMobileActivity screen = openFromStart();
        type(screen, R.id_validmob.edt_mobile, "9876543210");
        click(screen, R.id_validmob.btn_validate);

        started(screen, LoginActivity.class);
        assertEquals("12", AppPref.getPref(screen, "cid"));
        assertEquals("9876543210", AppPref.getPref(screen, "mobile"));
        // A registration screen opened after validation shows the hospital name that came with the
        // validation in its title.
        NewRegisterActivity register = Robolectric.setupActivity(NewRegisterActivity.class);
        TextView title = register.findViewById(R.id_title.title);
        assertEquals("Ixdalor City Hospital", title.getText().toString());
    }

    @Test
    public void unknownMobileGoesOnToRegistration() {
        ValidateMobileActivity screen = openFromStart();
        type(screen, R.id_validmob.edt_mobile, "9123456789");
        click(screen, R.id_validmob.btn_validate);

        next(screen, NewRegisterActivity.class);
    }

    @Test
    public void wrongHospitalCodeIsRefused() {
        ValidateMobileActivity screen = openFromStart();
        type(screen, R.id_validmob.edt_custcode, "nope");
        type(screen, R.id_validmob.edt_mobile, "9876543210");
        click(screen, R.id_validmob.btn_validate);

        alertShowing(screen.getString(R.string.lbl_validmob_invalid));
        assertNull(AppPref.getPref(screen, "cid"));
    }

    @Test
    public void incompleteInputShowsItsAlertAndSendsNothing() {
        ValidateMobileActivity screen = openFromStart();
        // A code of only a space counts as missing, so the code check trims blanks.
        type(screen, R.id_validmob.edt_custcode, " ");
        type(screen, R.id_validmob.edt_mobile, "9876543210");
        click(screen, R.id_validmob.btn_validate);
        alertShowing(screen.getString(R.string.customer_code));

        type(screen, R.id_validmob.edt_custcode, "IXH");
        type(screen, R.id_validmob.edt_mobile, "");
        click(screen, R.id_validmob.btn_validate);
        alertShowing(screen.getString(R.string.mobile_number));

        // With the code valid again and the mobile only five digits long, the length check is what
        // refuses it.
        type(screen, R.id_validmob.edt_mobile, "98765");
        click(screen, R.id_validmob.btn_validate);
        alertShowing(screen.getString(R.string.mobile_number_validation));

        // Running the looper for another second gives any delayed start its chance, so the null
        // below shows that no screen was started at all.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(AppPref.getPref(screen, "cid"));
    }
}
