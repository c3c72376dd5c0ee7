/*
 * Keys and result codes shared by the PDF download service and its callers.
 */
package com.belmetra.mobile.pdf;

public interface PdfConstants {

    String FILE_PATH_EXTRA = "FILE_PATH_EXTRA";

    int RESULT_OK = 1, RESULT_ERROR = 0;

}
