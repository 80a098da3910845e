/*
 * Checks the very first start: once two seconds of main looper time have run, the splash screen
 * finishes and starts mobile validation, whose hospital code field is prefilled with the app_code
 * string.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * Runs with the plain Robolectric runner and without the shared hospital test case, so nothing is
 * logged in or stored beforehand, as on a first start.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartOpensMobileValidation() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ValidateMobileActivity.class.getName(), next.getComponent().getClassName());

        ValidateMobileActivity validate = Robolectric.buildActivity(ValidateMobileActivity.class, next)
                .setup().get();
        EditText code = validate.findViewById(R.id_validmob.edt_custcode);
        assertEquals(validate.getString(R.string.app_code), code.getText().toString());
    }
}
