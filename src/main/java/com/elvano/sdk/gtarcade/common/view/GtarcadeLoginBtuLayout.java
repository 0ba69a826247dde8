/*
 * Sets up the base class's two-button row as a 270 dp wide, horizontally centred block with a
 * transparent background and a top margin in dp, 12 by default. Each button gets a selector of
 * rounded corners in its own normal and selected colours plus the shared disabled colour. The
 * register and login setters only forward to the left and right listeners.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * The two buttons under an account form: the left one registers or confirms, the right one logs
 * in. A button made not clickable takes no clicks and shows the disabled colour.
 */
public class GtarcadeLoginBtuLayout extends SmallBtnLayout {

    public GtarcadeLoginBtuLayout(Context context) {
        this(context, 12);
    }

    public GtarcadeLoginBtuLayout(Context context, int topMargin) {
        super(context);
        // The left selector uses the LEFT_BUTTON colours and the right one the RIGHT_BUTTON
        // colours; both show Color.DISABLED when their button is disabled.
        setButtonBackground(
                DrawableUtils.newSelector(new RoundCorner(context, Color.LEFT_BUTTON_NORMAL),
                        new RoundCorner(context, Color.LEFT_BUTTON_SELECTED), null, new RoundCorner(context, Color.DISABLED)),
                DrawableUtils.newSelector(new RoundCorner(context, Color.RIGHT_BUTTON_NORMAL),
                        new RoundCorner(context, Color.RIGHT_BUTTON_SELECTED), null, new RoundCorner(context, Color.DISABLED)));
        setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 270),
                LayoutParams.WRAP_CONTENT);
        params.topMargin = LayoutUtils.dpToPx(context, topMargin);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
    }

    public void setRegisterButtonListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    public void setLoginButtonListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    @Override
    public void setClickable(boolean isLeftClickable, boolean isRightClickable) {
        // Clickability is routed to setEnabled, so the selectors show the disabled colour.
        setEnabled(isLeftClickable, isRightClickable);
    }
}
