/*
 * Holds one agreement shown on the treaty page: a display name, a key, the page address, and
 * whether it must be accepted. The name, key, address and required flag are fixed once built. The
 * ticked state is the one field that changes as the player taps.
 */
package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * One agreement of the treaty page and whether the player ticked it.
 */
public class ContractCheckBoxInfo implements Serializable {

    private static final long serialVersionUID = 7745026190683719431L;

    private final String name;

    private final String key;

    private final String url;

    /**
     * Tells whether this agreement must be ticked; the class itself does not check that.
     */
    private final boolean required;

    /**
     * Starts false, so a new agreement shows as unticked until setCheckBoxState is called.
     */
    private boolean checkBoxState;

    public ContractCheckBoxInfo(String name, String key, String url, boolean required) {
        this.name = name;
        this.key = key;
        this.url = url;
        this.required = required;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public boolean getRequired() {
        return required;
    }

    public boolean getCheckBoxState() {
        return checkBoxState;
    }

    public void setCheckBoxState(boolean checkBoxState) {
        this.checkBoxState = checkBoxState;
    }
}
