/*
 * Screen that downloads a PDF, shows it and lets the user share it. It acts as the View for
 * PdfFilePresenter: onCreate calls presenter.subscribe, which shows the spinner and calls back
 * into downloadPdf to start PdfDownloadService. The service's result comes back through
 * resultReceiver into onReceiveResult and then to presenter.receiveResult, which calls showPdf or
 * showError. The share menu item is hidden while loading and shown once a file is displayed.
 * Sharing uses the path stored by showPdf, and that path is also saved through PdfFileManager.
 */
package com.belmetra.mobile.pdf.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.belmetra.mobile.R;
import com.belmetra.mobile.pdf.PdfDownloadService;
import com.belmetra.mobile.pdf.PdfFileManager;
import com.belmetra.mobile.pdf.PdfResultReceiver;
import com.belmetra.mobile.ui.BaseActivity;

import java.io.File;

public class PdfFileActivity extends BaseActivity implements
        PdfResultReceiver.Receiver,
        PdfFileContract.View {

    private static final String NAME_ARG = "NAME_ARG";
    private static final String TITLE_ARG = "TITLE_ARG";
    private static final String URL_ARG = "URL_ARG";

    private PDFView pdfView;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;

    private PdfFileContract.Presenter presenter;
    private PdfResultReceiver resultReceiver;
    /**
     * Set only in showPdf, so it stays null until a download has succeeded.
     */
    private String pdfPath;
    /**
     * Held so the loading and display states can toggle the share item. It may still be null when
     * those methods run before the menu is created, which is why each use checks for null.
     */
    private Menu menu;

    /**
     * The url and name are read back in onCreate and by the retry button. The name is also used as
     * the activity title and as the downloaded file's base name.
     */
    public static void start(Context context, String url, String title, String name) {
        Intent intent = new Intent(context, PdfFileActivity.class);
        intent.putExtra(URL_ARG, url);
        intent.putExtra(TITLE_ARG, title);
        intent.putExtra(NAME_ARG, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pdf_file);
        setTitle(getIntent().getStringExtra(NAME_ARG));
        pdfView = findViewById(R.id.pdfView);
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.errorLayout);
        // Retry repeats the same subscribe call as onCreate with the original extras. Through
        // showLoading(true) this hides the error layout again and starts a new download.
        findViewById(R.id.bRetry).setOnClickListener(view ->
                presenter.subscribe(getIntent().getStringExtra(URL_ARG), getIntent().getStringExtra(NAME_ARG)));
        // The Handler is created in onCreate on the main thread, so results are delivered on the
        // UI thread, where touching views is allowed.
        resultReceiver = new PdfResultReceiver(new Handler());
        presenter = new PdfFilePresenter(this);
        presenter.subscribe(getIntent().getStringExtra(URL_ARG), getIntent().getStringExtra(NAME_ARG));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is attached in onResume and detached in onDestroy, so results that arrive
        // while the activity is in the background are still passed on.
        resultReceiver.setReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultReceiver.setReceiver(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_menu, menu);
        // The menu is kept for the toggles in showLoading and showPdf. Because this can run after
        // a download finished, the share item's initial visibility comes from the menu resource.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // FileProvider turns the private file path into a content URI that other apps can
            // read, provided the read permission flag below is granted.
            Uri shareUri = FileProvider.getUriForFile(this, "com.belmetra.mobile.fileprovider",
                    new File(pdfPath));
            if (shareUri != null) {
                Intent intent = ShareCompat.IntentBuilder.from(PdfFileActivity.this)
                        .setStream(shareUri)
                        .getIntent();
                intent.setData(shareUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setDataAndType replaces the data set just above and also sets the MIME type, so
                // receiving apps see the URI typed as a PDF.
                intent.setDataAndType(shareUri, "application/pdf");
                startActivity(intent);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Delegates straight to the presenter, which decides between showPdf and showError from
        // the result code.
        presenter.receiveResult(resultCode, resultData);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            // Hides the share item during a load so a stale path isn't shared. Hiding the spinner
            // leaves the PDF and error views as the following showPdf or showError sets them.
            if (menu != null)
                menu.findItem(R.id.share).setVisible(false);
        } else progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Only the error layout is touched. The spinner was already hidden by showLoading(false),
        // and the PDF view stays hidden from the loading state.
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPdf(String path) {
        pdfPath = path;
        pdfView.setVisibility(View.VISIBLE);
        pdfView.fromFile(new File(path))
                .load();
        if (menu != null)
            menu.findItem(R.id.share).setVisible(true);
        // Persisting the path lets PdfFileManager.deleteSavedFile find and delete this file later.
        PdfFileManager.savePath(path);
    }

    @Override
    public void downloadPdf(String url, String name) {
        // Passes the activity's receiver so the service's result reaches onReceiveResult.
        PdfDownloadService.downloadPdf(this, url, name, resultReceiver);
    }
}
