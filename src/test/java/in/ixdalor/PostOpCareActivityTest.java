/*
 * Checks the post-operative care screens: the dashboard tile and the message screen's footer
 * button both list the patient's assigned plans, a plan opens its sections with one icon per
 * section type, and a section opens its HTML content in a WebView. rows renders each adapter
 * position with no view to recycle and reads one title view. openSections builds on openPlans, so
 * each test starts from its own login to the dashboard. A patient with no plan sees an empty list
 * and the no-plan text.
 */
package in.ixdalor;

import static in.ixdalor.MessageListActivityTest.icon;
import static in.ixdalor.MessageListActivityTest.tapRow;
import static in.ixdalor.MessageListActivityTest.tapTile;
import static in.ixdalor.MessageListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PostOpCareActivityTest extends HospitalTestCase {

    /**
     * Builds every row anew through the adapter and reads the text of the view with the given id;
     * an empty list gives an empty list of titles.
     */
    private static List<String> rows(ListView list, int title) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list), title));
        }
        return rows;
    }

    private PostOpCareActivity openPlans() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        tapTile(main, "Post-Operative Care");
        return next(main, PostOpCareActivity.class);
    }

    /** Taps the first plan, the knee replacement. */
    private PostOpCareSubActivity openSections() {
        PostOpCareActivity plans = openPlans();
        tapRow(plans.findViewById(R.id_postop.lst), 0);
        return next(plans, PostOpCareSubActivity.class);
    }

    @Test
    public void postOpTileAndFooterListThePatientsPlans() {
        PostOpCareActivity plans = openPlans();
        List<String> assigned = List.of("Knee replacement rehabilitation", "Angioplasty recovery");
        assertEquals(assigned, rows(plans.findViewById(R.id_postop.lst), R.id_hspeciality.item_title));
        assertEquals(View.GONE, plans.findViewById(R.id_postop.no_postopcare_tv).getVisibility());

        // The second route goes through the message list's footer; that list only gets an adapter
        // after the screen opens, so the test waits for one before reading rows.
        click(plans, R.id.btn_message);
        MessageListActivity messages = next(plans, MessageListActivity.class);
        click(messages, R.id.btn_post_operative);
        PostOpCareActivity fetched = next(messages, PostOpCareActivity.class);
        ListView list = fetched.findViewById(R.id_postop.lst);
        waitUntil("the plans", () -> list.getAdapter() != null);
        assertEquals(assigned, rows(list, R.id_hspeciality.item_title));
    }

    @Test
    public void tappingAPlanListsItsSectionsWithTheirTypeIcons() {
        PostOpCareSubActivity sections = openSections();
        assertEquals("Knee replacement rehabilitation", text(sections.getWindow().getDecorView(), R.id.sub_title));
        ListView list = sections.findViewById(R.id_postop.lst);
        assertEquals(List.of("About your surgery", "Medicines", "Exercises", "Follow-up visits"), rows(list, R.id.item_title));
        // The expected icons follow the section order asserted above, one drawable per section,
        // checked row by row.
        int[] icons = {R.drawable.surgery_info, R.drawable.medicine, R.drawable.excersice, R.drawable.follow_up};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], icon(list.getAdapter().getView(i, null, list), R.id.item_img));
        }
    }

    @Test
    public void tappingASectionShowsItsContentUnderItsTitle() {
        PostOpCareSubActivity sections = openSections();
        ListView list = sections.findViewById(R.id_postop.lst);
        tapRow(list, 1);
        PostOpViewActivity view = next(sections, PostOpViewActivity.class);
        View content = view.getWindow().getDecorView();
        assertEquals("Medicines", text(content, R.id.sub_title));
        assertEquals(R.drawable.medicine, icon(content, R.id.img_sub));
        // Reads the HTML that the shadow WebView last got through loadDataWithBaseURL, so the
        // check covers the exact markup, not a rendered page.
        assertEquals("<h3>Medicines</h3><p>Take the blood thinner every evening for <b>four weeks</b>, and the pain tablets only when needed.</p>",
                shadowOf((WebView) view.findViewById(R.id_postopview.webview)).getLastLoadDataWithBaseURL().data);

        // a section without a mobile version shows its web version
        tapRow(list, 2);
        view = next(sections, PostOpViewActivity.class);
        assertEquals("<h3>Exercises</h3><p>Bend and straighten the knee ten times, three times a day.</p>",
                shadowOf((WebView) view.findViewById(R.id_postopview.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void patientWithNoPlanSeesTheEmptyText() {
        // Starts from a dashboard built for a patient with no plans, using the message list test's
        // helper rather than the shared login.
        MainActivity main = MessageListActivityTest.newPatientDashboard(api);
        tapTile(main, "Post-Operative Care");
        PostOpCareActivity plans = next(main, PostOpCareActivity.class);
        assertEquals(0, ((ListView) plans.findViewById(R.id_postop.lst)).getCount());
        assertEquals(View.VISIBLE, plans.findViewById(R.id_postop.no_postopcare_tv).getVisibility());
    }
}
