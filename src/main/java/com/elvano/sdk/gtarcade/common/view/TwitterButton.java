package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The upgrade page's Twitter button: a LinkToButton in the default typeface, as the Twitter
 * button of the provider row has it.
 */
public class TwitterButton extends LinkToButton {

    /**
     * The default typeface is set after LinkToButton has styled the button.
     */
    public TwitterButton(Context context, String picName, String text) {
        super(context, picName, text);
        setTypeface(Typeface.DEFAULT);
    }
}
