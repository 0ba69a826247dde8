/*
 * Drives the GTA account sign-in panel. It sizes and shows the login layout, fills in the username
 * from the local account database, and connects the layout's buttons to registration, password
 * recovery and login requests through LoginManager. Login failures come back through an error
 * listener, which turns on hint views or shows a captcha on the same layout. The static flag
 * Constants.GTARCADE_LOGIN_MODEL_EXIT is cleared on construction and set on each exit path handled
 * here, so onDestroy reports a failed login only for a close that took none of those paths.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CenterScrollViewLayout;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.GtarcadeLoginLayoutNew;

public class GtarcadeLoginModelNew extends BaseModel {
    /**
     * These values are read from the launching Intent. When the extras are absent, showClose and
     * isSelfSingleLogin default to false and goToPage to null; together they decide where back
     * navigation leads and how the login request is sent.
     */
    private boolean showClose;
    private boolean isSelfSingleLogin;
    private String goToPage;
    /**
     * Holds the last non-empty captcha key seen on a login click and starts empty; this stored key
     * is what showCaptcha receives when too many login attempts are reported.
     */
    private String mCaptchaKey = "";

    private GtarcadeLoginLayoutNew mLayout;

    public GtarcadeLoginModelNew(SdkActivity sdkActivity, Intent data) {
        mSdkActivity = sdkActivity;
        // Resetting the static flag here stops a value of 1 left by an earlier instance from
        // hiding an unplanned close of this one.
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 0;
        mLayout = new GtarcadeLoginLayoutNew(sdkActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The MATCH_PARENT and WRAP_CONTENT values are overwritten at once, so the panel is a
        // fixed 330 x 310 dp box, converted to pixels and centred.
        layoutParams.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        layoutParams.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        layoutParams.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, layoutParams);
        showClose = data.getBooleanExtra("show_close", false);
        goToPage = data.getStringExtra("go_to_page");
        isSelfSingleLogin = data.getBooleanExtra("is_self_single_login", false);
        // The listener fields are assigned by instance initializers, which Java runs before this
        // constructor body, so they are already non-null here. The register and forgot-password
        // listeners each serve two views and tell them apart by view id.
        mLayout.setRegisterListener(mRegisterListener);
        mLayout.setAccountErrorClickListener(mRegisterListener);
        mLayout.setOnLoginListener(mLoginListener);
        mLayout.setForgetPswListener(mForgetPswListener);
        mLayout.setPasswordErrorRightClickListener(mForgetPswListener);

        try {
            // The first type 1 account under the login_time ordering supplies the username. A
            // missing row, an empty name or a DbException leaves the field blank, and the page
            // still opens.
            DbUtils db = DbUtils.create(mSdkActivity, "yz_grarcade.db");
            Account account = db.findFirst(Selector.from(Account.class).where("type", "=", 1).orderBy("login_time", true));
            if (account != null) {
                String username = account.getUsername();
                if (!TextUtils.isEmpty(username)) {
                    mLayout.setUsername(username);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "到达GTA账号登录页", "gta", "startgta", "0");

    }

    @Override
    protected String getBackModel() {
        // The exit is marked as planned before the target is chosen, so onDestroy will not report
        // a failure after a back navigation.
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
        // With showClose, the login is cancelled and the base model's target is used. Otherwise,
        // an empty goToPage falls back to a config-chosen page, and any other goToPage is returned
        // as is. Example: showClose false, goToPage null and getIsLoginModel() 1 give
        // JaLoginModel; a null config gives LoginModelNew.
        if (showClose) {
            LoginManager.getInstance().loginCancel("Gta账号登录页");
            return super.getBackModel();
        } else if (TextUtils.isEmpty(goToPage)) {
            GameConfig gameConfig = SdkManager.getInstance().getConfig();
            if (gameConfig != null && (gameConfig.getIsLoginModel() == 1)) {
                return JaLoginModel.class.getName();
            } else {
                return LoginModelNew.class.getName();
            }
        } else {
            return goToPage;
        }
    }

    private View.OnClickListener mRegisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 4097：底部注册按钮；8193：账号错误提示中的注册引导
            if (v.getId() == 4097) {
                GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "点击底部注册", "gta", "registerbt", "1");
            } else if (v.getId() == 8193) {
                GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "点击账号已注册提示中的注册引导", "gta", "logintore", "1");
            }
            // Registration receives this model's class name. The flag is set before finish so that
            // onDestroy treats the close as planned.
            UiManager manager = UiManager.getInstance();
            manager.register(mSdkActivity.getApplicationContext(), GtarcadeLoginModelNew.class.getName());
            Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    private View.OnClickListener mForgetPswListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 8194：忘记密码按钮；8193：密码错误提示中的找回密码引导
            if (v.getId() == 8194) {
                GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "点击忘记密码", "gta", "password", "1");

            } else if (v.getId() == 8193) {
                GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "点击密码错误提示中的找回密码引导", "gta", "logintopassword", "1");

            }
            // Without a forgot-password config, the click only records the analytics event and the
            // page stays open.
            InitConfig forgetPsw = SdkConfig.getInstance().getForgetPswConfig();
            if (forgetPsw != null) {
                ForgotpswManager manager = ForgotpswManager.getInstance();
                manager.forgotPassword(mSdkActivity, GtarcadeLoginModelNew.class.getName());
                Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
                mSdkActivity.finish();
            }
        }
    };

    private CenterScrollViewLayout.onLoginListener mLoginListener = new CenterScrollViewLayout.onLoginListener() {
        @Override
        public void onClick(String username, String password, String captcha, String captchaKey) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "完成输入并点击登录按钮", "gta", "clicklogin", "1");

            // An empty key does not overwrite mCaptchaKey, so a key from an earlier attempt is
            // kept; the request still gets captchaKey exactly as passed.
            if (!TextUtils.isEmpty(captchaKey)) {
                mCaptchaKey = captchaKey;
            }
            LoginManager manager = LoginManager.getInstance();
            manager.loginRequest(mSdkActivity, username, password, captcha, captchaKey, isSelfSingleLogin, mLoginErrorListener);
        }
    };

    private onLoginErrorListener mLoginErrorListener = new onLoginErrorListener() {
        @Override
        public void onError(int code, String captchaKey) {
            // The stored mCaptchaKey is used here, not the captchaKey argument. Any code other
            // than the three handled below leaves the page unchanged.
            if (code == BaseResponse.STATUS_EXCESS_LOGIN) {
                mLayout.showCaptcha(mCaptchaKey);
            } else if (code == BaseResponse.STATUS_ACCOUNT_UNEXIST) {
                //用户点击账号错误提示中的登录图标，弹出注册界面
                mLayout.setAccountErrorView(mSdkActivity, true, Color.ERROR_HINT_RED);
                // The field's error view and its left-side view are both switched on in the same
                // red, here for the account field and below for the password field.
                mLayout.setAccountErrorLeftView(mSdkActivity, true, Color.ERROR_HINT_RED);
                GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "调出账号不存在提示", "gta", "accountempty", "2");
            } else if (code == BaseResponse.STATUS_PASSWORD_ERROR) {
                //用户点击密码错误提示中的登录图标，弹出找回密码界面
                mLayout.setPasswordErrorView(mSdkActivity, true, Color.ERROR_HINT_RED);
                mLayout.setPasswordErrorLeftView(mSdkActivity, true, Color.ERROR_HINT_RED);
                GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "调出密码错误提示", "gta", "passwordwrong", "2");

            }

        }
    };

    @Override
    public void onDestroy() {
        //页面未经正常流程关闭时，通知登录失败
        if (Constants.GTARCADE_LOGIN_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了Gta账号登录页面");
            LoginManager.getInstance().loginFailed("异常关闭 Gta账号登录页");
        }
        // The check runs before super.onDestroy(). Because Constants.EXIT_TYPE must also be 0, a
        // non-zero exit type suppresses the failure report even when this page's flag is still 0.
        super.onDestroy();
    }
}
