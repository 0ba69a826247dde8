package com.elvano.sdk.gtarcade.common.oauth.google;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class GoogleUser extends OAuthUser {

    public GoogleUser() {
        super(4);
    }

    @Override
    public String getOAuthTypeName() {
        return "googlenew";
    }
}
