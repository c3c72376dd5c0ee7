/*
 * Debug screen for editing the API server URL, developer mail, debug header, API version and the
 * CheckConfig switch. onCreate fills each field from the current ApiConfig or CheckConfig value
 * and offers preset suggestions. applyUrl writes the fields back. The apply button, Back and the
 * Up arrow all run applyUrl before the screen closes.
 */
package com.belmetra.mobile.ui.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;

import com.belmetra.mobile.CheckConfig;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.ApiConfig;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.BaseActivity;

public class DebugActivity extends BaseActivity {

    /**
     * Debug header used when the app-version field is left empty; it is also one of the
     * suggestions offered for that field.
     */
    private static final String APPLICATION_VERSION = "1.1.9_516";

    private String debugHost, productionHost;
    AutoCompleteTextView host, developerMail, apiVersion;
    private AutoCompleteTextView appVersion;
    private Switch checkField;

    public static void startMe(final Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_debug);

        debugHost = "https://es.staging.example";

        productionHost = "https://esapi.pfrf.ru";

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        host = findViewById(R.id.debug_host);
        checkField = findViewById(R.id.validateField);

        // These are only suggestions: an AutoCompleteTextView accepts any typed host. The field
        // starts with the currently configured URL.
        String[] hosts = {productionHost, debugHost};
        host.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, hosts));
        host.setText(ApiConfig.getServerUrl());
        // Applies the settings and then finishes directly; finish does not go through
        // onBackPressed, so the settings are written only once.
        findViewById(R.id.debug_apply).setOnClickListener(view -> {
            applyUrl();
            finish();
        });

        checkField.setChecked(CheckConfig.checkEnable());

        developerMail = findViewById(R.id.developer_mail);

        String[] mails = {"developer@mail.example"};
        developerMail.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mails));
        developerMail.setText(ApiConfig.getDeveloperMail());

        appVersion = findViewById(R.id.appVersion);

        String[] versions = {"Debug", APPLICATION_VERSION};
        appVersion.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, versions));
        appVersion.setText(ApiConfig.getDebugHeader());

        apiVersion = findViewById(R.id.debug_api_version);

        String[] apiVersions = {"1.0", "1.1"};
        apiVersion.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, apiVersions));
        apiVersion.setText(ApiConfig.getApiVersion());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        applyUrl();
        super.onBackPressed();
    }

    /**
     * An empty host, mail or API version leaves the stored value unchanged, while the check switch
     * is always written.
     */
    public void applyUrl() {
        final String newHost = host.getText().toString().trim();
        String newDeveloperMail = developerMail.getText().toString().trim();
        String newAppVersion = appVersion.getText().toString().trim();
        String newApiVersion = apiVersion.getText().toString().trim();

        if (!TextUtils.isEmpty(newHost)) {
            ApiConfig.setServerUrl(newHost);
        }

        if (!TextUtils.isEmpty(newDeveloperMail)) {
            ApiConfig.setDeveloperMail(newDeveloperMail);
        }

        CheckConfig.setEnable(checkField.isChecked());

        // This comparison must come before the header is overwritten, or it would always match. It
        // uses the raw field, so clearing the field resets the last update time even though the
        // header then becomes APPLICATION_VERSION. For example, with a stored header of "Debug"
        // and an empty field, the time is reset to 0 and the header is set to the constant.
        if (!ApiConfig.getDebugHeader().equals(newAppVersion)) {
            UserProfileManager.getInstance().setLastUpdateTime(0L);
        }

        if (!TextUtils.isEmpty(newAppVersion)) {
            ApiConfig.setDebugHeader(newAppVersion);
        } else {
            ApiConfig.setDebugHeader(APPLICATION_VERSION);
        }

        if (!TextUtils.isEmpty(newApiVersion)) {
            ApiConfig.setApiVersion(newApiVersion);
        }
    }
}
