/*
 * Shows a list screen for the user's "Mothers capital" data, built by DisplayFabric either from
 * the cached result or from a two-step server load. The first request checks status and returns a
 * GUID that is saved in UserProfileManager, and only a non-null GUID triggers the second request,
 * which sends the session ID and that GUID. A successful result updates the cache and the
 * profile's exists flag before the list is rebuilt; failures lead to an empty screen, a shown
 * error message, or SystemErrorObtainer, which calls back to repeat the second request or to stop.
 * Tapping a Rasp row opens MskPaymentsActivity for it.
 */
package com.belmetra.mobile.ui.msk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belmetra.mobile.CachedManager;
import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.MskResult;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.error.SystemError;
import com.belmetra.mobile.api.json.msk.Rasp;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetCheckStatusMsk;
import com.belmetra.mobile.tasks.GetUserMskTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementWithTitleDelegate;
import com.belmetra.mobile.ui.utils.SystemErrorObtainer;

import java.util.List;

public class MskActivity extends ListActivity implements SystemErrorObtainer.RepeatServerRequest {

    /**
     * Created after loading has started and read only in getMsk's failure handler.
     */
    private SystemErrorObtainer systemErrorObtainer;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, MskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        // With a cached result the screen is built immediately and no request is sent.
        if (CachedManager.getInstance().getMsk() == null) {
            loadOrRefreshData();
        } else {
            initAdapter(DisplayFabric.getInstance().createMainMskScreen(CachedManager.getInstance().getMsk()));
        }
        systemErrorObtainer = new SystemErrorObtainer(this);
    }

    @Override
    protected String getContentName(){
        return "Mothers capital";
    }

    @Override
    protected void loadOrRefreshData() {
        // First step: a null GUID or a failure ends the load with the empty screen, and getMsk is
        // never reached.
        getTaskManager().run(new GetCheckStatusMsk(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<String>() {
            @Override
            protected void onFinished(String guid) {
                super.onFinished(guid);
                if (guid != null) {
                    UserProfileManager.getInstance().setGUID(guid);
                    getMsk();
                } else {
                    initAdapter(DisplayFabric.getInstance().createMainMskScreen(null));
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                initAdapter(DisplayFabric.getInstance().createMainMskScreen(null));
            }
        });
    }

    /**
     * Second step; it relies on the GUID saved by the first step, and onRepeatRequest reuses that
     * saved GUID without checking status again.
     */
    private void getMsk() {
        getTaskManager().run(new GetUserMskTask(UserProfileManager.getInstance().getSessionId(),
                UserProfileManager.getInstance().getGuid()), new PfTaskListener<MskResult>() {
            @Override
            protected void onFinished(MskResult result) {
                // Stops the refresh indicator on every finished response, whether or not it
                // carries data.
                swipeRefreshLayout.setRefreshing(false);
                // super.onFinished is called only for a response that holds a result.
                if (result != null && result.getResult() != null) {
                    super.onFinished(result);
                    //Проверяем что серт есть и зачислен
                    if (result.getResult().svediia != null && !result.getResult().svediia.isEmpty()
                            && result.getResult().svediia.get(0).dannieMsk != null
                            && !TextUtils.isEmpty(result.getResult().svediia.get(0).dannieMsk.ostatok)) {
                        // Only a first entry with non-empty remaining-balance data refreshes the
                        // date, sets the exists flag and caches; otherwise the flag is cleared and
                        // the cache kept, yet the screen still shows the received result.
                        DateUtils.refreshMskDate();
                        UserProfileManager.getInstance().setMskExist(true);
                        CachedManager.getInstance().setMskInformation(result.getResult());
                    } else {
                        UserProfileManager.getInstance().setMskExist(false);
                    }
                    initAdapter(DisplayFabric.getInstance().createMainMskScreen(result.getResult()));
                } else {
                    initAdapter(DisplayFabric.getInstance().createMainMskScreen(null));
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // A business error with a code clears the cache and shows its message; without a
                // code it is treated as having no data.
                if (e instanceof BusinessError) {
                    BusinessError businessError = (BusinessError) e;
                    if (businessError.getCode() != null) {
                        CachedManager.getInstance().clearMsk();
                        showError(businessError.getMessage());
                    } else {
                        UserProfileManager.getInstance().setMskExist(false);
                        initAdapter(DisplayFabric.getInstance().createMainMskScreen(null));
                    }
                }
                else if (e instanceof SystemError) {
                    systemErrorObtainer.obtainError((SystemError) e);
                }
                else {
                    // Any other exception ends the same way as declining a repeat: exists flag
                    // cleared and empty screen.
                    onStopRepeatRequest();
                }
            }
        });
    }

    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        // initAdapter is the single path for building the list, so the row click handler is
        // reattached on each rebuild.
        adapter.setElementWithTitleCallback(click);
    }

    @Override
    public void onRepeatRequest() {
        // Retries only the second request.
        getMsk();
    }

    @Override
    public void onStopRepeatRequest() {
        UserProfileManager.getInstance().setMskExist(false);
        initAdapter(DisplayFabric.getInstance().createMainMskScreen(null));
    }

    /**
     * The clicked item is cast to Rasp, so only Rasp rows may use this callback; a null item opens
     * nothing.
     */
    ElementWithTitleDelegate.CallbackClick click = (pos, item) -> {
        Rasp element = (Rasp) item;
        if (element != null) {
            MskPaymentsActivity.startMe(this, element);
        }
    };
}
