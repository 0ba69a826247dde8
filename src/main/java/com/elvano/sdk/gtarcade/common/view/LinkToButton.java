package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * A "link to" button of the upgrade page: the provider's icon from the assets on the left and the
 * text on a white button.
 */
public class LinkToButton extends LoginButtonNew {

    /**
     * picName names the icon in the assets.
     */
    public LinkToButton(Context context, String picName, String text) {
        super(context, picName);
        setText(text);
        setTextColor(Color.OAUTH_TEXT);
        setBackgroundColor(Color.GOOGLE_BUTTON_NORMAL, Color.GOOGLE_BUTTON_SELECTED);
        setMinHeight(LayoutUtils.dpToPx(context, 40));
        // The 48 dp left padding leaves room for the icon; the text starts after it.
        setPadding(LayoutUtils.dpToPx(context, 48), 0, LayoutUtils.dpToPx(context, 8), 0);
    }
}
