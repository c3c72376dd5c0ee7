/*
 * Drives the appeal form end to end: each test opens it from the main screen's message action,
 * fills it through the helpers below and checks what the server stored or which dialog and error
 * text the form showed. Screens the form starts for a result, such as list pickers and the system
 * file picker, are answered by helpers that build the started screen from its intent and feed its
 * result back to the form. Guests must pass a captcha right after the form opens, while a
 * signed-in user gets no dialog. Sending goes apply, then the confirmation dialog's OK, then a
 * wait for the closing dialog.
 */
package com.belmetra.mobile.appeals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.history.Result;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.appeals.AppealsActivity;
import com.belmetra.mobile.ui.cancel.CancelDialog;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpWorkDialog;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.belmetra.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

public class AppealsTest extends AppTestBase {

    @Test
    public void guestAbroadAppealWithFileIsStoredAndItsNumberShown() throws Exception {
        // As a guest, the form opens with the captcha dialog on top, so it is passed before any
        // row can be used.
        AppealsActivity a = openFromDashboard();
        passCaptcha();
        chooseTopic(a);
        click(a, R.id.cdvResidencePlaceElement);
        // Choosing anotherResidence here is what arrives as residenceType "2" below, while
        // openGuestForm's rfResidence gives "1".
        answer(a, p -> p.findViewById(R.id.anotherResidence).performClick());
        click(a, R.id.cdvCurrentCountryElement);
        pick(a, "Республика Беларусь");
        click(a, R.id.cdvBeforeDepartureElement);
        pick(a, "Озёрская область");
        input(a, R.id.pdvInputSurname, "Петрова");
        input(a, R.id.pdvInputName, "Анна");
        input(a, R.id.messageInput, "Прошу разъяснить порядок перерасчёта");
        click(a, R.id.answerCheckBox);
        input(a, R.id.emailInput, "anna@example.org");
        // The bytes are encoded as UTF-8 both here and in the check below, so the byte-for-byte
        // comparison of the stored attachment uses one encoding.
        attach(a, file("request.pdf", "%PDF-1.4 справка".getBytes(StandardCharsets.UTF_8)));

        // send() confirms, waits for the closing dialog and returns the appeal the server stored;
        // the checks below trace each choice on screen to the field it filled.
        StubServer.Appeal appeal = send(a);
        assertEquals("11", appeal.getterId());
        assertEquals("101", appeal.serviceId());
        assertEquals("Прошу разъяснить порядок перерасчёта", appeal.text());
        assertEquals("Петрова", appeal.user().get("surname").getAsString());
        assertEquals("2", appeal.user().get("residenceType").getAsString());
        // The picked country and region arrive as codes, not as their titles.
        assertEquals("112", appeal.user().get("residence").getAsString());
        assertEquals("101", appeal.user().get("residenceBeforeDeparture").getAsString());
        assertEquals("anna@example.org", appeal.user().get("email").getAsString());
        assertArrayEquals("%PDF-1.4 справка".getBytes(StandardCharsets.UTF_8), appeal.files().get("request.pdf"));
    }

    @Test
    public void signedInAppealGoesToTheOfficeAndIntoHistory() throws Exception {
        signIn("1357");
        AppealsActivity a = openFromDashboard();
        // Signed in, no captcha dialog is opened.
        assertNull(ShadowDialog.getLatestDialog());
        click(a, R.id.gdvSubRfElement);
        pick(a, "Отделение фонда по Лесногорскому краю");
        click(a, R.id.gdvRoSubfElement);
        pick(a, a.getString(R.string.send_to_filial));
        click(a, R.id.sdvServiceAreaElement);
        pick(a, "Социальные выплаты");
        click(a, R.id.sdvServiceElement);
        pick(a, "Ежемесячная денежная выплата");
        // Re-picking the service area from its layout row drops the chosen service, so apply stays
        // disabled until a service of the new area is picked.
        click(a, R.id.sdvServiceAreaLayout);
        pick(a, "Материнский (семейный) капитал");
        PfrfEditText email = a.findViewById(R.id.emailInput);
        // The e-mail field is waited for until it becomes visible; it is then already filled and
        // its layout disabled, so the user cannot change it.
        waitUntil(() -> email.getVisibility() == View.VISIBLE);
        assertEquals("g.veretennikov@example.ru", email.getText());
        assertFalse(email.getInputLayout().isEnabled());
        assertFalse("no service of this area chosen yet", a.findViewById(R.id.apply).isEnabled());
        click(a, R.id.sdvServiceElement);
        pick(a, "Выдача сертификата");
        waitUntil(() -> a.findViewById(R.id.apply).isEnabled());
        input(a, R.id.messageInput, "Когда придёт сертификат?");

        StubServer.Appeal appeal = send(a);
        assertEquals("2", appeal.getterId());
        assertEquals("2", appeal.directionId());
        assertEquals("201", appeal.serviceId());
        JsonObject user = appeal.user();
        // For a signed-in appeal the user id sent is the session id, and surname and phone arrive
        // without being typed in the form.
        assertEquals(UserProfileManager.getInstance().getSessionId(), user.get("id").getAsString());
        assertEquals("Веретенников", user.get("surname").getAsString());
        assertEquals("79005551234", user.get("phone").getAsString());
        boolean inHistory = false;
        // The history is fetched with null filters and scanned for the appeal's number; |= keeps
        // the flag true once any entry matches.
        for (Result r : UsersApi.getInstance().getUserHistory(UserProfileManager.getInstance().getSessionId(), null, null, null).getHistoryList()) {
            inHistory |= appeal.number().equals(r.number);
        }
        assertTrue(inHistory);
    }

    @Test
    public void staleCaptchaIsAskedAgainAndTheAppealResent() {
        AppealsActivity a = openGuestForm();
        input(a, R.id.pdvInputSurname, "Петрова");
        input(a, R.id.pdvInputName, "Анна");
        input(a, R.id.messageInput, "Вопрос");
        click(a, R.id.answerCheckBox);
        input(a, R.id.emailInput, "anna@example.org");
        // The captchas are expired after this one was passed, so the send below fails and the form
        // has to ask again.
        server.expireCaptchas();
        click(a, R.id.apply);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // The form answers with a fresh captcha dialog, and nothing is stored before it is passed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.appeals().isEmpty());
        // Passing it resends the appeal without another apply click, and exactly one appeal gets
        // stored.
        passCaptcha();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CancelDialog);
        assertEquals(1, server.appeals().size());
        // residenceType "1" comes from the rfResidence choice made in openGuestForm.
        assertEquals("1", server.appeals().values().iterator().next().user().get("residenceType").getAsString());
    }

    @Test
    public void emptyMessageAndBadEmailAreRefused() {
        AppealsActivity a = openGuestForm();
        PfrfEditText message = a.findViewById(R.id.messageInput), email = a.findViewById(R.id.emailInput);
        input(a, R.id.pdvInputSurname, "Петрова");
        input(a, R.id.pdvInputName, "Анна");
        click(a, R.id.answerCheckBox);
        // A malformed address and an empty message give two field errors from one apply click.
        input(a, R.id.emailInput, "anna@example");
        click(a, R.id.apply);
        assertEquals(a.getString(R.string.appeals_message_error), message.getInputLayout().getError().toString());
        assertEquals(a.getString(R.string.appeals_email_wrong_error), email.getInputLayout().getError().toString());
        // With the message filled and the e-mail emptied, the e-mail error switches to the
        // empty-field text.
        input(a, R.id.messageInput, "Вопрос");
        input(a, R.id.emailInput, "");
        click(a, R.id.apply);
        assertEquals(a.getString(R.string.appeals_email_error), email.getInputLayout().getError().toString());
        // The second click opens no ZnpWorkDialog and stores nothing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ZnpWorkDialog);
        assertTrue(server.appeals().isEmpty());
    }

    @Test
    public void fileOfForeignTypeOrOverTheTotalSizeIsRefused() throws Exception {
        AppealsActivity a = openGuestForm();
        ViewGroup root = a.findViewById(R.id.attachView).findViewById(R.id.root);
        // An .mp3 is refused by type and gets no tile in the row.
        attach(a, file("song.mp3", new byte[10]));
        assertEquals(a.getString(R.string.appeals_attach_file_type_error), ShadowToast.getTextOfLatestToast());
        // Each file is 3 × 1,048,576 = 3,145,728 bytes; the two come to 6,291,456, above the
        // 5,242,880 of 5 MB, so scan2 is refused and the row keeps two children: scan1's tile and
        // the one attach() clicks.
        attach(a, sized("scan1.pdf", 3));
        attach(a, sized("scan2.jpg", 3));
        assertEquals(a.getString(R.string.appeals_attach_file_size_error, 5), ShadowToast.getTextOfLatestToast());
        assertEquals(2, root.getChildCount());
        // The one-byte text files fit under the limit; with three files accepted, the row's last
        // child is b.txt's own tile.
        attach(a, file("a.txt", new byte[1]));
        attach(a, file("b.txt", new byte[1]));
        assertEquals("the fourth file has no tile: the server allows 3", 3, root.getChildCount());
        assertEquals("b.txt", ((TextView) root.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
        // Removing the middle tile shifts b.txt to index 1 while the row keeps 3 children.
        root.getChildAt(1).findViewById(R.id.ivCancel).performClick();
        assertEquals("b.txt", ((TextView) root.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(3, root.getChildCount());
    }

    /** The client sums the attachments' bytes and refuses a second 2.75 MB file under 5 MB; the server's refusal of a blank text shows the error dialog. */
    @Test
    public void serverRefusalShowsTheErrorDialog() throws Exception {
        AppealsActivity a = openGuestForm();
        input(a, R.id.pdvInputSurname, "Петрова");
        input(a, R.id.pdvInputName, "Анна");
        // A single space gets through the form, unlike the empty message in the test above, so the
        // refusal comes back from the server.
        input(a, R.id.messageInput, " ");
        click(a, R.id.answerCheckBox);
        input(a, R.id.emailInput, "anna@example.org");
        // sized() makes 2.75 × 1,048,576 = 2,883,584 bytes per file; two come to 5,767,168, above
        // the 5,242,880 of 5 MB.
        attach(a, sized("scan1.pdf", 2.75));
        attach(a, sized("scan2.pdf", 2.75));
        assertEquals(a.getString(R.string.appeals_attach_file_size_error, 5), ShadowToast.getTextOfLatestToast());
        click(a, R.id.apply);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZnpErrorDialog);
        assertTrue(server.appeals().isEmpty());
        // The progress fragment tagged "TAG" must be gone after the error, and the form stays
        // open.
        assertNull("progress closed", a.getSupportFragmentManager().findFragmentByTag("TAG"));
        assertFalse(a.isFinishing());
    }

    private AppealsActivity openFromDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.actionMessage).performClick();
        AppealsActivity a = startNext(AppealsActivity.class);
        ViewGroup root = a.findViewById(R.id.attachView).findViewById(R.id.root);
        // The attachment row gaining its first child is the point the test waits for before any
        // helper acts on the form.
        waitUntil(() -> root.getChildCount() > 0);
        return a;
    }

    /** Guest, Russian residence: the form with the message, e-mail and attachments. */
    private AppealsActivity openGuestForm() {
        AppealsActivity a = openFromDashboard();
        passCaptcha();
        chooseTopic(a);
        click(a, R.id.cdvResidencePlaceElement);
        // rfResidence is the residence choice of every test built on this form.
        answer(a, p -> p.findViewById(R.id.rfResidence).performClick());
        assertEquals(View.VISIBLE, a.findViewById(R.id.attachView).getVisibility());
        return a;
    }

    private void passCaptcha() {
        // Precondition: the latest dialog is the captcha, or this cast throws.
        CaptchaDialog captcha = (CaptchaDialog) ShadowDialog.getLatestDialog();
        // The image becoming visible marks the captcha as loaded; the code typed is read back from
        // the server that issued it.
        waitUntil(() -> captcha.findViewById(R.id.captchaImage).getVisibility() == View.VISIBLE);
        ((EditText) captcha.findViewById(R.id.captchaEditText)).setText(server.lastCaptchaCode());
        captcha.findViewById(R.id.captchaApply).performClick();
        waitUntil(() -> !captcha.isShowing());
    }

    private void chooseTopic(AppealsActivity a) {
        click(a, R.id.gdvSubRfElement);
        pick(a, "Отделение фонда по Озёрской области");
        click(a, R.id.gdvRoSubfElement);
        pick(a, "Клиентская служба в г. Озёрске");
        click(a, R.id.sdvServiceAreaElement);
        pick(a, "Пенсионное обеспечение");
        click(a, R.id.sdvServiceElement);
        pick(a, "Назначение страховой пенсии");
    }

    private StubServer.Appeal send(AppealsActivity a) {
        click(a, R.id.apply);
        // Apply only opens a confirmation dialog; its OK is what sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CancelDialog);
        // Takes the first stored appeal; each caller has sent exactly one at this point.
        StubServer.Appeal appeal = server.appeals().values().iterator().next();
        Dialog done = ShadowDialog.getLatestDialog();
        // The closing dialog shows the server's appeal number through the d_moved_talon_number
        // format, and its button finishes the form.
        assertEquals(a.getString(R.string.d_moved_talon_number, appeal.number()),
                ((TextView) done.findViewById(R.id.talonNumber)).getText().toString());
        done.findViewById(R.id.button).performClick();
        assertTrue(a.isFinishing());
        return appeal;
    }

    /** Starts the screen the host asked for with a result, acts on it and hands its result back. */
    private void answer(Activity host, Consumer<Activity> action) {
        // Pops the next screen the host started for a result; if the click started none, request
        // is null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity screen;
        try {
            // The screen is built from the class named in the intent's component and gets that
            // same intent, so its extras reach it as they would in the app.
            screen = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), request.intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails without every caller
            // declaring a checked exception.
            throw new AssertionError(e);
        }
        action.accept(screen);
        // The action must have finished the screen; its result code and data are then delivered to
        // the host against the original intent.
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Idling the looper lets the host complete its reaction to the result before the caller's
        // next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the row with this title in the list screen the host started. */
    private void pick(Activity host, String title) {
        answer(host, picker -> {
            View list = picker.findViewById(R.id.recyclerView);
            // Rows can appear after the list screen opens, so the row is waited for, then its
            // title text view is clicked.
            waitUntil(() -> find(list, title) != null);
            find(list, title).performClick();
        });
    }

    /** Answers the system file picker with the file. */
    private void attach(AppealsActivity a, File file) {
        ViewGroup root = a.findViewById(R.id.attachView).findViewById(R.id.root);
        // The row's last child is clicked as the add control; it must open an ACTION_GET_CONTENT
        // picker, which is answered with RESULT_OK and the file's Uri.
        root.getChildAt(root.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private File file(String name, byte[] content) throws Exception {
        // Files go into the app's cache directory, and a later call with the same name overwrites
        // the file.
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), content);
        return f;
    }

    private File sized(String name, double mb) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength sizes the file without writing content; mb is in units of 1 << 20 =
            // 1,048,576 bytes and the product is truncated to a long, so 2.75 gives 2,883,584.
            r.setLength((long) (mb * (1 << 20)));
        }
        return f;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs work queued by the click, such as a screen start that
        // answer() then pops.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The view must be a PfrfEditText or the cast throws; unlike click(), no looper idling
     * follows.
     */
    private static void input(Activity a, int id, String text) {
        ((PfrfEditText) a.findViewById(id)).setText(text);
    }

    private static TextView find(View view, String text) {
        // Matches only a TextView whose whole text equals the given title.
        return findView(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }
}
