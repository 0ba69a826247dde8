package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;

/**
 * Offers a guest account the accounts it can be upgraded to.
 */
public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the upgrade page with every account kind offered.
     */
    public void guestUpgrade(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        intent.putExtra("link_type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
