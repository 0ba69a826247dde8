package com.elvano.sdk.gtarcade.module.base;

/**
 * One agreement page: its address and whether the player accepted it (1) or not yet (0).
 */
public class AgreementInfo {
    private String url;
    /**
     * Only 0 and 1 are named, but the setter takes any int without checking.
     */
    private int state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
