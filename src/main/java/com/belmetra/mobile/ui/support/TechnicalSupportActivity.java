/*
 * Shows the technical-support screen and records a "Feedback" content view with Crashlytics
 * Answers. Its button opens an email composer addressed to the developer mail from ApiConfig. The
 * subject is filled with the app version and the Android release. Tapping any link in the mobile
 * text opens the appeals screen and closes this one.
 */
package com.belmetra.mobile.ui.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.ApiConfig;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.appeals.AppealsActivity;
import com.belmetra.mobile.ui.utils.TextViewLinkHandler;

public class TechnicalSupportActivity extends BaseActivity {

    public static void startMe(Context context) {
        Intent startMeIntent = new Intent(context, TechnicalSupportActivity.class);
        context.startActivity(startMeIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_technical_support);

        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Feedback"));
        // A new email intent is built on each tap, so the version values are read at that moment.
        findViewById(R.id.sendAppeals).setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto URI limits matching apps to ones that handle mail.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + ApiConfig.getDeveloperMail()));

            // The address is also passed as EXTRA_EMAIL, for apps that read recipients from extras
            // rather than from the URI.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ApiConfig.getDeveloperMail()});
            // The subject string resource takes two format arguments: the app version name, then
            // the Android release.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_theme,
                    PfrCoreApplication.getVersionName(), Build.VERSION.RELEASE));
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.technical_support_email_text));

            // A chooser is always shown, even if only one mail app can handle the intent.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback_chooser_title)));
        });

        TextView mobileText = findViewById(R.id.mobileText);
        // The URL of the clicked link is ignored; every link in this text leads to the same
        // appeals screen.
        mobileText.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                AppealsActivity.startMe(TechnicalSupportActivity.this);
                TechnicalSupportActivity.this.finish();
            }
        });
    }
}
