/*
 * Shows the user's pension account summary, split into periods, as a list, and routes taps on its
 * sections to the detail screens. onCreate shows the copy cached in CachedManager if there is one;
 * otherwise it calls loadOrRefreshData, which runs GetIlsTask with the current session id. A
 * successful result is kept in the information field, pushed into UserProfileManager and the
 * cache, and rendered. An empty result or a failure renders the empty-state screen and marks the
 * account as absent, except for a BusinessError that carries a code. Each render attaches the
 * click callback again through the initAdapter override.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.CachedManager;
import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.IlsResult;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.pension.After2002;
import com.belmetra.mobile.api.json.pension.Before2002;
import com.belmetra.mobile.api.json.pension.Block1;
import com.belmetra.mobile.api.json.pension.InsurerInfo;
import com.belmetra.mobile.api.json.pension.Result;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetIlsTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

/**
 * Экран "ИЛС в разрезе периодов". Если ИЛС не существует, в приложении будет показана соответствующая надпись.
 */

public class IlsActivity extends ListActivity {

    public static void startMe(Context context) {
        Intent intent = new Intent(context, IlsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The last loaded or cached result; it stays null until one is available and is read by the
     * click handler for the insurer screen.
     */
    private Result information;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CachedManager.getInstance().getIls() == null) {
            loadOrRefreshData();
        } else {
            information = CachedManager.getInstance().getIls();
            initAdapter(DisplayFabric.getInstance().createMainIlsScreen(information));
        }
        enableInOutAnimation();
    }

    /**
     * Chooses the next screen from the runtime type of the tapped element; other types and null
     * are ignored.
     */
    ElementDelegate.CallbackClick click = new ElementDelegate.CallbackClick() {

        @Override
        public void onItemClick(int position, Object element) {
            if(element != null){
                if(element instanceof Before2002){
                    IlsActivityBefore2002.startMe(IlsActivity.this, (Before2002)element);
                }else if(element instanceof After2002){
                    IlsActivityAfter2002.startMe(IlsActivity.this, (After2002)element);
                }else if(element instanceof Block1){
                    IlsActivityAfter2015.startMe(IlsActivity.this, (Block1)element);
                }else if(element instanceof InsurerInfo){
                    // information is still null if no result was loaded, and then the insurer
                    // screen gets no acmChoice value.
                    if (information != null) {
                        InsurerInfoActivity.startMe(IlsActivity.this, (InsurerInfo)element, information.acmChoice);
                    } else {
                        InsurerInfoActivity.startMe(IlsActivity.this, (InsurerInfo)element, null);
                    }
                }
            }
        }
    };

    /**
     * Runs on every render, from onCreate and from both task callbacks, so the click callback is
     * attached to whatever adapter super.initAdapter leaves in place.
     */
    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setElementCallback(click);
    }

    @Override
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetIlsTask(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<IlsResult>() {

            @Override
            protected void onFinished(IlsResult result) {
                super.onFinished(result);
                // Clears the refresh indicator whatever the result.
                swipeRefreshLayout.setRefreshing(false);
                if (result != null && result.getResult()!=null) {
                    information = result.getResult();
                    // Service length and pension points from the result are copied into the user
                    // profile, the load time is refreshed, and the result is cached so that the
                    // next onCreate skips the request.
                    UserProfileManager.getInstance().setWorkTime(result.getResult().servLen.days, result.getResult().servLen.months, result.getResult().servLen.years);
                    UserProfileManager.getInstance().setWorkPoints(result.getResult().pensFactor);
                    DateUtils.refreshIlsDate();
                    CachedManager.getInstance().setIlsInformation(result.getResult());
                    UserProfileManager.getInstance().setIlsExist(true);
                    initAdapter(DisplayFabric.getInstance().createMainIlsScreen(result.getResult()));
                }else {
                    UserProfileManager.getInstance().setIlsExist(false);
                    initAdapter(DisplayFabric.getInstance().createMainIlsScreen(null));
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                if(e instanceof BusinessError){
                    BusinessError businessError = (BusinessError)e;
                    // A business error with a code clears the cache and shows its message without
                    // rebuilding the list or changing the account flag.
                    if(businessError.getCode() != null) {
                        CachedManager.getInstance().clearIls();
                        showError(businessError.getMessage());
                    }else {
                        UserProfileManager.getInstance().setIlsExist(false);
                        initAdapter(DisplayFabric.getInstance().createMainIlsScreen(null));
                    }
                }else {
                    initAdapter(DisplayFabric.getInstance().createMainIlsScreen(null));
                    UserProfileManager.getInstance().setIlsExist(false);
                }
            }
        });
    }

    /**
     * Fixed content label returned to ListActivity.
     */
    @Override
    protected String getContentName() {
        return "Social payments";
    }


}
