/*
 * Shows the main dashboard: a pager of data pages, a login entry, and action lists that differ for
 * signed-in and signed-out users. configVisibility picks between the two layouts based on whether
 * a session is active. With an active session, onViewCreated, a swipe refresh and loadData each
 * start three loads through the activity's task manager: pension payments, an MSK status check
 * followed by the MSK data, and ILS. Each listener path in those loads, whether it succeeds, gets
 * an empty result or fails, ends in one call to operationFinish. That method counts down a shared
 * latch of three, and the last count refreshes the pager and indicator and chooses between the
 * data layout and the empty layout. onResume also rebuilds the pages and may run an update check
 * that shows an optional dialog or a blocking one.
 */
package com.belmetra.mobile.ui.main.dashboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belmetra.mobile.CachedManager;
import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.BlockingApiException;
import com.belmetra.mobile.api.json.IlsResult;
import com.belmetra.mobile.api.json.MskResult;
import com.belmetra.mobile.api.json.PensionResult;
import com.belmetra.mobile.api.json.update.UpdateResult;
import com.belmetra.mobile.managers.connection.ConnectionManager;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetCheckStatusMsk;
import com.belmetra.mobile.tasks.GetIlsTask;
import com.belmetra.mobile.tasks.GetUserMskTask;
import com.belmetra.mobile.tasks.GetUserPensionPaymentsTask;
import com.belmetra.mobile.tasks.update.UpdateTask;
import com.belmetra.mobile.ui.BaseFragment;
import com.belmetra.mobile.ui.accumulate.AccumulateActivity;
import com.belmetra.mobile.ui.appeals.AppealsActivity;
import com.belmetra.mobile.ui.calculator.ChooseCalculatorActivity;
import com.belmetra.mobile.ui.cancel.CancelCapthaActivity;
import com.belmetra.mobile.ui.cancel.CancelRecordActivity;
import com.belmetra.mobile.ui.common.widget.MeasureViewPager;
import com.belmetra.mobile.ui.common.widget.ScrollChildSwipeRefreshLayout;
import com.belmetra.mobile.ui.dialog.UpdateDialog;
import com.belmetra.mobile.ui.dialog.UpdateOptionalDialog;
import com.belmetra.mobile.ui.history.HistoryActivity;
import com.belmetra.mobile.ui.ils.IlsActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.map.MapActivity;
import com.belmetra.mobile.ui.msk.MskActivity;
import com.belmetra.mobile.ui.pen.PenActivity;
import com.belmetra.mobile.ui.pin.SetPinActivity;
import com.belmetra.mobile.ui.znp.ZnpActivity;
import com.belmetra.mobile.ui.znp.ZnpDocsActivity;

import java.util.concurrent.CountDownLatch;

import me.relex.circleindicator.CircleIndicator;

public class DashboardFragment extends BaseFragment {

    private ScrollChildSwipeRefreshLayout swipeRefreshLayout;
    private MeasureViewPager dashboardViewPager;
    private CircleIndicator indicator;
    private LinearLayout dashboardEnter;
    private LinearLayout dashboardEmptyLayout;
    private LinearLayout mainLayout;
    private LinearLayout dashboardLayout;
    private ScrollView scrollView;

    private RelativeLayout loginListDivider;
    private RelativeLayout loginListIls;
    private RelativeLayout loginListPension;
    private RelativeLayout loginListMsk;
    private RelativeLayout loginListHistory;
    private View loginListCancelDivider;

    /**
     * Only one of these two lists is shown at a time; configVisibility chooses between them from
     * the session state.
     */
    private View notAuthorizedList;
    private View authorizedList;
    private UpdateOptionalDialog updateOptionalDialog;

    // Counts down the three data loads (pension, MSK, ILS) started per refresh
    private CountDownLatch counter;

    /**
     * The adapter is shared by the pager and the indicator. Its page count decides whether the
     * indicator dots and the empty layout are shown.
     */
    private DashboardViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.dashboard_toolbar);
        // Handing the toolbar to the activity is what makes MainActivity create its drawer toggle.
        // The activity's later toggle calls depend on this line having run.
        getBaseActivity().setSupportActionBar(toolbar);

        view.findViewById(R.id.dashboard_login).setOnClickListener(view1 -> {
            // Without a network connection the PIN screen is not opened, and a long toast is shown
            // instead.
            if (ConnectionManager.isNetworkConnected()) {
                SetPinActivity.startMe(view1.getContext());
            } else {
                Toast.makeText(getActivity(), R.string.no_internet_error, Toast.LENGTH_LONG).show();
            }
        });

        view.findViewById(R.id.dashboard_login).setOnLongClickListener(v -> {

            return true;
        });

        loginListDivider = view.findViewById(R.id.loginListDivider);

        loginListIls = view.findViewById(R.id.loginListIls);
        loginListPension = view.findViewById(R.id.loginListPension);
        loginListMsk = view.findViewById(R.id.loginListMsk);
        loginListHistory = view.findViewById(R.id.loginListHistory);
        loginListCancelDivider = view.findViewById(R.id.loginListCancelDivider);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        scrollView = view.findViewById(R.id.scrollView);
        dashboardViewPager = view.findViewById(R.id.dashboardViewPager);
        dashboardEnter = view.findViewById(R.id.dashboardEnter);
        dashboardEmptyLayout = view.findViewById(R.id.dashboardEmptyLayout);
        dashboardLayout = view.findViewById(R.id.dashboardLayout);
        mainLayout = view.findViewById(R.id.mainLayout);

        notAuthorizedList = view.findViewById(R.id.notAuthorizedList);
        authorizedList = view.findViewById(R.id.authorizedList);

        swipeRefreshLayout.setScrollUpChild(scrollView);
        indicator = view.findViewById(R.id.indicator);

        // Both layouts start hidden. configVisibility, the cache check below and operationFinish
        // then decide which one appears.
        dashboardEmptyLayout.setVisibility(View.GONE);
        dashboardEnter.setVisibility(View.GONE);
        adapter = new DashboardViewAdapter(this);

        dashboardViewPager.setAdapter(adapter);
        indicator.setViewPager(dashboardViewPager);
        // A pull starts the same three loads as the first view and sets a new latch of three.
        // Without a connection the spinner is turned off and nothing is loaded.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (ConnectionManager.isNetworkConnected()) {
                loadPension(UserProfileManager.getInstance().getSessionId());
                counter = new CountDownLatch(3);
                checkMsk();
                getIlsStatus();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        view.findViewById(R.id.actionSearch).setOnClickListener((view1) -> MapActivity.startMe(getContext()));
        view.findViewById(R.id.actionRegister).setOnClickListener((view1) -> ZnpActivity.startMe(getContext()));
        view.findViewById(R.id.actionMessage).setOnClickListener(view1 -> AppealsActivity.startMe(getContext()));

        view.findViewById(R.id.actionSearch).setOnClickListener((view1) -> MapActivity.startMe(getContext()));
        view.findViewById(R.id.actionRegister).setOnClickListener((view1) -> ZnpActivity.startMe(getContext()));
        view.findViewById(R.id.actionMessage).setOnClickListener(view1 -> AppealsActivity.startMe(getContext()));
        view.findViewById(R.id.loginListOrder).setOnClickListener((view1) -> ZnpDocsActivity.startMe(getContext()));
        // With an active session, cancelling goes to CancelRecordActivity; without one it goes to
        // CancelCapthaActivity.
        view.findViewById(R.id.loginListCancel).setOnClickListener((view1) -> {
            if (UserProfileManager.getInstance().isSessionActive()) {
                CancelRecordActivity.startMe(getContext());
            } else {
                CancelCapthaActivity.startMe(getContext());
            }
        });

        view.findViewById(R.id.loginNotAuthorizedListOrder).setOnClickListener((view1) -> ZnpDocsActivity.startMe(getContext()));
        view.findViewById(R.id.loginNotAuthorizedListCancel).setOnClickListener((view1) -> {
            if (UserProfileManager.getInstance().isSessionActive()) {
                CancelRecordActivity.startMe(getContext());
            } else {
                CancelCapthaActivity.startMe(getContext());
            }
        });

        view.findViewById(R.id.dashboardNotAuthorizedCalculator).setOnClickListener(view1 -> ChooseCalculatorActivity.startMe(getActivity()));
        view.findViewById(R.id.dashboardAuthorizedListCalc).setOnClickListener(view1 -> ChooseCalculatorActivity.startMe(getActivity()));

        loginListIls.setOnClickListener(view1 -> IlsActivity.startMe(getContext()));
        loginListPension.setOnClickListener(view1 -> PenActivity.startMe(getContext()));
        loginListMsk.setOnClickListener(view1 -> MskActivity.startMe(getContext()));
        loginListHistory.setOnClickListener(view1 -> HistoryActivity.startMe(getContext()));
        view.findViewById(R.id.loginListAccumulate).setOnClickListener(view1 -> AccumulateActivity.startMe(getContext()));

        // Visibility is applied before any load starts, so the signed-in or signed-out lists
        // already match the session.
        configVisibility();
        if (UserProfileManager.getInstance().isSessionActive() && !PfrCoreApplication.enterUser) {
            // Before fresh data arrives, the empty layout is shown only when none of the three
            // cached sections exist. For example, cached pension data alone is enough to show the
            // data layout.
            if (!CachedManager.getInstance().isPensionExist()
                    && !CachedManager.getInstance().isIlsExist()
                    && !CachedManager.getInstance().isMskExist()) {
                dashboardEmptyLayout.setVisibility(View.VISIBLE);
                dashboardLayout.setVisibility(View.GONE);
            } else {
                dashboardEmptyLayout.setVisibility(View.GONE);
                dashboardLayout.setVisibility(View.VISIBLE);
            }
            // The spinner stays on until operationFinish sees the latch reach zero.
            swipeRefreshLayout.setRefreshing(true);
            loadPension(UserProfileManager.getInstance().getSessionId());
            counter = new CountDownLatch(3);
            checkMsk();
            getIlsStatus();
        }
    }

    /**
     * Called here and from MainActivity when it receives a new intent. Signed in, it enables
     * pull-to-refresh, shows the pager and the authorized list, and refreshes the pages. Signed
     * out, it disables refresh, hides the pager and the empty layout, and shows the login entry
     * and the unauthorized list. In both cases it scrolls back up and tells the activity to enable
     * the menu only while a session is active.
     */
    public void configVisibility() {
        if (UserProfileManager.getInstance().isSessionActive()) {
            swipeRefreshLayout.setEnabled(true);
            dashboardViewPager.setVisibility(View.VISIBLE);
            dashboardEnter.setVisibility(View.GONE);
            refreshViewTime();
            notAuthorizedList.setVisibility(View.GONE);
            authorizedList.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setEnabled(false);
            dashboardViewPager.setVisibility(View.GONE);
            dashboardEnter.setVisibility(View.VISIBLE);
            notAuthorizedList.setVisibility(View.VISIBLE);
            authorizedList.setVisibility(View.GONE);
            dashboardEmptyLayout.setVisibility(View.GONE);
        }
        scrollView.scrollTo(0, scrollView.getTop());
        ((MainActivity) getActivity()).setMenuVisibility(UserProfileManager.getInstance().isSessionActive());
    }

    /**
     * The pages are rebuilt first and the indicator is re-bound afterwards, so it picks up the new
     * page count. With a single page the dots are made INVISIBLE, which hides them but keeps their
     * space in the layout. This method also turns the refresh spinner off.
     */
    private void refreshViewTime() {
        adapter.refreshPages();
        swipeRefreshLayout.setRefreshing(false);
        indicator.setViewPager(dashboardViewPager);
        if (adapter.getCount() == 1) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the pages and their time values are rebuilt every time the fragment resumes, and
        // the indicator is re-bound to the new page count.
        adapter.refreshPages();
        adapter.refreshPagesTime();
        indicator.setViewPager(dashboardViewPager);
        if (adapter.getCount() == 1) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        // Posting delays the extra layout pass until the queued work has run, so the pager and its
        // parent are measured again after the page changes.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                dashboardViewPager.requestLayout();
                dashboardViewPager.invalidate();
                mainLayout.requestLayout();
                mainLayout.invalidate();
            }
        });
        // The update check runs only when the profile manager reports that one is due.
        if (UserProfileManager.getInstance().needToUpdateCall()) {
            updateTask();
        }
    }

    /**
     * The MSK branch has two steps. The status call returns a code, which is stored as the GUID
     * and then used by getMsk. A null code or a failure ends the branch with one countdown.
     */
    private void checkMsk() {
        ((MainActivity) getActivity()).getTaskManager().run(new GetCheckStatusMsk(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<String>() {
            @Override
            protected void onFinished(String mskCode) {
                if (mskCode != null) {
                    super.onFinished(mskCode);
                    UserProfileManager.getInstance().setGUID(mskCode);
                    // No countdown happens here, because getMsk counts down when it finishes.
                    getMsk();
                } else {
                    operationFinish();
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                operationFinish();
            }
        });
    }

    /**
     * MSK data is cached and marked present only when the first entry of svediia has a non-empty
     * ostatok; otherwise MSK is marked absent. A null result or null inner result leaves the flag
     * unchanged. All three outcomes still count down once.
     */
    private void getMsk() {
        ((MainActivity) getActivity()).getTaskManager().run(new GetUserMskTask(UserProfileManager.getInstance().getSessionId(), UserProfileManager.getInstance().getGuid()), new PfTaskListener<MskResult>() {

            @Override
            protected void onFinished(MskResult mskResult) {
                Log.d("MskTag", "onFinished");
                if (mskResult != null && mskResult.getResult() != null) {
                    super.onFinished(mskResult);
                    if (mskResult.getResult().svediia != null && !mskResult.getResult().svediia.isEmpty()
                            && mskResult.getResult().svediia.get(0).dannieMsk != null && !TextUtils.isEmpty(mskResult.getResult().svediia.get(0).dannieMsk.ostatok)) {
                        Log.d("MskTag", "ostatok = " + mskResult.getResult().svediia.get(0).dannieMsk.ostatok);
                        UserProfileManager.getInstance().setMskExist(true);
                        DateUtils.refreshMskDate();
                        CachedManager.getInstance().setMskInformation(mskResult.getResult());
                    } else {
                        UserProfileManager.getInstance().setMskExist(false);
                    }
                }
                operationFinish();
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                UserProfileManager.getInstance().setMskExist(false);
                operationFinish();
            }
        });
    }

    /**
     * ILS counts as present only when years, months, days and pensFactor are all non-empty. Note
     * that setWorkTime receives them in the order days, months, years. If any part is missing, or
     * the call fails, ILS is marked absent. Every path counts down once.
     */
    private void getIlsStatus() {
        ((MainActivity) getActivity()).getTaskManager().run(new GetIlsTask(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<IlsResult>() {
            @Override
            protected void onFinished(IlsResult ilsResult) {
                Log.d("IlsTag", "onFinished");
                if (ilsResult != null && ilsResult.getResult() != null
                        && ilsResult.getResult().servLen != null
                        && !TextUtils.isEmpty(ilsResult.getResult().servLen.years)
                        && !TextUtils.isEmpty(ilsResult.getResult().servLen.months)
                        && !TextUtils.isEmpty(ilsResult.getResult().servLen.days)
                        && !TextUtils.isEmpty(ilsResult.getResult().pensFactor)) {
                    UserProfileManager.getInstance().setWorkTime(
                            ilsResult.getResult().servLen.days,
                            ilsResult.getResult().servLen.months,
                            ilsResult.getResult().servLen.years);
                    UserProfileManager.getInstance().setWorkPoints(ilsResult.getResult().pensFactor);
                    UserProfileManager.getInstance().setIlsExist(true);
                    DateUtils.refreshIlsDate();
                    CachedManager.getInstance().setIlsInformation(ilsResult.getResult());
                } else {
                    UserProfileManager.getInstance().setIlsExist(false);
                }
                super.onFinished(ilsResult);
                operationFinish();
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                Log.d("IlsTag", "onFailed");
                UserProfileManager.getInstance().setIlsExist(false);
                operationFinish();
            }
        });
    }

    /**
     * Pension is marked present when the list is non-empty and its first element is non-null, and
     * then the whole list is cached. An empty list, a null result or a failure marks it absent.
     * Each outcome counts down once.
     */
    private void loadPension(String sessionId) {
        ((MainActivity) getActivity()).getTaskManager().run(new GetUserPensionPaymentsTask(sessionId), new PfTaskListener<PensionResult>() {
            @Override
            protected void onFinished(PensionResult penPaymentResult) {
                Log.d("PenTag", "onFinished PensionPayments");
                super.onFinished(penPaymentResult);
                if (penPaymentResult != null && penPaymentResult.getPensionList() != null
                        && !penPaymentResult.getPensionList().isEmpty() && penPaymentResult.getPensionList().get(0) != null) {
                    UserProfileManager.getInstance().setPenExist(true);
                    DateUtils.refreshPenDate();
                    CachedManager.getInstance().setPensionInformation(penPaymentResult.getPensionList());
                } else {
                    UserProfileManager.getInstance().setPenExist(false);
                }
                operationFinish();
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                Log.d("PenTag", "onFailed");
                UserProfileManager.getInstance().setPenExist(false);
                operationFinish();
            }
        });
    }

    /**
     * The update check does not touch the latch. If the result is not the latest version, the
     * optional dialog is shown and the current time is saved with setLastUpdateTime. A
     * BlockingApiException shows UpdateDialog instead, and cancelling that dialog finishes the
     * activity. Other failures show nothing.
     */
    private void updateTask() {
        ((MainActivity) getActivity()).getTaskManager().run(new UpdateTask(), new PfTaskListener<UpdateResult>() {
            @Override
            protected void onFinished(UpdateResult updateResult) {
                super.onFinished(updateResult);
                if (updateResult != null) {
                    if (!updateResult.isLatestVersion()) {
                        updateOptionalDialog = new UpdateOptionalDialog(getContext());
                        updateOptionalDialog.show();
                        UserProfileManager.getInstance().setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                if (e instanceof BlockingApiException) {
                    UpdateDialog updateDialog = new UpdateDialog(getContext());
                    updateDialog.show();
                    updateDialog.setOnCancelListener(dialog -> getActivity().finish());
                }
            }
        });
    }

    /**
     * This depends on counter having been set for the current round. The three load branches each
     * call it once, so only the third call (count 3, 2, 1, 0) updates the UI. Any call after that
     * leaves the count at zero, because CountDownLatch does not go below zero, so the update runs
     * again.
     */
    public void operationFinish() {
        counter.countDown();
        if (counter.getCount() == 0) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.refreshPages();
            adapter.refreshPagesTime();
            indicator.setViewPager(dashboardViewPager);
            if (adapter.getCount() == 1) {
                indicator.setVisibility(View.INVISIBLE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
            // With zero pages the empty layout replaces the data layout. For example, if all three
            // loads failed and nothing is cached, the count is presumably zero and the empty
            // layout is shown.
            if (adapter.getCount() == 0) {
                dashboardLayout.setVisibility(View.GONE);
                dashboardEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                dashboardLayout.setVisibility(View.VISIBLE);
                dashboardEmptyLayout.setVisibility(View.GONE);
            }
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    dashboardViewPager.requestLayout();
                    dashboardViewPager.invalidate();
                    mainLayout.requestLayout();
                    mainLayout.invalidate();
                }
            });
        }
    }

    /**
     * Called from MainActivity when it receives a new intent. Unlike the first load, it does not
     * check the cache: it shows the empty layout first, and operationFinish later decides from the
     * page count.
     */
    public void loadData() {
        if (UserProfileManager.getInstance().isSessionActive() && !PfrCoreApplication.enterUser) {
            dashboardEmptyLayout.setVisibility(View.VISIBLE);
            dashboardLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            loadPension(UserProfileManager.getInstance().getSessionId());
            counter = new CountDownLatch(3);
            checkMsk();
            getIlsStatus();
        }
    }
}
