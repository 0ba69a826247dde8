/*
 * Both methods post their work to the given activity's UI thread, so the one static dialog field
 * is only read and written there.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A modal busy indicator over the activity; callers on any thread.
 */
public class ProgressBarUtil {
    private static Dialog sDialog;

    public static void showProgressBar(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show while a dialog is visible is ignored, so repeated calls do not stack
                // dialogs, and one hide removes the single dialog.
                if (sDialog != null && sDialog.isShowing()) {
                    return;
                }
                sDialog = new Dialog(activity);
                // Not cancelable, so back cannot dismiss it; only hideProgressBar does.
                sDialog.setCancelable(false);
                sDialog.setContentView(new ProgressBar(activity));
                sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                sDialog.show();
            }
        });
    }

    public static void hideProgressBar(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes a hide with nothing shown, or a second hide, do nothing.
                if (sDialog != null) {
                    sDialog.dismiss();
                    sDialog = null;
                }
            }
        });
    }
}
