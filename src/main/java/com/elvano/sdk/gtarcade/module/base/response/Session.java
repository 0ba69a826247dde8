package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.sdk.gtarcade.module.base.Action;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A login session: its id and signing key, the request sequence, and the token the game is given.
 * A verify reply carries no session id or key.
 */
public class Session implements Serializable {

    private static final long serialVersionUID = -2394116870390361285L;

    /**
     * Null after a verify reply. setSessionId lets a caller put one in.
     */
    private String sessionId;

    private String sessionKey;

    private int sequence;

    private String token;

    private String uuid;

    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String loginTs;

    private Action action;

    /**
     * The player's refunded Google orders that can be made up; null when there are none.
     */
    private List<GoogleOrderInfo> refundOrders;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getSequence() {
        return sequence;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLoginTs() {
        return loginTs;
    }

    public Action getAction() {
        return action;
    }

    public List<GoogleOrderInfo> getRefundOrders() {
        return refundOrders;
    }

    @Override
    public String toString() {
        // Session id, session key and token are left out, so logging a Session does not print
        // them.
        return "Session{uuid='" + uuid + "', sequence=" + sequence + ", loginTs='" + loginTs + "'}";
    }
}
