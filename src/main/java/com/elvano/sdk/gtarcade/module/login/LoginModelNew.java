/*
 * Runs the first login screen. The constructor builds the layout and binds one click listener to
 * each option: guest, account login, register, Facebook, Google, Twitter and close. The three
 * third-party buttons hand off to their provider manager with one shared callback, which passes a
 * successful OAuth user to LoginManager.oauthRequest. Guest login may first need a
 * storage-permission check, whose outcome comes back later through onRequestPermissionsResult or
 * onActivityResult. The static Constants.LOGIN_MODEL_EXIT flag is reset to 0 on creation and set
 * to 1 by each deliberate exit, so onDestroy can tell an abnormal close from a chosen one.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.LoginLayoutNew;

/**
 * 登录首页
 */
public class LoginModelNew extends BaseModel {

    public LoginModelNew(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // The flag is static, so it is reset here; otherwise a 1 left by an earlier instance of
        // this screen would hide an abnormal close of this one in onDestroy.
        Constants.LOGIN_MODEL_EXIT = 0;
        LoginLayoutNew layout = new LoginLayoutNew(sdkActivity);
        layout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layout.setVerticalScrollBarEnabled(false);
        layout.setHorizontalScrollBarEnabled(false);
        mSdkActivity.setContentView(layout);
        layout.setGuestClickListener(mGuestClickListener);
        layout.setGtarcadeClickListener(mGtarcadeClickListener);
        layout.setFacebookClickListener(mFacebookClickListener);
        layout.setGoogleClickListener(mGoogleClickListener);
        layout.setTwitterClickListener(mTwitterClickListener);
        layout.setRegisterHintClickListener(mGtarcadeRegisterClickListener);
        layout.setCloseClickListener(mCloseClickListener);
        layout.setEnableGuest(SdkManager.getInstance().getConfig().isEnableGuest());
        GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "到达登录页", "login", "startlogin", "0");
    }

    private OnClickListener mGuestClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择游客登录", "login", "guest", "1");
            // Without the read-storage setting, guest login starts at once. With it,
            // checkPermission must return true first; otherwise guest login is left to
            // onRequestPermissionsResult for request code 101, the code checkPermission passes to
            // PermissionUtils.
            if (!SdkManager.getInstance().getConfig().isReadStorage()) {
                LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
            } else {
                if (checkPermission()) {
                    LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                }
            }
        }
    };

    private OnClickListener mGtarcadeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择GTA账号登录", "login", "gta", "1");
            LoginManager.getInstance().loginGtarcade(mSdkActivity, false, LoginModelNew.class.getName());
            // The flag is set before finish so that onDestroy does not report this hand-off as an
            // abnormal close.
            Constants.LOGIN_MODEL_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    private OnClickListener mGtarcadeRegisterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // With isSAMeetPolitical, the register page opens as a web page and this screen stays
            // open; the configured URL is used, or the fixed fallback when that URL is null or
            // empty. Otherwise the native register flow starts and this screen closes with the
            // exit flag set.
            if (SdkManager.getInstance().getConfig().isSAMeetPolitical) { // 包装登录
                String url = SdkManager.getInstance().getConfig().getMeetPoliticalRegisterUrl();
                UiManager.getInstance().loadWeb(mSdkActivity, TextUtils.isEmpty(url) ? "https://accounts.example/register" : url);
            } else { // 非包装登录
                UiManager.getInstance().register(
                        mSdkActivity.getApplicationContext(), LoginModelNew.class.getName());
                Constants.LOGIN_MODEL_EXIT = 1;
                mSdkActivity.finish();
            }
        }
    };

    private OnClickListener mFacebookClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择FB登录", "login", "fb", "1");
            FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    private OnClickListener mGoogleClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择Google登录", "login", "google", "1");
            GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    private OnClickListener mTwitterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择twitter登录", "login", "twitter", "1");
            TwitterManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    // 关闭按钮
    private OnClickListener mCloseClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closing counts as a deliberate exit: the flag is set and LoginManager is told the
            // login was cancelled before the activity finishes.
            Constants.LOGIN_MODEL_EXIT = 1;
            LoginManager.getInstance().loginCancel("(默认)首登录页");
            mSdkActivity.finish();
        }
    };

    /**
     * Facebook, Google and Twitter all use this one callback. A failure only shows the provider's
     * message as a toast and leaves this screen open.
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

        @Override
        public void onSuccess(OAuthUser oAuthUser) {
            LoginManager.getInstance().oauthRequest(mSdkActivity, oAuthUser);
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.show(mSdkActivity, msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1010 is the one given to showPerSDCardTip after a denied storage
        // permission. Result 1011 is the code the storage tip and confirm pages set on continue or
        // once permission is granted, so this pair resumes guest login.
        if (requestCode == 1010&&resultCode==1011){
            LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
        }
        GtaLog.i("LoginModel onActivityResult");
        // Every result is also forwarded to all three provider managers, whatever its request
        // code, even after the guest check above has matched.
        TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检测游客登录时的权限
     */
    private boolean checkPermission() {
        // The runtime check applies only from API 23 up to API 28. Below 23, and from 29 (Q) on,
        // the method returns true and guest login goes ahead at once; for example, API 30 skips
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return PermissionUtils.checkPermission(mSdkActivity, 101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 101 from checkPermission is handled. A denied first result opens
            // the storage tip with request code 1010, and a granted one starts guest login. A null
            // or empty result array also starts guest login instead of leaving the user on this
            // screen.
            case 101:
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        LoginManager.getInstance().showPerSDCardTip(mSdkActivity,1010);
                    } else {
                        LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                    }
                }else {
                    LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled like close, and the cancel report is sent whatever is returned. The
        // return value is the config's force-login setting, or false when no config is loaded.
        Constants.LOGIN_MODEL_EXIT = 1;
        LoginManager.getInstance().loginCancel("(默认)首登录页");
        GameConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.isForceLogin() : false;
    }

    @Override
    public void onDestroy() {
        // loginFailed is reported only when neither this screen's exit flag nor the global
        // EXIT_TYPE has been set. Any path that finishes the activity without setting
        // LOGIN_MODEL_EXIT to 1 is counted here as an abnormal close.
        if (Constants.LOGIN_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            // 异常关闭
            GtaLog.debugLog("异常关闭了登录界面");
            LoginManager.getInstance().loginFailed("异常关闭 (默认)首登录页");
        }
        super.onDestroy();
    }

}
