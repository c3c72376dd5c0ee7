package com.belmetra.mobile.network;

public final class Utils {

    private Utils() {}

    public static String getMimeType(String path) {
        // A path with no dot skips the lookup; a null path throws NullPointerException.
        if (path.lastIndexOf('.') != -1) {
            // Everything after the last dot counts, even a slash: "a.b/file" yields "b/file" and
            // "archive.tar.gz" yields "gz", both unlisted.
            String type = path.substring(path.lastIndexOf('.') + 1, path.length());

            if (type.equalsIgnoreCase("mp3")) {
                return "audio/mpeg";
            } else if (type.equalsIgnoreCase("pdf")) {
                return "application/pdf";
            } else if (type.equalsIgnoreCase("jpeg")) {
                return "image/jpeg";
            } else if (type.equalsIgnoreCase("png")) {
                return "image/png";
            } else if (type.equalsIgnoreCase("tiff")) {
                return "image/tiff";
            } else if (type.equalsIgnoreCase("rtf")) {
                return "application/rtf";
            } else if (type.equalsIgnoreCase("gif")) {
                return "image/gif";
            } else if (type.equalsIgnoreCase("pjpeg")) {
                return "image/pjpeg";
            } else if (type.equalsIgnoreCase("txt")) {
                return "text/plain";
            } else if (type.equalsIgnoreCase("doc")) {
                return "application/msword";
            } else if (type.equalsIgnoreCase("docx")) {
                return "application/msword";
            } else if (type.equalsIgnoreCase("xls")) {
                return "application/vnd.ms-excel";
            } else if (type.equalsIgnoreCase("mpeg")) {
                return "video/mpeg";
            } else if (type.equalsIgnoreCase("zip")) {
                return "application/zip";
            } else if (type.equalsIgnoreCase("jpg")) {
                return "image/jpeg";
            }
        }
        // Reached for unlisted extensions, paths ending in a dot and paths without one.
        return "*/*";
    }

}
