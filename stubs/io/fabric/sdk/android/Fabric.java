/*
 * Stand-in for Fabric's Fabric: with() only logs the kits it is given; the stand-in kits need no
 * start-up.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        Log.i("Fabric", "with (stand-in) " + Arrays.toString(kits));
    }
}
