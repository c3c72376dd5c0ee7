/*
 * Shows the user's pension payments as a list, taken first from the cached list in CachedManager
 * and otherwise loaded by running GetUserPensionPaymentsTask with the current session id. Every
 * outcome ends in initAdapter, whether it is a success, an empty result or an error. initAdapter
 * builds the list through the ListActivity base and then attaches the click handler, so rows stay
 * clickable after each reload. A tapped row opens PenPension when its type_vpl contains "1" and
 * PenSocial otherwise, passing the PensionPayments item in the intent. A successful load also
 * refreshes the stored pension date, marks the user as having pension data and replaces the cache.
 */
package com.belmetra.mobile.ui.pen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmetra.mobile.CachedManager;
import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.PensionResult;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.user.PensionPayments;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetUserPensionPaymentsTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class PenActivity extends ListActivity {

    /**
     * Holds the last non-empty list from the server; the cache path in onCreate leaves it null.
     */
    List<PensionPayments> elements;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, PenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();

        // Only a non-null, non-empty cached list is shown directly; a null or empty cache falls
        // through to a network load.
        if (CachedManager.getInstance().getPension() != null && CachedManager.getInstance().getPension().size() != 0) {
            initAdapter(DisplayFabric.getInstance().createMainPensionScreen(CachedManager.getInstance().getPension()));
        } else {
            loadOrRefreshData();
        }
    }

    @Override
    public void loadOrRefreshData() {
        // The result arrives later in the listener callbacks rather than inline, so the screen
        // shows nothing new until onFinished or onFailed runs.
        getTaskManager().run(new GetUserPensionPaymentsTask(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<PensionResult>(){
            @Override protected void onFinished(PensionResult result) {
                super.onFinished(result);
                swipeRefreshLayout.setRefreshing(false);
                // Only a non-null result with a non-empty list counts as pension data; a null
                // result, a missing list and an empty list all show the empty screen, set
                // pen-exist to false and leave the cache untouched.
                if (result != null && result.getPensionList() != null && !result.getPensionList().isEmpty()) {
                    elements = result.getPensionList();
                    DateUtils.refreshPenDate();
                    initAdapter(DisplayFabric.getInstance().createMainPensionScreen(result.getPensionList()));
                    UserProfileManager.getInstance().setPenExist(true);
                    CachedManager.getInstance().setPensionInformation(result.getPensionList());
                } else {
                    UserProfileManager.getInstance().setPenExist(false);
                    initAdapter(DisplayFabric.getInstance().createMainPensionScreen(null));
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // A BusinessError clears the cached list; with a code it shows the message and
                // keeps the current rows, and without one it shows the empty screen. Any other
                // exception stops the refresh spinner, marks no pension data and shows the empty
                // screen but keeps the cache.
                if (e instanceof BusinessError) {
                    BusinessError businessError = (BusinessError) e;
                    CachedManager.getInstance().clearPension();
                    if (businessError.getCode() != null) {
                        showError(businessError.getMessage());
                    } else {
                        initAdapter(DisplayFabric.getInstance().createMainPensionScreen(null));
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    UserProfileManager.getInstance().setPenExist(false);
                    initAdapter(DisplayFabric.getInstance().createMainPensionScreen(null));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item is cast to PensionPayments, so the adapter must deliver only such items; a null
     * item or null type_vpl only logs. The test is a substring match, so "11" or "21" also open
     * PenPension.
     */
    ElementDelegate.CallbackClick click = (position, item) -> {
        Log.d("ElementWithTitleClick", "Position = " + position);
        PensionPayments payment = (PensionPayments) item;
        if (payment != null && payment.getType_vpl() != null) {
            if (payment.getType_vpl().contains("1")){
                PenPension.startMe(this, payment);
            }else {
                    PenSocial.startMe(this, payment);
            }
        }
        else Log.d("TAG", "Item  null");
    };

    /**
     * The callback is set after the base call so it applies to the adapter as that call leaves it;
     * each reload repeats this.
     */
    @Override
    protected void initAdapter(List<DelegateElement> delegateElements) {
        super.initAdapter(delegateElements);
        adapter.setElementCallback(click);
    }

    @Override
    protected String getContentName() {
        return "Pension info";
    }
}
