/*
 * Screen model for account registration, hosted by SdkActivity. It installs a RegisterLayoutNew of
 * fixed size, 330 x 310 dp, centred in the activity, and connects the layout's protocol, register
 * and login callbacks. A register click first asks RegisterManager whether the name is taken. Only
 * if it is free does the model post the registration, and on success it passes the name and plain
 * password to UiManager to log in. The shared Constants.REGISTER_MODEL_NEW_EXIT flag is reset to 0
 * on entry and set to 1 on Back and on the switch to login. onDestroy uses it to spot an
 * unexpected close and report a login failure.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.elvano.sdk.gtarcade.module.register.view.RegisterLayoutNew;

public class RegisterModelNew extends BaseModel{

    private GtarcadeHttp mHttpUtils;

    private RegisterLayoutNew mLayout;
    private String goToPage;

    public RegisterModelNew(SdkActivity activity, Intent intent) {
        this.mSdkActivity = activity;
        // Reset on entry, so that a destroy without a deliberate exit is treated as abnormal.
        Constants.REGISTER_MODEL_NEW_EXIT = 0;
        mHttpUtils = new GtarcadeHttp();

        mLayout = new RegisterLayoutNew(activity);
        goToPage = intent.getStringExtra("go_to_page");
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The fixed dp width and height replace the MATCH_PARENT and WRAP_CONTENT values given
        // above.
        params.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        params.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, params);
        mLayout.setOnProtocalListener(mProtocalListener);
        mLayout.setOnRegisterListener(mRegisterListener);
        mLayout.setOnLoginListener(mLoginListener);
        // The bottom login link and the account-taken hint share one listener, which tells them
        // apart by view id.
        mLayout.setAccountErrorClickListener(mLoginListener);

        GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "到达GTA账号注册页", "gta", "start", "0");
    }

    @Override
    protected String getBackModel() {
        // Back counts as a deliberate exit. The target is the goToPage extra, or the default login
        // model when that extra is null or empty.
        Constants.REGISTER_MODEL_NEW_EXIT = 1;
        GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "点击返回按钮回到登录页", "gta", "return", "1");
        return TextUtils.isEmpty(goToPage) ? "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew" : goToPage;
    }

    private View.OnClickListener mProtocalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without the protocol config, this starts a config fetch and shows a network-error
            // toast. Nothing here opens the page once the fetch ends, so the user has to tap
            // again.
            InitConfig config = SdkConfig.getInstance().getRegisterProtocalConfig();
            if(config != null){
                UiManager.getInstance().loadWeb(mSdkActivity, config.getValue());
            }else{
                InitManager.getInstance().getConfig(mSdkActivity);
                ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_network_error"));
            }
            GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "点击并查看用户服务协议", "gta", "userterms", "1");
        }
    };

    private RegisterLayoutNew.onRegisterListener mRegisterListener = new RegisterLayoutNew.onRegisterListener() {
        @Override
        public void onClick(final String name, final String password, final String captcha, final String captchaKey) {
            // checkAccount calls back only on a successful check, so a null or failed check stops
            // the flow with just a toast.
            RegisterManager.getInstance().checkAccount(mSdkActivity, name, new OnRequestListener<AccountStatus>() {
                @Override
                public void onSuccess(AccountStatus accountStatus) {
                    //该用户未被注册
                    if (!accountStatus.isExist()) {
                        register(name, password, captcha, captchaKey);
                    }//用户已被注册
                    else {
                        mLayout.setAccountErrorView(mSdkActivity, true, Color.ERROR_HINT_CYAN);
                        mLayout.setAccountErrorLeftView(mSdkActivity, true, Color.ERROR_HINT_CYAN);
                        GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "调出账号已注册提示", "gta", "accountoccupy", "2");
                    }
                }
            });
        }
    };

    private View.OnClickListener mLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id only decides which analytics event is reported. Any other id skips reporting
            // but still switches to login.
            if (v.getId() == 0x1001) {
                //点击底部登录
                GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "点击底部登录", "gta", "loginbt", "1");
            } else if (v.getId() == 0x2001) {
                //点击账号已注册提示中的登录引导
                GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "点击账号已注册提示中的登录引导", "gta", "retologin", "1");
            }
            // The flag is set before finish so that onDestroy does not report this exit as an
            // abnormal close.
            LoginManager.getInstance().loginGtarcade(mSdkActivity, false, "com.elvano.sdk.gtarcade.module.register.RegisterModelNew");
            Constants.REGISTER_MODEL_NEW_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    private void register(final String name, final String password, final String captcha, final String captchaKey) {
        final RequestParams params = new RequestParams();
        params.addBodyParameter("username", name);
        // Only the MD5 of the password is sent. The plain password is still held by this closure
        // for the later login.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("type", 2 + "");
        // The captcha and its key are sent only when they are non-empty, as is the channel below.
        if (!TextUtils.isEmpty(captcha)) {
            params.addBodyParameter("captcha", captcha);
        }
        if (!TextUtils.isEmpty(captchaKey)) {
            params.addBodyParameter("captcha_key", captchaKey);
        }
        String channel = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        params.addBodyParameter("device_id", Tools.getDeviceId(mSdkActivity));
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://sdk.publisher.example/sdk/v4/register",
                params,
                new ProgressRequestCallback<RegisterResponse>(mSdkActivity, Tools.getString(mSdkActivity, "gta_registering")) {
                    @Override
                    public void onSuccess(final RegisterResponse response) {
                        super.onSuccess(response);
                        // A null response is shown to the user with the account-exists message and
                        // reported as a failed registration.
                        if (response == null) {
                            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_account_exist"));
                            GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "到达注册失败页", "gta", "registerfail", "2");
                        } else {
                            GtaLog.i("注册返回,Code = " + response.isSuccess());
                            if (response.isSuccess()) {
                                // Logs in straight away with the name and the original plain
                                // password captured by the closure.
                                UiManager.getInstance().loginRequest(mSdkActivity, name, password);
                                GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "完成注册并到达登录成功页", "gta", "loginsuccess", "2");
                            } else {
                                // STATUS_ACCOUNT_EXIST also marks both account error views and
                                // reports the taken-account event. Any other status reports only
                                // the failure event.
                                if (response.getStatus() == BaseResponse.STATUS_ACCOUNT_EXIST) {
                                    mLayout.setAccountErrorView(mSdkActivity, true, Color.ERROR_HINT_CYAN);
                                    mLayout.setAccountErrorLeftView(mSdkActivity, true, Color.ERROR_HINT_CYAN);
                                    GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "调出账号已注册提示", "gta", "accountoccupy", "2");
                                    GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "到达注册失败页", "gta", "registerfail", "2");
                                } else {
                                    GtaAnalysisUtils.getInstance().reportRegister(mSdkActivity, "到达注册失败页", "gta", "registerfail", "2");
                                }
                                // Every failed response shows the captcha using the key from this
                                // attempt, followed by the server's description.
                                mLayout.showCaptcha(captchaKey);
                                ToastUtils.show(mSdkActivity, response.getDesc());
                            }

                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Reports a login failure only when neither a deliberate exit of this screen nor the
        // global EXIT_TYPE is set.
        if(Constants.REGISTER_MODEL_NEW_EXIT == 0 && Constants.EXIT_TYPE == 0){
            GtaLog.debugLog("异常关闭了注册页面");
            LoginManager.getInstance().loginFailed("异常关闭 Gta账号注册页");
        }

        super.onDestroy();
    }
}
