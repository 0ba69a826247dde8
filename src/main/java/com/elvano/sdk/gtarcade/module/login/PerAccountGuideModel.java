/*
 * Shows a permission hint whose text is looked up by a string key, and closes the page on confirm.
 * The public constructor fixes the key; the package-private one lets a subclass in this package
 * pass its own key.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.PermissionsHintSDLayout;

/**
 * The account permission guide: what the permission is for (gta_per_account_content), and a
 * confirm that closes it.
 */
public class PerAccountGuideModel extends BaseModel {

    public PerAccountGuideModel(SdkActivity activity, Intent intent) {
        // The intent is not read; only the key decides the text.
        this(activity, "gta_per_account_content");
    }

    PerAccountGuideModel(SdkActivity activity, String tipKey) {
        mSdkActivity = activity;
        PermissionsHintSDLayout layout = new PermissionsHintSDLayout(activity);
        layout.setTip(Tools.getString(activity, tipKey));
        // Set without layout params, unlike the EU pages, which use a fixed centered card.
        mSdkActivity.setContentView(layout);
        layout.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSdkActivity.finish();
            }
        });
    }
}
