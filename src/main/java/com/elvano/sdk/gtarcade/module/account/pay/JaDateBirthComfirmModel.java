/*
 * Shows a confirmation layout and finishes the hosting activity with a result chosen by the button
 * pressed: the define listener returns 0x00000069 and the cancel listener returns RESULT_OK.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import android.app.Activity;
import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.pay.view.JaDateBirthComfirmLayout;

public class JaDateBirthComfirmModel extends BaseModel {

    public JaDateBirthComfirmModel(SdkActivity activity, Intent intent) {
        // The listener fields are initialised before the constructor body runs, so they are
        // non-null when registered below.
        JaDateBirthComfirmLayout mLayout = new JaDateBirthComfirmLayout(activity);
        mSdkActivity = activity;
        mSdkActivity.setContentView(mLayout);
        mLayout.setLogoutCancelListener(mCancelListener);
        mLayout.setLogoutDefineListener(mDefineListener);
    }

    JaDateBirthComfirmLayout.onLogoutDefineListener mDefineListener = new JaDateBirthComfirmLayout.onLogoutDefineListener() {
        @Override
        public void onClick() {
            // 0x00000069 is 105 in decimal, the result code JaDateBirthModel.onActivityResult acts
            // on for request 108.
            mSdkActivity.setResult(0x00000069);
            mSdkActivity.finish();
        }
    };

    JaDateBirthComfirmLayout.onLogoutCancelListener mCancelListener = new JaDateBirthComfirmLayout.onLogoutCancelListener() {
        @Override
        public void onClick() {
            mSdkActivity.setResult(Activity.RESULT_OK);
            mSdkActivity.finish();
        }
    };
}
