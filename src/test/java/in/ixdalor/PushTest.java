/*
 * Exercises push messaging under Robolectric: the login screen starts a push service whose
 * registration runs through GCMIntentService, and the registration id kept in preferences goes out
 * with the next login. push delivers a broadcast with the receive action, runs the intent service
 * by hand, checks the toast and the notification, then opens the notification's saved intent as a
 * NotificationDialogActivity and presses its OK button. The type extra decides which screen the
 * dialog starts: 0 the dashboard, 1 the messages, 2 the questions.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.ixdalor.data.AppPref;

public class PushTest extends HospitalTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the GCMIntentService intent that the push receiver just started, as the system would. */
    private void runGcmIntentService() {
        // Idling the main looper first lets pending broadcasts and service starts finish, so
        // getNextStartedService returns the intent the receiver started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the test builds the
        // IntentService and calls handleIntent with that same intent.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
    }

    /** Runs the push service that the login started; it registers with the push service. */
    private void runPushService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushService.class, started).create();
        // Creating the push service leads to a GCMIntentService start, which is handled here;
        // runPushService must therefore come before any pushed message.
        runGcmIntentService();
    }

    @Test
    public void registrationIdIsKeptAndSentWithTheNextLogin() {
        LoginActivity login = openLogin("9876543210");
        runPushService();

        String regId = AppPref.getPref(login, "regId");
        assertTrue(regId.startsWith("APA91b"));
        type(login, R.id_login.edt_pwd, "asha2026");
        click(login, R.id_login.btn_login);
        next(login, MainActivity.class);
        assertEquals(regId, api.registrationId("9876543210"));
    }

    /**
     * With the push service that the login started running, delivers a pushed message the way the
     * push service does and opens its notification.
     */
    private NotificationDialogActivity push(String type) {
        runPushService();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.setPackage(app.getPackageName());
        message.addCategory(app.getPackageName());
        message.putExtra("msg", "Your report is ready");
        message.putExtra("date", String.valueOf(System.currentTimeMillis()));
        message.putExtra("type", type);
        app.sendBroadcast(message);
        runGcmIntentService();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("New Message: Your report is ready", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification's content PendingIntent and recovers the Intent it
        // wraps, so the dialog opens as tapping the notification would open it.
        Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        NotificationDialogActivity dialog = Robolectric.buildActivity(NotificationDialogActivity.class, opened).setup().get();
        assertEquals("Your report is ready", ((TextView) dialog.findViewById(R.id.NotifiMsg)).getText().toString());
        click(dialog, R.id.buttonOKI);
        return dialog;
    }

    @Test
    public void plainMessageOpensTheDashboard() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        main.onBackPressed();
        started(push("0"), MainActivity.class);
    }

    @Test
    public void messageOfTypeOneOpensTheMessages() {
        openDashboard("9876543210", "asha2026");
        started(push("1"), MessageListActivity.class);
    }

    @Test
    public void messageOfTypeTwoOpensTheQuestions() {
        openDashboard("9876543210", "asha2026");
        started(push("2"), QAListActivity.class);
    }
}
