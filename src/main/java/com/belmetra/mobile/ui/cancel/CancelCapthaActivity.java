/*
 * Shows the cached appeals as a list and sends the user through a captcha before checking or
 * searching for a record. Tapping an item stores it in chosenElement, sets shouldCheckElement and
 * opens the captcha. The search icon clears that flag and opens the captcha too. pass() receives
 * the code and either runs checkRecord or opens CancelNotAutActivity. checkRecord asks the server
 * about the record and opens the appointment or documents screen, or drops the record from the
 * cache. onActivityResult then deletes or updates the cached record and rebuilds the list.
 */
package com.belmetra.mobile.ui.cancel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.belmetra.mobile.CacheAppealManager;
import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.InfoByNumberResponseItem;
import com.belmetra.mobile.api.json.cancelrecord.InfoNumber;
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.appointment.GetAppointmentInformationByNumberTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.ProgressBarDialog;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.CancelElementDelegate;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;

import java.util.List;

public class CancelCapthaActivity extends ListActivity implements CaptchaDialog.CaptchaPass {

    /**
     * Request codes handed to the child screens; onActivityResult never checks them and treats
     * every RESULT_OK the same way.
     */
    private static final int REQUEST_APPOINTMENT_CHANGE = 100;
    private static final int REQUEST_DOCUMENTS_CHANGE = 101;

    protected SearchView searchView;
    /**
     * Static, so all instances of this activity share it. An item click sets it, checkRecord and
     * onActivityResult read it, and every outcome resets it to null.
     */
    private static SnilsInfoElement chosenElement;
    private ProgressBarDialog progressDialog;
    /**
     * Records where the captcha was opened from: true for a list item, false for the search icon.
     * pass() uses it to choose between checking the record and starting CancelNotAutActivity.
     */
    private boolean shouldCheckElement = false;
    private String captcha;

    /**
     * Attached to the adapter in initAdapter; the item must be a SnilsInfoElement or the cast
     * throws.
     */
    CancelElementDelegate.CallbackClick callbackClick = new CancelElementDelegate.CallbackClick() {
        @Override
        public void onItemClick(int position, Object item) {
            chosenElement = (SnilsInfoElement) item;
            shouldCheckElement = true;
            new CaptchaDialog(CancelCapthaActivity.this, CancelCapthaActivity.this, true).show();
        }
    };

    public static void startMe(Context context) {
        Intent myIntent = new Intent(context, CancelCapthaActivity.class);
        context.startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        disableRefreshLayout();
        // The list is built from the cached appeals, and the same rebuild runs after every cache
        // change below.
        initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(CacheAppealManager.getInstance().getAppealsList()));
    }

    @Override
    protected String getContentName() {
        return "Change order";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showCaptcha() {
        new CaptchaDialog(this, this, false).show();
    }

    /**
     * shouldContinueProcess wins over shouldCheckElement. onFailed sets it after error 9107, so
     * the next code passed here retries checkRecord for the same chosenElement. The search branch
     * also clears the app-wide showCaptcha flag.
     */
    @Override
    public void pass(String code) {
        captcha = code;
        if (!shouldContinueProcess) {
            if (shouldCheckElement) {
                checkRecord();
            } else {
                CancelNotAutActivity.startMe(this, code);
                PfrCoreApplication.getInstance().showCaptcha = false;
            }
        } else {
            shouldContinueProcess = false;
            checkRecord();
        }
    }

    @Override
    protected void initAdapter(List<DelegateElement> childList) {
        super.initAdapter(childList);
        // The adapter exists only after super.initAdapter, and each rebuild makes a new list, so
        // the callback is attached again every time.
        adapter.setCancelElementDelegateCallback(callbackClick);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Tapping the search icon collapses the view at once and opens the captcha instead of
        // taking typed text. shouldCheckElement is false here, so pass() will open
        // CancelNotAutActivity.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.setIconified(true);
                shouldCheckElement = false;
                showCaptcha();
            }
        });
        return true;
    }

    /**
     * Needs a non-null chosenElement; the request copies its contact, territory id and ticket
     * number.
     */
    private void checkRecord() {
        showProgressDialog(true);

        InfoNumber request = new InfoNumber();
        request.setContact(chosenElement.getContact());
        request.setTerritoryId(chosenElement.getTerritoryId());
        request.setTicketNumber(chosenElement.getTicketNumber());

        String captchaText;

        // With an active session no captcha text is sent (null); otherwise the last code received
        // by pass() is used.
        if (UserProfileManager.getInstance().isSessionActive()) {
            UserProfileManager.getInstance().getSessionId();
            captchaText = null;
        } else {
            captchaText = captcha;
        }

        getTaskManager().run(new GetAppointmentInformationByNumberTask(request, captchaText, null, UrlConfig.getCancelUrl()), new PfTaskListener<InfoByNumberResponseItem>() {
            @Override
            protected void onFinished(InfoByNumberResponseItem result) {
                super.onFinished(result);
                showProgressDialog(false);
                // Success means a non-null result whose result field is "1". A docRequest of
                // "false" opens the appointment screen, any other value the documents screen, and
                // both get the captcha code.
                if (result != null && result.getInfoByNumberInformation() != null && result.getInfoByNumberInformation().getResult().equals("1")) {
                    if (result.getInfoByNumberInformation().getDocRequest().equals("false")) {
                        CancelAppointmentActivity.startMe(CancelCapthaActivity.this, chosenElement, REQUEST_APPOINTMENT_CHANGE, captcha);
                    } else {
                        CancelDocumentsActivity.startMe(CancelCapthaActivity.this, chosenElement, REQUEST_DOCUMENTS_CHANGE, captcha);
                    }
                } else {
                    // Any other outcome, including a null result, is treated as record not found:
                    // the record is removed from the cache and the list is rebuilt.
                    CacheAppealManager.getInstance().deleteAppeals(chosenElement);
                    Toast.makeText(CancelCapthaActivity.this, R.string.record_not_found, Toast.LENGTH_LONG).show();
                    chosenElement = null;
                    initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(CacheAppealManager.getInstance().getAppealsList()));
                }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                if (exception instanceof BusinessError) {
                    BusinessError error = (BusinessError) exception;
                    // For code 9107 the progress dialog stays on screen while the captcha is shown
                    // again. The retried checkRecord replaces it through showProgressDialog(true).
                    if (error.getCode() != null && error.getCode().equals("9107")) {
                        new CaptchaDialog(CancelCapthaActivity.this, CancelCapthaActivity.this, true).show();
                        shouldContinueProcess = true;
                    } else {
                        showProgressDialog(false);
                        CacheAppealManager.getInstance().deleteAppeals(chosenElement);
                        Toast.makeText(CancelCapthaActivity.this, R.string.record_not_found, Toast.LENGTH_LONG).show();
                        chosenElement = null;
                        initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(CacheAppealManager.getInstance().getAppealsList()));
                    }
                } else {
                    showProgressDialog(false);
                    CacheAppealManager.getInstance().deleteAppeals(chosenElement);
                    Toast.makeText(CancelCapthaActivity.this, R.string.record_not_found, Toast.LENGTH_LONG).show();
                    chosenElement = null;
                    initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(CacheAppealManager.getInstance().getAppealsList()));
                }
            }
        });
    }

    /**
     * Set only in onFailed for error 9107 and cleared in pass() once the retry starts.
     */
    private boolean shouldContinueProcess = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the child screen to return an Intent with a DELETE_ELEMENT flag and a
        // RESULT_ELEMENT record.
        if (resultCode == RESULT_OK) {
            boolean needToDelete = data.getBooleanExtra("DELETE_ELEMENT", false);
            SnilsInfoElement element = (SnilsInfoElement) data.getSerializableExtra("RESULT_ELEMENT");
            if (needToDelete) {
                CacheAppealManager.getInstance().deleteAppeals(chosenElement);
                chosenElement = null;
            } else {
                // Swaps the chosen record in the cache for the one the child screen returned.
                CacheAppealManager.getInstance().updateAppeals(chosenElement, element);
                chosenElement = null;
            }
            initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(CacheAppealManager.getInstance().getAppealsList()));
        }
    }

    /**
     * show always dismisses and replaces any tracked dialog, so at most one stays referenced. hide
     * dismisses it but keeps the reference.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressBarDialog();
            progressDialog.show(getSupportFragmentManager(), "TAG");
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

}
