package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import org.json.JSONObject;

/**
 * Offers a guest account the accounts it can be upgraded to, and binds the guest to the one the
 * player picks. The results reach the game's login callback: a bound guest logs in as its new
 * account, a guest linked everywhere already is reported as logged in, and an upgrade left
 * undone is reported as failed.
 */
public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    /**
     * Starts true and keeps its last setCanBack value for the rest of the process.
     */
    private boolean mCanBack = true;

    /**
     * The logged-in account the upgrade was offered to.
     */
    private AuthInfo mAuthInfo;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server which accounts the logged-in guest is linked to, then opens the upgrade page
     * with that status ("linkStatusResult": "1" for each linked provider).
     */
    public void guestUpgrade(final Context context) {
        // With no logged-in account, mAuthInfo keeps whatever it held before, and the status
        // request is still sent.
        Account account = SdkConfig.getInstance().getLoginAccount();
        if (account != null) {
            mAuthInfo = new AuthInfo(account.getType(), PreferenceTools.getString(context, "token"), account.getUuid(), null);
            mAuthInfo.setUserId(account.getAuthUser());
        }
        RequestParams params = new RequestParams();
        completeSessionRequest(context, params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://api.gamesdk.example/sdk/v6/linkStatus", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String text) {
                        try {
                            JSONObject reply = new JSONObject(text);
                            // Only status 0 opens the page. Another status, a missing "status" or
                            // "data", or unparsable text all end in notifyLinkFailure.
                            if (reply.getInt("status") == 0) {
                                Intent intent = new Intent(context, SdkActivity.class);
                                intent.putExtra(SdkActivity.MODEL_NAME, UpgradeTipModel.class.getName());
                                intent.putExtra("linkStatusResult", reply.getJSONObject("data").toString());
                                intent.putExtra("link_type", 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                return;
                            }
                        } catch (Exception e) {
                            GtaLog.e("账号绑定状态查询结果解析失败: " + e);
                        }
                        // Reached only when the upgrade page was not opened.
                        notifyLinkFailure(context);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.e("账号绑定状态查询失败: " + error.getMessage());
                        notifyLinkFailure(context);
                    }
                });
    }

    /**
     * Opens the GTArcade upgrade page, where the guest is bound to an e-mail and password. Back
     * leads to goToPage while showBack holds and setCanBack allows it when the page opens; either
     * way (upgrade or bind, bindType) the page is the same. The page that called this is done.
     */
    public void gtarcadeUpgradeUi(Context context, boolean showBack, String goToPage, boolean bindType) {
        // Set before the upgrade page opens, so the tips page's close is not reported as abnormal.
        Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT = 1;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, GtarcadeUpgradeModel.class.getName());
        intent.putExtra("show_back", showBack);
        intent.putExtra("go_to_page", goToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Binds the logged-in guest to the third-party user just signed in, then logs that user in.
     */
    public void oAuthUpgrade(final Context context, final OAuthUser user) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("open_id", user.getUserId());
        params.addBodyParameter("open_name", user.getOAuthTypeName());
        params.addBodyParameter("other_ext", user.getToken());
        bind(context, "https://api.gamesdk.example/sdk/v6/bindOther", params, new Runnable() {
            @Override
            public void run() {
                // Marks the tips page done before the third-party login replaces it.
                Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT = 1;
                LoginManager.getInstance().oauthRequest(context, user);
            }
        });
    }

    /**
     * Binds the logged-in guest to an e-mail and password, then logs that account in.
     */
    void gtarcadeUpgrade(final Context context, final String email, final String password, final Runnable onBound) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", email);
        // The bind request carries the MD5 of the password, while loginRequest below gets the
        // plain password.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        bind(context, "https://api.gamesdk.example/sdk/v6/bindAccount", params, new Runnable() {
            @Override
            public void run() {
                // Runs first, so the page counts as handled before the login closes it.
                onBound.run();
                UiManager.getInstance().loginRequest(context, email, password);
            }
        });
    }

    /**
     * The guest is linked to every account already: the upgrade page is done and the game is told
     * of the login it was offered to.
     */
    public void guestUpgradeSuccessCallback() {
        Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT = 1;
        // Without a recorded account, nothing reaches the game.
        if (mAuthInfo != null) {
            LoginManager.getInstance().loginSuccess(mAuthInfo);
        }
    }

    /**
     * The upgrade was left undone or could not be offered.
     */
    public void notifyLinkFailure(Context context) {
        LoginManager.getInstance().loginFailed("游客账号升级未完成");
    }

    public void setCanBack(boolean canBack) {
        mCanBack = canBack;
    }

    boolean canBack() {
        return mCanBack;
    }

    private void bind(final Context context, String url, RequestParams params, final Runnable onBound) {
        completeSessionRequest(context, params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, url, params,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gta_linking")) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        // On a missing reply or a refusal only a toast is shown and onBound never
                        // runs. The caller's page then still reports the upgrade as undone when it
                        // closes.
                        if (response != null && response.isSuccess()) {
                            ToastUtils.show(context, Tools.getString(context, "gta_link_success"));
                            onBound.run();
                        } else {
                            ToastUtils.show(context, response == null
                                    ? Tools.getString(context, "gta_data_exception") : response.getDesc());
                        }
                    }
                });
    }

    /**
     * The logged-in session's id, signed with its key.
     */
    private static void completeSessionRequest(Context context, RequestParams params) {
        // Each caller adds its own body parameters before bind calls this, so the session id and
        // completeRequest come after them.
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));
    }
}
