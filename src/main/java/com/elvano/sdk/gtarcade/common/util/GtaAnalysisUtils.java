/*
 * Turns each flow step into a single info line in the SDK log, through one shared instance. Every
 * public method fixes its event name (login, register or password) and passes the step details on
 * to report.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

import com.elvano.sdk.gtarcade.module.base.GtaLog;

/**
 * The steps of the login, register and password flows, written to the SDK log.
 */
public class GtaAnalysisUtils {
    private static final GtaAnalysisUtils INSTANCE = new GtaAnalysisUtils();

    private GtaAnalysisUtils() {
    }

    public static GtaAnalysisUtils getInstance() {
        return INSTANCE;
    }

    public void reportLogin(Context context, String desc, String category, String action, String step) {
        report("login", desc, category, action, step, null, null, null);
    }

    public void reportLogin(Context context, String desc, String category, String action, String step,
                            String status, String msg) {
        // status and msg are written together into the line.
        report("login", desc, category, action, step, status, msg, null);
    }

    public void reportLogin(Context context, String desc, String category, String action, String step,
                            String status, String msg, String uuid) {
        report("login", desc, category, action, step, status, msg, uuid);
    }

    public void reportRegister(Context context, String desc, String category, String action, String step) {
        report("register", desc, category, action, step, null, null, null);
    }

    public void reportPassword(Context context, String desc, String category, String action, String step) {
        report("password", desc, category, action, step, null, null, null);
    }

    /**
     * status and msg are written only when status is non-null, so a msg with a null status is
     * dropped; uuid appears only when non-null. For example, reportLogin(c, "guest", "acct",
     * "click", "2") logs "report login: guest category=acct action=click step=2".
     */
    private void report(String event, String desc, String category, String action, String step,
                        String status, String msg, String uuid) {
        GtaLog.i("report " + event + ": " + desc + " category=" + category + " action=" + action
                + " step=" + step + (status == null ? "" : " status=" + status + " msg=" + msg)
                + (uuid == null ? "" : " uuid=" + uuid));
    }
}
