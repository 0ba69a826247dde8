/*
 * Puts an icon view in front of the shared input row's field. setImageVisibility hides it with
 * GONE, so the field then takes the icon's space.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.widget.ImageView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.InputLayoutNew;

/**
 * The account input row, with the account icon before the field.
 */
public class AccountInputLayoutNew extends InputLayoutNew {
    private final ImageView mIconImage;

    public AccountInputLayoutNew(Context context) {
        super(context, 0);
        mIconImage = new ImageView(context);
        mIconImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_gtarcade_new"));
        int padding = LayoutUtils.dpToPx(context, 8);
        mIconImage.setPadding(LayoutUtils.dpToPx(context, 10), padding, 0, padding);
        // Index 0 places the icon before the children InputLayoutNew already added, so it sits
        // ahead of the field.
        addView(mIconImage, 0, new LayoutParams(LayoutUtils.dpToPx(context, 34), LayoutUtils.dpToPx(context, 40)));
    }

    public void setImageVisibility(boolean isVisible) {
        mIconImage.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
