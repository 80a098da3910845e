/*
 * Drives the appointment screens under Robolectric, from the dashboard through listing, booking,
 * e-consult credits, the booking checks, and screens started on their own. Each helper acts, then
 * waits until api has answered one more request of the command that action sends, then settles, so
 * the next assertion sees the screen after its reply. Data that api keeps, such as booked slots
 * and used credits, lasts for the whole test, so a later step sees what an earlier one booked.
 * Helpers such as openDashboard, click, type, next, waitUntil, settle, alertShowing and ok are
 * inherited from HospitalTestCase.
 */
package in.ixdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import api.HospitalApi;
import in.ixdalor.data.DbManager;

public class AppointmentTest extends HospitalTestCase {

    /** From the dashboard, the Appointments tile (the fourth) opens the list, which fetches it. */
    private AppointmentListActivity openList() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        ListView tiles = tiles(main);
        // Positions are zero-based, so 3 is the fourth tile; the same number is passed as the row
        // id.
        tiles.performItemClick(tiles.getAdapter().getView(3, null, tiles), 3, 3);
        AppointmentListActivity list = next(main, AppointmentListActivity.class);
        // The count is a fixed total rather than one more than a count read beforehand, so this
        // helper only fits where it is called: first, from a fresh test.
        waitUntil("the list", () -> api.answered("mapt") == 3);
        settle();
        return list;
    }

    /** "+" on the list opens the booking screen, which loads the first speciality's doctors. */
    private AppointmentNewActivity openBooking(AppointmentListActivity list) {
        // The count is read before the click because the reply can arrive before waitUntil starts;
        // reading it afterwards would then wait for an answer that never comes.
        int before = api.answered("mspecdoc");
        click(list, R.id.add_Appointment);
        AppointmentNewActivity screen = next(list, AppointmentNewActivity.class);
        waitUntil("the doctors", () -> api.answered("mspecdoc") == before + 1);
        settle();
        return screen;
    }

    private void chooseSpeciality(AppointmentNewActivity screen, int position) {
        int before = api.answered("mspecdoc");
        ((Spinner) screen.findViewById(R.id_aptnew.spn_speciality)).setSelection(position, false);
        waitUntil("the doctors", () -> api.answered("mspecdoc") == before + 1);
        settle();
    }

    /** Picks the next such day of the week, tomorrow at the earliest, and waits for the slots. */
    private void pickDate(Activity screen, int dayOfWeek) {
        Calendar day = Calendar.getInstance();
        // The day moves forward before the first check, so today is never picked: asked for
        // TUESDAY on a Tuesday, it lands on the Tuesday a week later. Two calls with the same day
        // in one test therefore pick the same date.
        do {
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
        int before = api.answered("mavail");
        click(screen, R.id_aptnew.btn_pick_date);
        // The click has just shown the date picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and updateDate both count months from zero, so the month passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the slots", () -> api.answered("mavail") == before + 1);
        settle();
        // The label must show the picked day in dd-MM-yyyy in the default locale, which confirms
        // the positive button applied it.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(day.getTime()),
                text(screen, R.id_aptnew.tv_pick_date));
    }

    private static String selected(AppointmentNewActivity screen, int spinner) {
        // Reads the text the spinner shows, not its item object, so the row layout must contain
        // android.R.id.text1.
        return ((TextView) ((Spinner) screen.findViewById(spinner)).getSelectedView()
                .findViewById(android.R.id.text1)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Book, then the success alert's OK opens the list, which fetches the appointments again. */
    private AppointmentListActivity book(AppointmentNewActivity screen) {
        click(screen, R.id_aptnew.btn_book);
        // Read after the Book click is safe: the list fetch only starts once OK on the alert opens
        // the list.
        int before = api.answered("mapt");
        ok(alertShowing(screen.getString(R.string.lbl_aptbook_success)));
        AppointmentListActivity list = next(screen, AppointmentListActivity.class);
        waitUntil("the list", () -> api.answered("mapt") == before + 1);
        settle();
        return list;
    }

    @Test
    public void appointmentListShowsEmptyTextAndRefreshesByButtonAndShake() throws InterruptedException {
        // Added before the list is created, so the list finds the sensor when it starts.
        Sensor accelerometer = addAccelerometer();
        AppointmentListActivity list = openList();
        // A new patient has no appointments, so the empty text shows and the list has no rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_app_tv).getVisibility());
        assertEquals(0, ((ListView) list.findViewById(R.id_aptlst.lst)).getCount());

        tapTwiceWhileItRuns(list, R.id.refresh_Appointment, "mapt");

        shake(accelerometer);
        // Three answers after openList, the shake must add a fetch of its own on top of those the
        // refresh taps caused.
        waitUntil("the shake's refresh", () -> api.answered("mapt") == 6);
    }

    @Test
    public void bookedAppointmentIsListedAndItsSlotIsNoLongerOffered() {
        AppointmentNewActivity screen = openBooking(openList());
        // These counts come from api's data: two locations, three specialities and two doctors in
        // the first speciality.
        assertEquals(2, ((Spinner) screen.findViewById(R.id_aptnew.spn_location)).getCount());
        assertEquals(3, ((Spinner) screen.findViewById(R.id_aptnew.spn_speciality)).getCount());
        assertEquals(2, ((Spinner) screen.findViewById(R.id_aptnew.spn_doctor)).getCount());

        chooseSpeciality(screen, 1);
        // The second speciality has one doctor, and it is selected without any further tap.
        assertEquals(1, ((Spinner) screen.findViewById(R.id_aptnew.spn_doctor)).getCount());
        assertEquals("Dr. Farah Khan", selected(screen, R.id_aptnew.spn_doctor));
        pickDate(screen, Calendar.TUESDAY);
        // The Tuesday offers three slots, and the first, 11:00:00, is the one that gets booked.
        assertEquals(3, ((Spinner) screen.findViewById(R.id_aptnew.spn_pick_time)).getCount());
        assertEquals("11:00:00", selected(screen, R.id_aptnew.spn_pick_time));
        type(screen, R.id_aptnew.edt_reason, "Knee pain");
        AppointmentListActivity list = book(screen);

        assertEquals(View.GONE, list.findViewById(R.id.no_app_tv).getVisibility());
        ListView rows = list.findViewById(R.id_aptlst.lst);
        assertEquals(1, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // The list shows the booked slot as 11:00 AM after the date, not as the 11:00:00 the slot
        // spinner showed.
        assertTrue(((TextView) row.findViewById(R.id_aptlst.item_date_time)).getText().toString().endsWith(" 11:00 AM"));
        assertEquals("Dr. Farah Khan", ((TextView) row.findViewById(R.id_aptlst.item_doc)).getText().toString());
        assertEquals("Booked", ((TextView) row.findViewById(R.id_aptlst.item_status)).getText().toString());
        assertEquals("Knee pain", ((TextView) row.findViewById(R.id_aptlst.item_reason)).getText().toString());
        // getCreatedFromResId gives the resource the drawable was loaded from; a regular booking
        // shows calender_booked.
        assertEquals(R.drawable.calender_booked,
                shadowOf(((ImageView) row.findViewById(R.id_aptlst.item_img)).getDrawable()).getCreatedFromResId());

        AppointmentNewActivity again = openBooking(list);
        chooseSpeciality(again, 1);
        // pickDate lands on the same Tuesday again, so the slots can be compared with the first
        // booking.
        pickDate(again, Calendar.TUESDAY);
        // Three slots fell to two, and the first is now 11:30:00, so the booked 11:00:00 slot is
        // no longer offered.
        assertEquals(2, ((Spinner) again.findViewById(R.id_aptnew.spn_pick_time)).getCount());
        assertEquals("11:30:00", selected(again, R.id_aptnew.spn_pick_time));
    }

    @Test
    public void eConsultUsesTheCreditAndWithNoneFallsBackToRegular() {
        AppointmentNewActivity screen = openBooking(openList());
        click(screen, R.id.radioEconsult);
        // Choosing e-consult fetches the patient's credits once; with one left, the choice stays
        // checked.
        waitUntil("the credits", () -> api.answered("mpack") == 1);
        settle();
        assertTrue(((RadioButton) screen.findViewById(R.id.radioEconsult)).isChecked());
        pickDate(screen, Calendar.MONDAY);
        AppointmentListActivity list = book(screen);
        ListView rows = list.findViewById(R.id_aptlst.lst);
        View row = rows.getAdapter().getView(0, null, rows);
        // An e-consult booking shows econsult_booked in place of the regular icon.
        assertEquals(R.drawable.econsult_booked,
                shadowOf(((ImageView) row.findViewById(R.id_aptlst.item_img)).getDrawable()).getCreatedFromResId());

        AppointmentNewActivity again = openBooking(list);
        click(again, R.id.radioEconsult);
        // The only credit went on the first booking, so this time the choice is refused with an
        // alert.
        Dialog noCredits = alertShowing(again.getString(R.string.no_credits_avail));
        // The radio group falls back to regular, so the booking can still go ahead as a normal
        // appointment.
        assertTrue(((RadioButton) again.findViewById(R.id.radioRegular)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.radioEconsult)).isChecked());
        // performClick returns true only when a click listener ran; this one starts a dial intent.
        assertTrue(noCredits.findViewById(R.id.callbtn).performClick());
        // The started intent's data is a tel: Uri carrying the hospital's number.
        assertEquals("tel:04423456789", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void bookWithoutADateASlotOrADoctorShowsItsAlert() {
        AppointmentNewActivity screen = openBooking(openList());
        click(screen, R.id_aptnew.btn_book);
        // The checks run in order (date, then slot, then doctor), so each later alert needs the
        // earlier fields filled.
        alertShowing(screen.getString(R.string.lbl_aptdate_invalid));

        // the hospital's doctors see no patients on Sundays
        pickDate(screen, Calendar.SUNDAY);
        // With no slots, the spinner shows the first entry of emptyapttime in place of a time.
        assertEquals(screen.getResources().getStringArray(R.array.emptyapttime)[0],
                selected(screen, R.id_aptnew.spn_pick_time));
        click(screen, R.id_aptnew.btn_book);
        alertShowing(screen.getString(R.string.lbl_apttime_invalid));

        // no doctor of General Medicine takes bookings
        chooseSpeciality(screen, 2);
        click(screen, R.id_aptnew.btn_book);
        alertShowing(screen.getString(R.string.lbl_aptspecdoc_invalid));
        // None of the three refused attempts sent a booking request.
        assertEquals(0, api.answered("maddapt"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bookWithoutALocationShowsItsAlert() throws Exception {
        // a hospital that lists no locations
        Field data = HospitalApi.class.getDeclaredField("data");
        // data is private in HospitalApi, so reflection opens it; the list is emptied before the
        // screens open so that their fetches see no locations.
        data.setAccessible(true);
        ((Map<String, Object>) data.get(api)).put("locations", new ArrayList<>());
        AppointmentNewActivity screen = openBooking(openList());
        click(screen, R.id_aptnew.btn_book);
        alertShowing(screen.getString(R.string.lbl_aptlocation_invalid));
    }

    @Test
    public void updateScreenBooksThePickedDateAndSlot() {
        openDashboard("9876543210", "asha2026");
        // Started directly, the update screen fetches slots for today on its own, one mavail
        // answer.
        AppointmentUpdateActivity update = Robolectric.setupActivity(AppointmentUpdateActivity.class);
        waitUntil("today's slots", () -> api.answered("mavail") == 1);
        settle();
        pickDate(update, Calendar.MONDAY);
        type(update, R.id_aptnew.edt_reason, "Follow-up");
        click(update, R.id_aptnew.btn_update);
        waitUntil("the booking", () -> api.answered("maddapt") == 1);
        settle();
        // The success message is read from the latest AlertDialog, not waited for, because the
        // wait above already covered the booking reply.
        assertEquals(update.getString(R.string.lbl_aptbook_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void listFetchWithNoSessionEndsItsProgress() {
        // the app's start opens the database before a screen's worker thread can
        DbManager.getInstance(RuntimeEnvironment.getApplication());
        // No login has happened in this test, so no session is stored; the list starts with the
        // boolean extra flag set.
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class,
                new Intent().putExtra("flag", true)).setup().get();
        settle();
        // The fetch failed, yet its progress dialog is dismissed rather than left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_app_tv).getVisibility());
    }

    @Test
    public void startedToRefreshWhileOfflineTheListStillShakesAndOpensItsFeatures() throws Exception {
        Sensor accelerometer = addAccelerometer();
        openDashboard("9876543210", "asha2026");
        // Offline before the list is created, so the list starts without reaching the network.
        online(false);
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class,
                new Intent().putExtra("flag", true)).setup().get();
        settle();
        click(list, R.id.btn_qa);
        // The feature buttons still open their screens after a start without the network.
        started(list, QAListActivity.class);
        online(true);
        int before = api.answered("mapt");
        shake(accelerometer);
        // Once back online, a single shake fetches the appointments once.
        waitUntil("the shake's refresh", () -> api.answered("mapt") == before + 1);
        settle();
    }

    @Test
    public void screensThatNothingStartsOpenIfStarted() {
        // with no session, each list's fetch fails and its progress bar goes
        AppointmentUpdateActivity update = Robolectric.setupActivity(AppointmentUpdateActivity.class);
        settle();
        assertEquals(View.GONE, update.findViewById(R.id_aptnew.pbr_location).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id_aptnew.pbr_speciality).getVisibility());
        click(update, R.id.btn_home);
        // The home button opens the dashboard.
        started(update, MainActivity.class);

        // Only needs to start without throwing.
        Robolectric.setupActivity(AppointmentDeleteActivity.class);
        EconsultPostReplyActivity reply = Robolectric.buildActivity(EconsultPostReplyActivity.class,
                new Intent().putExtra("name", "Dr. Farah Khan").putExtra("date", "12-01-2027"))
                .setup().get();
        // The reply screen titles itself with the name extra.
        assertEquals("Dr. Farah Khan", text(reply, R.id_econsultview.item_etitle));
    }
}
