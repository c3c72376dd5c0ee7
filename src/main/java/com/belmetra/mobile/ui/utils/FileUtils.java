package com.belmetra.mobile.ui.utils;

import java.io.File;
import java.util.List;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isMimeTypeSupport(File file, List<String> mimeTypes) {
        String mimeType = getMimeType(file.getPath());
        if (mimeType != null) {
            for (String mimeTypeCompare : mimeTypes) {
                if (mimeTypeCompare.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * File sizes are summed in bytes and compared with the limit in megabytes converted to bytes.
     * The result is true only when the total is strictly greater than the limit.
     */
    public static boolean isFileLimitExceeded(File file, List<String> paths, int fileSizeLimit) {
        long fileSizeListBytes = 0;
        for (String path : paths) {
            // File.length returns 0 for a path that does not exist, so such entries add nothing to
            // the total.
            fileSizeListBytes += new File(path).length();
        }
        // The long literals keep the multiplication in long arithmetic; a limit of 5 gives 5 242
        // 880 bytes.
        return (fileSizeListBytes + file.length()) > fileSizeLimit * 1024L * 1024L;
    }

    private static String getMimeType(String path) {
        String extension;

        if (path.lastIndexOf('.') != -1) {
            extension = path.substring(path.lastIndexOf('.') + 1, path.length());

            if (extension.equalsIgnoreCase("mp3")) {
                return "audio/mpeg";
            } else if (extension.equalsIgnoreCase("pdf")) {
                return "application/pdf";
            } else if (extension.equalsIgnoreCase("jpeg")) {
                return "image/jpeg";
            } else if (extension.equalsIgnoreCase("png")) {
                return "image/png";
            } else if (extension.equalsIgnoreCase("tiff")) {
                return "image/tiff";
            } else if (extension.equalsIgnoreCase("rtf")) {
                return "application/rtf";
            } else if (extension.equalsIgnoreCase("gif")) {
                return "image/gif";
            } else if (extension.equalsIgnoreCase("pjpeg")) {
                return "image/pjpeg";
            } else if (extension.equalsIgnoreCase("txt")) {
                return "text/plain";
            } else if (extension.equalsIgnoreCase("doc")) {
                return "application/msword";
            } else if (extension.equalsIgnoreCase("docx")) {
                // docx maps to the same type as doc, so a list containing "application/msword"
                // accepts both.
                return "application/msword";
            } else if (extension.equalsIgnoreCase("xls")) {
                return "application/vnd.ms-excel";
            } else if (extension.equalsIgnoreCase("mpeg")) {
                return "video/mpeg";
            } else if (extension.equalsIgnoreCase("zip")) {
                return "application/zip";
            } else if (extension.equalsIgnoreCase("jpg")) {
                // jpg and jpeg both map to "image/jpeg".
                return "image/jpeg";
            }
        }
        return "*/*";
    }
}
