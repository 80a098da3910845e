/*
 * Drives the Hospital Info screen from a logged-in dashboard. It checks that each list row opens
 * its page, that a page fetched once is shown again without another request, and that an ended
 * session sends the user back through a re-login. Each test goes from dashboard to tile to row,
 * and waits through next for every screen a tap starts, so the counts read from api only cover
 * requests that have finished. Rows are used by position: 0 for services, 1 for specialities and 2
 * for contact.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class HospitalInfoActivityTest extends HospitalTestCase {

    /** Taps the row at this position of the screen's list. */
    static void tap(ListView list, int position) {
        // The adapter builds the row's view afresh, and that view is passed as the clicked one.
        // The position doubles as the id, so the screen's listener gets the same number twice.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // settle waits for any worker thread the tap starts, so a caller can look for the next
        // screen straight away.
        settle();
    }

    /** Opens the tile of this name on the dashboard. */
    static void openTile(MainActivity main, String name) {
        ListView list = tiles(main);
        // Tiles are found by their shown name, not by position, so the helper does not depend on
        // how many tiles the dashboard shows or in what order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id_main.item_name);
            // contentEquals compares the shown text as a CharSequence, so a styled text still
            // matches the plain name.
            if (name.contentEquals(text.getText())) {
                tap(list, i);
                return;
            }
        }
        // Failing here stops the test at the missing tile instead of later, while it waits for a
        // screen that never starts.
        throw new AssertionError("no tile " + name);
    }

    private static HospitalInfoActivity openHospitalInfo(MainActivity main) {
        openTile(main, "Hospital Info");
        return next(main, HospitalInfoActivity.class);
    }

    private static String page(Activity screen, int webView) {
        // Reads the HTML last passed to loadDataWithBaseURL on that WebView, as Robolectric's
        // shadow recorded it.
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    private static String subtitle(Activity screen) {
        return ((TextView) screen.findViewById(R.id.sub_title)).getText().toString();
    }

    /** Taps the row, opens the page it starts, and gives back that page's text. */
    private static String pageOfRow(HospitalInfoActivity info, int row) {
        tap(info.findViewById(R.id_hinfo.lst), row);
        HospitalServiceActivity page = next(info, HospitalServiceActivity.class);
        // Joining the sub title and the HTML lets one string check both, for example "Services
        // offered: <h3>Services offered</h3>...".
        return subtitle(page) + ": " + page(page, R.id_hservice.content);
    }

    @Test
    public void servicesAndContactRowsShowTheirPagesFetchedOnce() {
        HospitalInfoActivity info = openHospitalInfo(openDashboard("9876543210", "asha2026"));

        String services = pageOfRow(info, 0);
        assertTrue(services, services.startsWith("Services offered: <h3>Services offered</h3><ul><li>24-hour emergency"));
        String contact = pageOfRow(info, 2);
        assertTrue(contact, contact.startsWith("Contact us: <h3>Contact us</h3><p>Ixdalor City Hospital"));
        // Opening each row a second time must give the same text, and the two counts below show
        // that the second visits made no request.
        assertEquals(services, pageOfRow(info, 0));
        assertEquals(contact, pageOfRow(info, 2));
        assertEquals(1, api.answered("mhservice"));
        assertEquals(1, api.answered("mcontact"));
    }

    @Test
    public void specialitiesRowListsTheSpecialitiesAndATapShowsItsDescription() {
        HospitalInfoActivity info = openHospitalInfo(openDashboard("9876543210", "asha2026"));
        // Row 1 opens a list of specialities rather than a service page, so it is tapped directly
        // instead of through pageOfRow.
        tap(info.findViewById(R.id_hinfo.lst), 1);
        HospitalSpecialityActivity specialities = next(info, HospitalSpecialityActivity.class);

        ListView list = specialities.findViewById(R.id_hspeciality.lstSpeciality);
        assertEquals(3, list.getAdapter().getCount());
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id_hspeciality.item_title);
        assertEquals("Orthopaedics", second.getText().toString());
        tap(list, 1);
        HospitalSpecialityDetailActivity detail = next(specialities, HospitalSpecialityDetailActivity.class);
        assertEquals("Orthopaedics", subtitle(detail));
        assertTrue(page(detail, R.id_hspec_detail.description_webview).contains("Joint replacement"));

        // Opening the specialities row again must reuse the list it already has, which the single
        // mspec answer below confirms.
        tap(info.findViewById(R.id_hinfo.lst), 1);
        next(info, HospitalSpecialityActivity.class);
        assertEquals(1, api.answered("mspec"));
    }

    @Test
    public void endedSessionLogsInAgainAndTheNextTapShowsThePage() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        HospitalInfoActivity info = openHospitalInfo(main);
        // From here the stored session no longer works, so the next request leads to a second
        // mlogin.
        api.forgetSessions();

        tap(info.findViewById(R.id_hinfo.lst), 2);
        // Instead of showing the page, the tap logs in again and starts the dashboard; the second
        // mlogin and the finishing info screen confirm it.
        started(info, MainActivity.class);
        assertEquals(2, api.answered("mlogin"));
        assertTrue(info.isFinishing());

        // The dashboard from the start is still there and opens the info screen again. The contact
        // page was not kept by the refused tap, so this visit fetches it and mcontact reaches two.
        HospitalInfoActivity again = openHospitalInfo(main);
        assertTrue(pageOfRow(again, 2).startsWith("Contact us: <h3>Contact us</h3>"));
        assertEquals(2, api.answered("mcontact"));
    }
}
