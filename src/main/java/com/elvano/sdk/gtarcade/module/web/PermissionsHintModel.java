/*
 * A hint screen about a missing permission. Its OK button returns a result code to the screen that
 * opened it. The "repetition" extra picks the code, 405 for "yes" and 404 for anything else. The
 * "go_to_page" extra can switch the tip text: when it names UploadModel, the storage-request tip
 * is shown.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.web.view.PermissionsHintLayout;

public class PermissionsHintModel extends BaseModel {

    private String repetition;
    private String goToPage;

    public PermissionsHintModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;

        // Both extras are stored only when non-empty, so a missing or empty extra leaves the field
        // null.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("repetition"))) {
            repetition = intent.getStringExtra("repetition");
        }
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("go_to_page"))) {
            goToPage = intent.getStringExtra("go_to_page");
        }

        PermissionsHintLayout layout = new PermissionsHintLayout(sdkActivity);
        mSdkActivity.setContentView(layout);
        if (!TextUtils.isEmpty(goToPage)) {
            // The storage request's tip, for the page that asks for storage.
            if (goToPage.equals(UploadModel.class.getName())) {
                layout.setTip(Tools.getString(mSdkActivity, "gta_per_sdcard_request_hint"));
            }
        }

        layout.setDefineListener(mDefineListener);
    }

    View.OnClickListener mDefineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null or empty repetition also gives 404. UploadModel, which opens this screen with
            // request code 505, asks for the permission again only on 405.
            if (!TextUtils.isEmpty(repetition) && repetition.equals("yes")) {
                mSdkActivity.setResult(405);
            } else {
                mSdkActivity.setResult(404);
            }
            mSdkActivity.finish();
        }
    };

}
