/*
 * Reads an asset file whole into a string, closing the stream in every case. A read failure is
 * logged as a warning and turned into null, not thrown.
 */
package com.elvano.bcore.utils;

import android.content.Context;

import com.elvano.android.framework.util.IOUtils;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

    /**
     * The whole asset as UTF-8 text; null when it is missing or unreadable.
     */
    public static String readFileToString(Context context, String fileName) {
        // Declared outside the try so the finally block can close it however the read ends.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The text is returned after the finally block has closed the stream.
            return IOUtils.readString(in);
        } catch (IOException e) {
            BCoreLog.w("read asset " + fileName + " failed: " + e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
