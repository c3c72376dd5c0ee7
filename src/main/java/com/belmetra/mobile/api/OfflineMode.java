/*
 * Keeps response text in files under the app cache dir. Each file is named from the request path
 * and a hash of the serialized body, so the same path and body always map to the same file.
 * toCache writes and fromCache reads. Both log and swallow any Throwable, and fromCache returns
 * null when nothing can be read, which PensionFundJsonApi treats as having no cached copy.
 */
package com.belmetra.mobile.api;

import android.app.Application;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.belmetra.mobile.api.json.JsonHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Кэширование ответов сервера в файлах для работы без сети.
 */
public class OfflineMode {

    static final String TAG = "OffMode";

    private Application mApp;
    public OfflineMode(Application application) {
        mApp = application;
    }

    /**
     * The name is path + "_" + body hash, with path separators replaced by "_": path
     * "inform_pension/rpc" with hash 42 gives "inform_pension_rpc_42". The body is serialized by
     * the same rule as PensionFundJsonApi.createRequestBody. If serialization fails, the hash of
     * "" is used instead, which is 0.
     */
    private String getFileName(RequestParameters parameters, Object body) {
        String bodyStr;
        if (body instanceof JsonElement) {
            bodyStr = body.toString();
        }  else {
            try {
                bodyStr = JsonHelper.serializeObject(body, new GsonBuilder());
            } catch (NetworkException e) {
                e.printStackTrace();
                bodyStr = "";
            }
        }
        return new StringBuilder().append(parameters.path).append("_").append(bodyStr.hashCode())
                .toString().replace(File.separator, "_");
    }

    private File getFile(RequestParameters parameters, Object body) {
        String fileName = getFileName(parameters, body);
        return new File(mApp.getCacheDir(), fileName);
    }

    public void toCache(RequestParameters parameters, Object body, String data) {
        FileWriter fw = null;
        try {
            File file = getFile(parameters, body);
            if (!file.exists()) {
                // The result is only logged; the FileWriter below opens the file either way.
                boolean status = file.createNewFile();
                Log.d(TAG, "status:" + status);
            }
            // FileWriter without append replaces any earlier cached text for this key.
            fw = new FileWriter(file);
            fw.write(data);
            fw.flush();
        } catch (Throwable e) {

            Log.e(TAG, "", e);

        } finally {
            close(fw);
        }
    }

    /**
     * A failure on close is printed and not rethrown, so it cannot replace an exception from the
     * write or read.
     */
    void close(Closeable closeable) {
        if (closeable != null)
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public String fromCache(RequestParameters parameters, Object body) {
        FileReader fr = null;
        StringBuilder sb = new StringBuilder();
        // Reads in chunks of up to 1024 chars; c is how many chars the last read returned.
        char[] buffer = new char[1024];
        int c;
        String ret = null;
        try {
            File file = getFile(parameters, body);
            fr = new FileReader(file);
            while ((c = fr.read(buffer)) != -1) {
                sb.append(buffer, 0, c);
            }
            ret = sb.toString();
        } catch (Throwable e) {
            Log.e(TAG, "", e);

        } finally {
            close(fr);
        }

        // Null after any failure, including a missing file; an empty file gives "".
        return ret;
    }
}
