/*
 * Tests the feedback screen: filling its title and complaint, attaching a file through
 * FilePickerActivity, sending it, and the checks on empty input. The picker is built from the
 * exact intent the screen started, and its result code and intent go back through receiveResult,
 * so the attachment path travels as in the app. What was sent is read back from api's private
 * patient record by reflection, and the attachment is fetched over HTTP from api_base and compared
 * byte for byte with the file picked.
 */
package in.ixdalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import api.HospitalApi;
import in.ixdalor.browsefile.FilePickerActivity;

public class FeedbackActivityTest extends HospitalTestCase {

    private static FeedbackActivity openFeedback(MainActivity main) {
        HospitalInfoActivityTest.openTile(main, "Feedback");
        return next(main, FeedbackActivity.class);
    }

    /** The feedback that the stand-in keeps for this patient. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> feedbackOf(String mobile) throws Exception {
        // patientByMobile is private, so reflection is needed; its feedback entry is the list the
        // patient's sends are added to.
        Method patient = HospitalApi.class.getDeclaredMethod("patientByMobile", String.class);
        patient.setAccessible(true);
        return (List<Map<String, Object>>) ((Map<String, Object>) patient.invoke(api, mobile)).get("feedback");
    }

    /** Taps the picker's row that shows this name. */
    private static void pick(FilePickerActivity picker, String name) {
        ListView list = picker.getListView();
        // Each row is rendered in turn to read its label; a name that is not shown fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.file_picker_text);
            // contentEquals compares with the CharSequence as it is, with no toString.
            if (name.contentEquals(text.getText())) {
                HospitalInfoActivityTest.tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void feedbackWithAFilePickedFromTheSdCardIsSentAndKept() throws Exception {
        // a .jpg that is no picture, which a device's decoder refuses: it is sent as it is
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = new File(Environment.getExternalStorageDirectory(), "Documents/Bills/bill.jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "Room 12, billed twice".getBytes(StandardCharsets.UTF_8));
        // A second folder, so the root offers more than the one path to follow.
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        MainActivity main = openDashboard("9876543210", "asha2026");
        FeedbackActivity feedback = openFeedback(main);
        type(feedback, R.id_feedback.edt_title, "Billing");
        type(feedback, R.id_feedback.edt_complaint, "I was billed twice for the room.");

        click(feedback, R.id_feedback.btn_attachments);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sdcard_button).performClick());
        Intent request = started(feedback, FilePickerActivity.class);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        // Each folder is opened with its own tap, down to the file.
        pick(picker, "Documents");
        pick(picker, "Bills");
        pick(picker, "bill.jpg");
        // Tapping a file ends the picker, which holds the chosen path in its result.
        assertTrue(picker.isFinishing());
        shadowOf(feedback).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The attach field shows the file's absolute path.
        assertEquals(file.getAbsolutePath(), ((TextView) feedback.findViewById(R.id_feedback.edt_attach)).getText().toString());

        click(feedback, R.id_feedback.btn_submit);
        ok(alertShowing(feedback.getString(R.string.lbl_feedback_sent)));
        started(feedback, MainActivity.class);
        // The first entry is taken, since this patient has sent no feedback before this test.
        Map<String, Object> kept = feedbackOf("9876543210").get(0);
        assertEquals("Billing", kept.get("subject"));
        assertEquals("I was billed twice for the room.", kept.get("text"));
        // The kept attachment is a path relative to api_base; the served bytes must equal the
        // file's, so the non-image file went out unchanged.
        try (InputStream served = new URL(feedback.getString(R.string.api_base) + kept.get("attachment")).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void emptyTitleOrDescriptionShowsItsAlertAndClearGoesBack() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        FeedbackActivity feedback = openFeedback(main);

        click(feedback, R.id_feedback.btn_submit);
        // The title is checked first; OK closes that alert so the next one can be found.
        ok(alertShowing(feedback.getString(R.string.feedback_title)));
        type(feedback, R.id_feedback.edt_title, "Parking");
        // A complaint of only spaces is refused as empty.
        type(feedback, R.id_feedback.edt_complaint, "   ");
        click(feedback, R.id_feedback.btn_submit);
        ok(alertShowing(feedback.getString(R.string.feedback_complaint)));
        settle();
        // Neither refused submit sent anything.
        assertEquals(0, api.answered("mfeed"));

        // Clear opens the dashboard and closes the feedback screen.
        click(feedback, R.id_feedback.btn_clear);
        started(feedback, MainActivity.class);
        assertTrue(feedback.isFinishing());
    }
}
