package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * Reply of the login, verify and third-party login requests.
 */
public class SessionResponse extends BaseResponse {

    private static final long serialVersionUID = 4683151029316744523L;

    /**
     * The reply's "data" object is the session; a verify reply's session has no id or key.
     */
    @JSONField(name = "data")
    private Session session;

    public Session getSession() {
        return session;
    }
}
