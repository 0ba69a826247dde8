package com.elvano.sdk.gtarcade.constant;

import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Codes the SDK reports to the game's callbacks.
 */
public class Errors {

    /**
     * The server's reply was missing, failed or unusable.
     */
    public static final int DATA = BaseResponse.STATUS_DATA_EXCEPTION;
}
