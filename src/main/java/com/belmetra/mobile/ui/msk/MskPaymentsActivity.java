package com.belmetra.mobile.ui.msk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.msk.Rasp;
import com.belmetra.mobile.ui.base.ListActivity;

public class MskPaymentsActivity extends ListActivity {

    /**
     * The Rasp arrives through this static field rather than the intent. startMe must set it
     * before launch, and the last value set wins.
     */
    private static Rasp rasp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        disableRefreshLayout();
        initAdapter(DisplayFabric.getInstance().createMskPaymentsScreen(rasp));
        changeBackground();
    }

    public static void startMe(Context context, Rasp rasp) {
        MskPaymentsActivity.rasp = rasp;
        Intent intent = new Intent(context, MskPaymentsActivity.class);
        context.startActivity(intent);
    }
}
