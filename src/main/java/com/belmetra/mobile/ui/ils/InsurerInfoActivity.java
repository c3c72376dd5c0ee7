/*
 * Shows insurer details as a list built from an InsurerInfo and an extra string. Both are handed
 * over through static fields that startMe sets before starting the activity and onCreate reads.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.InsurerInfo;
import com.belmetra.mobile.ui.base.ListActivity;

public class InsurerInfoActivity extends ListActivity {
    private static InsurerInfo item;
    /**
     * May be null: IlsActivity passes null when it has no loaded result.
     */
    private static String infoString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableRefreshLayout();
        enableInOutAnimation();
        initAdapter(DisplayFabric.getInstance().createInsurerScreen(item, infoString));
        changeBackground();
    }

    public static void startMe(Context context, InsurerInfo info, String infoString) {
        Intent intent = new Intent(context, InsurerInfoActivity.class);
        item = info;
        InsurerInfoActivity.infoString = infoString;
        context.startActivity(intent);
    }
}
