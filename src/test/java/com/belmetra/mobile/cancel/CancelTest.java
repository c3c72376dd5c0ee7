/*
 * Tests cancelling and moving appointments and document requests, both signed in and as a guest,
 * against the test server. Each test first books through the app's own UsersApi with book or
 * bookDocuments, reading free dates and times from the server, then drives the screens from a
 * dashboard entry and finally reads server.bookings() to see the ticket gone or moved. Guest flows
 * pass captchas through solveCaptcha, which types the code the server last issued, while
 * verifiedCaptcha yields an id already answered for API bookings. Child screens hand their result
 * intents back to the list or search screen through receiveResult, and helpers poll with waitUntil
 * wherever a step completes only after a server reply.
 */
package com.belmetra.mobile.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.Application;
import com.belmetra.mobile.CacheAppealManager;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.captcha.CaptchaItem;
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;
import com.belmetra.mobile.api.json.getappointment.data.DocumentsInformation;
import com.belmetra.mobile.api.json.getappointment.data.IndividualUserDetails;
import com.belmetra.mobile.api.json.getappointment.data.UserInformation;
import com.belmetra.mobile.api.json.gettimelist.TimeListElement;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.cancel.CancelAppointmentActivity;
import com.belmetra.mobile.ui.cancel.CancelCapthaActivity;
import com.belmetra.mobile.ui.cancel.CancelDialog;
import com.belmetra.mobile.ui.cancel.CancelDocumentsActivity;
import com.belmetra.mobile.ui.cancel.CancelNotAppointmentActivity;
import com.belmetra.mobile.ui.cancel.CancelNotAutActivity;
import com.belmetra.mobile.ui.cancel.CancelNotDocumentActivity;
import com.belmetra.mobile.ui.cancel.CancelRecordActivity;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.MovedAppointmentDialog;
import com.belmetra.mobile.ui.dialog.MovedDocumentsDialog;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.znp.general.GetTerritoryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class CancelTest extends AppTestBase {

    /**
     * Every booking stores this mail, and a search succeeds only with it; the refusal test passes
     * a different address.
     */
    private static final String MAIL = "ivanov@example.ru";

    @Test
    public void signedInCancelRemovesBookingFreesSlotAndEmptyListShows9100() throws Exception {
        signIn("1234");
        // Books the first free time on the first date at place 12 with the session, so no captcha
        // is needed.
        String ticket = book(UserProfileManager.getInstance().getSessionId(), null, "12", 0);
        String date = server.bookings().get(ticket).get("targetDate").getAsString();
        String time = server.bookings().get(ticket).get("targetTime").getAsString();
        // A booked slot drops out of the free times, which lets the cancellation later be seen as
        // the slot coming back.
        assertFalse(times("12", date).contains(time));

        CancelRecordActivity list = openFromDashboard(R.id.loginListCancel, CancelRecordActivity.class);
        CancelAppointmentActivity screen = openRow(list, CancelAppointmentActivity.class);
        // Moving stays disabled until a new date and time are chosen.
        assertFalse(screen.findViewById(R.id.apply).isEnabled());
        screen.findViewById(R.id.cancel).performClick();
        // Confirms the result dialog that the cancellation leaves showing.
        pressResultDialogButton(CancelDialog.class);

        assertTrue(server.bookings().isEmpty());
        // Cancelling returns the booked time to the free list of its date.
        assertTrue(times("12", date).contains(time));
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra(CancelAppointmentActivity.DELETE_ELEMENT, false));
        // The list reloads; the server answers 9100 for no records and its message is shown.
        shadowOf(list).receiveResult(screen.getIntent(), Activity.RESULT_OK, result);
        TextView error = list.findViewById(R.id.error);
        // Waits for both visibility and text, since the message arrives after the error view is
        // shown.
        waitUntil(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertEquals("Записи на приём не найдены", error.getText().toString());
    }

    @Test
    public void signedInMoveChangesDateAndTimeKeepingTicket() throws Exception {
        signIn("1234");
        String ticket = book(UserProfileManager.getInstance().getSessionId(), null, "11", 0);
        // The second date and its first free time are what the two picks on the screen select.
        List<String> dates = dates("11");
        String newTime = times("11", dates.get(1)).get(0);

        CancelRecordActivity list = openFromDashboard(R.id.loginListCancel, CancelRecordActivity.class);
        CancelAppointmentActivity screen = openRow(list, CancelAppointmentActivity.class);
        screen.findViewById(R.id.dateLayout).performClick();
        pick(1);
        screen.findViewById(R.id.choseTime).performClick();
        pick(0);
        // Once a new time is chosen, cancelling is disabled, so only the move can be applied.
        assertFalse(screen.findViewById(R.id.cancel).isEnabled());
        screen.findViewById(R.id.apply).performClick();
        pressResultDialogButton(MovedAppointmentDialog.class);

        // The ticket stays the key of the booking; only its date and time change.
        JsonObject booking = server.bookings().get(ticket);
        assertEquals(dates.get(1), booking.get("targetDate").getAsString());
        assertEquals(newTime, booking.get("targetTime").getAsString());
        // The screen returns the updated element so the list can show the new slot without
        // reloading.
        SnilsInfoElement returned = (SnilsInfoElement) shadowOf(screen).getResultIntent()
                .getSerializableExtra(CancelAppointmentActivity.RESULT_ELEMENT);
        assertEquals(dates.get(1), returned.getTargetDate());
        assertEquals(newTime, returned.getTargetTime());
    }

    @Test
    public void signedInDocumentsMoveChangesDateAndClosesProgress() throws Exception {
        signIn("1234");
        String ticket = bookDocuments(UserProfileManager.getInstance().getSessionId(), null);
        String date = server.bookings().get(ticket).get("targetDate").getAsString();

        CancelRecordActivity list = openFromDashboard(R.id.loginListCancel, CancelRecordActivity.class);
        CancelDocumentsActivity screen = openRow(list, CancelDocumentsActivity.class);
        screen.findViewById(R.id.dateLayout).performClick();
        pick(1);
        // The new date is read from the screen, because the documents move picks only a date.
        String newDate = ((TextView) screen.findViewById(R.id.dateText)).getText().toString();
        assertFalse(date.equals(newDate));
        screen.findViewById(R.id.apply).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MovedDocumentsDialog);
        // By the time the moved dialog shows, the progress fragment under the tag "TAG" has been
        // removed.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("TAG"));
        pressResultDialogButton(MovedDocumentsDialog.class);

        assertEquals(newDate, server.bookings().get(ticket).get("targetDate").getAsString());
    }

    @Test
    public void savedGuestAppointmentOpensViaCaptchaAndCancelLeavesNoCachedTicket() throws Exception {
        // A guest booking needs a captcha id the server has already seen answered right.
        String ticket = book(null, verifiedCaptcha(), "11", 0);
        SnilsInfoElement saved = savedElement(ticket);
        // The same ticket saved twice: cancelling it leaves neither entry.
        CacheAppealManager.getInstance().addAppeals(saved);
        CacheAppealManager.getInstance().addAppeals(saved);

        CancelCapthaActivity list = openFromDashboard(R.id.loginNotAuthorizedListCancel, CancelCapthaActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The saved list has two rows, one for each copy of the same ticket.
        waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        // Opening a saved guest row asks for a captcha before the appointment screen starts.
        solveCaptcha();
        // The screen starts only after the captcha check answers, so the test polls for the start.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        CancelAppointmentActivity screen = startNext(CancelAppointmentActivity.class);
        screen.findViewById(R.id.cancel).performClick();
        pressResultDialogButton(CancelDialog.class);

        assertTrue(server.bookings().isEmpty());
        // Feeding the deletion result back to the list is what clears the cached entries.
        shadowOf(list).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(CacheAppealManager.getInstance().getAppealsList().isEmpty());
    }

    @Test
    public void findByTicketRefusesWrongContactThenMovesWithRightOne() throws Exception {
        String ticket = book(null, verifiedCaptcha(), "11", 0);
        CancelNotAutActivity find = openFindByNumber();
        // A wrong contact makes the server refuse the search, which the screen reports in a
        // dialog.
        fillSearch(find, ticket, "petrov@example.ru");
        find.findViewById(R.id.apply).performClick();

        // The dialog must show the search-failure title and no screen may start.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CancelDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(find.getString(R.string.cancel_dialog_search_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // After a refusal the next search asks for a captcha first.
        ShadowDialog.getLatestDialog().dismiss();
        fillSearch(find, ticket, MAIL);
        find.findViewById(R.id.apply).performClick();
        solveCaptcha();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        CancelNotAppointmentActivity screen = startNext(CancelNotAppointmentActivity.class);
        // The screen shows the ticket with its hyphens, although fillSearch typed it without them.
        assertEquals(ticket, ((TextView) screen.findViewById(R.id.appointmentNumber)).getText().toString());

        // Move it: no action is offered while the new date has no time chosen.
        String newDate = dates("11").get(1);
        screen.findViewById(R.id.dateLayout).performClick();
        pick(1);
        screen.findViewById(R.id.choseTime).performClick();
        // With the time popup open and nothing picked yet, applying is still disabled.
        assertFalse(screen.findViewById(R.id.apply).isEnabled());
        pick(0);
        screen.findViewById(R.id.apply).performClick();
        pressResultDialogButton(MovedAppointmentDialog.class);
        assertEquals(newDate, server.bookings().get(ticket).get("targetDate").getAsString());
        // A successful move sends RESULT_OK back, and the search screen then finishes.
        shadowOf(find).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        assertTrue(find.isFinishing());
    }

    @Test
    public void findDocumentsByTicketAndCancel() throws Exception {
        String ticket = bookDocuments(null, verifiedCaptcha());
        CancelNotAutActivity find = openFindByNumber();
        fillSearch(find, ticket, MAIL);
        // The captcha solved while opening the search screen still covers this first search, so
        // none is asked here.
        find.findViewById(R.id.apply).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        CancelNotDocumentActivity screen = startNext(CancelNotDocumentActivity.class);
        screen.findViewById(R.id.cancel).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CancelDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.cancel_dialog_cancel_document_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // The booking is already gone while the result dialog is still showing.
        assertTrue(server.bookings().isEmpty());
    }

    @Test
    public void cancelAfterCaptchaRanOutReopensCaptchaAndStillCancels() throws Exception {
        String ticket = book(null, verifiedCaptcha(), "11", 0);
        CancelNotAutActivity find = openFindByNumber();
        fillSearch(find, ticket, MAIL);
        find.findViewById(R.id.apply).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        CancelNotAppointmentActivity screen = startNext(CancelNotAppointmentActivity.class);

        // The captcha passed on the search screen runs out: the server answers 9107.
        Application.getApi().getCheckCaptcha(screen.getIntent().getStringExtra("CAPTHCA_ARG"), "wrong", UrlConfig.getZnpUrl());
        screen.findViewById(R.id.cancel).performClick();
        // Cancel now meets the spent captcha, opens a new one, and goes on once it is solved.
        solveCaptcha();
        pressResultDialogButton(CancelDialog.class);

        assertTrue(server.bookings().isEmpty());
        // The screen reports success to its caller even though the cancel needed a second captcha.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    // --- helpers ---

    private CancelNotAutActivity openFindByNumber() {
        CancelCapthaActivity list = openFromDashboard(R.id.loginNotAuthorizedListCancel, CancelCapthaActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Expanding the search view on the saved list asks for a captcha, after which the search
        // screen starts.
        SearchView search = findView(list.getWindow().getDecorView(), SearchView.class::isInstance);
        search.setIconified(false);
        solveCaptcha();
        CancelNotAutActivity find = startNext(CancelNotAutActivity.class);

        find.findViewById(R.id.gdvSubRfLayout).performClick();
        // The territory picker is started by intent; it is built by hand from that intent so its
        // result can be returned.
        Intent pickerIntent = shadowOf(app).getNextStartedActivity();
        GetTerritoryActivity picker = Robolectric.buildActivity(GetTerritoryActivity.class, pickerIntent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() > 0);
        // The click goes to the row's inner text view, the view that reacts to taps.
        rows.getChildAt(0).findViewById(R.id.text).performClick();
        // Returning the picker's result sets the territory on the search screen.
        shadowOf(find).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return find;
    }

    private void fillSearch(CancelNotAutActivity find, String ticket, String mail) {
        ((EditText) find.findViewById(R.id.numberInput).findViewById(R.id.inputEditText)).setText(ticket.replace("-", ""));
        find.findViewById(R.id.informationText).performClick();
        // Row 1 of the contact-type popup is chosen before the mail is entered.
        pick(1);
        ((EditText) find.findViewById(R.id.mailInput).findViewById(R.id.inputEditText)).setText(mail);
    }

    private <T extends Activity> T openFromDashboard(int button, Class<T> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity finish its startup work before the dashboard button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(button).performClick();
        return startNext(expected);
    }

    private <T extends Activity> T openRow(Activity list, Class<T> expected) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows appear only after the server list arrives; the first row is the booking made by the
        // test.
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return startNext(expected);
    }

    private void solveCaptcha() {
        // The image loads after the dialog shows, so both are awaited before typing the code.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.captchaImage).getVisibility() == View.VISIBLE);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.captchaEditText)).setText(server.lastCaptchaCode());
        captcha.findViewById(R.id.captchaApply).performClick();
        // The dialog closes only after the server accepts the code.
        waitUntil(() -> !captcha.isShowing());
    }

    private void pressResultDialogButton(Class<? extends Dialog> type) {
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        // The confirm and result dialogs share the button id, so one helper serves all of them.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for the latest list popup (dates, times, contact type) and picks a row. */
    private void pick(int index) {
        // A one-element array lets the lambda store the popup it found for later use.
        PopupWindow[] popup = new PopupWindow[1];
        waitUntil(() -> (popup[0] = shadowOf(app).getLatestPopupWindow()) != null && popup[0].isShowing());
        AdapterView<?> rows = findView(popup[0].getContentView(), AdapterView.class::isInstance);
        // A null view is enough here: the listeners read only the position.
        rows.performItemClick(null, index, index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The popup must close once a row is picked.
        assertFalse(popup[0].isShowing());
    }

    /** A captcha id the server has seen answered right, as CaptchaDialog leaves it. */
    private String verifiedCaptcha() throws Exception {
        CaptchaItem captcha = Application.getApi().getCaptcha(UrlConfig.getZnpUrl());
        // The id returned by the check, not the one fetched, is what a booking accepts.
        return Application.getApi().getCheckCaptcha(captcha.getCaptchaId(), server.captchaCode(captcha.getCaptchaId()),
                UrlConfig.getZnpUrl()).getCaptchaId();
    }

    private List<String> dates(String placeId) throws Exception {
        UsersApi api = Application.getApi();
        String url = UrlConfig.getZnpUrl();
        // Dates are fetched in two steps: a request id for territory 101 and subject 1, then the
        // list for that id.
        return api.getDateList(api.getDateListRequestId("101", placeId, "1", null, url).getRequestId(), url).getDateList();
    }

    private List<String> times(String placeId, String date) throws Exception {
        UsersApi api = Application.getApi();
        String url = UrlConfig.getZnpUrl();
        List<String> times = new ArrayList<>();
        // Times take the same two steps, and the test keeps only each slot's time id.
        for (TimeListElement slot : api.getTimeList(api.getTimeRequestId("101", placeId, "1", date, url).getTimeRequestId(), url).getTimeList()) {
            times.add(slot.getTimeId());
        }
        return times;
    }

    /** Books the first free time of the date at the index through the app's API; returns the ticket. */
    private String book(String sessionId, String captcha, String placeId, int dateIndex) throws Exception {
        UsersApi api = Application.getApi();
        String url = UrlConfig.getZnpUrl();
        // Date and time both come from the server, so the booking always lands on a free slot.
        String date = dates(placeId).get(dateIndex);
        UserInformation info = new UserInformation();
        info.setTerritoryId("101");
        info.setPlaceId(placeId);
        info.setSubjectId("1");
        info.setTargetDate(date);
        info.setTargetTime(times(placeId, date).get(0));
        info.setAgree("true");
        IndividualUserDetails user = new IndividualUserDetails();
        user.setType("1");
        user.setSurname("Иванов");
        user.setName("Иван");
        user.setEmail(MAIL);
        info.setUser(user);
        // Booking also takes two steps: the request id first, then its result, which carries the
        // ticket number.
        String id = api.getAppointmentId(info, captcha, sessionId, url).getAppointmentId().getRequestId();
        return api.getAppointmentResult(id, url).getTicketNumber();
    }

    /** Books documents (the first free date) through the app's API; returns the ticket. */
    private String bookDocuments(String sessionId, String captcha) throws Exception {
        UsersApi api = Application.getApi();
        // Document requests go to their own URL and use document id 11 at place 11.
        String url = UrlConfig.getZnpDocsUrl();
        DocumentsInformation info = new DocumentsInformation();
        info.setTerritoryId("101");
        info.setPlaceId("11");
        info.setDocumentsIds(new String[]{"11"});
        info.setTargetDate(api.getDateList(api.getDocDateListRequestId("101", "11", new String[]{"11"}, null, null, url)
                .getRequestId(), url).getDateList().get(0));
        info.setAgree("true");
        IndividualUserDetails user = new IndividualUserDetails();
        user.setType("1");
        user.setEmail(MAIL);
        info.setUser(user);
        String id = api.getAppointmentId(info, captcha, sessionId, url).getAppointmentId().getRequestId();
        return api.getAppointmentResult(id, url).getTicketNumber();
    }

    /** The entry a guest booking leaves in CacheAppealManager (as ZnpActivity saves it). */
    private SnilsInfoElement savedElement(String ticket) {
        // The saved entry copies its date, time, territory, place and subject from the booking the
        // server holds under the ticket.
        JsonObject b = server.bookings().get(ticket);
        SnilsInfoElement e = new SnilsInfoElement();
        e.setDocRequest("false");
        e.setTicketNumber(ticket);
        e.setTargetDate(b.get("targetDate").getAsString());
        e.setTargetTime(b.get("targetTime").getAsString());
        e.setTerritory(b.get("territory").getAsString());
        e.setTerritoryId("101");
        e.setPlace(b.get("place").getAsString());
        e.setPlaceId(b.get("placeId").getAsString());
        e.setSubject(b.get("subject").getAsString());
        e.setSubjectId("1");
        e.setContact(MAIL);
        e.setFullName("Иванов Иван");
        e.setUserType("0");
        return e;
    }
}
