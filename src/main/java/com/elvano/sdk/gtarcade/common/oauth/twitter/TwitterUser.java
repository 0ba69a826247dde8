/*
 * The OAuthUser for Twitter sign-in, carrying AuthInfo's Twitter type and the server name
 * "twitter".
 */
package com.elvano.sdk.gtarcade.common.oauth.twitter;

import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class TwitterUser extends OAuthUser {

    public TwitterUser() {
        super(AuthInfo.TYPE_TWITTER);
    }

    @Override
    public String getOAuthTypeName() {
        return "twitter";
    }
}
