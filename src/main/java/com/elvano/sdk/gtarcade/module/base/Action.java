package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * What the server asks the SDK to show after a login.
 */
public class Action implements Serializable {

    private static final long serialVersionUID = 2811694630275911470L;

    private boolean upgrade;

    private boolean bulletin;

    public boolean showUpgrade() {
        return upgrade;
    }

    public boolean showBulletin() {
        return bulletin;
    }
}
