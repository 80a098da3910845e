/*
 * Checks the login screen reached from the app's start. A right password opens the dashboard and
 * stores a session, and the hospital's logo replaces the built-in images. Each refusal from the
 * API shows its own alert, and input that fails the screen's own checks is refused before any
 * request. Every test begins with openLogin, which has already validated the mobile, so that
 * number is already on the screen.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import in.ixdalor.data.DbManager;
import in.ixdalor.util.Util;

public class LoginActivityTest extends HospitalTestCase {

    @Test
    public void rightPasswordOpensTheDashboardAndStartsPush() {
        LoginActivity login = openLogin("9876543210");
        assertEquals("9876543210", ((EditText) login.findViewById(R.id_login.edt_mobile)).getText().toString());
        // By the time the login shows, the push service has been started, so the first started
        // service is checked before the password is typed.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());

        type(login, R.id_login.edt_pwd, "asha2026");
        click(login, R.id_login.btn_login);

        next(login, MainActivity.class);
        // next has waited for the login's worker, so the session id is stored by the time the
        // dashboard is built.
        assertNotNull(DbManager.getInstance(login).getSessionId());
    }

    @Test
    public void hospitalLogoShowsInTheTitleAndItsSplashOnTheNextStart() {
        LoginActivity login = openLogin("9876543210");
        // The logo and splash are downloaded in the background, and both must be stored before the
        // title and a later splash can show them.
        waitUntil("the logo and splash", () -> Util.getAppIcon(login) != null && Util.getAppSplash(login) != null);
        settle();
        ImageView icon = login.findViewById(R.id_title.img);
        // A differing resource id shows that the title no longer uses the built-in launcher icon.
        assertNotEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A fresh splash takes the place of the app's next start, and it must show the stored
        // splash image rather than the built-in logo.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ImageView logo = splash.findViewById(R.id_splash.logo);
        assertNotEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedLoginsShowTheirAlerts() {
        LoginActivity login = openLogin("9876543210");
        type(login, R.id_login.edt_pwd, "wrong");
        click(login, R.id_login.btn_login);
        alertShowing(login.getString(R.string.lbl_invalid_login));

        // Each refusal uses a different account. The same screen is reused without dismissing the
        // earlier alert, because alertShowing looks only at the latest dialog.
        type(login, R.id_login.edt_mobile, "9000000001");
        type(login, R.id_login.edt_pwd, "locked123");
        click(login, R.id_login.btn_login);
        alertShowing(login.getString(R.string.lbl_account_locked));

        type(login, R.id_login.edt_mobile, "9000000002");
        type(login, R.id_login.edt_pwd, "inactive1");
        click(login, R.id_login.btn_login);
        alertShowing(login.getString(R.string.lbl_account_inactive));
    }

    @Test
    public void incompleteInputShowsItsAlertAndSendsNothing() {
        LoginActivity login = openLogin("9876543210");
        // The checks run in order. An empty mobile comes first, then a mobile that is too short,
        // like the five digits below, and then the password, which is still empty here.
        type(login, R.id_login.edt_mobile, "");
        click(login, R.id_login.btn_login);
        alertShowing(login.getString(R.string.mobile_number));

        type(login, R.id_login.edt_mobile, "98765");
        click(login, R.id_login.btn_login);
        alertShowing(login.getString(R.string.mobile_number_validation));

        type(login, R.id_login.edt_mobile, "9876543210");
        click(login, R.id_login.btn_login);
        alertShowing(login.getString(R.string.pwd_validation));
        // None of the three attempts got past the screen's checks, so no login reached the API.
        assertEquals(0, api.answered("mlogin"));
    }
}
