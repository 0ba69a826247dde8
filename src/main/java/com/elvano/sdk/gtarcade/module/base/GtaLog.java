/*
 * Static wrapper around android.util.Log that drops messages unless allowLog is set (debugLog()
 * checks only the debugLog flag) and swaps a null message for a fixed placeholder. Each tag is
 * built from the logTag prefix plus the calling method, file and line, read from the current
 * thread's stack trace. initAdLog can turn both flags on by querying a content provider and
 * finding "all" in its bcore_log column.
 */
package com.elvano.sdk.gtarcade.module.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GtaLog {
    /**
     * Off by default. Within this class only initAdLog sets it to true, but it is public, so other
     * code may set it too.
     */
    public static boolean allowLog = false;
    public static boolean debugLog = false;
    private static String logTag = "Gtarcade ";

    public static void v(String msg) {
        if (allowLog) {
            Log.v(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    public static void d(String msg) {
        if (allowLog) {
            Log.d(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    public static void i(String msg) {
        if (allowLog) {
            Log.i(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    public static void e(String msg) {
        if (allowLog) {
            Log.e(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    public static void w(String msg) {
        if (allowLog) {
            Log.w(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * Gated only by debugLog, so it can log while allowLog is false, and the reverse.
     */
    public static void debugLog(String msg) {
        if (debugLog) {
            Log.d(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    private void genTagTest(){
        StringBuilder err = new StringBuilder();
        StackTraceElement[] ele = Thread.currentThread().getStackTrace();
        for (StackTraceElement anEle : ele) {
            err.append("\tat ").append(anEle.toString()).append("\n");
        }
        Log.e(logTag,err.toString());
    }
    /**
     * 生成日志的tag，格式：logTag + 调用者方法名(文件名:行号)
     *
     * @return
     */
    private static String genTag() {
        // 栈的第4个元素是调用日志方法的位置
        StackTraceElement ele = Thread.currentThread().getStackTrace()[4];

        // Resulting tag looks like "Gtarcade onCreate(MainActivity.java:42)": the prefix, with its
        // trailing space, then what appendCaller adds.
        StringBuffer sb = new StringBuffer(logTag);

        appendCaller(sb, ele);
        return sb.toString();
    }

    private static void appendCaller(StringBuffer sb, StackTraceElement ele){
        // A null element yields the literal suffix "no ele" instead of method, file and line.
        if (ele == null) {
            sb.append("no ele");
        } else {
            sb.append(ele.getMethodName());
            sb.append("(").append(ele.getFileName());
            sb.append(":").append(ele.getLineNumber()).append(")");
        }
    }

    /**
     * 初始化广告日志
     *
     * @param context
     */
    public static void initAdLog(Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri clientInfo = Uri.parse("content://com.elvano.bcore.control/info/1");
        Cursor cursor = null;
        try {
            // If the query throws, only a warning is logged; cursor stays null and both flags keep
            // their current values.
            cursor = cr.query(clientInfo, null, null, null, null);
        } catch (Exception e) {
            android.util.Log.w("读取外部控制数据", "init client log Exception: " + e.toString());
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                String value = null;
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor
                            .getColumnIndex("bcore_log"));
                }
                android.util.Log.i("initGtaLog", "GtaLog info: " + value);
                // A substring match, so any value containing "all" enables both flags. Nothing
                // here ever sets them back to false.
                if (!TextUtils.isEmpty(value)
                        && value.contains("all")) {
                    android.util.Log.i("initGtaLog", "打开调试日志");
                    allowLog = true;
                    debugLog = true;
                }
            }
            // Closed whenever the query returned a cursor, including when it has zero rows.
            cursor.close();
        }
    }
}
