/*
 * Stream helpers: one closes a stream and ignores any error, the other reads a whole stream into
 * text.
 */
package com.elvano.android.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any Throwable from close, errors included, is swallowed.
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The rest of the stream as UTF-8 text; the stream stays open.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads 4096 bytes at a time until read returns -1; the bytes are decoded once at the end,
        // so a multi-byte character split across two reads stays intact.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
