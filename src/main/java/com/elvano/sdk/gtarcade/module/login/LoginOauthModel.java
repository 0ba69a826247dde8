/*
 * Runs a third-party sign-in with no page of its own. The constructor picks a provider manager
 * from the integer link_type and hands it the shared mLoginCallback. Success passes the OAuthUser
 * to LoginManager, either as an account switch or as a normal OAuth login; failure shows the
 * message and finishes. Provider results arrive through onActivityResult, which forwards every
 * result to all three managers. Constants.LOGIN_MODEL_EXIT is cleared here and checked on destroy,
 * so any close while it is still 0 counts as a failed login.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

/**
 * Signs in with the provider of "link_type" (2 Facebook, 3 Twitter, 4 Google) and logs in, or
 * switches account when "is_self_single_login". The page has no view of its own; the login
 * finishes it, and any other end is reported as a failed login.
 */
public class LoginOauthModel extends BaseModel {
    private final boolean isSelfSingleLogin;

    public LoginOauthModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Cleared before any provider starts; this class never sets it to anything else.
        Constants.LOGIN_MODEL_EXIT = 0;
        isSelfSingleLogin = intent.getBooleanExtra("is_self_single_login", false);
        // A missing extra defaults to 0, and any type other than 2, 3 or 4 finishes at once, which
        // onDestroy then reports as a failure when EXIT_TYPE is 0.
        switch (intent.getIntExtra("link_type", 0)) {
            case 2:
                FacebookManager.getInstance().login(activity, mLoginCallback);
                break;
            case 3:
                TwitterManager.getInstance().login(activity, mLoginCallback);
                break;
            case 4:
                GooglePlusManager.getInstance().login(activity, mLoginCallback);
                break;
            default:
                mSdkActivity.finish();
                break;
        }
    }

    /**
     * A field initializer, so it is assigned before the constructor body runs and passes it to a
     * manager.
     */
    private final LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
        @Override
        public void onSuccess(OAuthUser oAuthUser) {
            if (isSelfSingleLogin) {
                LoginManager.getInstance().switchOauthRequest(mSdkActivity, oAuthUser);
            } else {
                LoginManager.getInstance().oauthRequest(mSdkActivity, oAuthUser);
            }
        }

        @Override
        public void onFailure(String msg) {
            // Finishing here leaves LOGIN_MODEL_EXIT at 0, so onDestroy also reports loginFailed
            // when EXIT_TYPE is 0.
            ToastUtils.show(mSdkActivity, msg);
            mSdkActivity.finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three managers, with no requestCode check here.
        TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (Constants.LOGIN_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了三方登录页");
            LoginManager.getInstance().loginFailed("三方登录页");
        }
        super.onDestroy();
    }
}
