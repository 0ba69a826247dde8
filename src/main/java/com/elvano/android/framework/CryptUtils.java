/*
 * Computes the MD5 digest of text as a 32-character lower-case hex string.
 */
package com.elvano.android.framework;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers.
 */
public class CryptUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null input gives null.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte in 0 to 255, so -1 prints as "ff" and not a
                // sign-extended value; %02x pads to two digits, e.g. 10 becomes "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is rethrown unchecked and callers need
            // not handle it.
            throw new IllegalStateException(e);
        }
    }
}
