/*
 * Carries a registration reply: the JSON data object maps to a User, read through getUser, while
 * the status fields come from BaseResponse.
 */
package com.elvano.sdk.gtarcade.module.register;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Reply of a registration: the new account's credentials.
 */
public class RegisterResponse extends BaseResponse {

    private static final long serialVersionUID = -7326108539224380937L;

    @JSONField(name = "data")
    private User user;

    /**
     * Null when the reply had no data object.
     */
    public User getUser() {
        return user;
    }
}
