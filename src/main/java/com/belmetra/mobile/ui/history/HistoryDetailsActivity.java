/*
 * Shows one statement's details. startMe carries the statement id, title, number and attached
 * files as extras, and onCreate reads them back into fields. loadOrRefreshData asks
 * GetUserHistoryDetailsTask for the detail list with the session id and statement id.
 * DisplayFabric builds the screen from that list, or from null on an empty answer or failure,
 * always together with the title, number and files from the intent. Tapping a file opens it in
 * PdfFileActivity, and onResume asks PdfFileManager to delete its saved file whenever the screen
 * comes back.
 */
package com.belmetra.mobile.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.ApiConfig;
import com.belmetra.mobile.api.HistoryDetailsList;
import com.belmetra.mobile.api.json.history.HistoryFileItem;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.pdf.PdfFileManager;
import com.belmetra.mobile.pdf.ui.PdfFileActivity;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.history.GetUserHistoryDetailsTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.HistoryFileDelegate;

import java.io.Serializable;
import java.util.List;

public class HistoryDetailsActivity extends ListActivity {
    private static final String STATEMENT_TYPE = "STATEMENT_TYPE";
    private static final String STATEMENT_ID = "STATEMENT_ID";
    private static final String STATEMENT_NUMBER = "STATEMENT_NUMBER";
    private static final String STATEMENT_FILE = "STATEMENT_FILE";
    private String statementType;
    private String statementId;
    private String statementNumber;
    private List<HistoryFileItem> historyFiles;

    public static void startMe(Context context, String caseId, String caseType, String statementNumber, List<HistoryFileItem> historyFiles) {
        Intent intent = new Intent(context, HistoryDetailsActivity.class);
        intent.putExtra(STATEMENT_ID, caseId);
        intent.putExtra(STATEMENT_TYPE, caseType);
        intent.putExtra(STATEMENT_NUMBER, statementNumber);

        // Intent extras take a Serializable, and the List type is not one, so the cast is needed;
        // it throws ClassCastException if the list passed in is not Serializable itself.
        intent.putExtra(STATEMENT_FILE, (Serializable) historyFiles);

        context.startActivity(intent);
    }

    HistoryFileDelegate.CallbackClick click = (position, object) -> {
        if (object != null) {
            HistoryFileItem item = (HistoryFileItem) object;
            // The session id is appended with '&', so it forms an extra query parameter only if
            // item.getUrl() already holds a query. The file name is passed for both name
            // arguments.
            PdfFileActivity.start(HistoryDetailsActivity.this, ApiConfig.getServerUrl() + item.getUrl() + "&guid=" + UserProfileManager.getInstance().getSessionId(), item.getFileName(), item.getFileName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statementId = getIntent().getStringExtra(STATEMENT_ID);
        statementType = getIntent().getStringExtra(STATEMENT_TYPE);
        statementNumber = getIntent().getStringExtra(STATEMENT_NUMBER);
        historyFiles = (List<HistoryFileItem>) getIntent().getSerializableExtra(STATEMENT_FILE);
        enableInOutAnimation();
        // Pull-to-refresh is turned off, so the details are loaded only once, here.
        disableRefreshLayout();
        loadOrRefreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first and each return from the PDF viewer opened by
        // the click handler.
        PdfFileManager.deleteSavedFile();
    }

    @Override
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetUserHistoryDetailsTask(
                UserProfileManager.getInstance().getSessionId(), statementId), new PfTaskListener<HistoryDetailsList>() {
            @Override
            protected void onFinished(HistoryDetailsList result) {
                Log.d("TAG", "onFinished GetHistoryRequest");
                super.onFinished(result);
                swipeRefreshLayout.setRefreshing(false);
                // An answer with no list and a failure both build the screen from null, so the
                // title, number and files from the intent are still shown.
                if (result == null || result.getList() == null) {
                    initAdapter(DisplayFabric.getInstance().createHistoryDetailsScreen(null,
                            statementType, statementNumber, historyFiles));
                } else {
                    initAdapter(DisplayFabric.getInstance().createHistoryDetailsScreen(result.getList(),
                            statementType, statementNumber, historyFiles));
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                Log.d("TAG", "onFailed");
                initAdapter(DisplayFabric.getInstance().createHistoryDetailsScreen(null, statementType,
                        statementNumber, historyFiles));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initAdapter(List<DelegateElement> value) {
        super.initAdapter(value);
        // Attached after each adapter set-up so that file taps keep opening the PDF viewer.
        adapter.setHistoryFileDelegateCallback(click);
    }
}
