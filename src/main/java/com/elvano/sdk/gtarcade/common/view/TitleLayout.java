package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;

/**
 * The title bar with its title shown: back and close as TitleLayoutNew has them.
 */
public class TitleLayout extends TitleLayoutNew {

    public TitleLayout(Context context) {
        super(context);
    }

    /**
     * Setting the text also makes the title visible.
     */
    public void setText(String text) {
        setTitleText(text);
        setTitleTextVisibility(true);
    }

    public void setTextColor(int color) {
        setTitleTextColor(color);
    }
}
