/*
 * Loads the places of the territory in its intent through GetPlaceTask, using the URL the caller
 * passes, and lists them with search on. A tapped place goes back to the caller with RESULT_OK and
 * the picker closes. A failed load builds the screen from null.
 */
package com.belmetra.mobile.ui.znp.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.getplace.PlaceItem;
import com.belmetra.mobile.api.json.getplace.PlaceList;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetPlaceTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

/**
 * Picker of the office (place) of a territory. Returns its title, id and address.
 */
public class GetPlaceActivity extends ListActivity implements ElementDelegate.CallbackClick {

    public static final String PLACE_NAME_RESULT = "PLACE_NAME_RESULT";
    public static final String PLACE_ID_RESULT = "PLACE_ID_RESULT";
    public static final String PLACE_ADDRESS_RESULT = "PLACE_ADDRESS_RESULT";

    private static final String TERRITORY_ARG = "TERRITORY_ARG";
    private static final String URL_ARG = "URL_ARG";

    /**
     * The context must be an Activity.
     */
    public static void startMe(Context context, int requestCode, String territoryId, String url) {
        Intent intent = new Intent(context, GetPlaceActivity.class);
        intent.putExtra(TERRITORY_ARG, territoryId);
        // The URL travels in the intent so each reload asks the same endpoint.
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
        // Attached after every rebuild, so each adapter built here sends taps to onItemClick.
        adapter.setElementCallback(this);
    }

    @Override
    protected void loadOrRefreshData() {
        // The refresh layout is not disabled here; each load rebuilds the list from the new
        // result.
        getTaskManager().run(new GetPlaceTask(getIntent().getStringExtra(TERRITORY_ARG),
                getIntent().getStringExtra(URL_ARG)), new PfTaskListener<PlaceList>() {
            @Override
            protected void onFinished(PlaceList result) {
                initAdapter(DisplayFabric.getInstance().createGetPlaceScreen(result));
            }

            @Override
            protected void onFailed(Exception e) {
                initAdapter(DisplayFabric.getInstance().createGetPlaceScreen(null));
            }
        });
    }

    @Override
    public void onItemClick(int pos, Object item) {
        // The cast expects every tapped row to carry a PlaceItem; a null item is ignored and the
        // picker stays open.
        PlaceItem element = (PlaceItem) item;
        if (element != null) {
            Intent intent = new Intent();
            intent.putExtra(PLACE_NAME_RESULT, element.getTitle());
            intent.putExtra(PLACE_ID_RESULT, element.getId());
            // Title, id and address are read by the caller under the three result keys above.
            intent.putExtra(PLACE_ADDRESS_RESULT, element.getAddress());
            // Set before finish so the caller receives it along with RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
