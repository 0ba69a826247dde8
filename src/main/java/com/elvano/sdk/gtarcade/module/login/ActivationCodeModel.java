/*
 * Shows an ActivationCodeLayout 330dp by 310dp in the centre of the SDK activity. Each code the
 * player submits goes to LoginManager.activationCodeRequest with the authInfo the intent carried.
 * On start the page sets Constants.ACTIVATION_CODE_MODEL_EXIT to 0. On destroy, if that flag and
 * Constants.EXIT_TYPE are both still 0, the page reports the login as failed. So whatever sets
 * those flags must do so before the activity finishes.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.ActivationCodeLayout;

/**
 * The activation-code page a login opens when the account is not yet activated: the code entered
 * goes to the server, and the right one completes the login of the account in "authInfo".
 */
public class ActivationCodeModel extends BaseModel {

    public ActivationCodeModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Resetting the shared flag on every open makes a close without any change count as
        // abnormal.
        Constants.ACTIVATION_CODE_MODEL_EXIT = 0;
        // If the intent has no "authInfo" extra this is null, and it is passed on unchecked with
        // every request.
        final AuthInfo authInfo = (AuthInfo) intent.getSerializableExtra("authInfo");

        ActivationCodeLayout layout = new ActivationCodeLayout(activity);
        layout.setCheckAccountListener(new ActivationCodeLayout.CheckAccountListener() {
            @Override
            public void onClick(String code) {
                // Each tap sends a new request with the entered code; nothing here stops repeated
                // taps.
                LoginManager.getInstance().activationCodeRequest(mSdkActivity, authInfo, code);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(activity, 330),
                LayoutUtils.dpToPx(activity, 310));
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(layout, params);
    }

    @Override
    public void onDestroy() {
        // Both shared flags must still be 0 for the close to count as a failed login; if either
        // one is not 0, the page closes without a report.
        if (Constants.ACTIVATION_CODE_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了激活码页面");
            LoginManager.getInstance().loginFailed("异常关闭 激活码页面");
        }
        super.onDestroy();
    }
}
