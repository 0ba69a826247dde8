/*
 * Wraps one Toast made by makeText, which is the only way to create an instance since the
 * constructor is private; show passes straight through to the Toast.
 */
package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast of the platform plug-ins.
 */
public class ToastCompat {
    private final Toast mToast;

    private ToastCompat(Toast toast) {
        mToast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void show() {
        mToast.show();
    }
}
