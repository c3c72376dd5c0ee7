/*
 * Shows the main menu as a list inside a navigation drawer and runs the chosen item's action.
 * MainMenuAdapter fills the list from MainMenuItem and builds a MainMenuItemView for each row.
 * enableMenu swaps the items for FEEDBACK and ABOUT alone when no session is active, or for every
 * item when one is. setDrawerLayout must be called beforehand for a selection to close the drawer.
 */
package com.belmetra.mobile.ui.main.menu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belmetra.mobile.R;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.BaseFragment;

/**
 * Fragment for Main Menu
 */

public class MainMenuFragment extends BaseFragment{
    private ListView listView;
    private DrawerLayout drawerLayout;

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_main_menu,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.main_menu_items);
        if (listView!=null) {

            listView.setAdapter(new MainMenuAdapter(getActivity()));

            // The item is read from the adapter at click time, so it matches the list as
            // enableMenu last set it.
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                onMenuItemSelected((MainMenuItem) parent.getAdapter().getItem(position));
            });
        }
        enableMenu(UserProfileManager.getInstance().isSessionActive());
    }

    private void onMenuItemSelected(MainMenuItem item){
        if (drawerLayout!=null)
            drawerLayout.closeDrawer(Gravity.LEFT);
        // The action runs 200 ms after the drawer starts closing, and only if the fragment still
        // has a context then; a fragment detached in the meantime starts nothing.
        new Handler().postDelayed(() -> {
            if(getContext() != null)
                item.activate(getContext());
        }, 200);
    }

    /**
     * Does nothing before onViewCreated has bound listView, or when the layout lacks
     * main_menu_items. onViewCreated calls it once with the current session state.
     */
    public void enableMenu(boolean isLogin){
        if(listView != null) {
            Log.d("MENUTAG", "enable menu fragment = " + isLogin);
            if (!isLogin) {
                ((MainMenuAdapter) listView.getAdapter()).clear();
                ((MainMenuAdapter) listView.getAdapter()).add(MainMenuItem.FEEDBACK);
                ((MainMenuAdapter) listView.getAdapter()).add(MainMenuItem.ABOUT);
                ((MainMenuAdapter) listView.getAdapter()).notifyDataSetChanged();
            } else {
                ((MainMenuAdapter) listView.getAdapter()).clear();
                ((MainMenuAdapter) listView.getAdapter()).addAll(MainMenuItem.values());
                ((MainMenuAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts with every MainMenuItem in declaration order. The resource id 0 passed to the super
     * constructor is not used for rows, because getView is overridden and builds its own.
     */
    private static class MainMenuAdapter extends ArrayAdapter<MainMenuItem>{

        MainMenuAdapter(Context context) {
            super(context, 0);
            addAll(MainMenuItem.values());
        }



        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused when the list offers one; the cast holds because this
            // adapter only returns MainMenuItemView rows.
            MainMenuItemView view = (MainMenuItemView) convertView;
            if (view==null)
                view=MainMenuItemView.build(parent.getContext());
            view.setMenuItem(getItem(position));
            return view;
        }
    }
}
