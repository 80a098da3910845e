/*
 * Covers the question-and-answer feature end to end: the dashboard's second tile opens the
 * question list, rows open conversations, and new questions and replies go to the api object,
 * whose patient record the test reads and changes by reflection through asha and questions. The
 * helpers render list rows straight from the adapter, read text, icons and bold titles from those
 * views, and walk the file picker one name at a time. Tests cover refresh by button and by
 * shaking, an offline start, read marking, credits, field checks, completion with a rating, and
 * attachments that survive a saved-state restart or a deleted file.
 */
package in.ixdalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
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

public class QuestionsTest extends HospitalTestCase {

    private static final String KNEE = "Swelling after the knee operation";

    /** From the dashboard's Q & A tile. */
    private QAListActivity openList() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        ListView tiles = tiles(main);
        // The click goes to position 1, the second tile; performItemClick needs the row's view,
        // which is built from the adapter with no view to recycle.
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        return next(main, QAListActivity.class);
    }

    private static ListView rows(QAListActivity list) {
        return list.findViewById(R.id_qalist.lst);
    }

    private static View row(QAListActivity list, int i) {
        // Each call inflates a fresh row view, so what it shows, such as the bold title, reflects
        // the adapter's data at call time, not a view on screen.
        return rows(list).getAdapter().getView(i, null, rows(list));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static int icon(View row, int id) {
        // Returns the resource id the drawable was created from, as Robolectric's shadow records
        // it, so icons compare directly against R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Unread rows show their title in bold. */
    private static boolean bold(View row) {
        Typeface face = ((TextView) row.findViewById(R.id_qalist.item_title)).getTypeface();
        // A null typeface counts as not bold, and only a style of exactly BOLD counts, so
        // BOLD_ITALIC would not.
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    private static QAViewActivity openConversation(QAListActivity list, int i) {
        rows(list).performItemClick(row(list, i), i, i);
        return next(list, QAViewActivity.class);
    }

    private static QAPostReplyActivity openReply(QAViewActivity conversation) {
        click(conversation, R.id_qnaview.btn_postreply);
        return next(conversation, QAPostReplyActivity.class);
    }

    private static QANewActivity openNewQuestion(QAListActivity list) {
        click(list, R.id.add_QA);
        return next(list, QANewActivity.class);
    }

    /** The "says:" lines of a conversation, in order. */
    private static String replies(QAViewActivity conversation) {
        LinearLayout content = conversation.findViewById(R.id_qnaview.content_layout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            // Each child of the content layout is one answer: its title and reply text are joined
            // with a space and ended with a newline, the shape the pattern in the conversation
            // test matches.
            out.append(text(content.getChildAt(i), R.id_qnaview.item_atitle)).append(' ')
                    .append(text(content.getChildAt(i), R.id_qnaview.item_areply)).append('\n');
        }
        return out.toString();
    }

    /** Attaches a file through the chooser's SD-card button and the file picker, walking the path. */
    private static void attach(Activity screen, String... path) {
        click(screen, R.id_qanew.btn_attachments);
        // The chooser dialog's SD-card button must accept the click, otherwise the assertion fails
        // before any picker is looked for.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sdcard_button).performClick());
        Intent request = started(screen, FilePickerActivity.class);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        for (String name : path) {
            ListView files = picker.getListView();
            int i = 0;
            // Each name in path is matched by File name at the picker's current level, so path
            // goes folder by folder from the picker's start folder down to the file.
            while (!((File) files.getAdapter().getItem(i)).getName().equals(name)) {
                i++;
            }
            files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
        }
        // Picking a file finishes the picker; its result code and intent are then handed to the
        // calling screen as an activity result, as the system would on return.
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> asha() throws Exception {
        // patientByMobile is private, so it is reached by reflection; the map it returns is the
        // live record, and changes made to it, such as credits or a cleared question list, show in
        // later answers.
        Method byMobile = HospitalApi.class.getDeclaredMethod("patientByMobile", String.class);
        byMobile.setAccessible(true);
        return (Map<String, Object>) byMobile.invoke(api, "9876543210");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> questions() throws Exception {
        // The questions list of that record, in the order the list screen shows them: a newly
        // asked question is read at index 0.
        return (List<Map<String, Object>>) asha().get("questions");
    }

    /** The bytes that the stand-in serves for a stored upload. */
    private static byte[] served(Context context, Object path) throws Exception {
        // Fetches the stored path appended to the api_base string, so the stored path must be
        // relative to that base.
        try (InputStream in = new URL(context.getString(R.string.api_base) + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void qaTileListsTheQuestionsAndRefreshAndShakeFetchThemAgain() throws Exception {
        Sensor accelerometer = addAccelerometer();
        QAListActivity list = openList();

        assertEquals(2, rows(list).getCount());
        View knee = row(list, 0);
        assertEquals(KNEE, text(knee, R.id_qalist.item_title));
        assertTrue(bold(knee));
        assertEquals(R.drawable.qna, icon(knee, R.id_qalist.item_img));
        assertFalse(text(knee, R.id_qalist.item_senton).isEmpty());
        assertEquals(View.GONE, knee.findViewById(R.id_qalist.eta).getVisibility());
        View fasting = row(list, 1);
        assertFalse(bold(fasting));
        assertEquals(R.drawable.answered, icon(fasting, R.id_qalist.item_img));
        assertEquals(View.GONE, list.findViewById(R.id.no_qa_tv).getVisibility());

        // Counts answered mqa requests before the refreshes, so the wait below can expect exactly
        // three more after the taps and the shake.
        int before = api.answered("mqa");
        tapTwiceWhileItRuns(list, R.id.refresh_QA, "mqa");
        shake(accelerometer);
        waitUntil("the shake's refresh", () -> api.answered("mqa") == before + 3);
        settle();

        // Emptying the live question list makes the next refresh return no rows, which is what
        // shows the no-questions text.
        questions().clear();
        click(list, R.id.refresh_QA_layout);
        waitUntil("the empty list", () -> rows(list).getCount() == 0);
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_qa_tv).getVisibility());
    }

    @Test
    public void startedToRefreshWhileOfflineTheListStillShakesAndOpensItsFeatures() throws Exception {
        Sensor accelerometer = addAccelerometer();
        openDashboard("9876543210", "asha2026");
        online(false);
        // Opens the list directly with flag set while offline, so its first fetch goes unanswered;
        // the one mqa answer counted later comes from the shake once back online.
        QAListActivity list = Robolectric.buildActivity(QAListActivity.class, new Intent().putExtra("flag", true)).setup().get();
        click(list, R.id.btn_appointment);
        started(list, AppointmentListActivity.class);
        online(true);
        shake(accelerometer);
        waitUntil("the shake's refresh", () -> api.answered("mqa") == 1);
        settle();
    }

    @Test
    public void aQuestionOpensWithItsRepliesInOrderAndIsMarkedRead() throws Exception {
        QAListActivity list = openList();
        QAViewActivity conversation = openConversation(list, 0);

        assertEquals(KNEE, text(conversation, R.id_qnaview.item_qtitle));
        assertTrue(text(conversation, R.id_qnaview.item_qcontent).startsWith("My knee is still a little swollen"));
        String replies = replies(conversation);
        // Replies must appear in posting order, doctor, patient, doctor, each line ending in a
        // newline as replies builds it.
        assertTrue(replies, replies.matches("Dr\\. Meera Iyer says: Some swelling .*\n"
                + "Mrs\\. ASHA MENON says: Thank you\\. .*\n"
                + "Dr\\. Meera Iyer says: Yes, a slow walk .*\n"));
        LinearLayout content = conversation.findViewById(R.id_qnaview.content_layout);
        assertFalse(text(content.getChildAt(2), R.id_qnaview.item_asenton).isEmpty());
        assertEquals(View.VISIBLE, conversation.findViewById(R.id_qnaview.btn_postreply).getVisibility());
        // Opening the conversation sets docreadstatus to 1 in the server record.
        assertEquals("1", questions().get(0).get("docreadstatus"));

        // a completed question shows so and offers no reply
        QAViewActivity completed = openConversation(list, 1);
        assertEquals(View.GONE, completed.findViewById(R.id_qnaview.btn_postreply).getVisibility());
        assertEquals(View.VISIBLE, completed.findViewById(R.id_qnaview.qacomplted_tv).getVisibility());
    }

    @Test
    public void anAskedQuestionGoesToTheChosenDoctorAndJoinsTheList() throws Exception {
        QAListActivity list = openList();
        QANewActivity ask = openNewQuestion(list);
        Spinner doctors = ask.findViewById(R.id_qanew.spinner_docs);
        // The first spinner entry is the hospital itself; the question asked with the preselected
        // doctor is stored with docid 7 below.
        assertEquals("Ixdalor City Hospital", doctors.getItemAtPosition(0));
        assertEquals("Dr. Meera Iyer", doctors.getSelectedItem());

        type(ask, R.id_qanew.edt_subject, "Knee exercises");
        type(ask, R.id_qanew.edt_question, "Which exercises can I start now?");
        click(ask, R.id_qanew.btn_ask);
        ok(alertShowing(ask.getString(R.string.lbl_qanew_sent)));
        QAListActivity after = next(ask, QAListActivity.class);
        waitUntil("the new question", () -> rows(after).getCount() == 3);

        View asked = row(after, 0);
        assertEquals("Knee exercises", text(asked, R.id_qalist.item_title));
        assertEquals(View.VISIBLE, asked.findViewById(R.id_qalist.Tview).getVisibility());
        // A new, unanswered question shows its expected answer time in the eta view, which the
        // older rows keep hidden.
        assertEquals("24 hrs", text(asked, R.id_qalist.eta));
        assertEquals("7", questions().get(0).get("docid"));
        assertEquals(2, asha().get("qaCredits"));
    }

    @Test
    public void withoutCreditsTheCheckAndTheSendOfferToCallTheFrontDesk() throws Exception {
        QAListActivity list = openList();
        QANewActivity ask = openNewQuestion(list);
        // Credits drop to zero only after the new-question screen is open, so the check made when
        // it opened has passed and the refusal must come from the send.
        asha().put("qaCredits", 0);

        // the credits ran out after the check: the send is refused
        type(ask, R.id_qanew.edt_subject, "Knee exercises");
        type(ask, R.id_qanew.edt_question, "Which exercises can I start now?");
        click(ask, R.id_qanew.btn_ask);
        Dialog refused = alertShowing(ask.getString(R.string.no_credits_avail));
        assertTrue(refused.findViewById(R.id.callbtn).performClick());
        Intent dial = shadowOf(ask).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:04423456789", dial.getDataString());
        // The question count stays at 2, so the refused send stored nothing.
        assertEquals(2, questions().size());

        // the list's own check
        click(list, R.id.add_QA);
        assertTrue(alertShowing(list.getString(R.string.no_credits_avail)).findViewById(R.id.callbtn).performClick());
        assertEquals("tel:04423456789", shadowOf(list).getNextStartedActivity().getDataString());

        // -1 stands for unlimited
        asha().put("qaCredits", -1);
        click(list, R.id.add_QA);
        started(list, QANewActivity.class);
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirAlerts() {
        QAListActivity list = openList();
        QANewActivity ask = openNewQuestion(list);
        click(ask, R.id_qanew.btn_ask);
        ok(alertShowing(ask.getString(R.string.lbl_qanew_sub_invalid)));
        type(ask, R.id_qanew.edt_subject, "Knee exercises");
        // A question of spaces alone is refused too, so the check trims blanks rather than only
        // testing for empty text.
        type(ask, R.id_qanew.edt_question, "   ");
        click(ask, R.id_qanew.btn_ask);
        ok(alertShowing(ask.getString(R.string.lbl_qanew_question_invalid)));

        QAPostReplyActivity reply = openReply(openConversation(list, 0));
        click(reply, R.id.btn_reply);
        ok(alertShowing(reply.getString(R.string.lbl_qanew_reply)));
        type(reply, R.id_qnaview.edt_reply, "Thank you.");
        ((CheckBox) reply.findViewById(R.id_qnaview.chk_mark_answer)).setChecked(true);
        click(reply, R.id.btn_reply);
        ok(alertShowing(reply.getString(R.string.lbl_qanew_comment)));
        // Neither refused form reached the api: no new question and no reply was answered.
        assertEquals(0, api.answered("mnewqa") + api.answered("mreply"));
    }

    @Test
    public void aReplyMarkedAnsweredJoinsTheConversationAndCompletesTheQuestion() throws Exception {
        QAListActivity list = openList();
        QAPostReplyActivity reply = openReply(openConversation(list, 0));
        assertEquals(KNEE, text(reply, R.id_qnaview.item_qtitle));

        type(reply, R.id_qnaview.edt_reply, "The swelling has gone down.");
        ((CheckBox) reply.findViewById(R.id_qnaview.chk_mark_answer)).setChecked(true);
        // Checking mark-as-answer reveals the feedback block holding the rating and the comment.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.feedback).getVisibility());
        ((RatingBar) reply.findViewById(R.id.getRating)).setRating(4.5f);
        type(reply, R.id_qnaview.edt_comment, "Very helpful");
        click(reply, R.id.btn_reply);
        ok(alertShowing(reply.getString(R.string.lbl_qareply_success)));

        QAListActivity after = next(reply, QAListActivity.class);
        assertEquals(R.drawable.answered, icon(row(after, 0), R.id_qalist.item_img));
        QAViewActivity conversation = openConversation(after, 0);
        assertTrue(replies(conversation).endsWith("Mrs. ASHA MENON says: The swelling has gone down.\n"));
        assertEquals(View.GONE, conversation.findViewById(R.id_qnaview.btn_postreply).getVisibility());
        Map<String, Object> knee = questions().get(0);
        assertEquals("Completed", knee.get("status"));
        // The half-star rating is stored as the text 4.5, next to the comments and a Completed
        // status.
        assertEquals("4.5", knee.get("rating"));
        assertEquals("Very helpful", knee.get("comments"));
    }

    @Test
    public void aFilePickedOnTheSdCardGoesWithTheQuestionAndTheReply() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Documents/Reports");
        // mkdirs must create the folder, so the test fails early if external storage cannot be
        // written.
        assertTrue(folder.mkdirs());
        File scan = new File(folder, "knee-scan.pdf");
        Files.write(scan.toPath(), "scan of the left knee".getBytes(StandardCharsets.UTF_8));
        QAListActivity list = openList();

        QANewActivity chosen = openNewQuestion(list);
        attach(chosen, "Documents", "Reports", "knee-scan.pdf");
        // the device turns: a new screen takes the saved state
        Bundle saved = new Bundle();
        // Rebuilding the screen from the same intent plus the saved bundle checks that the chosen
        // attachment path lives in saved state, not only in the old screen's fields.
        chosen.onSaveInstanceState(saved);
        QANewActivity ask = Robolectric.buildActivity(QANewActivity.class, chosen.getIntent()).setup(saved).get();
        settle();
        assertEquals(scan.getPath(), text(ask, R.id_qanew.edt_attachment));
        type(ask, R.id_qanew.edt_subject, "My scan");
        type(ask, R.id_qanew.edt_question, "Please look at the scan.");
        click(ask, R.id_qanew.btn_ask);
        ok(alertShowing(ask.getString(R.string.lbl_qanew_sent)));
        // The bytes served for the stored upload must equal the file on disk, so the upload sends
        // the file content unchanged.
        assertArrayEquals(Files.readAllBytes(scan.toPath()), served(ask, questions().get(0).get("attachment")));

        QAListActivity after = next(ask, QAListActivity.class);
        waitUntil("the new question", () -> rows(after).getCount() == 3);
        // a .jpg that is no picture, which a device's decoder refuses: it is sent as it is
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File photo = new File(folder, "knee.jpg");
        Files.write(photo.toPath(), "photo of the left knee".getBytes(StandardCharsets.UTF_8));
        // Index 1 is the original knee question, now second because the new question took row 0.
        QAPostReplyActivity reply = openReply(openConversation(after, 1));
        type(reply, R.id_qnaview.edt_reply, "Here is my knee.");
        // a file removed after it was chosen fails the upload
        attach(reply, "Documents", "Reports", "knee.jpg");
        byte[] bytes = Files.readAllBytes(photo.toPath());
        assertTrue(photo.delete());
        click(reply, R.id.btn_reply);
        ok(alertShowing(reply.getString(R.string.lbl_qareply_error)));
        // Restoring the same bytes and attaching again shows that a failed upload can be retried
        // from the same reply screen, with the typed reply kept.
        Files.write(photo.toPath(), bytes);
        attach(reply, "Documents", "Reports", "knee.jpg");
        click(reply, R.id.btn_reply);
        ok(alertShowing(reply.getString(R.string.lbl_qareply_success)));
        List<?> answers = (List<?>) questions().get(1).get("answers");
        // The new reply is the last entry of that question's answers, and its attachment path is
        // fetched to compare bytes.
        Object stored = ((Map<?, ?>) answers.get(answers.size() - 1)).get("attachment");
        assertArrayEquals(bytes, served(reply, stored));
    }
}
