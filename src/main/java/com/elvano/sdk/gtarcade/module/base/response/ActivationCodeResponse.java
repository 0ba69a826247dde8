package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

/**
 * Reply of the activation check and of an activation code: whether the account is activated.
 */
public class ActivationCodeResponse extends BaseResponse {

    private static final long serialVersionUID = -3031808462371306424L;

    private Activation data;

    public Activation getData() {
        return data;
    }

    /**
     * Static, so serializing it does not also serialize an outer ActivationCodeResponse.
     */
    public static class Activation implements Serializable {

        private static final long serialVersionUID = 3479012380151264870L;

        /**
         * True when the account is activated, both for the check and for an accepted code.
         */
        private boolean ok;

        public boolean isOk() {
            return ok;
        }

        @Override
        public String toString() {
            return "Activation{ok=" + ok + "}";
        }
    }
}
