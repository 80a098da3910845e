/*
 * Drives password recovery from the login screen: a registered mobile brings back the login screen
 * with a reset alert, and the password taken from the last SMS logs in. Empty, short and
 * unregistered numbers each raise their own alert.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordRecoveryActivityTest extends HospitalTestCase {

    private PasswordRecoveryActivity openRecovery() {
        LoginActivity login = openLogin("9876543210");
        click(login, R.id_login.btn_pwd_recover);
        return next(login, PasswordRecoveryActivity.class);
    }

    @Test
    public void newPasswordComesBySmsAndLogsIn() {
        PasswordRecoveryActivity recovery = openRecovery();
        type(recovery, R.id_pwd_recover.edt_mobile, "9876543210");
        click(recovery, R.id_pwd_recover.btn_pwd_recover);

        LoginActivity login = next(recovery, LoginActivity.class);
        ok(alertShowing(login.getString(R.string.lbl_reset_pwd)));
        String sms = api.lastSms("9876543210");
        // Takes the text after the last space of the SMS as the new password, so the password must
        // be the message's final word; a message with no space yields the whole text.
        type(login, R.id_login.edt_pwd, sms.substring(sms.lastIndexOf(' ') + 1));
        click(login, R.id_login.btn_login);
        next(login, MainActivity.class);
    }

    @Test
    public void unknownOrIncompleteMobileShowsItsAlert() {
        PasswordRecoveryActivity recovery = openRecovery();
        type(recovery, R.id_pwd_recover.edt_mobile, "");
        click(recovery, R.id_pwd_recover.btn_pwd_recover);
        alertShowing(recovery.getString(R.string.lbl_invalid_mobile));

        type(recovery, R.id_pwd_recover.edt_mobile, "98765");
        click(recovery, R.id_pwd_recover.btn_pwd_recover);
        alertShowing(recovery.getString(R.string.mobile_number_validation));
        // Empty and short numbers are refused before any reset request is answered, so the count
        // of answered mreset requests is still zero here.
        assertEquals(0, api.answered("mreset"));

        type(recovery, R.id_pwd_recover.edt_mobile, "9111111111");
        click(recovery, R.id_pwd_recover.btn_pwd_recover);
        alertShowing(recovery.getString(R.string.lbl_pwdreset_error));
    }
}
