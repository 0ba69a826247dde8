package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * What the server asks the SDK to show after a login: the guest-upgrade prompt, or a bulletin
 * with its title and text.
 */
public class Action implements Serializable {

    /**
     * Serializable so it can travel as an Intent extra; BulletinModel reads it as "login_action".
     */
    private static final long serialVersionUID = 2811694630275911470L;

    private boolean upgrade;

    private boolean bulletin;

    private String bulletinTitle;

    private String bulletinContent;

    /**
     * The two flags are separate fields, so one reply can ask for both the upgrade prompt and the
     * bulletin.
     */
    public boolean showUpgrade() {
        return upgrade;
    }

    public boolean showBulletin() {
        return bulletin;
    }

    public String getBulletinTitle() {
        return bulletinTitle;
    }

    public String getBulletinContent() {
        return bulletinContent;
    }
}
