package com.elvano.sdk.gtarcade.common.oauth;

/**
 * A player signed in with a third party: the provider's user id, display name, token (JSON text)
 * and account type (2 Facebook, 3 Twitter, 4 Google).
 */
public abstract class OAuthUser {
    private String userId;
    private String showName;
    private String token;
    private int type;

    protected OAuthUser(int type) {
        this.type = type;
    }

    /**
     * The provider's name as the login server knows it.
     */
    public abstract String getOAuthTypeName();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    /**
     * The type can change after construction, so getType need not match getOAuthTypeName.
     */
    public void setType(int type) {
        this.type = type;
    }
}
