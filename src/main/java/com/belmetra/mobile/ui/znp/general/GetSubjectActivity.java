/*
 * Loads the subjects offered at the territory and place in its intent through GetSubjectListTask
 * and lists them with search on. The caller passes no URL, unlike the place and territory pickers.
 * A tapped subject's title and id go back with RESULT_OK and close the picker, and a failed load
 * builds the screen from null.
 */
package com.belmetra.mobile.ui.znp.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.getsubject.SubjectItem;
import com.belmetra.mobile.api.json.getsubject.SubjectList;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetSubjectListTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

/**
 * Picker of the service (subject) offered at a place; always asks the appointment (ZNP) service.
 */
public class GetSubjectActivity extends ListActivity implements ElementDelegate.CallbackClick {

    /**
     * Result keys the caller reads after RESULT_OK.
     */
    public static final String SUBJECT_NAME_RESULT = "SUBJECT_NAME_RESULT";
    public static final String SUBJECT_ID_RESULT = "SUBJECT_ID_RESULT";

    private static final String TERRITORY_ARG = "TERRITORY_ARG";
    private static final String PLACE_ARG = "PLACE_ARG";

    /**
     * The context must be an Activity.
     */
    public static void startMe(Context context, int requestCode, String territoryId, String placeId) {
        Intent intent = new Intent(context, GetSubjectActivity.class);
        intent.putExtra(TERRITORY_ARG, territoryId);
        // Both ids are handed to GetSubjectListTask in loadOrRefreshData.
        intent.putExtra(PLACE_ARG, placeId);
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
        // The refresh layout is not disabled; each load replaces the list with the new result.
        getTaskManager().run(new GetSubjectListTask(getIntent().getStringExtra(TERRITORY_ARG),
                getIntent().getStringExtra(PLACE_ARG), UrlConfig.getZnpUrl()), new PfTaskListener<SubjectList>() {
            @Override
            protected void onFinished(SubjectList result) {
                initAdapter(DisplayFabric.getInstance().createGetSubjectScreen(result));
            }

            @Override
            protected void onFailed(Exception e) {
                initAdapter(DisplayFabric.getInstance().createGetSubjectScreen(null));
            }
        });
    }

    @Override
    public void onItemClick(int pos, Object item) {
        // The cast expects every tapped row to carry a SubjectItem; a null item is ignored and the
        // picker stays open.
        SubjectItem element = (SubjectItem) item;
        if (element != null) {
            Intent intent = new Intent();
            intent.putExtra(SUBJECT_NAME_RESULT, element.getTitle());
            intent.putExtra(SUBJECT_ID_RESULT, element.getId());
            // Set before finish so the caller receives the title and id with RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
