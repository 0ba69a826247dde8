/*
 * Builds a filled rectangular drawable with rounded corners, using either a radius scaled from the
 * layout width or a radius given by the caller.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class RoundCorner extends GradientDrawable {
    public RoundCorner(Context context, int color) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        // The radius is 8/600 of the layout width; for example, a width of 600 gives a radius of
        // 8.
        setCornerRadius(LayoutUtils.getLayoutWidth(context) * 8 / 600);
    }

    public RoundCorner(int color, int roundCornerSize) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(roundCornerSize);
    }
}
