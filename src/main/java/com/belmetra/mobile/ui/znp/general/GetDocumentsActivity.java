/*
 * Fetches the documents for the territory, place and user type from its intent through
 * GetDocumentsTask and preselects the ids passed by the caller. The checked flags live on the
 * loaded items themselves, and onBackPressed gathers them into the result. A session id goes with
 * the request only while the user's session is active.
 */
package com.belmetra.mobile.ui.znp.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.getdocuments.DocumentsList;
import com.belmetra.mobile.api.json.getdocuments.DocumentsListItem;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetDocumentsTask;
import com.belmetra.mobile.ui.base.ListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox list of the documents a place can prepare. The documents whose ids were passed in start
 * checked. Leaving the screen (Back or Up) applies the choice: once the list has loaded, the
 * checked items go back as DOCUMENT_ARRAY (an ArrayList, possibly empty).
 */
public class GetDocumentsActivity extends ListActivity {

    /**
     * Put as a Serializable ArrayList of DocumentsListItem, not of ids, so the items must be
     * serializable and the caller reads them with getSerializableExtra.
     */
    public static final String DOCUMENT_ARRAY = "DOCUMENT_ARRAY";

    private static final String TERRITORY_ARG = "TERRITORY_ARG";
    private static final String PLACE_ARG = "PLACE_ARG";
    private static final String USER_TYPE_ARG = "USER_TYPE_ARG";
    /**
     * Ids matched against item ids with equals to choose which items start checked.
     */
    private static final String SELECTED_ARG = "SELECTED_ARG";

    /**
     * Null until the list has loaded; the checked flags live on the items.
     */
    private List<DocumentsListItem> documents;

    /**
     * userType is "1", "2" or "3"; selectedIds may be null. The context must be an Activity.
     */
    public static void startMe(Context context, int requestCode, String territoryId, String placeId,
                               String userType, ArrayList<String> selectedIds) {
        Intent intent = new Intent(context, GetDocumentsActivity.class);
        intent.putExtra(TERRITORY_ARG, territoryId);
        intent.putExtra(PLACE_ARG, placeId);
        intent.putExtra(USER_TYPE_ARG, userType);
        intent.putStringArrayListExtra(SELECTED_ARG, selectedIds);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refresh gesture is off; onCreate starts the only load made here.
        disableRefreshLayout();
        enableInOutAnimation();
        loadOrRefreshData();
    }

    @Override
    protected void loadOrRefreshData() {
        // Without an active session null is sent in place of a session id.
        String sessionId = UserProfileManager.getInstance().isSessionActive()
                ? UserProfileManager.getInstance().getSessionId() : null;
        getTaskManager().run(new GetDocumentsTask(getIntent().getStringExtra(TERRITORY_ARG),
                getIntent().getStringExtra(PLACE_ARG), getIntent().getStringExtra(USER_TYPE_ARG),
                sessionId, UrlConfig.getZnpDocsUrl()), new PfTaskListener<DocumentsList>() {
            @Override
            protected void onFinished(DocumentsList result) {
                // A missing list goes through onFailed, so both cases build the screen from null
                // and documents stays unset.
                if (result == null || result.getDocumentsList() == null) {
                    onFailed(null);
                    return;
                }
                List<String> selected = getIntent().getStringArrayListExtra(SELECTED_ARG);
                documents = result.getDocumentsList();
                for (DocumentsListItem item : documents) {
                    // With ids 4 and 9 passed and items 4, 7 and 9 loaded, 4 and 9 start checked
                    // and 7 does not; with no ids passed, none start checked.
                    item.setChecked(selected != null && selected.contains(item.getId()));
                }
                initAdapter(DisplayFabric.getInstance().createGetDocumentsScreen(result));
            }

            @Override
            protected void onFailed(Exception e) {
                initAdapter(DisplayFabric.getInstance().createGetDocumentsScreen(null));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Before the list has loaded no result is set, so the caller gets RESULT_CANCELED.
        if (documents != null) {
            ArrayList<DocumentsListItem> checked = new ArrayList<>();
            for (DocumentsListItem item : documents) {
                if (item.isChecked()) {
                    checked.add(item);
                }
            }
            // The result is set before super.onBackPressed finishes the activity, so it reaches
            // the caller.
            setResult(RESULT_OK, new Intent().putExtra(DOCUMENT_ARRAY, checked));
        }
        super.onBackPressed();
    }
}
