/*
 * Tests the profile editor: opening it from the dashboard, saving edits with a gallery photo, each
 * check of the form, pictures that cannot be read, and saving after the session has ended. form()
 * joins the eight shown values with "|", so a whole profile is checked in one assert. The photo
 * tests create a MediaStore row, write a file at the path its DATA column gives, and hand the
 * row's Uri back through receiveResult as the gallery or camera would. The saved profile lives in
 * api and the session in DbManager, so a reopened editor and a new login both see earlier changes.
 */
package in.ixdalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import in.ixdalor.data.DbManager;
import in.ixdalor.util.Util;

public class EditProfileActivityTest extends HospitalTestCase {

    /** Taps the dashboard's profile button or welcome label; waits for the editor and its referral doctors. */
    private static EditProfileActivity openProfile(MainActivity main, int view) {
        click(main, view);
        EditProfileActivity screen = next(main, EditProfileActivity.class);
        Spinner doctors = screen.findViewById(R.id_newreg.spn_selectdoc);
        // The doctor spinner gets its adapter only when the referral doctors arrive, and form()
        // reads from it.
        waitUntil("the referral doctors", () -> doctors.getAdapter() != null);
        return screen;
    }

    /** What the editor shows, field by field. */
    private static String form(EditProfileActivity screen) {
        // The doctor spinner's items are Cursor rows positioned on the selected doctor; the shown
        // name is read from its dispname column.
        Cursor doctor = (Cursor) ((Spinner) screen.findViewById(R.id_newreg.spn_selectdoc)).getSelectedItem();
        RadioGroup notify = screen.findViewById(R.id.radiogroup_for_datasettings);
        // The order is name, email, mobile, date of birth, gender, doctor, the checked
        // notification radio's label, then the interval.
        return text(screen, R.id.edt_name) + "|" + text(screen, R.id.edt_email) + "|"
                + text(screen, R.id.edt_mobile) + "|" + text(screen, R.id.tv_dob) + "|"
                + ((Spinner) screen.findViewById(R.id.spn_gender)).getSelectedItem() + "|"
                + doctor.getString(doctor.getColumnIndex("dispname")) + "|"
                + ((RadioButton) screen.findViewById(notify.getCheckedRadioButtonId())).getText() + "|"
                + ((Spinner) screen.findViewById(R.id.spinner_datasettings)).getSelectedItem();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the photo, picks the gallery and answers the pick with this content Uri. */
    private static void pickFromGallery(EditProfileActivity screen, Uri picked) {
        click(screen, R.id.profile_img);
        // The chooser that the photo tap opens starts the gallery pick from its sdcard button.
        ShadowDialog.getLatestDialog().findViewById(R.id.sdcard_button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivered to the screen as the result of that pick, with picked as its data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void welcomeLabelOpensTheStoredProfile() {
        MainActivity main = openDashboard("9876543210", "asha2026");
        EditProfileActivity screen = openProfile(main, R.id_main.lbl_welcome);

        // Opening the editor fetched the profile exactly once.
        assertEquals(1, api.answered("mprofile"));
        assertEquals("Asha Menon|asha@example.com|9876543210|05-Mar-1990|Female|Dr. Meera Iyer|Yes|12 weeks",
                form(screen));
    }

    @Test
    public void savedProfileWithANewPhotoComesBackAndTheStandInServesThePhoto() throws Exception {
        MainActivity main = openDashboard("9876543210", "asha2026");
        EditProfileActivity screen = openProfile(main, R.id.profile_button);
        // a picture in the gallery: a media row and the file that it names
        Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // Only the row's DATA column is read, to learn where the file for this Uri must be
        // written.
        Cursor row = screen.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        row.close();
        photo.getParentFile().mkdirs();
        // A real PNG from the app's resources, so it decodes as a picture.
        Files.copy(new File("src/main/res/drawable/calender.png").toPath(), photo.toPath());
        pickFromGallery(screen, picked);

        type(screen, R.id.edt_name, "Asha Nair");
        type(screen, R.id.edt_email, "asha.nair@example.com");
        type(screen, R.id.tv_dob, "20-May-1991");
        ((Spinner) screen.findViewById(R.id_newreg.spn_selectdoc)).setSelection(1);
        ((RadioGroup) screen.findViewById(R.id.radiogroup_for_datasettings)).check(R.id.rb_no);
        ((Spinner) screen.findViewById(R.id.spinner_datasettings)).setSelection(0);
        click(screen, R.id.btn_update);
        // OK on the success alert leads back to the dashboard.
        ok(alertShowing(screen.getString(R.string.lbl_profile_sucessful)));

        MainActivity home = next(screen, MainActivity.class);
        // The dashboard's welcome label shows the saved name.
        assertEquals("Asha Nair", text(home, R.id_main.lbl_welcome));
        EditProfileActivity again = openProfile(home, R.id.profile_button);
        // The reopened editor shows each edit as saved; the mobile, left alone, is unchanged.
        assertEquals("Asha Nair|asha.nair@example.com|9876543210|20-May-1991|Female|Dr. Arjun Nair|No|4 weeks",
                form(again));
        ImageView shown = again.findViewById(R.id.profile_img);
        // The photo appears only after the profile has been fetched, so the test waits until it
        // equals what Util.getProfileImage reads from the saved file.
        waitUntil("the photo", () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(Util.getProfileImage(again)));
        // The saved file holds exactly the picked file's bytes, so the upload and the download
        // back leave the photo unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(again.getFileStreamPath(again.getString(R.string.profile_img)).toPath()));
    }

    @Test
    public void eachCheckOfTheFormShowsItsAlertAndSavesNothing() {
        EditProfileActivity screen = openProfile(openDashboard("9876543210", "asha2026"), R.id.profile_button);
        // A name of only a space is refused as blank.
        type(screen, R.id.edt_name, " ");
        click(screen, R.id.btn_update);
        alertShowing(screen.getString(R.string.patient_name));

        type(screen, R.id.edt_name, "Asha Menon");
        type(screen, R.id.edt_email, "asha@");
        click(screen, R.id.btn_update);
        alertShowing(screen.getString(R.string.email_validation));

        // The email is cleared, yet the next alert is about the mobile, so an empty email passes
        // the email check.
        type(screen, R.id.edt_email, "");
        type(screen, R.id.edt_mobile, "");
        click(screen, R.id.btn_update);
        alertShowing(screen.getString(R.string.mobile_number));

        // Five digits fail the length check.
        type(screen, R.id.edt_mobile, "98765");
        click(screen, R.id.btn_update);
        alertShowing(screen.getString(R.string.mobile_number_validation));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        type(screen, R.id.edt_mobile, "9876543210");
        // Written in dd-MMM-yyyy, the format the field shows, so only its being a future date is
        // refused.
        type(screen, R.id.tv_dob, new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(tomorrow.getTime()));
        click(screen, R.id.btn_update);
        alertShowing(screen.getString(R.string.lbl_newreg_invalid_dob));
        settle();
        // Settled first, so a request set off by any of these taps would have been counted; none
        // was sent.
        assertEquals(0, api.answered("muppro"));
    }

    @Test
    public void unreadablePictureAlertsAndAnEndedSessionLogsInAgainOnSave() throws Exception {
        MainActivity main = openDashboard("9876543210", "asha2026");
        EditProfileActivity screen = openProfile(main, R.id.profile_button);
        // No row was inserted for this Uri, so the picture cannot be read.
        pickFromGallery(screen, Uri.parse("content://media/external/images/media/8"));
        ok(alertShowing(screen.getString(R.string.lbl_profile_pic_fail)));

        // the camera leaves a file that is no picture, which a device's decoder refuses
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Gives external storage block counts that leave room, for the camera path's free-space
        // check.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
        click(screen, R.id.profile_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        // The capture intent names the output Uri; the camera writes there, and this test writes
        // non-image bytes to the same path.
        Uri taken = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Cursor row = screen.getContentResolver().query(taken, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        row.close();
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // An empty result Intent, since the picture comes through the output Uri and not through
        // this Intent's data.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        alertShowing(screen.getString(R.string.lbl_profile_pic_fail));

        String oldSession = DbManager.getInstance(screen).getSessionId();
        // api drops its sessions, so the stored session id is no longer accepted.
        api.forgetSessions();
        click(screen, R.id.btn_update);
        // Saving with the dropped session logs in again and opens the dashboard.
        started(screen, MainActivity.class);
        // One login from openDashboard and one from the save make two.
        assertEquals(2, api.answered("mlogin"));
        assertNotEquals(oldSession, DbManager.getInstance(screen).getSessionId());

        // with no session stored, the profile's fetch fails and says so
        DbManager.getInstance(main).clearLogin();
        click(main, R.id.profile_button);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The progress dialog is dismissed and a toast reports the failed fetch.
        assertEquals(main.getString(R.string.lbl_profile_error), ShadowToast.getTextOfLatestToast());
    }
}
