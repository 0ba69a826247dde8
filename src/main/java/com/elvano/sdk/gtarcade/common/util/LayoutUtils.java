package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.bg.LayoutConstant;

public class LayoutUtils {

    /**
     * dp is scaled by the screen density and rounded, e.g. 16 dp at density 2.75 gives 44 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width of a dialog panel in pixels; layouts scale their parts against it as 600 units.
     */
    public static int getLayoutWidth(Context context) {
        return dpToPx(context, LayoutConstant.Width.PARENT_LAYOUT_WIDTH);
    }
}
