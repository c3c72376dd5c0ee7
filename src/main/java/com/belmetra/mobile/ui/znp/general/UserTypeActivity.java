package com.belmetra.mobile.ui.znp.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

/**
 * Choice of the applicant type. Returns the row position as USER_TYPE_ID: 0 individual
 * (user_type_1), 1 and 2 the two legal types (user_type_2, user_type_3).
 */
public class UserTypeActivity extends ListActivity implements ElementDelegate.CallbackClick {

    public static final String USER_TYPE_ID = "USER_TYPE_ID";

    /**
     * The context must be an Activity.
     */
    public static void startMe(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, UserTypeActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableRefreshLayout();
        enableInOutAnimation();
        initAdapter(DisplayFabric.getInstance().createUserTypeScreen());
        adapter.setElementCallback(this);
    }

    @Override
    public void onItemClick(int pos, Object item) {
        if (pos >= 0) {
            setResult(RESULT_OK, new Intent().putExtra(USER_TYPE_ID, pos));
            finish();
        }
    }
}
