/*
 * Lets the user pick a country from a searchable list and returns the choice to the caller.
 * onCreate turns off pull-to-refresh, turns on search and loads the list once through
 * GetCountryListTask. DisplayFabric turns the countries into rows, and initAdapter makes this
 * activity the row click callback. A tap on a row puts the country title and code digits into the
 * result intent under COUNTRY_TITLE and COUNTRY_ID, then finishes.
 */
package com.belmetra.mobile.ui.appeals.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.CountryList;
import com.belmetra.mobile.api.json.appeals.country.CountryListElement;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.appeals.GetCountryListTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class GetCountryActivity extends ListActivity implements ElementDelegate.CallbackClick {

    /**
     * The context must be an Activity because of the cast, and the pick comes back through
     * startActivityForResult with the given requestCode.
     */
    public static void startMe(Context context, int requestCode) {
        Intent intent = new Intent(context, GetCountryActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * Extra keys that the caller reads from the result intent in its onActivityResult.
     */
    public static final String COUNTRY_TITLE = "COUNTRY_TITLE";
    public static final String COUNTRY_ID = "COUNTRY_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableRefreshLayout();
        enableInOutAnimation();
        enableSearch();
        loadOrRefreshData();
    }

    /**
     * Passes the list to super first, then registers this activity on adapter so that taps reach
     * onItemClick. Every rebuild of the list goes through here, so each rebuilt list gets the
     * callback again.
     */
    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setElementCallback(this);
    }

    @Override
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetCountryListTask(), new PfTaskListener<CountryList>() {
            @Override
            protected void onFinished(CountryList result) {
                Log.d("GetOpfrListTask", "onFinished");
                super.onFinished(result);
                // A null response and a null country list both fall back to
                // createCountryListScreen(null).
                if(result != null && result.getCountryList() != null) {
                    initAdapter(DisplayFabric.getInstance().createCountryListScreen(result.getCountryList()));
                } else {
                    initAdapter(DisplayFabric.getInstance().createCountryListScreen(null));
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // Any exception thrown while building the fallback list is caught and dropped, so
                // a failed load never ends the activity from here.
                try {
                    Log.d("GetOpfrListTask", "onFailed");
                    initAdapter(DisplayFabric.getInstance().createCountryListScreen(null));
                } catch (Exception f) {
                }
            }
        });
    }

    @Override
    public void onItemClick(int pos, Object item) {
        Log.d("ElementClick", "Position = " + pos);
        CountryListElement element = (CountryListElement)item;
        // A null item returns nothing and leaves the screen open. The cast above lets null through
        // without error.
        if(item != null) {
            Intent intent = new Intent();
            intent.putExtra(COUNTRY_TITLE, element.getTitle());
            intent.putExtra(COUNTRY_ID, element.getCodeDigits());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
