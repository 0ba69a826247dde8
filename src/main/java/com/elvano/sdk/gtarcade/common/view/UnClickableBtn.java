package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;

/**
 * A button whose look tells whether it may be used: it starts selected (usable) and shows its
 * not-clickable look once unselected.
 */
public class UnClickableBtn extends CustomButton {

    public UnClickableBtn(Context context) {
        super(context);
        // Selected is the usable look. The button starts usable.
        setSelected(true);
    }
}
