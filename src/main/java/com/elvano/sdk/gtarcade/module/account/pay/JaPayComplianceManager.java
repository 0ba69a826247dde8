package com.elvano.sdk.gtarcade.module.account.pay;

import com.elvano.sdk.gtarcade.callback.PayCallback;

/**
 * The pay-limit check for Japanese players.
 */
public class JaPayComplianceManager {
    private static final JaPayComplianceManager INSTANCE = new JaPayComplianceManager();

    private PayCallback mCallback;

    private JaPayComplianceManager() {
    }

    public static JaPayComplianceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The player left the birthday pages without finishing them.
     */
    public void settingFailed() {
        if (mCallback != null) {
            mCallback.onFinish(0, "setting failed");
            mCallback = null;
        }
    }
}
