/*
 * Contract between the PDF screen and its presenter: the presenter drives loading and results, and
 * the view renders them and starts downloads.
 */
package com.belmetra.mobile.pdf.ui;

import android.os.Bundle;

public interface PdfFileContract {

    interface View {

        void showLoading(boolean show);

        void showError();

        void showPdf(String path);

        void downloadPdf(String url, String name);

    }

    interface Presenter {

        void subscribe(String url, String name);

        void receiveResult(int resultCode, Bundle resultData);

    }

}
