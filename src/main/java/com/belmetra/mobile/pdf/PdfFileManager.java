/*
 * Remembers the path of the last displayed PDF in the app's default SharedPreferences and can
 * delete the file at that path later. Only one path is kept, so each save replaces the previous
 * one.
 */
package com.belmetra.mobile.pdf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belmetra.mobile.Application;

import java.io.File;

public class PdfFileManager {

    private static final String PDF_FILE_PATH = "PDF_FILE_PATH";

    /**
     * apply() writes the preference asynchronously, so the call returns without waiting for disk
     * I/O.
     */
    public static void savePath(String path) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit();
        editor.putString(PDF_FILE_PATH, path);
        editor.apply();
    }

    public static void deleteSavedFile() {
        // A missing key yields "", so the delete is skipped when nothing was ever saved. A
        // SecurityException from File.delete is swallowed, and the boolean result is ignored.
        String path = PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).getString(PDF_FILE_PATH, "");
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            try {
                file.delete();
            } catch (SecurityException ignored) {
            }
        }
    }

}
