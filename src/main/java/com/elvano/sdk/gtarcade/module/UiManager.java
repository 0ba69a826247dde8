/*
 * Gives the SDK's UI actions one entry point: many methods forward straight to a manager singleton
 * for login, registration, upgrade, logout or Japanese pay checks, and the rest build an Intent
 * naming a model class and start WebActivity or SdkActivity with it. The instance is created on
 * the first getInstance call and kept in a static field. Pay pages are the one stateful path:
 * loadPayWeb stores the callback in a static field that payFinish later reports to.
 */
package com.elvano.sdk.gtarcade.module;

import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.callback.EUSelectcallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.PayCallback;
import com.elvano.sdk.gtarcade.module.account.pay.JaPayComplianceManager;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.ContractCheckBoxInfo;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.module.exit.LogoutManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

import java.io.Serializable;
import java.util.List;

public class UiManager {

    private static UiManager sUiManager = null;

    public static UiManager getInstance() {
        if (sUiManager == null) {
            sUiManager = new UiManager();
        }
        return sUiManager;
    }

    public void guestLogin(Context context, LoginCallback callback) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.newLogin(context, callback);

    }

    public void guestRegister(Context context, OnRequestListener<User> listener) {
        RegisterManager.getInstance().registerGuestAccount(context, listener);
    }

    public void guestUpgrade(Context context) {
        UpgradeManager.getInstance().guestUpgrade(context);
    }

    /**
     * 启动WebActivity显示网页
     *
     * @param context 上下文
     * @param url     请求url地址
     */
    public void loadWeb(Context context, String url) {
        loadWeb(context, url, false, false);
    }

    public void loadWeb(Context context, String url, boolean singleTop, boolean isExit) {
        loadWeb(context, url, singleTop, isExit, true);
    }

    public void loadWeb(Context context, String url, boolean singleTop, boolean isExit, boolean isTitle) {
        loadWeb(context, url, singleTop, isExit, isTitle, false);
    }

    /**
     * Every public loadWeb overload ends here; the shortest one fills in singleTop false, isExit
     * false, isTitle true and isPayFinish false, and only loadPayWeb reaches this with isPayFinish
     * true.
     */
    private void loadWeb(Context context, String url, boolean singleTop, boolean isExit, boolean isTitle, boolean isPayFinish) {
        Intent intent = new Intent(context, WebActivity.class);
        // The model is named by a plain string, so moving or renaming that class is not caught by
        // the compiler here.
        intent.putExtra(WebActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.web.WebModel");
        intent.putExtra("url", url);
        intent.putExtra("theme_dialog", false);
        intent.putExtra("dialog_is_callback", isExit);
        intent.putExtra("web_is_pay_callback", isPayFinish);
        intent.putExtra("web_is_title", isTitle);
        if (singleTop) {
            // SINGLE_TOP makes Android reuse a WebActivity already at the top of the task,
            // delivering the new Intent to it instead of stacking a second page.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Added on every call because Android requires NEW_TASK when startActivity is called from
        // a Context that is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Static, so one callback is shared by all callers; a later loadPayWeb replaces it, and
     * nothing here clears it.
     */
    private static PayCallback payCallback;

    public void loadPayWeb(Context context, String url, PayCallback callback) {
        payCallback = callback;
        // Opens with singleTop true and isPayFinish true, with isExit false and the title shown.
        loadWeb(context, url, true, false, true, true);
    }

    public void payFinish() {
        if (payCallback != null) {
            // Reports code 1 with a fixed message each time it is called while a callback is set;
            // with no prior loadPayWeb it does nothing.
            payCallback.onFinish(1, "支付完成");
        }
    }

    /**
     * 登录入口
     *
     * @param context  上下文
     * @param callback 登录回掉
     */
    public void login(Context context, LoginCallback callback) {
        LoginManager.getInstance().loginWay(context, callback);
    }

    /**
     * 交由LoginManager处理谷歌订单结果
     */
    public void googleOrder(Context context, String result) {
        LoginManager.getInstance().googleOrder(context, result);
    }

    /**
     * 选择区域页面
     *
     * @param context  上下文
     * @param callback 选择回调
     */
    public void selectRegion(Context context, EUSelectcallback callback) {
        // Always passes true as the second argument; the other LoginManager arguments come
        // straight from the caller.
        LoginManager.getInstance().selectRegion(context, true, callback);
    }

    /**
     * Opens the saved-accounts page, or the login page when there is no saved account.
     */
    public void automaticLoginPage(Context context, LoginCallback callback) {
        LoginManager.getInstance().showLoginMenu(context, callback);
    }

    public void loginRequest(Context context, String username, String password) {
        LoginManager loginManager = LoginManager.getInstance();
        // Only username and password come from the caller; the remaining arguments are fixed to
        // two empty strings, false and null.
        loginManager.loginRequest(context, username, password, "", "", false, null);
    }

    public void userAgreement(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.login.UserAgreementModel");
        // CLEAR_TOP closes any activities above an existing SdkActivity in the task; no NEW_TASK
        // flag is added here, so the context passed in is expected to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void treatyDetailsUi(Context context, String goToPage, ContractCheckBoxInfo contractCheckBoxInfo,
                                List<ContractCheckBoxInfo> infoList, String goToMethod) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.login.TreatyDetailsModel");
        intent.putExtra("go_to_page", goToPage);
        intent.putExtra("go_to_method", goToMethod);
        intent.putExtra("contract_info", contractCheckBoxInfo);
        // The cast picks the Serializable putExtra overload; the list passed in must be a
        // Serializable implementation such as ArrayList, or the cast fails at runtime.
        intent.putExtra("list_contract_info", (Serializable) infoList);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void treatyConfirmUi(Context context) {
        // Defaults go_to_method to loginUi.
        treatyConfirmUi(context, "loginUi");
    }

    public void treatyConfirmUi(Context context, String goToMethod) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.login.TreatyConfirmModel");
        intent.putExtra("go_to_method", goToMethod);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 退出
     *
     * @param context  上下文
     * @param callback 退出回调
     */
    public void logout(Context context, LogoutCallback callback) {
        LogoutManager.getInstance().logout(context, callback);

    }

    public void register(Context context, String goToPage) {
        RegisterManager.getInstance().register(context, goToPage);
    }

    /**
     * Japanese players' pay limit: whether the logged-in player may buy this order (price in yen).
     * The callback hears once: 101000 may pay, 101423 over the month's limit, 0 the player left
     * the birthday or limit pages, another code the server's refusal.
     */
    public void jaPayCompliance(Context context, String orderId, int amount, PayCallback callback) {
        JaPayComplianceManager.getInstance().checkPayCompliance(context, orderId, amount, callback);
    }

}
