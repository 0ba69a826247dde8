package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * Filled rectangle with only its bottom corners rounded, by the same radius as RoundCorner.
 */
public class BottomRoundCorner extends GradientDrawable {

    public BottomRoundCorner(Context context, int color) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        // The radius scales with layout width at 8 per 600; for example, a width of 1200 gives 16.
        float radius = LayoutUtils.getLayoutWidth(context) * 8 / 600;
        // Radii go in x,y pairs from top-left clockwise, so the last four set bottom-right and
        // bottom-left.
        setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
    }
}
