package com.elvano.sdk.gtarcade.common.oauth.facebook;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class FacebookUser extends OAuthUser {

    public FacebookUser() {
        super(2);
    }

    @Override
    public String getOAuthTypeName() {
        return "facebook";
    }
}
