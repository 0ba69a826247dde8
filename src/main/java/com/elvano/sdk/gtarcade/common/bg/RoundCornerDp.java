package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;

/**
 * Filled rectangle with rounded corners of a radius already converted to pixels.
 */
public class RoundCornerDp extends RoundCorner {

    public RoundCornerDp(Context context, int color, int radiusPx) {
        super(color, radiusPx);
    }
}
