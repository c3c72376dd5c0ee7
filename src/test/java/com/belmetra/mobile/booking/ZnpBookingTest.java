package com.belmetra.mobile.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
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
import com.belmetra.mobile.api.json.gettimelist.TimeListElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.ZnpSuccessDialog;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.belmetra.mobile.ui.znp.ZnpActivity;
import com.belmetra.mobile.ui.znp.ZnpDocsActivity;
import com.belmetra.mobile.ui.znp.general.GetDocumentsActivity;
import com.belmetra.mobile.ui.znp.general.GetPlaceActivity;
import com.belmetra.mobile.ui.znp.general.GetSubjectActivity;
import com.belmetra.mobile.ui.znp.general.GetTerritoryActivity;
import com.belmetra.mobile.ui.znp.general.UserTypeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ZnpBookingTest extends AppTestBase {

    @Test
    public void guestBooksOfficeAppointmentFromDashboard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.actionRegister).performClick();
        ZnpActivity znp = startNext(ZnpActivity.class);
        solveCaptcha();

        znp.findViewById(R.id.gdvSubRfElement).performClick();
        pick(znp, GetTerritoryActivity.class, "Лесногорский край");
        znp.findViewById(R.id.gdvRoSubfElement).performClick();
        pick(znp, GetPlaceActivity.class, "Клиентская служба в г. Лесногорске");
        znp.findViewById(R.id.gdvSubjectElement).performClick();
        pick(znp, GetSubjectActivity.class, "Консультация по назначению пенсии");
        znp.findViewById(R.id.pdvInputTypeElement).performClick();
        pick(znp, UserTypeActivity.class, znp.getString(R.string.user_type_1));

        type(znp, R.id.pdvInputSurname, "Петров");
        type(znp, R.id.pdvInputName, "Пётр");
        type(znp, R.id.pdvInputPhone, "9123456789");
        znp.findViewById(R.id.choseDate).performClick();
        String date = pickPopup(0);
        znp.findViewById(R.id.choseTime).performClick();
        String time = pickPopup(0);
        assertTrue(znp.findViewById(R.id.apply).isEnabled());

        znp.findViewById(R.id.apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZnpSuccessDialog);

        assertEquals(1, server.bookings().size());
        JsonObject booking = server.bookings().values().iterator().next();
        String ticket = booking.get("ticketNumber").getAsString();
        assertEquals(date, booking.get("targetDate").getAsString());
        assertEquals(time, booking.get("targetTime").getAsString());
        assertEquals("79123456789", booking.get("phone").getAsString());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains(ticket));
        String timeId = Application.getApi().getTimeRequestId("102", "21", "1", date, UrlConfig.getZnpUrl()).getTimeRequestId();
        for (TimeListElement free : Application.getApi().getTimeList(timeId, UrlConfig.getZnpUrl()).getTimeList()) {
            assertFalse(time.equals(free.getTimeId()));
        }
        boolean cached = false;
        for (SnilsInfoElement e : CacheAppealManager.getInstance().getAppealsList()) cached |= ticket.equals(e.getTicketNumber());
        assertTrue(cached);
    }

    @Test
    public void guestBooksDocumentsAppointmentFromDashboard() throws Exception {
        // The office takes two document orders a day; one is already booked on the first date.
        String firstDate = documentDates().get(0);
        bookDocumentsDirectly(firstDate);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loginNotAuthorizedListOrder).performClick();
        ZnpDocsActivity docs = startNext(ZnpDocsActivity.class);
        solveCaptcha();

        docs.findViewById(R.id.gdvSubRfElement).performClick();
        pick(docs, GetTerritoryActivity.class, "Лесногорский край");
        docs.findViewById(R.id.gdvRoSubfElement).performClick();
        pick(docs, GetPlaceActivity.class, "Клиентская служба в г. Лесногорске");
        docs.findViewById(R.id.pdvInputTypeElement).performClick();
        pick(docs, UserTypeActivity.class, docs.getString(R.string.user_type_1));
        docs.findViewById(R.id.choseDocuments).performClick();
        GetDocumentsActivity picker = startNext(GetDocumentsActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        picker.onBackPressed();
        shadowOf(docs).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(docs, R.id.pdvInputSurname, "Петров");
        type(docs, R.id.pdvInputName, "Пётр");
        type(docs, R.id.pdvInputSnils, "11223344595");
        type(docs, R.id.pdvInputPhone, "9123456789");
        type(docs, R.id.pdvInputMail, "petrov@example.org");
        docs.findViewById(R.id.choseDate).performClick();
        assertEquals(firstDate, pickPopup(0));
        docs.findViewById(R.id.apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZnpSuccessDialog);

        JsonObject booking = null;
        for (JsonObject b : server.bookings().values()) if (b.get("email").toString().contains("petrov@")) booking = b;
        assertNotNull(booking);
        assertEquals("true", booking.get("docRequest").getAsString());
        assertEquals("[\"Справка о размере пенсии\"]", booking.get("requestDocuments").toString());
        assertEquals("112-233-445 95", booking.get("snils").getAsString());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains(booking.get("ticketNumber").getAsString()));
        assertFalse(documentDates().contains(firstDate));
    }

    // --- helpers ---

    /** Dates the documents service offers for a certificate of pension (document 11) in office 21. */
    private static List<String> documentDates() throws Exception {
        String id = Application.getApi().getDocDateListRequestId("102", "21", new String[]{"11"}, null, null,
                UrlConfig.getZnpDocsUrl()).getRequestId();
        return Application.getApi().getDateList(id, UrlConfig.getZnpDocsUrl()).getDateList();
    }

    private void bookDocumentsDirectly(String date) throws Exception {
        String captchaId = Application.getApi().getCaptcha(UrlConfig.getZnpUrl()).getCaptchaId();
        Application.getApi().getCheckCaptcha(captchaId, server.captchaCode(captchaId), UrlConfig.getZnpUrl());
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
        Application.getApi().getAppointmentId(info, captchaId, null, UrlConfig.getZnpDocsUrl());
    }

    private void solveCaptcha() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CaptchaDialog);
        waitUntil(() -> dialog.findViewById(R.id.captchaImage).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.captchaEditText)).setText(server.lastCaptchaCode());
        dialog.findViewById(R.id.captchaApply).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    /** Starts the picker the host asked for, taps the row with the text and hands its result back. */
    private <T extends ListActivity> void pick(Activity host, Class<T> pickerClass, String row) {
        T picker = startNext(pickerClass);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            if (text != null && row.contentEquals(text.getText())) {
                text.performClick();
            }
        }
        assertTrue("row " + row, picker.isFinishing());
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void type(Activity activity, int id, String text) {
        ((PfrfEditText) activity.findViewById(id)).getInputEditText().setText(text);
    }

    private PopupWindow lastPopup;

    /** Waits for a new list popup (dates or times) and taps its row; returns the row text. */
    private String pickPopup(int index) {
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow() != lastPopup
                && shadowOf(app).getLatestPopupWindow().isShowing());
        lastPopup = shadowOf(app).getLatestPopupWindow();
        ListView listView = findList(lastPopup.getContentView());
        View row = listView.getAdapter().getView(index, null, listView);
        String text = ((TextView) row).getText().toString();
        listView.performItemClick(row, index, index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return text;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
