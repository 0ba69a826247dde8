/*
 * The OAuthUser for Facebook sign-in, carrying AuthInfo's Facebook type and the server name
 * "facebook".
 */
package com.elvano.sdk.gtarcade.common.oauth.facebook;

import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class FacebookUser extends OAuthUser {

    public FacebookUser() {
        super(AuthInfo.TYPE_FACEBOOK);
    }

    @Override
    public String getOAuthTypeName() {
        return "facebook";
    }
}
