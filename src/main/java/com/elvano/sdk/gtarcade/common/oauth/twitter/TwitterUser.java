package com.elvano.sdk.gtarcade.common.oauth.twitter;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class TwitterUser extends OAuthUser {

    public TwitterUser() {
        super(3);
    }

    @Override
    public String getOAuthTypeName() {
        return "twitter";
    }
}
