/*
 * Builds a 330 by 310 dp card with a back-only title, the phone number as plain text, a password
 * field and a confirm button, and posts the new password once the input passes
 * Tools.isPswLegitimate. The phone number and code key from the intent are kept in fields and sent
 * with the password, so the request depends on those extras. On a successful reply the page shows
 * a toast, opens the login page through LoginManager and finishes. Otherwise it shows the server's
 * message, or a data-exception text for a null reply, and stays open for another try.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.InputLayoutNew;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswBtnNew;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

/**
 * The new-password page of an account whose owner proved it with a code ("mobile" and
 * "mobile_code_key"): the new password is set on the server, then the login page opens.
 */
public class PasswordSettingsModel extends BaseModel {
    private final String mMobile;
    private final String mMobileCodeKey;
    private final InputLayoutNew mPassword;

    public PasswordSettingsModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Either extra may be null; both are sent as given, and the text view then shows nothing.
        mMobile = intent.getStringExtra("mobile");
        mMobileCodeKey = intent.getStringExtra("mobile_code_key");
        TitleLayoutNew titleLayout = new TitleLayoutNew(activity);
        // The title offers a back control and no close control.
        titleLayout.setEnableBack(true);
        titleLayout.setEnableClose(false);
        TextView account = new CustomTextView(activity);
        account.setText(mMobile);
        account.setTextSize(14);
        account.setTextColor(0xFF464646);
        account.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        accountParams.topMargin = LayoutUtils.dpToPx(activity, 40);
        mPassword = new InputLayoutNew(activity, 13);
        mPassword.setPassword(true);
        // Limits typing to 20 characters; any other rules are left to Tools.isPswLegitimate on
        // confirm.
        mPassword.setMaxLength(20);
        mPassword.setHint(Tools.getString(activity, "gta_input_password"));
        ForgotpswBtnNew button = new ForgotpswBtnNew(activity);
        button.setBtnText(Tools.getString(activity, "gta_ok"));
        button.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while the check fails, so every request carries a password that
                // passed it.
                if (Tools.isPswLegitimate(mPassword)) {
                    setPassword(mPassword.getText());
                }
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFF5F5F5);
        int padding = LayoutUtils.dpToPx(activity, 8);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(titleLayout);
        layout.addView(account, accountParams);
        layout.addView(mPassword);
        layout.addView(button);
        // The card is centered through params.gravity rather than the constructor argument the EU
        // pages use; the result is the same.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(activity, 330),
                LayoutUtils.dpToPx(activity, 310));
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(layout, params);
    }

    private void setPassword(String password) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mMobile);
        params.addBodyParameter("mobile_code_key", mMobileCodeKey);
        // Sent as the result of CryptUtils.getMD5, not as typed.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        // Called on the same params object after the three fields are added and before send.
        Tools.completeRequest(params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.publisher.example/sdk/v4/resetPassword", params,
                new ProgressRequestCallback<BaseResponse>(mSdkActivity, Tools.getString(mSdkActivity, "gta_loading")) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The parent callback runs first, before the reply is read.
                        super.onSuccess(response);
                        // A null reply and a reply that is not a success both keep the page open;
                        // only the null case uses the local data-exception text.
                        if (response != null && response.isSuccess()) {
                            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_success"));
                            // The login page is opened before this page finishes.
                            LoginManager.getInstance().loginGtarcade(mSdkActivity, false);
                            mSdkActivity.finish();
                        } else {
                            ToastUtils.show(mSdkActivity, response == null
                                    ? Tools.getString(mSdkActivity, "gta_data_exception") : response.getDesc());
                        }
                    }
                });
    }
}
