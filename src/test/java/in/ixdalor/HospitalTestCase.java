package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.HospitalApi;
import in.ixdalor.data.DashboardDataManager;
import in.ixdalor.data.DbManager;

/**
 * Runs the app with Robolectric as its host against the hospital API stand-in, started in this
 * JVM and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HospitalTestCase {

    protected HospitalApi api;

    @Before
    public void startApi() throws Exception {
        api = HospitalApi.start(new File("stubs/api"));
        api.reset();
        // The app's singletons outlive a test here; on a device a new process starts them afresh.
        Field db = DbManager.class.getDeclaredField("mDbManager");
        db.setAccessible(true);
        db.set(null, null);
        CommonActivity.sessionid_expired = false;
        DashboardDataManager.getInstance().reset();
    }

    /**
     * Lets the app's worker threads finish, so that none of them reaches the next test's app (on a
     * device the process would end with them).
     */
    @After
    public void finishWorkerThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("in.ixdalor.")) {
                thread.join(20000);
            }
        }
    }

    /** From the app's start: validates the mobile with the hospital's code and opens the login. */
    protected static LoginActivity openLogin(String mobile) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ValidateMobileActivity validate = next(splash, ValidateMobileActivity.class);
        type(validate, R.id_validmob.edt_mobile, mobile);
        click(validate, R.id_validmob.btn_validate);
        return next(validate, LoginActivity.class);
    }

    /** From the app's start: validates, logs in and waits for the dashboard's first update. */
    protected MainActivity openDashboard(String mobile, String password) {
        LoginActivity login = openLogin(mobile);
        type(login, R.id_login.edt_pwd, password);
        click(login, R.id_login.btn_login);
        MainActivity main = next(login, MainActivity.class);
        waitUntil("the dashboard update", () -> api.answered("mdash") >= 2);
        settle();
        return main;
    }

    /** Gives the device an accelerometer; before the screen that listens to it is created. */
    protected static Sensor addAccelerometer() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ((ShadowSensorManager) Shadow.extract(sensors)).addSensor(accelerometer);
        return accelerometer;
    }

    /** Shakes the device past the listener's threshold; it reports no shake in its first second. */
    protected static void shake(Sensor accelerometer) throws InterruptedException {
        Thread.sleep(1000);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ((ShadowSensorManager) Shadow.extract(sensors)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {30f, 0f, 0f}).build());
    }

    /** Takes the device's network away, or gives it back. */
    protected static void online(boolean connected) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The dashboard's list of tiles. */
    protected static ListView tiles(MainActivity main) {
        return main.findViewById(R.id_main.lst);
    }

    /** Runs the main looper until the condition holds, for twenty seconds at most. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits, as a user waits for the progress dialog, until the app's worker threads have ended and
     * their answers have been handled on the main looper.
     */
    protected static void settle() {
        waitUntil("the app's worker threads", () -> {
            boolean ended = noWorkers();
            shadowOf(Looper.getMainLooper()).idle();
            return ended && noWorkers();
        });
    }

    private static boolean noWorkers() {
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.isAlive() && thread.getClass().getName().startsWith("in.ixdalor."));
    }

    /** Waits for the screen that from starts and checks its class. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * Waits for the screen that from starts, checks its class, builds it from that intent, and
     * waits for what it starts doing, as a user waits for its progress dialog.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        T built = Robolectric.buildActivity(screen, started(from, screen)).setup().get();
        settle();
        return built;
    }

    /** Waits until the latest dialog shows the text and gives the dialog back. */
    protected static Dialog alertShowing(String text) {
        waitUntil("alert \"" + text + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            TextView message = dialog.findViewById(R.id.textView1);
            return message != null && text.contentEquals(message.getText());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the alert's OK. */
    protected static void ok(Dialog alert) {
        View ok = alert.findViewById(R.id.button1);
        assertNotNull(ok);
        assertTrue(ok.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps twice before the first request is answered; once both are, no progress dialog stays on
     * screen.
     */
    protected void tapTwiceWhileItRuns(Activity activity, int id, String operation) {
        int before = api.answered(operation);
        assertTrue(activity.findViewById(id).performClick());
        assertTrue(activity.findViewById(id).performClick());
        waitUntil("both requests", () -> api.answered(operation) == before + 2);
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
