/*
 * Checks the messages screen. It covers the list downloaded when the dashboard tile is tapped, how
 * each row looks, refreshing by button and by shake, the empty text for a patient with no
 * messages, and the re-login on an ended session. It also checks a message's own screen and its
 * footer buttons. newPatientDashboard registers a fresh mobile and logs in with the password taken
 * from the last SMS the API sent, giving a patient with no messages, while openMessages uses an
 * account with three messages. Icons are compared by the resource id their drawable was made from.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import api.HospitalApi;
import in.ixdalor.data.AppPref;
import in.ixdalor.data.DbManager;

public class MessageListActivityTest extends HospitalTestCase {

    /** Taps the dashboard tile of this name. */
    static void tapTile(MainActivity main, String name) {
        ListView list = tiles(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // contentEquals matches the shown CharSequence against the plain name.
            if (name.contentEquals(((TextView) row.findViewById(R.id_main.item_name)).getText())) {
                list.performItemClick(row, i, i);
                // This tap only idles the main looper and does not wait for worker threads; the
                // caller's next does that waiting.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no tile " + name);
    }

    /** Taps row i of the list, as the finger would. */
    static void tapRow(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int icon(View parent, int id) {
        // The id is the resource the drawable was created from, so it tells which of the app's
        // icons is shown.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** From the app's start: registers a new patient, logs in with the SMS password, waits for the dashboard. */
    static MainActivity newPatientDashboard(HospitalApi api) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ValidateMobileActivity validate = next(splash, ValidateMobileActivity.class);
        type(validate, R.id_validmob.edt_mobile, "9123456789");
        click(validate, R.id_validmob.btn_validate);
        NewRegisterActivity register = next(validate, NewRegisterActivity.class);
        // Waiting for the doctor spinner's adapter makes sure the form's lists are in place before
        // the form is filled.
        waitUntil("the lists", () -> ((Spinner) register.findViewById(R.id_newreg.spn_selectdoc)).getAdapter() != null);
        type(register, R.id_newreg.edt_patname, "Kavya Rao");
        ((CheckBox) register.findViewById(R.id_newreg.chk_mark_accept)).setChecked(true);
        click(register, R.id_newreg.btn_register);
        // The login screen is looked for only after OK has been pressed on the success alert.
        ok(alertShowing(register.getString(R.string.lbl_newreg_sucessful)));
        LoginActivity login = next(register, LoginActivity.class);
        String sms = api.lastSms("9123456789");
        // The password is the SMS text after its last space; for example, a text ending "is 4821"
        // gives "4821".
        type(login, R.id_login.edt_pwd, sms.substring(sms.lastIndexOf(' ') + 1));
        click(login, R.id_login.btn_login);
        MainActivity main = next(login, MainActivity.class);
        // As in openDashboard, the dashboard counts as ready after its second mdash answer.
        waitUntil("the dashboard update", () -> api.answered("mdash") >= 2);
        settle();
        return main;
    }

    private MessageListActivity openMessages() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        tapTile(main, "Messages");
        return next(main, MessageListActivity.class);
    }

    private static void assertRow(ListView list, int i, String title, int icon, boolean bold, String text) {
        View row = list.getAdapter().getView(i, null, list);
        assertEquals(title, text(row, R.id_msglst.item_title));
        assertEquals(icon, icon(row, R.id_msglst.item_img));
        Typeface face = ((TextView) row.findViewById(R.id_msglst.item_title)).getTypeface();
        // A row counts as bold only if its title has a typeface whose style is exactly BOLD; a
        // null typeface counts as not bold.
        assertEquals(bold, face != null && face.getStyle() == Typeface.BOLD);
        assertEquals(text, text(row, R.id_msglst.item_content_line));
    }

    @Test
    public void messagesTileDownloadsTheListNewestFirstWithUnreadOnesBold() {
        MessageListActivity screen = openMessages();
        // Tapping the tile causes exactly one message download.
        assertEquals(1, api.answered("mmsg"));

        ListView list = screen.findViewById(R.id_msglst.lst);
        assertEquals(3, list.getCount());
        // The downloaded count is also stored in preferences under msg_count.
        assertEquals(3, AppPref.getPrefInt(screen, "msg_count"));
        assertRow(list, 0, "Communication", R.drawable.communication, true, "Your lab reports are ready for collection.");
        assertRow(list, 1, "Promotions", R.drawable.promotions, true, "Free heart check-up camp on Sunday at the main block.");
        assertRow(list, 2, "Care Message", R.drawable.hinfo, false, "Drink plenty of water and keep your follow-up visits.");
        // The pattern accepts the date with or without its year, and the trailing space is part of
        // the expected text.
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id_msglst.item_senton).matches("10-Dec(-2026)? "));
        assertEquals(View.GONE, screen.findViewById(R.id.no_msg_tv).getVisibility());
    }

    @Test
    public void refreshButtonAndShakeFetchTheListAgain() throws InterruptedException {
        Sensor accelerometer = addAccelerometer();
        MessageListActivity screen = openMessages();
        ListView list = screen.findViewById(R.id_msglst.lst);

        // tapTwiceWhileItRuns leaves three mmsg answers in all, so the shake must make the fourth.
        tapTwiceWhileItRuns(screen, R.id.refresh, "mmsg");
        // A refresh replaces the list rather than adding to it, so the list stays at three rows.
        assertEquals(3, list.getCount());

        shake(accelerometer);
        waitUntil("the shake's refresh", () -> api.answered("mmsg") == 4);
        settle();
        assertEquals(3, list.getCount());
    }

    @Test
    public void patientWithNoMessagesSeesTheEmptyText() {
        MainActivity main = newPatientDashboard(api);
        tapTile(main, "Messages");
        MessageListActivity screen = next(main, MessageListActivity.class);
        // The download is awaited before the list is read, so an empty list means there are no
        // messages rather than that they have not arrived yet.
        waitUntil("the download", () -> api.answered("mmsg") == 1);
        settle();

        assertEquals(0, ((ListView) screen.findViewById(R.id_msglst.lst)).getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_msg_tv).getVisibility());
    }

    @Test
    public void endedSessionOnTheListLogsInAgainAndGoesHome() {
        MessageListActivity screen = openMessages();
        String oldSession = DbManager.getInstance(screen).getSessionId();
        api.forgetSessions();

        click(screen, R.id.refresh);
        // Once the re-login is done, the refused refresh sends the user home to the dashboard.
        started(screen, MainActivity.class);
        assertEquals(2, api.answered("mlogin"));
        assertFalse(oldSession.equals(DbManager.getInstance(screen).getSessionId()));
        // the failed refresh keeps the stored messages
        assertEquals(3, DbManager.getInstance(screen).getMessageListCount());
    }

    @Test
    public void tappingAMessageOpensItAndItsFooterGoesWhereTheCodeSends() {
        MessageListActivity screen = openMessages();
        // Row 1 is the second newest message, the one with the promotions icon.
        tapRow(screen.findViewById(R.id_msglst.lst), 1);
        Intent open = started(screen, MessageViewActivity.class);
        // The message screen is built from the intent caught here, which is then kept to build a
        // second copy of the screen below.
        MessageViewActivity message = Robolectric.buildActivity(MessageViewActivity.class, open).setup().get();

        View content = message.getWindow().getDecorView();
        assertEquals("Promotions", text(content, R.id_msgvw.item_title));
        assertEquals(R.drawable.promotions, icon(content, R.id_msgvw.item_img));
        assertTrue(text(content, R.id_msgvw.item_senton).matches("05-Dec(-2026)? 11:00 AM"));
        assertEquals("Free heart check-up camp on Sunday at the main block.", text(content, R.id_msgvw.item_content_line));

        click(message, R.id.btn_qa);
        started(message, QAListActivity.class);
        click(message, R.id.btn_appointment);
        started(message, AppointmentListActivity.class);
        click(message, R.id.btn_post_operative);
        // The post-operative button must send false under the extra "boolean"; the default of true
        // makes a missing extra fail the check.
        assertFalse(started(message, PostOpCareActivity.class).getBooleanExtra("boolean", true));
        click(message, R.id.btn_home);
        started(message, MainActivity.class);

        // a hospital that offers messages alone
        AppPref.updatePref(message, "enabled", "2");
        int toasts = ShadowToast.shownToastCount();
        Activity again = Robolectric.buildActivity(MessageViewActivity.class, open).setup().get();
        click(again, R.id.btn_qa);
        click(again, R.id.btn_appointment);
        assertEquals(again.getString(R.string.feature_error_string), ShadowToast.getTextOfLatestToast());
        // One toast per button means two more toasts, and the latest one is the feature error
        // text.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
