/*
 * Carries the account-name check reply: the JSON data object maps to an AccountStatus, and the
 * status fields come from BaseResponse.
 */
package com.elvano.sdk.gtarcade.module.register;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Reply of the account-name check.
 */
public class CheckAccountResponse extends BaseResponse {

    private static final long serialVersionUID = 8262715418960301716L;

    @JSONField(name = "data")
    private AccountStatus accountStatus;

    /**
     * Null when the reply had no data object.
     */
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }
}
