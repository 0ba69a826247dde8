/*
 * A screen that asks the user to grant a permission; it is opened with the permission named in the
 * "gtarcade_permission" extra. The confirm button just closes the screen. The cancel button opens
 * the system app-details settings page for this package and then closes the screen.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.web.view.PerPictureLayout;

public class PerPictureModel extends BaseModel {
    private String mPermission = null;

    public PerPictureModel(SdkActivity sdkActivity, Intent intent) {
        // The extra is kept only when it is non-empty; otherwise the layout gets null.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("gtarcade_permission"))) {
            mPermission = intent.getStringExtra("gtarcade_permission");
        }
        PerPictureLayout layout = new PerPictureLayout(sdkActivity, mPermission);
        mSdkActivity = sdkActivity;
        mSdkActivity.setContentView(layout);
        layout.setDefineListener(mDefineListener);
        layout.setCancelListener(mCancelListener);
    }

    View.OnClickListener mDefineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    /**
     * Cancel sends the user to this app's settings page. Any exception from starting it is caught
     * and printed, so finish still runs.
     */
    View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            try {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mSdkActivity.getPackageName(), null);
                intent.setData(uri);
                mSdkActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSdkActivity.finish();
        }
    };

}
