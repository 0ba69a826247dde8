/*
 * The OAuthUser for Google sign-in, carrying AuthInfo's Google type and the server name
 * "googlenew".
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class GoogleUser extends OAuthUser {

    public GoogleUser() {
        super(AuthInfo.TYPE_GOOGLE);
    }

    @Override
    public String getOAuthTypeName() {
        return "googlenew";
    }
}
