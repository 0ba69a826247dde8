/*
 * Writes a throwable's full stack trace, causes included, into an in-memory writer and returns it
 * as one string.
 */
package com.mellerel.framework.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {

    /**
     * The throwable's stack trace as text.
     */
    public static String getStackMsg(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
