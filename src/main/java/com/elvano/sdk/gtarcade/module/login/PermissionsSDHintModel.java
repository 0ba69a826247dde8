/*
 * Shows the storage-permission explanation page, whose single confirm button closes it with result
 * code 405.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.PermissionsHintSDLayout;

/**
 * 存储权限说明提示
 */
public class PermissionsSDHintModel extends BaseModel {
    public PermissionsSDHintModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        PermissionsHintSDLayout layout = new PermissionsHintSDLayout(activity);
        mSdkActivity.setContentView(layout);
        layout.setConfirmListener(mConfirmListener);
    }

    View.OnClickListener mConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No other path in this class sets a result, so closing the page any other way returns
            // the default result rather than 405.
            mSdkActivity.setResult(405);
            mSdkActivity.finish();
        }
    };
}
