/*
 * Turns a string into the lowercase hex form of the SHA-256 digest of its UTF-8 bytes, always 64
 * characters long.
 */
package com.belmetra.mobile.managers.hash;

import java.security.MessageDigest;

public final class HashManager {

    private HashManager() {}

    public static String sha256(String base) {
        try{
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] hash = digest.digest(base.getBytes("UTF-8"));
            final StringBuilder hexString = new StringBuilder();
            for (final byte b : hash) {
                // Masking with 0xff stops sign extension, so byte -1 prints as ff rather than
                // ffffffff.
                final String hex = Integer.toHexString(0xff & b);
                // A byte below 16, such as 0x0a, gives "a"; the pad makes it "0a".
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch(Exception ex){
            throw new RuntimeException(ex);
        }
    }

}
