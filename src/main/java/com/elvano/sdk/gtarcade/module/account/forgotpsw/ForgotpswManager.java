/*
 * A singleton with no state of its own that handles password recovery in two steps. forgotPassword
 * opens SdkActivity on the ForgotpswModelNew screen, passing the account name and the back target
 * as extras. checkAccount posts the entered address to the forgot-password URL taken from
 * SdkConfig's server config. That URL exists only once SdkConfig.setConfig has stored a list
 * containing it, so checkAccount must run after that; until then it shows a network error and
 * sends nothing.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

/**
 * Password recovery: opens the forgot-password page and sends the recovery mail request to the
 * address the server's config names.
 */
public class ForgotpswManager {
    private static final ForgotpswManager INSTANCE = new ForgotpswManager();

    private ForgotpswManager() {
    }

    public static ForgotpswManager getInstance() {
        return INSTANCE;
    }

    public void forgotPassword(Context context, String goToPage) {
        // Passes a null user name, so the "account" extra of the screen is null.
        forgotPassword(context, null, goToPage);
    }

    /**
     * The page, with the account filled in; back goes to goToPage.
     */
    public void forgotPassword(Context context, String userName, String goToPage) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, ForgotpswModelNew.class.getName());
        intent.putExtra("go_to_page", goToPage);
        intent.putExtra("account", userName);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the screen; setFlags
        // replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the server to send the account's recovery mail; the player is told how it went.
     */
    public void checkAccount(final Context context, String email) {
        InitConfig forgetPsw = SdkConfig.getInstance().getForgetPswConfig();
        // Null when the server config has no forgot-password key, for example before setConfig
        // runs or when its list lacks that key; with no address to send to, the player sees the
        // network error instead.
        if (forgetPsw == null) {
            ToastUtils.show(context, Tools.getString(context, "gta_network_error"));
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", email);
        // Unlike the session requests in UpgradeManager, no session key is passed to the signing
        // step here.
        Tools.completeRequest(params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, forgetPsw.getValue(), params,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gta_forgot_sending")) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        // Three outcomes: no parsed reply shows the data-exception text, a success
                        // status shows the success text, and any other status shows the server's
                        // own description. No onFailure override is given, so a failed request is
                        // handled only by ProgressRequestCallback.
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                        } else if (response.isSuccess()) {
                            ToastUtils.show(context, Tools.getString(context, "gta_success"));
                        } else {
                            ToastUtils.show(context, response.getDesc());
                        }
                    }
                });
    }
}
