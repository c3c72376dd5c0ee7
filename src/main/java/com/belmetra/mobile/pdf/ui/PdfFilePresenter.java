/*
 * Presenter for the PDF screen. It turns a subscribe request into a loading state plus a download,
 * and turns the download's result code into either a displayed file or an error state.
 */
package com.belmetra.mobile.pdf.ui;

import android.os.Bundle;

import com.belmetra.mobile.pdf.PdfConstants;

public class PdfFilePresenter implements PdfFileContract.Presenter {

    private final PdfFileContract.View view;

    PdfFilePresenter(PdfFileContract.View view) {
        this.view = view;
    }

    @Override
    public void subscribe(String url, String name) {
        // Loading is shown before the download starts, so the spinner is visible for the whole
        // request.
        view.showLoading(true);
        view.downloadPdf(url, name);
    }

    @Override
    public void receiveResult(int resultCode, Bundle resultData) {
        // The spinner is hidden first, then exactly one of showPdf or showError runs.
        view.showLoading(false);
        // Only RESULT_OK (1) counts as success; any other code, including RESULT_ERROR (0), goes
        // to showError. On success the path comes from FILE_PATH_EXTRA in the bundle.
        if (resultCode == PdfConstants.RESULT_OK) {
            view.showPdf(resultData.getString(PdfConstants.FILE_PATH_EXTRA));
        } else view.showError();
    }

}
