/*
 * startMe opens this screen from any context, and onCreate fills the version label from
 * PfrCoreApplication.getVersionName.
 */
package com.belmetra.mobile.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_about);
        TextView version = findViewById(R.id.aboutVersion);
        // When the package info cannot be read, getVersionName returns an empty string, so the
        // label shows with a blank version.
        version.setText(getString(R.string.about_version, PfrCoreApplication.getVersionName()));
    }
}
