/*
 * Drives the signed-in part of the app against the stub server. Each test signs in with a PIN,
 * opens the dashboard, waits for its first load to end, then opens screens from it and checks the
 * texts that the server's demo data produces. Each screen is reached by building the activity from
 * the intent the app last started. rows and clickRow wait for RecyclerView rows and click them by
 * their visible text. Server switches such as expireSessions and mskPending force failures, and
 * the server's request log is used to count calls. The h2000dp qualifier gives a tall screen, so
 * more rows are laid out at once.
 */
package com.belmetra.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.accumulate.AccumulateActivity;
import com.belmetra.mobile.ui.ils.EmployerActivity;
import com.belmetra.mobile.ui.ils.EmployerAfter2002Activity;
import com.belmetra.mobile.ui.ils.EmployerAfter2015Activity;
import com.belmetra.mobile.ui.ils.IlsActivity;
import com.belmetra.mobile.ui.ils.IlsActivityAfter2002;
import com.belmetra.mobile.ui.ils.IlsActivityAfter2015;
import com.belmetra.mobile.ui.ils.IlsActivityBefore2002;
import com.belmetra.mobile.ui.ils.InsurerInfoActivity;
import com.belmetra.mobile.ui.ils.PeriodInformationActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.msk.MskActivity;
import com.belmetra.mobile.ui.msk.MskPaymentsActivity;
import com.belmetra.mobile.ui.pen.PenActivity;
import com.belmetra.mobile.ui.pen.PenPension;
import com.belmetra.mobile.ui.pen.PenSocial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Signed-in dashboard cards and the ILS, accumulation, pension and MSK screens it opens. */
@Config(qualifiers = "h2000dp")
public class AccountTest extends AppTestBase {

    @Test
    public void dashboardShowsCardsAndPullRefreshesThem() throws Exception {
        MainActivity main = signedInDashboard();
        ViewPager pager = main.findViewById(R.id.dashboardViewPager);
        String today = app.getString(R.string.dashboard_date, todayText());
        List<String> cards = visibleTexts(pager);
        // After the first load, the visible cards must show the pension sum, the ILS points, the
        // length of service and today's date together.
        assertTrue(cards.toString(), cards.containsAll(List.of("18 232.31 ₽", "45.5", "20 лет 6 месяцев 0 дней", today)));
        pager.setCurrentItem(2);
        // The third card (index 2) is waited for rather than read once, because its text may not
        // be there the moment the page changes.
        waitUntil(() -> visibleTexts(pager).containsAll(List.of("93 026.00 ₽", today)));

        // A pull reloads all three and dates the cards anew; a failed one keeps the old figures with their old date.
        pager.setCurrentItem(1);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshLayout);
        // The date text the card must fall back to after a failed refresh. It is built like
        // todayText: day 1, month name at index 0, year 2020.
        String old = app.getString(R.string.dashboard_date, "1 " + app.getResources().getStringArray(R.array.months)[0] + " 2020");
        // Stores the same day 1, month index 0 and year 2020 as the card's date, so only a
        // successful pull can bring back today's date.
        UserProfileManager.getInstance().setIlsRefreshDate(1, 0, 2020);
        pull(main);
        waitUntil(() -> !refresh.isRefreshing());
        // Each of the three calls ran once for the dashboard's first load and once for this pull,
        // hence 2.
        assertEquals(2, count("informPension/rpc getInform"));
        assertEquals(2, count("informSocPays/rpc getInform"));
        assertEquals(2, count("informMsk2/rpc checkStatus"));
        waitUntil(() -> visibleTexts(pager).containsAll(List.of("45.5", today)));

        UserProfileManager.getInstance().setIlsRefreshDate(1, 0, 2020);
        // With sessions expired, every call fails. The card must keep 45.5 but show the old date
        // again.
        server.expireSessions();
        pull(main);
        waitUntil(() -> !refresh.isRefreshing());
        // The failing pull still sent the pension request, making it the third.
        assertEquals(3, count("informPension/rpc getInform"));
        waitUntil(() -> visibleTexts(pager).containsAll(List.of("45.5", old)));
    }

    @Test
    public void ilsOpensPeriodsEmployersAndInsurer() throws Exception {
        // Goes through the four ILS positions in turn. Each click on the ILS list opens that
        // position's screen, and the test checks it against the stub's data.
        signedInDashboard().findViewById(R.id.loginListIls).performClick();
        IlsActivity ils = startNext(IlsActivity.class);
        assertTrue(rows(ils).containsAll(List.of("20 лет 6 месяцев 0 дней", "45.5")));

        clickRow(ils, app.getString(R.string.ils_position_1));
        IlsActivityBefore2002 before = startNext(IlsActivityBefore2002.class);
        assertTrue(rows(before).containsAll(List.of("1.15", "Кооператив «Рассвет»")));
        clickRow(before, "Завод «Красный маяк»");
        EmployerActivity plant = startNext(EmployerActivity.class);
        assertTrue(rows(plant).containsAll(List.of("1999", "14200.00")));
        // A second employer is opened before the first screen is rebuilt below, so the rebuilt
        // screen must not show whichever employer was opened last.
        clickRow(before, "Кооператив «Рассвет»");
        startNext(EmployerActivity.class);
        // restored by the system from its own intent after another employer was opened
        assertTrue(rows(Robolectric.buildActivity(EmployerActivity.class, plant.getIntent()).setup().get()).contains("14200.00"));

        clickRow(ils, app.getString(R.string.ils_position_2));
        IlsActivityAfter2002 after2002 = startNext(IlsActivityAfter2002.class);
        assertTrue(rows(after2002).containsAll(List.of("18.73", "412560.30")));
        clickRow(after2002, "АО «Озёрный терминал»");
        assertTrue(rows(startNext(EmployerAfter2002Activity.class)).containsAll(List.of("2009", "24960.00")));

        clickRow(ils, app.getString(R.string.ils_position_3));
        IlsActivityAfter2015 after2015 = startNext(IlsActivityAfter2015.class);
        assertTrue(rows(after2015).containsAll(List.of("2022", "4.12", "2024", "4.51")));
        // Picking a year row opens that year's period screen, whose title is the year itself.
        clickRow(after2015, "2023");
        PeriodInformationActivity year = startNext(PeriodInformationActivity.class);
        assertEquals("2023", year.getTitle().toString());
        assertTrue(rows(year).contains("ООО «Северный ветер»"));
        clickRow(year, "АО «Озёрный терминал»");
        assertTrue(rows(startNext(EmployerAfter2015Activity.class)).containsAll(List.of("342000.00", "54720.00")));

        clickRow(ils, app.getString(R.string.ils_position_4));
        assertTrue(rows(startNext(InsurerInfoActivity.class)).containsAll(
                List.of("Формирование накопительной пенсии", "АО НПФ «Северная гавань»", "184320.55")));
    }

    @Test
    public void accumulationShowsInsurer() throws Exception {
        signedInDashboard().findViewById(R.id.loginListAccumulate).performClick();
        // The accumulation screen shows the insurer's name, sums and year, all from the same demo
        // data that the ILS insurer screen uses.
        List<String> rows = rows(startNext(AccumulateActivity.class));
        assertTrue(rows.toString(), rows.containsAll(List.of("Формирование накопительной пенсии", "АО НПФ «Северная гавань»",
                "184320.55", "36540.10", "2013")));
    }

    @Test
    public void pensionsOpenPensionOrSocialPaymentByType() throws Exception {
        signedInDashboard().findViewById(R.id.loginListPension).performClick();
        PenActivity pen = startNext(PenActivity.class);
        // The list must hold exactly these two payments, in this order. The test then shows that
        // each row opens a different screen.
        assertEquals(List.of("Страховая пенсия по инвалидности", "Ежемесячная денежная выплата"), rows(pen));

        clickRow(pen, "Страховая пенсия по инвалидности");
        PenPension pension = startNext(PenPension.class);
        assertEquals("Страховая пенсия по инвалидности", pension.getTitle().toString());
        assertTrue(rows(pension).containsAll(List.of("18232.31", "14230.55", "4001.76",
                app.getString(R.string.pen_pension_no_has_pov_sum), app.getString(R.string.pen_pension_payments_pension_fixs_pay))));

        clickRow(pen, "Ежемесячная денежная выплата");
        PenSocial social = startNext(PenSocial.class);
        assertEquals("Ежемесячная денежная выплата", social.getTitle().toString());
        assertTrue(rows(social).containsAll(List.of("3802.78", "1472.84", "1134.69")));
    }

    @Test
    public void maternityCapitalShowsBalanceAndPayments() throws Exception {
        server.mskPending(1);   // the dashboard's own load gets "still processing", so the screen loads anew
        signedInDashboard().findViewById(R.id.loginListMsk).performClick();
        MskActivity msk = startNext(MskActivity.class);
        // The sum appears here without the currency sign that the dashboard card adds.
        assertTrue(rows(msk).containsAll(List.of("93 026.00", "14.03.2016", "20.04.2016")));

        clickRow(msk, app.getString(R.string.msk_direction_2));
        MskPaymentsActivity education = startNext(MskPaymentsActivity.class);
        List<String> payments = rows(education);
        assertTrue(payments.toString(), payments.containsAll(List.of("10.02.2021", "15.03.2021", "15.09.2021", "60 000.00")));
        clickRow(msk, app.getString(R.string.msk_direction_1));
        startNext(MskPaymentsActivity.class);
        // restored by the system from its own intent after another direction was opened
        assertTrue(rows(Robolectric.buildActivity(MskPaymentsActivity.class, education.getIntent()).setup().get()).contains("15.09.2021"));
    }

    @Test
    public void maternityCapitalGivesUpAfterThreeRetriesAndRetriesUntilData() throws Exception {
        server.mskPending(1 + 4);   // the dashboard's load, then the screen's request and its three retries
        signedInDashboard().findViewById(R.id.loginListMsk).performClick();
        MskActivity msk = startNext(MskActivity.class);
        TextView error = msk.findViewById(R.id.error);
        // Plain idling would not be enough, because the retries are delayed. advanceUntil moves
        // the looper clock on 250 ms per poll.
        advanceUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.data_error), error.getText().toString());
        // The 5 calls are the dashboard's call, the screen's first call and three retries, all
        // answered as pending. After the third retry the screen gives up with the data error.
        assertEquals(1 + 4, count("checkStatus"));

        // Two more pending answers: the pull's request and its first retry get pending, and the
        // second retry gets data. That makes three more calls, 8 in all.
        server.mskPending(2);
        pull(msk);
        advanceUntil(() -> error.getVisibility() != View.VISIBLE);
        assertTrue(rows(msk).contains("93 026.00"));
        assertEquals(1 + 4 + 3, count("checkStatus"));
    }

    @Test
    public void serverErrorIsShownOnTheScreen() throws Exception {
        MainActivity main = signedInDashboard();
        main.findViewById(R.id.loginListIls).performClick();
        IlsActivity ils = startNext(IlsActivity.class);
        // Expiring sessions after the screen has loaded makes the pull's request fail. The screen
        // shows the server's message word for word.
        server.expireSessions();
        pull(ils);
        waitUntil(() -> ils.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals("Сессия недействительна или истекла, войдите снова",
                ((TextView) ils.findViewById(R.id.error)).getText().toString());

        // offline, the same request is answered with the last good reply, not with the error
        server.stop();
        main.findViewById(R.id.loginListIls).performClick();
        assertTrue(rows(startNext(IlsActivity.class)).contains("45.5"));
    }

    // helpers

    private MainActivity signedInDashboard() throws Exception {
        // Waiting for the spinner to stop means the first load's requests are all in the log
        // before a test counts them.
        signIn("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshLayout);
        waitUntil(() -> !refresh.isRefreshing());
        return main;
    }

    /** Pull-to-refresh: the swipe layout's spinner and its refresh listener, as a completed swipe gives them. */
    private static void pull(Activity activity) {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        // Calls the listener stored in the layout's private mListener field directly, because no
        // swipe gesture is simulated. The spinner is set first, as a completed swipe would set it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    private int count(String call) {
        // Matches by the end of the logged request. For example, "checkStatus" matches
        // "informMsk2/rpc checkStatus".
        return (int) server.requests().stream().filter(r -> r.endsWith(call)).count();
    }

    /** Like waitUntil, but moves the main looper's clock on, so delayed retries come due. */
    private static void advanceUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll moves the looper's clock 250 ms ahead and runs whatever falls due, then
            // checks the condition. The check stays inside waitUntil's 20-second wall-clock limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    private String todayText() {
        Calendar now = Calendar.getInstance();
        // Built like the card's date: the unpadded day, the month name from R.array.months by
        // zero-based Calendar month, then the year. For example, 5 March 2024 gives "5 " +
        // months[2] + " 2024".
        return now.get(Calendar.DAY_OF_MONTH) + " " + app.getResources().getStringArray(R.array.months)[now.get(Calendar.MONTH)]
                + " " + now.get(Calendar.YEAR);
    }

    /** Texts of the list's rows once the screen has left its progress state. */
    static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until the progress bar is gone and at least one row is laid out. Only laid-out
        // rows are read, which is why the tall screen qualifier matters.
        waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE && list.getChildCount() > 0);
        return visibleTexts(list);
    }

    /** Clicks the clickable view of the list row showing the text. */
    static void clickRow(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text)) {
                // Clicks the first view in the row, searched depth first, that has a click
                // listener. This may be the row itself or one of its children.
                findView(row, View::hasOnClickListeners).performClick();
                return;
            }
        }
        // The failure message lists the visible texts, showing which rows were there.
        fail("no row " + text + " in " + visibleTexts(list));
    }
}
