/*
 * Runs the account-and-password login screen. The constructor sizes the view, reads the intent
 * extras and fills in the username. Login clicks go to LoginManager.loginRequest with
 * mLoginErrorListener, which shows a captcha when the server reports too many attempts;
 * forgot-password hands off to ForgotpswManager. The static SECONDARY_GTARCADE_LOGIN_EXIT flag is
 * 0 while the screen is open and set to 1 on a back or forgot-password exit, so onDestroy can
 * report any other close as a failed login.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.SecondaryGtaCenterLayout;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.SecondaryGtaLoginLayout;

public class SecondaryGtaLoginModel extends BaseModel {
    private String goToPage, userName;
    private SecondaryGtaLoginLayout mLayout;
    private boolean isSelfSingleLogin;
    private Account mAccount;// 从前一个页面的得到的账号信息

    public SecondaryGtaLoginModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        Constants.SECONDARY_GTARCADE_LOGIN_EXIT = 0;
        mLayout = new SecondaryGtaLoginLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width and height given to the constructor are replaced, so the dialog is a fixed 330
        // by 310 dp, converted to pixels for the device and centred in the window.
        params.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        params.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, params);
        goToPage = intent.getStringExtra("go_to_page");
        userName = intent.getStringExtra("parameter");
        isSelfSingleLogin = intent.getBooleanExtra("is_self_single_login", false);
        mAccount = (Account) intent.getSerializableExtra("account");
        mLayout.setOnLoginListener(mLoginListener);
        mLayout.setForgetPswListener(mForgetPswListener);// 忘记密码事件
        // The username from the passed Account is applied first and the parameter string second,
        // so a non-empty parameter takes the place of the account's name.
        if (mAccount != null && !TextUtils.isEmpty(mAccount.getUsername())) {
            mLayout.setUsername(mAccount.getUsername());
        }
        if (!TextUtils.isEmpty(userName)) {
            mLayout.setUsername(userName);
        }
    }

    @Override
    protected String getBackModel() {
        // Leaving by back counts as a deliberate exit, so onDestroy will not report it.
        Constants.SECONDARY_GTARCADE_LOGIN_EXIT = 1;
        // With no go_to_page extra, back returns to SecondaryLoginModel; otherwise it goes to the
        // page named in the extra.
        if (TextUtils.isEmpty(goToPage)) {
            return SecondaryLoginModel.class.getName(); // 返回账号记录页面
        }
        return goToPage;
    }

    @Override
    protected String getBackParameter() {
        //返回到账号记录页面，回传账号记录页面打开的默认的用户账号
        if (!TextUtils.isEmpty(goToPage) && goToPage.equals(SecondaryLoginModel.class.getName())) {
            // This branch reads mAccount directly, so a caller that sets go_to_page to
            // SecondaryLoginModel also needs to pass the account extra.
            return mAccount.getUsername();
        }
        return super.getBackParameter();
    }


    // 登录错误回调，返回的错误码不同，是否需要展示验证码
    private onLoginErrorListener mLoginErrorListener = new onLoginErrorListener() {
        @Override
        public void onError(int status, String captchaKey) {
            // Only STATUS_EXCESS_LOGIN is acted on, and other statuses leave the layout unchanged.
            // The captcha is shown with mCaptchaKey, the last non-empty key from a login click,
            // which starts out empty.
            switch (status) {
                case BaseResponse.STATUS_EXCESS_LOGIN:
                    mLayout.showCaptcha(mCaptchaKey);
                    break;
            }
        }
    };
    private String mCaptchaKey = "";
    private SecondaryGtaCenterLayout.onLoginListener mLoginListener = new SecondaryGtaCenterLayout.onLoginListener() {
        @Override
        public void onClick(String username, String pass, String captcha, String captchaKey) {
            // An empty key keeps the one stored before, so mCaptchaKey still holds the last real
            // key when a later attempt sends none.
            if (!TextUtils.isEmpty(captchaKey)) {
                mCaptchaKey = captchaKey;
            }
            // isSelfSingleLogin comes from the is_self_single_login extra and is false when that
            // extra is absent.
            LoginManager.getInstance().loginRequest(mSdkActivity, username, pass, captcha, captchaKey,
                    isSelfSingleLogin, mLoginErrorListener);
        }
    };
    // 忘记密码
    private View.OnClickListener mForgetPswListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            InitConfig forgetPsw = SdkConfig.getInstance().getForgetPswConfig();
            // Without a forgot-password config the click does nothing and the screen stays open.
            if (forgetPsw == null) {
                return;
            }
            // Passes the typed username and this class name to the forgot-password flow, then
            // marks a deliberate exit before finishing.
            ForgotpswManager.getInstance().forgotPassword(mSdkActivity, mLayout.getUsername(),
                    SecondaryGtaLoginModel.class.getName());
            Constants.SECONDARY_GTARCADE_LOGIN_EXIT = 1;
            mSdkActivity.finish();
        }
    };


    @Override
    public void onDestroy() {
        // Only a close with both this flag and the global EXIT_TYPE still at 0, such as a finish
        // through another path, is reported as a failed login.
        if (Constants.SECONDARY_GTARCADE_LOGIN_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            // 异常关闭
            GtaLog.debugLog("异常关闭了自动登录页中的gta登录界面");
            LoginManager.getInstance().loginFailed("异常关闭 (账号记录)Gta账号登录页");
        }
        super.onDestroy();
    }
}
