package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * Background of an input row: white with a light grey border.
 */
public class GrayRoundCorner extends RoundCorner {

    public GrayRoundCorner(Context context) {
        super(context, Color.INPUT_BACKGROUND);
        // The 1 dp border is converted to pixels for the screen's density.
        setStroke(LayoutUtils.dpToPx(context, 1), Color.INPUT_STROKE);
    }
}
