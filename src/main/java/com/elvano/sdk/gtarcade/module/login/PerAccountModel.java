package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;

/**
 * The account permission tip (gta_per_account_tip), shown and closed as the guide is.
 */
public class PerAccountModel extends PerAccountGuideModel {

    /**
     * This is the guide page with another text; the intent is not read.
     */
    public PerAccountModel(SdkActivity activity, Intent intent) {
        super(activity, "gta_per_account_tip");
    }
}
