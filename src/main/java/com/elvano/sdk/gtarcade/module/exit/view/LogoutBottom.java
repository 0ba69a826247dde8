package com.elvano.sdk.gtarcade.module.exit.view;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.SmallBtnLayout;

/**
 * The two buttons at the foot of a confirm dialog: the left one cancels, the right one confirms.
 */
public class LogoutBottom extends SmallBtnLayout {

    public LogoutBottom(Context context) {
        super(context);
        // 20 dp on both sides, 16 dp below, none above. The transparent background lets the
        // dialog's own background show.
        int side = LayoutUtils.dpToPx(context, 20);
        setPadding(side, 0, side, LayoutUtils.dpToPx(context, 16));
        setBackgroundColor(Color.TRANSPARENT);
    }
}
