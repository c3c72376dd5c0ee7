/*
 * Covers the history of applications reached from the signed-in dashboard: the list and its
 * details screen, the PDF screen with download, share and cleanup, and the filter screen whose
 * choices change what the list requests. Starting an activity here only records its intent, so
 * each screen is built from that intent. The screen behind is paused and resumed by hand where the
 * system would do it. The PDF download is never run by the service machinery: runDownload takes
 * the service's start intent and calls onHandleIntent directly on the test thread. Statements are
 * identified by their "101-" numbers, in list order.
 */
package com.belmetra.mobile.account;

import static com.belmetra.mobile.account.AccountTest.clickRow;
import static com.belmetra.mobile.account.AccountTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.pdf.PdfDownloadService;
import com.belmetra.mobile.pdf.ui.PdfFileActivity;
import com.belmetra.mobile.ui.history.HistoryActivity;
import com.belmetra.mobile.ui.history.HistoryDetailsActivity;
import com.belmetra.mobile.ui.history.HistoryFilterActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** History of applications: list, filter, details and the statement's PDF file. */
@Config(qualifiers = "h2000dp")
public class HistoryTest extends AppTestBase {

    /** The period fields' hints, as a user reads them. */
    private static final String FROM = "С даты", TO = "По дату";
    /**
     * Every statement the stub returns under the default filter, in the order the list must show
     * them.
     */
    private static final List<String> ALL = List.of("101-2025-002390", "101-2025-000871", "101-2024-010233", "101-2023-004512");

    @Test
    public void historyListOpensStatementDetails() throws Exception {
        HistoryActivity history = openHistory().get();
        List<String> rows = rows(history);
        assertEquals(ALL, numbers(rows));
        assertTrue(rows.containsAll(List.of("Заявление о назначении пенсии", "Услуга оказана", "14.08.2023 09:42:10")));

        // Opens the oldest statement. Its details include its events and the attached decision
        // file.
        clickRow(history, "101-2023-004512");
        List<String> details = rows(startNext(HistoryDetailsActivity.class));
        assertTrue(details.toString(), details.containsAll(List.of("Заявление о назначении пенсии", "101-2023-004512",
                "Запрошены сведения о стаже", "Пенсия назначена с 01.09.2019", "Решение о назначении пенсии")));
    }

    @Test
    public void historyFileIsDownloadedShownSharedAndDeletedOnReturn() throws Exception {
        ActivityController<HistoryDetailsActivity> details = openDetailsOfFirstStatement();
        clickRow(details.get(), "Решение о назначении пенсии");
        // Paused by hand, as the system would pause it when the PDF screen covers it. The resume
        // at the end is the return that the file cleanup is checked against.
        details.pause();
        PdfFileActivity pdf = startNext(PdfFileActivity.class);
        assertEquals("Решение о назначении пенсии", pdf.getTitle().toString());

        // The screen has only asked for the download; nothing is fetched until runDownload runs
        // it.
        runDownload();
        TextView pdfView = pdf.findViewById(R.id.pdfView);
        waitUntil(() -> pdfView.getVisibility() == View.VISIBLE);
        // The file is stored under shared_pdf in the app's files directory and named after the
        // document title. This is the folder the share URI below points into.
        File file = new File(app.getFilesDir(), "shared_pdf/Решение о назначении пенсии.pdf");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The first four bytes must be the PDF header.
        assertEquals("%PDF", new String(bytes, 0, 4));
        assertEquals(View.GONE, pdf.findViewById(R.id.progressBar).getVisibility());
        assertTrue(pdfView.getText().toString().startsWith(file.getName()));

        shadowOf(Looper.getMainLooper()).idle();
        pdf.findViewById(R.id.share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name is encoded in the content URI because it holds spaces and Cyrillic
        // letters.
        assertEquals("content://com.belmetra.mobile.fileprovider/shared_pdf/" + Uri.encode(file.getName()), uri.toString());
        // The receiving app needs this flag to read the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        details.resume();
        assertFalse(file.exists());
    }

    @Test
    public void refusedFileDownloadShowsRetry() throws Exception {
        ActivityController<HistoryDetailsActivity> details = openDetailsOfFirstStatement();
        // With the session expired, the file request is refused, so the error layout must appear
        // instead of the file.
        server.expireSessions();
        clickRow(details.get(), "Решение о назначении пенсии");
        ActivityController<PdfFileActivity> screen = Robolectric.buildActivity(PdfFileActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PdfFileActivity pdf = screen.get();
        runDownload();
        View errorLayout = pdf.findViewById(R.id.errorLayout);
        waitUntil(() -> errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pdf.findViewById(R.id.pdfView).getVisibility());

        // Retry hides the error and shows progress at once, before any reply. It also queues a new
        // download start that the second runDownload consumes.
        pdf.findViewById(R.id.bRetry).performClick();
        assertEquals(View.GONE, errorLayout.getVisibility());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.progressBar).getVisibility());
        // The answer that arrives while the screen is in the background is there on return.
        screen.pause();
        runDownload();
        screen.resume();
        waitUntil(() -> errorLayout.getVisibility() == View.VISIBLE);
        // One GET per attempt: the first download and the retry.
        assertEquals(2, server.requests().stream().filter("GET /files/get"::equals).count());
    }

    @Test
    public void filterStatusesAndDatesReachTheRequest() throws Exception {
        ActivityController<HistoryActivity> history = openHistory();
        // Waits for the first load so that the filter opens over a loaded list.
        rows(history.get());

        HistoryFilterActivity filter = openFilter(history);
        ((Switch) filter.findViewById(R.id.registerSwitch)).setChecked(false);
        ((Switch) filter.findViewById(R.id.inProgressSwitch)).setChecked(false);
        ((Switch) filter.findViewById(R.id.finishSuccessSwitch)).setChecked(false);
        // With registered, in-progress and finished-successfully turned off, only the remaining
        // status is asked for, and one statement of the stub has it.
        filter.findViewById(R.id.apply).performClick();
        // Resumed by hand, as on return from the filter; the rows below come from the reload that
        // follows.
        history.resume();
        assertEquals(List.of("101-2025-000871"), numbers(rows(history.get())));

        filter = openFilter(history);
        ((Switch) filter.findViewById(R.id.registerSwitch)).setChecked(true);
        ((Switch) filter.findViewById(R.id.inProgressSwitch)).setChecked(true);
        ((Switch) filter.findViewById(R.id.finishSuccessSwitch)).setChecked(true);
        pickDate(filter, FROM, 2024, 0, 1);
        // A "to" date in the future is not kept. The field shows today instead, as the next check
        // expects.
        pickDate(filter, TO, 2099, 0, 1);
        EditText to = byHint(filter.getWindow().getDecorView(), TO);
        assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()), to.getText().toString());
        // Month 11 is December, as in Calendar, so this sets 31 December 2024.
        pickDate(filter, TO, 2024, 11, 31);
        assertEquals("01.01.2024", byHint(filter.getWindow().getDecorView(), FROM).getText().toString());
        assertEquals("31.12.2024", to.getText().toString());
        // This time Back closes the filter instead of apply, yet the choices still reach the list
        // and leave the one statement from 2024.
        filter.onBackPressed();
        history.resume();
        assertEquals(List.of("101-2024-010233"), numbers(rows(history.get())));
    }

    @Test
    public void emptyHistoryShowsNoDataText() throws Exception {
        ActivityController<HistoryActivity> history = openHistory();
        rows(history.get());
        TextView error = history.get().findViewById(R.id.error);

        // With every status off no request is sent at all.
        int requests = server.requests().size();
        HistoryFilterActivity filter = openFilter(history);
        // Turns all four statuses off.
        for (int id : new int[]{R.id.registerSwitch, R.id.inProgressSwitch, R.id.finishSuccessSwitch, R.id.finishErrorSwitch}) {
            ((Switch) filter.findViewById(id)).setChecked(false);
        }
        filter.findViewById(R.id.apply).performClick();
        history.resume();
        // A single idle is enough here, because with no request nothing waits on the network.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.data_error), error.getText().toString());
        // The list is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, history.get().findViewById(R.id.recyclerView).getVisibility());
        assertEquals(requests, server.requests().size());

        // A period without statements: the server's empty list shows the same text.
        filter = openFilter(history);
        ((Switch) filter.findViewById(R.id.finishErrorSwitch)).setChecked(true);
        // Turns the error status back on and ends the period on 1 January 2020, before any of the
        // stub's statements.
        pickDate(filter, TO, 2020, 0, 1);
        filter.findViewById(R.id.apply).performClick();
        history.resume();
        // Right after resume the earlier error is hidden while the new request is out. The error
        // seen next therefore comes from the empty reply, not from before.
        assertEquals(View.INVISIBLE, error.getVisibility());
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.data_error), error.getText().toString());
        // Exactly one request is sent for this filter.
        assertEquals(requests + 1, server.requests().size());
    }

    // helpers

    private ActivityController<HistoryActivity> openHistory() throws Exception {
        signIn("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loginListHistory).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup();
    }

    private ActivityController<HistoryDetailsActivity> openDetailsOfFirstStatement() throws Exception {
        HistoryActivity history = openHistory().get();
        rows(history);
        clickRow(history, "101-2023-004512");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HistoryDetailsActivity> details = Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup();
        rows(details.get());
        return details;
    }

    /** Runs the download the screen asked PdfDownloadService for, on this (main) thread: Robolectric's ResultReceiver.send delivers on the calling thread. */
    private void runDownload() {
        Intent download;
        // Services started meanwhile are taken off the queue until the download service's intent
        // is found.
        do {
            download = shadowOf(app).getNextStartedService();
        } while (!PdfDownloadService.class.getName().equals(download.getComponent().getClassName()));
        // onHandleIntent is protected, hence the reflection call. The service is first created
        // from the same intent.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(PdfDownloadService.class, download).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, download));
    }

    /** Taps the filter menu item; the history screen pauses while the filter screen is open. */
    private HistoryFilterActivity openFilter(ActivityController<HistoryActivity> history) {
        history.get().findViewById(R.id.filter_menu).performClick();
        // Pausing history here lets a later resume model the return from the filter.
        history.pause();
        return startNext(HistoryFilterActivity.class);
    }

    /** Touches the date field with this hint and picks the day in the date picker it opens. */
    private static void pickDate(HistoryFilterActivity filter, String hint, int year, int month, int day) {
        long now = SystemClock.uptimeMillis();
        // Only a down touch at (0,0) is sent to the field. The idle that follows lets the picker
        // dialog be shown.
        byHint(filter.getWindow().getDecorView(), hint).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by the picker library's fragment tag on the framework fragment manager.
        DatePickerDialog picker = (DatePickerDialog) filter.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Month is zero-based, as in Calendar: (2024, 0, 1) is 1 January 2024.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText byHint(View view, String hint) {
        // The hint is compared through String.valueOf, so a field with no hint gives "null" and
        // never matches.
        return findView(view, v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
    }

    private static List<String> numbers(List<String> rows) {
        // Keeps only the texts starting with "101-", the statement numbers, in row order.
        return rows.stream().filter(t -> t.startsWith("101-")).collect(java.util.stream.Collectors.toList());
    }
}
