package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;

/**
 * The password form of a remembered GTArcade account: the account form with the account given.
 */
public class SecondaryGtaCenterLayout extends CenterScrollViewLayout {

    public SecondaryGtaCenterLayout(Context context) {
        super(context);
    }

    /**
     * The account the form holds.
     */
    public String getUsername() {
        return mAccountLayout.getText();
    }
}
