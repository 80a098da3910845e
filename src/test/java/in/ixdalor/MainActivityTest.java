/*
 * Checks the dashboard after a login: its greeting and its enabled tiles with their counts,
 * refreshing by button and by shake, and logging off. It also checks logging in again when the
 * session has ended, either on a refresh or when the app starts with a session already stored.
 * Tile texts are read back through the list's adapter.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.ixdalor.data.DbManager;
import in.ixdalor.util.Util;

public class MainActivityTest extends HospitalTestCase {

    private static List<String> tileTexts(MainActivity main) {
        ListView list = tiles(main);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id_main.item_name);
            TextView count = row.findViewById(R.id_main.item_count);
            // For example, the name "Messages" with a visible count "3" gives "Messages 3"; a
            // hidden count adds nothing.
            texts.add(name.getText() + (count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
        }
        return texts;
    }

    @Test
    public void dashboardShowsTheNameAndTheEnabledTilesWithTheirCounts() {
        MainActivity main = openDashboard("9876543210", "asha2026");

        assertEquals("Mrs. Asha Menon", ((TextView) main.findViewById(R.id_main.lbl_welcome)).getText().toString());
        // The list must hold exactly these six tiles in this order, so any other tile appearing
        // fails the check.
        assertEquals(List.of("Messages 3", "Q & A 1", "Post-Operative Care", "Appointments", "Feedback",
                "Hospital Info"), tileTexts(main));
    }

    @Test
    public void refreshButtonAndShakeFetchTheDashboardAgain() throws InterruptedException {
        // The accelerometer must exist before the dashboard is created, so that the screen finds
        // it when it starts listening.
        Sensor accelerometer = addAccelerometer();
        MainActivity main = openDashboard("9876543210", "asha2026");
        int before = api.answered("mdash");

        // The two taps add two mdash answers, so the shake below must bring the count to before
        // plus three.
        tapTwiceWhileItRuns(main, R.id.refresh_dashboard, "mdash");

        shake(accelerometer);
        waitUntil("the shake's refresh", () -> api.answered("mdash") == before + 3);
    }

    @Test
    public void logOffClearsTheSessionAndOpensTheLogin() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        click(main, R.id.logout_Button);

        started(main, LoginActivity.class);
        assertEquals(1, api.answered("mlogout"));
        // Logging off removes both the session id and the stored messages.
        assertNull(DbManager.getInstance(main).getSessionId());
        assertEquals(0, DbManager.getInstance(main).getMessageListCount());
    }

    @Test
    public void endedSessionLogsInAgainOnTheNextRefresh() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        String oldSession = DbManager.getInstance(main).getSessionId();
        api.forgetSessions();

        // The first refresh after the session ends leads to a re-login, which stores a new session
        // id.
        click(main, R.id.refresh_dashboard);
        waitUntil("the new session", () -> !oldSession.equals(DbManager.getInstance(main).getSessionId()));
        assertEquals(2, api.answered("mlogin"));

        // Only the next refresh, under the new session, is expected to update the tiles.
        int before = api.answered("mdash");
        click(main, R.id.refresh_dashboard);
        waitUntil("the refresh", () -> api.answered("mdash") == before + 1);
        settle();
        // The message count is still 3 after the re-login and refresh.
        assertEquals("Messages 3", tileTexts(main).get(0));
    }

    @Test
    public void startWithAStoredSessionLogsInAgainAndOpensTheDashboard() {
        MainActivity first = openDashboard("9876543210", "asha2026");
        String oldSession = DbManager.getInstance(first).getSessionId();

        // A new splash takes the place of the next start: with a session stored, it logs in again
        // before it opens anything.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil("the re-login", () -> !oldSession.equals(DbManager.getInstance(splash).getSessionId()));
        // The main looper is advanced two seconds to pass the splash's wait before it starts a
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        started(splash, MainActivity.class);
        // Only one screen is started from the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void lockedReLoginAtTheStartOpensOneScreen() {
        MainActivity first = openDashboard("9876543210", "asha2026");
        // a session stored for an account that the hospital has locked since
        DbManager db = DbManager.getInstance(first);
        db.clearLogin();
        db.login("sessionid", "ended");
        db.login("primaryphone", "9000000001");
        db.login("password", Util.md5("locked123"));

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil("the re-login", () -> api.answered("mlogin") == 2);
        settle();
        // The refused re-login must start nothing by itself; the splash still starts the dashboard
        // once, after its wait.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        started(splash, MainActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
