/*
 * End-to-end Robolectric tests of the two appointment flows, office visits in ZnpActivity and
 * document orders in ZnpDocsActivity, both run against the shared stub server. A guest test first
 * clears the captcha dialog with solveCaptcha. It then walks the pickers through pick, which
 * starts the picker the host asked for, taps the matching row and hands the result back. Dates and
 * times are chosen from list popups with pickPopup. Outcomes are read from the server's recorded
 * bookings and requests, the latest dialog and field errors. Some tests book through
 * Application.getApi() directly, after verifiedCaptcha, to take a slot or date before the UI tries
 * it.
 */
package com.belmetra.mobile.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.Application;
import com.belmetra.mobile.CacheAppealManager;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;
import com.belmetra.mobile.api.json.getappointment.data.DocumentsInformation;
import com.belmetra.mobile.api.json.getappointment.data.IndividualUserDetails;
import com.belmetra.mobile.api.json.getappointment.data.UserInformation;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpSuccessDialog;
import com.belmetra.mobile.ui.dialog.ZnpWorkDialog;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.belmetra.mobile.ui.znp.ZnpActivity;
import com.belmetra.mobile.ui.znp.ZnpDocsActivity;
import com.belmetra.mobile.ui.znp.general.GetDocumentsActivity;
import com.belmetra.mobile.ui.znp.general.GetPlaceActivity;
import com.belmetra.mobile.ui.znp.general.GetSubjectActivity;
import com.belmetra.mobile.ui.znp.general.GetTerritoryActivity;
import com.belmetra.mobile.ui.znp.general.UserTypeActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ZnpBookingTest extends AppTestBase {

    @Test
    public void guestBooksOfficeAppointmentFromDashboard() throws Exception {
        // The dashboard's register action opens ZnpActivity, which first shows the captcha dialog
        // that solveCaptcha expects.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.actionRegister).performClick();
        ZnpActivity znp = startNext(ZnpActivity.class);
        solveCaptcha();

        chooseOffice(znp);
        chooseUserType(znp, R.string.user_type_1);
        type(znp, R.id.pdvInputSurname, "Петров");
        type(znp, R.id.pdvInputName, "Пётр");
        type(znp, R.id.pdvInputPhone, "9123456789");
        String[] slot = pickSlot(znp);
        znp.findViewById(R.id.apply).performClick();
        // Apply opens ZnpWorkDialog, as officeApplicantRules checks. Its OK sends the booking, and
        // the success dialog comes later, so the test waits for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZnpSuccessDialog);

        assertEquals(1, server.bookings().size());
        JsonObject booking = server.bookings().values().iterator().next();
        String ticket = booking.get("ticketNumber").getAsString();
        assertEquals(slot[0], booking.get("targetDate").getAsString());
        assertEquals(slot[1], booking.get("targetTime").getAsString());
        // The ten typed digits 9123456789 reach the server with a leading 7, as 79123456789.
        assertEquals("79123456789", booking.get("phone").getAsString());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(success.getWindow().getDecorView()).toString().contains(ticket));
        // Asks the API afresh for free times on the booked date with the ids chooseOffice leads
        // to. The booked time must no longer be offered.
        String timeId = Application.getApi().getTimeRequestId("102", "21", "1", slot[0], UrlConfig.getZnpUrl()).getTimeRequestId();
        assertFalse(Application.getApi().getTimeList(timeId, UrlConfig.getZnpUrl()).getTimeList().stream()
                .anyMatch(free -> slot[1].equals(free.getTimeId())));
        List<SnilsInfoElement> cache = CacheAppealManager.getInstance().getAppealsList();
        // A guest booking is appended to the local appeal cache, so the newest entry is last.
        assertEquals(ticket, cache.get(cache.size() - 1).getTicketNumber());
        success.findViewById(R.id.done).performClick();
        // Done on the success dialog closes the booking screen.
        assertTrue(znp.isFinishing());
    }

    @Test
    public void guestBooksDocumentsAppointmentFromDashboard() throws Exception {
        // The office takes two document orders a day; one is already booked on the first date.
        String firstDate = documentDates().get(0);
        // The direct booking fills one place, so the first date is still offered to the UI and is
        // filled by the booking below.
        bookDocumentsDirectly(firstDate);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loginNotAuthorizedListOrder).performClick();
        ZnpDocsActivity docs = startNext(ZnpDocsActivity.class);
        solveCaptcha();

        chooseDocumentsOffice(docs);
        chooseDocuments(docs, 0);
        fillDocumentsApplicant(docs);
        docs.findViewById(R.id.choseDate).performClick();
        // The first offered date must be the one booked directly above.
        assertEquals(firstDate, pickPopup(0));
        docs.findViewById(R.id.apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZnpSuccessDialog);

        JsonObject booking = null;
        // Finds the UI booking by e-mail, because the direct booking sets none. toString keeps the
        // JSON quotes, hence contains rather than equals.
        for (JsonObject b : server.bookings().values()) if (b.get("email").toString().contains("petrov@")) booking = b;
        assertNotNull(booking);
        assertEquals("true", booking.get("docRequest").getAsString());
        // Row 0 of the documents picker is stored by its title in a JSON array.
        assertEquals("[\"Справка о размере пенсии\"]", booking.get("requestDocuments").toString());
        // The SNILS typed as 11223344595 reaches the server in grouped form.
        assertEquals("112-233-445 95", booking.get("snils").getAsString());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains(booking.get("ticketNumber").getAsString()));
        // With both places taken, the first date drops out of the offered list.
        assertFalse(documentDates().contains(firstDate));
    }

    @Test
    public void signedInBookingTakesApplicantFromProfile() throws Exception {
        signIn("1357");
        int cached = CacheAppealManager.getInstance().getAppealsList().size();
        ZnpActivity znp = Robolectric.buildActivity(ZnpActivity.class).setup().get();
        // A signed-in start shows no captcha dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
        chooseOffice(znp);
        // The user type comes from the profile, so no chooseUserType call is needed before the
        // time section opens.
        waitUntil(() -> znp.findViewById(R.id.timeDataView).isShown());
        assertEquals("Веретенников", ((PfrfEditText) znp.findViewById(R.id.pdvInputSurname)).getText());
        // The surname is filled from the profile and locked against editing.
        assertFalse(((PfrfEditText) znp.findViewById(R.id.pdvInputSurname)).getInputEditText().isEnabled());
        String[] slot = pickSlot(znp);
        znp.findViewById(R.id.apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZnpSuccessDialog);

        JsonObject booking = server.bookings().values().iterator().next();
        assertEquals("112-233-445 95", booking.get("snils").getAsString());
        assertEquals(slot[1], booking.get("targetTime").getAsString());
        // Unlike the guest flow, this booking leaves the local appeal cache at its earlier size.
        assertEquals(cached, CacheAppealManager.getInstance().getAppealsList().size());
    }

    @Test
    public void wrongCaptchaAnswerIsRefusedAndNewImageLoaded() {
        Robolectric.buildActivity(ZnpActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog.findViewById(R.id.captchaImage).getVisibility() == View.VISIBLE);
        TextInputLayout layout = dialog.findViewById(R.id.captchaEditLayout);
        // Apply on an empty field is refused locally with the empty-answer error and sends no
        // check request, as the count below confirms.
        dialog.findViewById(R.id.captchaApply).performClick();
        assertEquals(app.getString(R.string.znp_captcha_empty_error), String.valueOf(layout.getError()));

        // Picks whichever of two fixed answers differs from the real code, so the answer is sure
        // to be wrong.
        String first = server.lastCaptchaCode();
        ((EditText) dialog.findViewById(R.id.captchaEditText)).setText(first.equals("00000") ? "11111" : "00000");
        dialog.findViewById(R.id.captchaApply).performClick();
        // The refused image is dropped by the server; a new one is asked for and shown.
        waitUntil(() -> count("getCaptcha") == 2 && dialog.findViewById(R.id.captchaImage).getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
        // The error changes to the wrong-answer text, and the field is emptied for the new image.
        assertEquals(app.getString(R.string.znp_captcha_wrong_error), String.valueOf(layout.getError()));
        assertEquals("", ((EditText) dialog.findViewById(R.id.captchaEditText)).getText().toString());
        assertEquals(1, count("checkCaptcha"));
        // The fresh image's code now passes and closes the dialog.
        solveCaptcha();
    }

    @Test
    public void officeStepsOpenOnlyAfterTheirPredecessors() {
        ZnpActivity znp = Robolectric.buildActivity(ZnpActivity.class).setup().get();
        solveCaptcha();
        // Right after the captcha, only the territory row is visible and apply is disabled.
        assertShown(znp, R.id.gdvSubRfElement);
        assertHidden(znp, R.id.gdvRoSubfElement, R.id.gdvSubjectElement, R.id.personalDataView, R.id.timeDataView);
        assertFalse(znp.findViewById(R.id.apply).isEnabled());

        znp.findViewById(R.id.gdvSubRfElement).performClick();
        pick(znp, GetTerritoryActivity.class, "Лесногорский край");
        assertShown(znp, R.id.gdvRoSubfElement);
        assertHidden(znp, R.id.gdvSubjectElement, R.id.personalDataView, R.id.timeDataView);
        znp.findViewById(R.id.gdvRoSubfElement).performClick();
        pick(znp, GetPlaceActivity.class, "Клиентская служба в г. Лесногорске");
        assertShown(znp, R.id.gdvSubjectElement);
        assertHidden(znp, R.id.personalDataView, R.id.timeDataView);
        znp.findViewById(R.id.gdvSubjectElement).performClick();
        pick(znp, GetSubjectActivity.class, "Консультация по назначению пенсии");
        assertShown(znp, R.id.pdvInputTypeElement);
        assertHidden(znp, R.id.timeDataView);
        chooseUserType(znp, R.string.user_type_1);
        assertShown(znp, R.id.choseDate);
        assertHidden(znp, R.id.choseTime);

        // Apply enables only when both date and time are picked.
        znp.findViewById(R.id.choseDate).performClick();
        pickPopup(0);
        assertShown(znp, R.id.choseTime);
        assertFalse(znp.findViewById(R.id.apply).isEnabled());
        znp.findViewById(R.id.choseTime).performClick();
        pickPopup(0);
        assertTrue(znp.findViewById(R.id.apply).isEnabled());

        // A new subject drops the picked slot, and apply waits for another.
        znp.findViewById(R.id.gdvSubjectLayout).performClick();
        // Once a subject is set, the picker is reopened from the subject layout rather than the
        // element row.
        pick(znp, GetSubjectActivity.class, "Материнский (семейный) капитал");
        assertShown(znp, R.id.choseDate);
        assertFalse(znp.findViewById(R.id.apply).isEnabled());

        // A new territory drops the later steps again.
        znp.findViewById(R.id.gdvSubRfLayout).performClick();
        // The territory picker is reopened from its layout in the same way.
        pick(znp, GetTerritoryActivity.class, "Озёрская область");
        assertShown(znp, R.id.gdvRoSubfElement);
        assertHidden(znp, R.id.gdvSubjectElement, R.id.personalDataView, R.id.timeDataView);
    }

    @Test
    public void officeApplicantRules() {
        ZnpActivity znp = Robolectric.buildActivity(ZnpActivity.class).setup().get();
        solveCaptcha();
        chooseOffice(znp);
        // This user type asks for a short name and a number instead of a surname and a name, and
        // all three empty fields are flagged.
        chooseUserType(znp, R.string.user_type_2);
        pickSlot(znp);
        znp.findViewById(R.id.apply).performClick();
        assertErrors(znp, R.id.pdvInputShortName, R.string.pdv_short_name_error, R.id.pdvInputPfrNumber, R.string.pdv_number_error,
                R.id.pdvInputPhone, R.string.pdv_phone_error);

        // The second type switch goes through the pdvType field, and the slot is picked again
        // afterwards.
        chooseUserType(znp, R.string.user_type_1);
        pickSlot(znp);
        // Six digits fail the phone rule.
        type(znp, R.id.pdvInputPhone, "912345");
        znp.findViewById(R.id.apply).performClick();
        assertErrors(znp, R.id.pdvInputSurname, R.string.pdv_surname_error, R.id.pdvInputName, R.string.pdv_name_error,
                R.id.pdvInputPhone, R.string.pdv_phone_error);
        // No ZnpWorkDialog means the booking was not offered for sending.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ZnpWorkDialog);
        // Office bookings need neither SNILS nor e-mail.
        type(znp, R.id.pdvInputSurname, "Петров");
        type(znp, R.id.pdvInputName, "Пётр");
        type(znp, R.id.pdvInputPhone, "9123456789");
        znp.findViewById(R.id.apply).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZnpWorkDialog);
    }

    @Test
    public void documentsApplicantNeedsValidSnilsAndEmail() {
        ZnpDocsActivity docs = Robolectric.buildActivity(ZnpDocsActivity.class).setup().get();
        solveCaptcha();
        chooseDocumentsOffice(docs);
        // The date section stays hidden until a document is checked. Leaving the picker with none
        // checked also keeps it hidden.
        assertHidden(docs, R.id.timeDataView);
        chooseDocuments(docs);
        assertHidden(docs, R.id.timeDataView);
        chooseDocuments(docs, 0);
        docs.findViewById(R.id.choseDate).performClick();
        pickPopup(0);
        assertTrue(docs.findViewById(R.id.apply).isEnabled());

        docs.findViewById(R.id.apply).performClick();
        assertErrors(docs, R.id.pdvInputSurname, R.string.pdv_surname_error, R.id.pdvInputSnils, R.string.pdv_snils_error,
                R.id.pdvInputMail, R.string.pdv_wrong_email_error);
        fillDocumentsApplicant(docs);
        // The first SNILS differs from the valid one only in its last two digits, and the checksum
        // rejects it.
        assertRefused(docs, R.id.pdvInputSnils, "11223344594", "11223344595", R.string.wrong_snils);
        // Above 101, a remainder of 100 takes the control number 00.
        type(docs, R.id.pdvInputSnils, "10199899900");
        // The address without a dotted domain part is refused.
        assertRefused(docs, R.id.pdvInputMail, "petrov@example", "petrov@example.org", R.string.pdv_wrong_email_error);
        // The SNILS typed before the e-mail check was accepted, so its field has no error.
        assertNull(((PfrfEditText) docs.findViewById(R.id.pdvInputSnils)).getInputLayout().getError());
        // Eight digits fail the phone rule.
        assertRefused(docs, R.id.pdvInputPhone, "91234567", "9123456789", R.string.pdv_phone_error);
        // Checksum sums of 100 and 101 take the control number 00.
        type(docs, R.id.pdvInputSnils, "10001899900");
        docs.findViewById(R.id.apply).performClick();
        // With every field valid, apply now reaches the work dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZnpWorkDialog);
    }

    @Test
    public void serverErrorShowsErrorDialogAndLostCaptchaIsAskedAgain() throws Exception {
        ZnpActivity znp = Robolectric.buildActivity(ZnpActivity.class).setup().get();
        solveCaptcha();
        chooseOffice(znp);
        chooseUserType(znp, R.string.user_type_1);
        type(znp, R.id.pdvInputSurname, "Петров");
        type(znp, R.id.pdvInputName, "Пётр");
        type(znp, R.id.pdvInputPhone, "9123456789");
        String[] slot = pickSlot(znp);

        // Someone else takes the slot first: the server refuses and the error dialog offers a new search.
        bookOfficeDirectly(slot[0], slot[1]);
        znp.findViewById(R.id.apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // OK sends the booking; the server refuses the taken slot and the error dialog appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZnpErrorDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // The error dialog's OK returns to the date step with apply disabled again.
        assertShown(znp, R.id.choseDate);
        assertFalse(znp.findViewById(R.id.apply).isEnabled());

        String other = pickSlot(znp)[1];
        // With the captchas forgotten on the server, sending is refused. The app asks for a new
        // captcha and sends again once it is solved.
        server.expireCaptchas();
        znp.findViewById(R.id.apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        solveCaptcha();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZnpSuccessDialog);
        // The direct booking plus the one resent after the new captcha.
        assertEquals(2, server.bookings().size());
        assertTrue(server.bookings().values().stream().anyMatch(b -> other.equals(b.get("targetTime").getAsString())
                && "79123456789".equals(b.get("phone").getAsString())));
    }

    // --- helpers ---

    private long count(String method) {
        // Request entries end in a space and the method name, as in "POST
        // /api/v1.0/base_mobileAppApi checkVersion", so matching on that suffix counts each call.
        return server.requests().stream().filter(r -> r.endsWith(" " + method)).count();
    }

    /** Territory 102, office 21 and (offices only) the pension consultation, through the pickers. */
    private void chooseOffice(ZnpActivity znp) {
        znp.findViewById(R.id.gdvSubRfElement).performClick();
        pick(znp, GetTerritoryActivity.class, "Лесногорский край");
        znp.findViewById(R.id.gdvRoSubfElement).performClick();
        pick(znp, GetPlaceActivity.class, "Клиентская служба в г. Лесногорске");
        znp.findViewById(R.id.gdvSubjectElement).performClick();
        pick(znp, GetSubjectActivity.class, "Консультация по назначению пенсии");
    }

    /**
     * Same territory and place as chooseOffice, but there is no subject picker here, and the user
     * type is chosen right after the place.
     */
    private void chooseDocumentsOffice(ZnpDocsActivity docs) {
        docs.findViewById(R.id.gdvSubRfElement).performClick();
        pick(docs, GetTerritoryActivity.class, "Лесногорский край");
        docs.findViewById(R.id.gdvRoSubfElement).performClick();
        pick(docs, GetPlaceActivity.class, "Клиентская служба в г. Лесногорске");
        chooseUserType(docs, R.string.user_type_1);
    }

    /** The type row before the first choice, afterwards the type field, which reacts to touches only. */
    private void chooseUserType(Activity host, int type) {
        if (host.findViewById(R.id.pdvInputTypeElement).isShown()) {
            host.findViewById(R.id.pdvInputTypeElement).performClick();
        } else {
            // A bare ACTION_DOWN at 0,0 is enough to open the type picker from the field.
            host.findViewById(R.id.pdvType).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        pick(host, UserTypeActivity.class, host.getString(type));
    }

    /** Picks the first offered date and then the first offered time; returns both. */
    private String[] pickSlot(Activity host) {
        host.findViewById(R.id.choseDate).performClick();
        String date = pickPopup(0);
        host.findViewById(R.id.choseTime).performClick();
        // The time list opens as a new popup, which pickPopup waits for instead of reusing the
        // date popup.
        return new String[]{date, pickPopup(0)};
    }

    /** Opens the documents picker, checks the given rows and leaves it with Back. */
    private void chooseDocuments(ZnpDocsActivity docs, int... rows) {
        docs.findViewById(R.id.choseDocuments).performClick();
        GetDocumentsActivity picker = startNext(GetDocumentsActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        // Rows index the laid-out children of the list, so only rows already on screen can be
        // checked.
        for (int row : rows) list.getChildAt(row).findViewById(R.id.checkBox).performClick();
        // Back is how the picker returns its selection. The result is handed to docs by hand,
        // because Robolectric only records it on the picker.
        picker.onBackPressed();
        shadowOf(docs).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void fillDocumentsApplicant(ZnpDocsActivity docs) {
        type(docs, R.id.pdvInputSurname, "Петров");
        type(docs, R.id.pdvInputName, "Пётр");
        type(docs, R.id.pdvInputSnils, "11223344595");
        type(docs, R.id.pdvInputPhone, "9123456789");
        type(docs, R.id.pdvInputMail, "petrov@example.org");
    }

    private static void assertShown(Activity activity, int... ids) {
        // The resource entry name in the message shows which view failed.
        for (int id : ids) assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
    }

    private static void assertHidden(Activity activity, int... ids) {
        for (int id : ids) assertFalse(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
    }

    private static void assertRefused(Activity activity, int field, String bad, String good, int error) {
        type(activity, field, bad);
        activity.findViewById(R.id.apply).performClick();
        assertErrors(activity, field, error);
        assertFalse(bad, ShadowDialog.getLatestDialog() instanceof ZnpWorkDialog);
        // Leaves the good value in the field, so later checks start from a valid form.
        type(activity, field, good);
    }

    /** Pairs of field id and the error text it must show. */
    private static void assertErrors(Activity activity, int... fieldAndText) {
        // Reads id and text pairs, so the array must have an even length.
        for (int i = 0; i < fieldAndText.length; i += 2) {
            PfrfEditText field = activity.findViewById(fieldAndText[i]);
            // String.valueOf turns a missing error into "null", so the comparison fails rather
            // than throwing.
            assertEquals(activity.getString(fieldAndText[i + 1]), String.valueOf(field.getInputLayout().getError()));
        }
    }

    /** Dates the documents service offers for a certificate of pension (document 11) in office 21. */
    private static List<String> documentDates() throws Exception {
        // A two-step query: a request id first, then the date list for that id.
        String id = Application.getApi().getDocDateListRequestId("102", "21", new String[]{"11"}, null, null,
                UrlConfig.getZnpDocsUrl()).getRequestId();
        return Application.getApi().getDateList(id, UrlConfig.getZnpDocsUrl()).getDateList();
    }

    private void bookOfficeDirectly(String date, String time) throws Exception {
        UserInformation info = new UserInformation();
        info.setTerritoryId("102");
        info.setPlaceId("21");
        info.setSubjectId("1");
        info.setTargetDate(date);
        info.setTargetTime(time);
        IndividualUserDetails user = new IndividualUserDetails();
        user.setType("1");
        user.setSurname("Иванова");
        user.setPhone("79001112233");
        info.setUser(user);
        // Sends with a captcha already passed, so the server takes the booking without any dialog.
        Application.getApi().getAppointmentId(info, verifiedCaptcha(), null, UrlConfig.getZnpUrl());
    }

    private String verifiedCaptcha() throws Exception {
        String captchaId = Application.getApi().getCaptcha(UrlConfig.getZnpUrl()).getCaptchaId();
        // The right answer is read straight from the stub server for this captcha id.
        Application.getApi().getCheckCaptcha(captchaId, server.captchaCode(captchaId), UrlConfig.getZnpUrl());
        return captchaId;
    }

    private void bookDocumentsDirectly(String date) throws Exception {
        DocumentsInformation info = new DocumentsInformation();
        info.setTerritoryId("102");
        info.setPlaceId("21");
        info.setDocumentsIds(new String[]{"11"});
        info.setTargetDate(date);
        IndividualUserDetails user = new IndividualUserDetails();
        user.setType("1");
        user.setSurname("Иванова");
        user.setPhone("79001112233");
        info.setUser(user);
        Application.getApi().getAppointmentId(info, verifiedCaptcha(), null, UrlConfig.getZnpDocsUrl());
    }

    private void solveCaptcha() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Must be called while the captcha dialog is the latest one.
        assertTrue(dialog instanceof CaptchaDialog);
        // A visible image means the captcha has loaded and lastCaptchaCode belongs to it.
        waitUntil(() -> dialog.findViewById(R.id.captchaImage).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.captchaEditText)).setText(server.lastCaptchaCode());
        dialog.findViewById(R.id.captchaApply).performClick();
        // Dismissal of the dialog marks the answer as accepted.
        waitUntil(() -> !dialog.isShowing());
    }

    /** Starts the picker the host asked for, taps the row with the text and hands its result back. */
    private <T extends ListActivity> void pick(Activity host, Class<T> pickerClass, String row) {
        T picker = startNext(pickerClass);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so this waits until it is visible and has rows.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            // Taps each row with matching text. If no row matches, the picker does not finish and
            // the next assertion names the row.
            if (text != null && row.contentEquals(text.getText())) {
                text.performClick();
            }
        }
        assertTrue("row " + row, picker.isFinishing());
        // Hands the picker's result to the host as the system would.
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void type(Activity activity, int id, String text) {
        ((PfrfEditText) activity.findViewById(id)).getInputEditText().setText(text);
    }

    /**
     * Holds the popup last used, so pickPopup waits for a newer one instead of tapping the old one
     * again.
     */
    private PopupWindow lastPopup;

    /** Waits for a new list popup (dates or times) and taps its row; returns the row text. */
    private String pickPopup(int index) {
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow() != lastPopup
                && shadowOf(app).getLatestPopupWindow().isShowing());
        lastPopup = shadowOf(app).getLatestPopupWindow();
        ListView listView = findView(lastPopup.getContentView(), ListView.class::isInstance);
        // Builds the row from the adapter rather than from on-screen children, so the index need
        // not be laid out.
        View row = listView.getAdapter().getView(index, null, listView);
        String text = ((TextView) row).getText().toString();
        // The index serves as the item id, matching the position passed in.
        listView.performItemClick(row, index, index);
        // Lets the item listener's posted work finish before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return text;
    }
}
