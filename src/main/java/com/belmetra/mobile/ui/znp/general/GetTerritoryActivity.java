/*
 * Each instance shows one level of territories under the parent id in its intent, loaded through
 * GetTerritoryTask from the URL the caller passes. The list's flag decides whether a tap returns
 * the territory or opens a child picker for it. In the second case this instance waits in
 * onActivityResult and passes a successful child result up before finishing, so a chain of levels
 * closes back to the first caller at once.
 */
package com.belmetra.mobile.ui.znp.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.getterritory.TerritoryItem;
import com.belmetra.mobile.api.json.getterritory.TerritoryListItem;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetTerritoryTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

/**
 * Territory picker. When the server marks the list with nextLevel "true", a tap opens the same
 * picker one level down (with the tapped id as parent) and its result is passed back unchanged.
 */
public class GetTerritoryActivity extends ListActivity implements ElementDelegate.CallbackClick {

    public static final String TERRITORY_NAME_RESULT = "TERRITORY_NAME_RESULT";
    public static final String TERRITORY_ID_RESULT = "TERRITORY_ID_RESULT";

    private static final String TERRITORY_ARG = "TERRITORY_ARG";
    private static final String URL_ARG = "URL_ARG";
    /**
     * Fixed code for the child picker; only its RESULT_OK is forwarded, so backing out of a child
     * returns to this level.
     */
    private static final int REQUEST_NEXT_LEVEL = 1;

    /**
     * Set by each finished load; Boolean.parseBoolean reads "true" in any letter case as true and
     * anything else, null included, as false.
     */
    private boolean nextLevel;

    /**
     * territoryId is the parent level (null for the top level). The context must be an Activity.
     */
    public static void startMe(Context context, int requestCode, String territoryId, String url) {
        Intent intent = new Intent(context, GetTerritoryActivity.class);
        intent.putExtra(TERRITORY_ARG, territoryId);
        intent.putExtra(URL_ARG, url);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        enableSearch();
        loadOrRefreshData();
    }

    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        // Attached after every rebuild so each new adapter sends taps to onItemClick.
        adapter.setElementCallback(this);
    }

    @Override
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetTerritoryTask(getIntent().getStringExtra(TERRITORY_ARG),
                getIntent().getStringExtra(URL_ARG)), new PfTaskListener<TerritoryItem>() {
            @Override
            protected void onFinished(TerritoryItem result) {
                nextLevel = result != null && Boolean.parseBoolean(result.getFlag());
                initAdapter(DisplayFabric.getInstance().createGetTerritoryScreen(result));
            }

            @Override
            protected void onFailed(Exception e) {
                initAdapter(DisplayFabric.getInstance().createGetTerritoryScreen(null));
            }
        });
    }

    @Override
    public void onItemClick(int pos, Object item) {
        TerritoryListItem element = (TerritoryListItem) item;
        if (element == null) {
            return;
        }
        if (nextLevel) {
            // The child gets the tapped id as parent and the same URL, so every level asks the
            // same endpoint.
            startMe(this, REQUEST_NEXT_LEVEL, element.getId(), getIntent().getStringExtra(URL_ARG));
            return;
        }
        // Last level: the title and id go back to the caller.
        Intent intent = new Intent();
        intent.putExtra(TERRITORY_NAME_RESULT, element.getTitle());
        intent.putExtra(TERRITORY_ID_RESULT, element.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEXT_LEVEL && resultCode == RESULT_OK) {
            // The child's intent is forwarded unchanged, so the top caller reads the deepest
            // level's name and id.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
