/*
 * Shows the first login page, choosing a landscape or portrait layout from the game config's
 * orientation, and routes each choice to guest login, GTA account login, or Facebook, Google or
 * Twitter sign-in. The three provider sign-ins share one callback that passes a signed-in user to
 * LoginManager.oauthRequest, and every activity result is forwarded to all three provider
 * managers. When the config requires storage reading, guest login waits on a permission check; a
 * grant, an empty result or a confirmed storage tip leads back to guestLogin. As on the GTA
 * account page, Constants.JA_LOGIN_MODEL_EXIT separates planned exits from the unplanned closes
 * that onDestroy reports.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.JaLoginLandscapeLayout;
import com.elvano.sdk.gtarcade.module.login.view.JaLoginPortraitLayout;

public class JaLoginModel extends BaseModel {

    public JaLoginModel(SdkActivity sdkActivity, Intent data) {
        mSdkActivity = sdkActivity;
        // Resetting the static flag here stops a value left by an earlier instance from masking an
        // unplanned close of this page.
        Constants.JA_LOGIN_MODEL_EXIT = 0;
        GameConfig config = SdkManager.getInstance().getConfig();
        // Orientation 0 or 6 selects the 424 x 288 dp landscape layout, and 1 or 7 the 270 x 414
        // dp portrait one. A null config or any other value only shows a data-exception toast and
        // sets no layout, and the arrival event below is still reported.
        if (config != null && (config.getOrientation() == 0 || config.getOrientation() == 6)) {
            GtaLog.d("日本登录页首页横屏");
            JaLoginLandscapeLayout layout = new JaLoginLandscapeLayout(sdkActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 424), LayoutUtils.dpToPx(sdkActivity, 288));
            mSdkActivity.setContentView(layout, layoutParams);
            // Both branches attach the same six listeners, and the guest option's state comes from
            // isEnableGuest().
            layout.setGuestClickListener(mGuestClickListener);
            layout.setGtarcadeClickListener(mGtarcadeClickListener);
            layout.setFacebookClickListener(mFacebookClickListener);
            layout.setGoogleClickListener(mGoogleClickListener);
            layout.setTwitterClickListener(mTwitterClickListener);
            layout.setCloseClickListener(mCloseClickListener);
            layout.setEnableGuest(SdkManager.getInstance().getConfig().isEnableGuest());
        } else if (config != null && (config.getOrientation() == 1 || config.getOrientation() == 7)) {
            GtaLog.d("日本登录页首页竖屏");
            JaLoginPortraitLayout layout = new JaLoginPortraitLayout(sdkActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 270), LayoutUtils.dpToPx(sdkActivity, 414));
            mSdkActivity.setContentView(layout, layoutParams);
            layout.setGuestClickListener(mGuestClickListener);
            layout.setGtarcadeClickListener(mGtarcadeClickListener);
            layout.setFacebookClickListener(mFacebookClickListener);
            layout.setGoogleClickListener(mGoogleClickListener);
            layout.setTwitterClickListener(mTwitterClickListener);
            layout.setCloseClickListener(mCloseClickListener);
            layout.setEnableGuest(SdkManager.getInstance().getConfig().isEnableGuest());
        } else {
            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_data_exception"));
            GtaLog.d("日本登录页首页异常");
        }
        GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "到达登录页", "login", "startlogin", "0");
    }

    private View.OnClickListener mGuestClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择游客登录", "login", "guest", "1");

            // When isReadStorage() is false, guest login starts at once. Otherwise checkPermission
            // decides, and a false result leaves the login to onRequestPermissionsResult, which
            // handles the same request code 101.
            if (!SdkManager.getInstance().getConfig().isReadStorage()) {
                LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
            } else {
                if (checkPermission()) {
                    LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                }
            }
        }
    };

    private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择GTA账号登录", "login", "gta", "1");

            LoginManager manager = LoginManager.getInstance();
            // Control passes to the GTA account page with this class name. The exit is marked as
            // planned before finish, so onDestroy reports no failure.
            manager.loginGtarcade(mSdkActivity, false, JaLoginModel.class.getName());
            Constants.JA_LOGIN_MODEL_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    private View.OnClickListener mFacebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择FB登录", "login", "fb", "1");

            FacebookManager facebookManager = FacebookManager.getInstance();
            // Unlike the GTA choice, provider sign-ins keep this page open, and their outcome
            // arrives on mLoginCallback.
            facebookManager.login(mSdkActivity, mLoginCallback);
        }
    };

    private View.OnClickListener mGoogleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择Google登录", "login", "google", "1");

            GooglePlusManager googleManager = GooglePlusManager.getInstance();
            googleManager.login(mSdkActivity, mLoginCallback);
        }
    };

    private View.OnClickListener mTwitterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择twitter登录", "login", "twitter", "1");

            TwitterManager twitterManager = TwitterManager.getInstance();
            twitterManager.login(mSdkActivity, mLoginCallback);
        }
    };

    private View.OnClickListener mCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button cancels the login the same way back does, but it always finishes
            // the page, whatever the force-login setting.
            Constants.JA_LOGIN_MODEL_EXIT = 1;
            LoginManager.getInstance().loginCancel("(日本)首登录页");
            mSdkActivity.finish();
        }
    };

    /**
     * This callback is shared by all three providers. A failure only shows the provider's message
     * as a toast and leaves the page open for another choice.
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

        @Override
        public void onSuccess(OAuthUser oAuthUser) {
            LoginManager.getInstance().oauthRequest(mSdkActivity, oAuthUser);
        }

        @Override
        public void onFailure(String message) {
            ToastUtils.show(mSdkActivity, message);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010/1011：SD卡权限提示页返回确认
        if (requestCode == 1010 && resultCode == 1011) {
            // Guest login proceeds only for this exact pair: the storage tip opened with 1010 and
            // confirmed with 1011.
            LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
        }
        GtaLog.i("LoginModel onActivityResult");
        // Every result, including the 1010 tip result, is forwarded to all three provider managers
        // regardless of its request code.
        TwitterManager twitterManager = TwitterManager.getInstance();
        twitterManager.onActivityResult(requestCode, resultCode, data);
        FacebookManager facebookManager = FacebookManager.getInstance();
        facebookManager.onActivityResult(requestCode, resultCode, data);
        GooglePlusManager googleManager = GooglePlusManager.getInstance();
        googleManager.onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkPermission() {
        // Runtime permissions start at API 23 (M), so older devices are treated as already
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            //sd卡存储权限
            return PermissionUtils.checkPermission(mSdkActivity, 101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // Trace for code 101: {PERMISSION_DENIED} opens the storage tip with code 1010,
                // whose confirmation returns through onActivityResult. {PERMISSION_GRANTED} starts
                // guest login, and a null or empty array also starts guest login. Other request
                // codes are ignored.
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        LoginManager.getInstance().showPerSDCardTip(mSdkActivity, 1010);
                    } else {
                        LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                    }
                } else {
                    LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                }
            }
            break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The cancellation and the planned-exit flag happen on every back press. The returned
        // value is true only when a config exists and isForceLogin() is set.
        Constants.JA_LOGIN_MODEL_EXIT = 1;
        LoginManager.getInstance().loginCancel("(日本)首登录页");
        GameConfig config = SdkManager.getInstance().getConfig();
        return (config != null && config.isForceLogin());
    }

    @Override
    public void onDestroy() {
        //页面未经正常流程关闭时，通知登录失败
        if (Constants.JA_LOGIN_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了日本首登界面");
            LoginManager.getInstance().loginFailed("异常关闭 (日本)首登录页");
        }
        // A failure is reported only when this page's flag and Constants.EXIT_TYPE are both 0, and
        // the check runs before super.onDestroy().
        super.onDestroy();
    }
}
