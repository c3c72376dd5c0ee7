/*
 * Downloads a PDF from a URL into the app's private files directory and reports the outcome
 * through a ResultReceiver. A caller uses the static downloadPdf helper to package the URL, the
 * file name and the receiver into an Intent and start the service. As an IntentService, it handles
 * each Intent in onHandleIntent on a background worker thread, one at a time. It streams the
 * response body to a file named after the given name and sends either RESULT_OK with the file's
 * absolute path or RESULT_ERROR with no data.
 */
package com.belmetra.mobile.pdf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PdfDownloadService extends IntentService {

    private static final String PDF_URL_ARG = "PDF_URL_ARG";
    private static final String PDF_NAME_ARG = "PDF_NAME_ARG";
    private static final String PDF_RECEIVER_ARG = "PDF_RECEIVER_ARG";
    private static final String PDF_DOWNLOAD_SERVICE_NAME = "PDF_DOWNLOAD_SERVICE_NAME";

    /**
     * These fields are overwritten from each Intent at the start of onHandleIntent, so they hold
     * only the values of the request being handled.
     */
    private String pdfUrl, pdfName;
    private ResultReceiver resultReceiver;

    /**
     * Packs the arguments into extras under the private keys that onHandleIntent reads back. The
     * receiver travels as a Parcelable extra, which is how the result gets back to the caller.
     */
    public static void downloadPdf(Context context, String url, String name, PdfResultReceiver resultReceiver) {
        Intent intent = new Intent(context, PdfDownloadService.class);
        intent.putExtra(PDF_URL_ARG, url);
        intent.putExtra(PDF_NAME_ARG, name);
        intent.putExtra(PDF_RECEIVER_ARG, resultReceiver);
        context.startService(intent);
    }

    public PdfDownloadService() {
        super(PDF_DOWNLOAD_SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        pdfUrl = intent.getStringExtra(PDF_URL_ARG);
        pdfName = intent.getStringExtra(PDF_NAME_ARG);
        resultReceiver = intent.getParcelableExtra(PDF_RECEIVER_ARG);
        InputStream input = null;
        OutputStream output = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends in
            // the RESULT_ERROR branch like any network failure.
            URL url = new URL(pdfUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            // download the file
            input = new BufferedInputStream(urlConnection.getInputStream());
            // The file goes into the shared_pdf subfolder of the internal files directory. mkdir's
            // result is ignored because the folder may already exist from an earlier download.
            File sharedFiles = new File(getApplicationContext().getFilesDir(), "/shared_pdf");
            sharedFiles.mkdir();
            // The name gets a ".pdf" suffix, so downloading the same name again overwrites the
            // earlier file. For example, "report" becomes shared_pdf/report.pdf.
            File pdfFile = new File(sharedFiles, pdfName+".pdf");
            output = new FileOutputStream(pdfFile);
            // Copies in 1 KB chunks and writes only the count bytes that each read returned, until
            // read signals end of stream with -1.
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            // The streams are closed here, before the success result is sent, so the file is
            // complete when the receiver opens it. The finally block closes them again, and
            // closeQuietly absorbs any IOException from that second close.
            output.close();
            input.close();
            Bundle mBundle = new Bundle();
            mBundle.putString(PdfConstants.FILE_PATH_EXTRA, pdfFile.getAbsolutePath());
            // The absolute path is stored under FILE_PATH_EXTRA, which PdfFilePresenter reads back
            // when the code is RESULT_OK.
            resultReceiver.send(PdfConstants.RESULT_OK, mBundle);
        } catch (IOException e) {
            // On failure the bundle is null, so a receiver must check the result code before it
            // reads any data.
            resultReceiver.send(PdfConstants.RESULT_ERROR, null);
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    /**
     * Closes a stream if one was opened and swallows any IOException, so cleanup in finally can't
     * replace the outcome that was already reported.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
