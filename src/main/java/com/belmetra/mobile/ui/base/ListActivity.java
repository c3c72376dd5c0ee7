/*
 * Base screen that shows DelegateElement rows in a RecyclerView, together with pull-to-refresh, a
 * progress bar, an error text and an optional search box. onCreate inflates the layout and starts
 * the screen in a loading state. After that, initAdapter supplies the rows or showError supplies a
 * message, and either call hides the progress bar and stops the refresh spinner. A pull-to-refresh
 * passes a connectivity check before it reaches loadOrRefreshData. Search filters a saved copy of
 * the last rows and animates the adapter to the matches.
 */
package com.belmetra.mobile.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.belmetra.mobile.R;
import com.belmetra.mobile.api.InformationElement;
import com.belmetra.mobile.managers.connection.ConnectionManager;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.common.widget.ScrollChildSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends BaseActivity{

    final static String TAG = "ListActivity";

    protected TextView error;

    protected ProgressBar progressBar;

    protected ScrollChildSwipeRefreshLayout swipeRefreshLayout;

    protected ListAdapter adapter;

    protected RecyclerView recyclerView;

    /**
     * Set by enableInOutAnimation, and it makes onPause play the right-hand slide pair.
     */
    private boolean inOutAnimation;

    /**
     * Returned from onCreateOptionsMenu, so the search menu is shown only if enableSearch ran
     * before the menu was created.
     */
    private boolean enableSearch;

    protected FrameLayout background;

    protected SearchView searchView;

    /**
     * Copy of the rows given to initAdapter. The search filter always works from this copy, so
     * filtering, which removes rows from the adapter's own list, never loses rows that a later
     * query needs.
     */
    protected List<DelegateElement> initialList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_list);

        error = findViewById(R.id.error);
        recyclerView = findViewById(R.id.recyclerView);
        DividerItemDecoration decoration =
                new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.line));
        recyclerView.addItemDecoration(decoration);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        background = findViewById(R.id.background);

        // Until data or an error arrives, only the progress bar is visible.
        recyclerView.setVisibility(View.INVISIBLE);
        error.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setScrollUpChild(recyclerView);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Each pull goes through the offline check in preloadOrRefreshData.
        swipeRefreshLayout.setOnRefreshListener(this::preloadOrRefreshData);

    }

    protected void disableRefreshLayout() {
        swipeRefreshLayout.setEnabled(false);
    }

    protected void initAdapter(List<DelegateElement> items) {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // The adapter is kept even for an empty list, but it is attached to the RecyclerView only
        // when there are rows. With no rows, the error text is shown instead.
        adapter = new ListAdapter(this, items);
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            onlyErrorVisible();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            error.setVisibility(View.INVISIBLE);
            recyclerView.setAdapter(adapter);
        }
        // A later initAdapter call replaces both the adapter and this snapshot.
        initialList =new ArrayList<>(items);
    }

    void onlyErrorVisible() {
        // The message depends on connectivity at the moment the list turned out empty.
        error.setText(ConnectionManager.isNetworkConnected() ? R.string.data_error : R.string.data_error_offline);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query and the titles are both lowercased, so matching is a case-insensitive
                // substring test. For example, "acc" keeps a row titled "Account list", and an
                // empty query keeps every titled row.
                newText = newText.toLowerCase();
                List<DelegateElement> filteredModelList = new ArrayList<>();
                // Before initAdapter has run there is nothing to filter, so the adapter is left
                // alone.
                if (initialList != null) {
                    for (DelegateElement delegateElement : initialList) {
                        InformationElement informationElement = (InformationElement) delegateElement.getInformation();
                        // Rows with no information or no title never appear in a filtered result.
                        if (informationElement != null && informationElement.getTitle() != null) {
                            final String text = informationElement.getTitle().toLowerCase();
                            if (text.contains(newText)) {
                                filteredModelList.add(delegateElement);
                            }
                        }
                    }
                    // Moves the adapter from its current rows to the matches, then jumps to the
                    // top so the first match is visible.
                    adapter.animateTo(filteredModelList);
                    recyclerView.scrollToPosition(0);
                }
                return true;
            }
        });
        return enableSearch;
    }

    protected void enableInOutAnimation() {
        // Applies the left-slide pair to the transition that is pending when this runs.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        inOutAnimation = true;
    }

    protected void enableSearch() {
        enableSearch = true;
    }

    private void preloadOrRefreshData() {
        // When offline, the spinner started by the pull is stopped and nothing is loaded.
        if (ConnectionManager.isNetworkConnected()) {
            loadOrRefreshData();
        } else {
            Log.i(TAG, "offline - loadOrRefreshData");
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Here it only logs. Because it is protected, a subclass can override it to fetch data and
     * then call initAdapter or showError.
     */
    protected void loadOrRefreshData() {
        Log.i(TAG, "loadOrRefreshData");
    }

    protected void changeBackground() {
        background.setBackgroundColor(getResources().getColor(R.color.list_element_dark_background));
    }

    /**
     * Shows the given text in place of the list and ends any loading or refresh state.
     */
    protected void showError(String errorText) {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.INVISIBLE);
        error.setVisibility(View.VISIBLE);
        error.setText(errorText);
    }

    @Override protected void onPause() {
        super.onPause();
        // Plays the reverse slide pair on leaving, only when enableInOutAnimation was called.
        if (inOutAnimation) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
}
