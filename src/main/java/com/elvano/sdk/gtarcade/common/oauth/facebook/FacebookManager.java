/*
 * Runs the Facebook login flow and reports the result through a LoginThirdCallback. init must run
 * first: it starts the Facebook SDK and creates a profile tracker, and that tracker is what sends
 * success. login clears earlier state and starts the login. The host activity must pass its
 * results to onActivityResult, which feeds facebookCallback. That callback only records a
 * successful LoginResult, while cancel and error report failure at once. Success goes out once
 * both a result and a new profile exist, and a flag limits it to one report per login.
 */
package com.elvano.sdk.gtarcade.common.oauth.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookManager {
    /**
     * Created lazily by getInstance; all state below is shared by every caller.
     */
    private static FacebookManager sFacebookManager;

    /**
     * Holds whatever Context login received; cancel and error use it to look up failure strings.
     */
    private Context mActivity;


    private CallbackManager callbackManager;
    private LoginThirdCallback mCallback;
    /**
     * Set only by facebookCallback.onSuccess and cleared by login; the profile tracker needs it to
     * build the token.
     */
    private LoginResult result;
    // 防止登录成功回调被重复调用
    private boolean isLoginCallbackSuccess = false;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static final synchronized FacebookManager getInstance() {
        if (sFacebookManager == null) {
            sFacebookManager = new FacebookManager();
        }
        return sFacebookManager;
    }

    public void init(final Context context) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        // Fires on every profile change, not only the ones caused by login, which is why it checks
        // for both a stored result and a callback.
        new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profileOld, Profile profileNew) {
                // 登录结果与资料都已就绪时才回调成功
                if (mCallback != null && result != null && profileNew != null && !isLoginCallbackSuccess) {
                    try {
                        // Set before the user is built, so if building throws, a later profile
                        // change still cannot report success for this login.
                        isLoginCallbackSuccess = true;
                        FacebookUser user = new FacebookUser();
                        user.setShowName(profileNew.getFirstName());
                        user.setUserId(profileNew.getId());
                        user.setType(AuthInfo.TYPE_FACEBOOK);
                        // The token goes to the callback wrapped as JSON, for example
                        // {"token":"<access token>"}.
                        String tokenJson = new JSONObject().put("token", result.getAccessToken().getToken()).toString();
                        user.setToken(tokenJson);
                        mCallback.onSuccess(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCallback.onFailure(Tools.getString(context, "gta_data_exception"));
                    }
                } else {
                	// After success has been reported, later profile changes are ignored without
                	// logging.
                	if(!isLoginCallbackSuccess){
                        GtaLog.d("Facebook login 失败，callback = " + mCallback + " ,result = " + result + " ,currentProfile = " + profileNew);
                        Log.i("Facebook login ", "Facebook login 失败，callback = " + mCallback + " ,result = " + result + " ,currentProfile = " + profileNew);
                	}
                }
            }
        };
    }

    /**
     * Resets the success flag and the stored result, and replaces any earlier callback and
     * CallbackManager, so only the latest login reports back.
     */
    public void login(Context activity, LoginThirdCallback callback) {
        mActivity = activity;
        isLoginCallbackSuccess = false;
        result = null;
        mCallback = callback;
        // A fresh manager per login; onActivityResult forwards results to this one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logging out any existing token makes the new login start without a current session.
        if (accessToken != null) {
            LoginManager.getInstance().logOut();
        }
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        GameConfig config = SdkManager.getInstance().getConfig();
        List<String> permissions = null;
        // user_friends is requested only when a config exists and its flag is set.
        if(config!=null && config.getFacebookUserFriendsFlag()){
            permissions = Arrays.asList("email", "public_profile", "user_friends");
            Log.e("mastersdk-gta", "login: user_friends");
        }else{
            permissions = Arrays.asList("email", "public_profile");
            Log.e("mastersdk-gta", "login: no");
        }
        // The context must be an Activity, or this cast throws.
        loginManager.logInWithReadPermissions((Activity) activity, permissions);

    }

    /**
     * The host activity must call this from its own onActivityResult, or no login outcome ever
     * arrives. Before the first login callbackManager is null and results are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            // Success is not reported here; the profile tracker in init reports it once the new
            // profile also arrives.
            result = loginResult;
            Log.d("FacebookManager", "onSuccess");
        }

        @Override
        public void onCancel() {
            Log.d("FacebookManager", "onCancel");
            if (mCallback != null) {
                mCallback.onFailure(Tools.getString(mActivity, "gta_login_failed"));
            } else {
            	GtaLog.d("Facebook login 失败，callback为空");
            	Log.i("Facebook login ", "失败，callback为空");
            }

        }

        @Override
        public void onError(FacebookException exception) {
            if (mCallback != null) {
                mCallback.onFailure(Tools.getString(mActivity, "gta_network_error"));
                Log.d("FacebookManager", "onError" + exception);
                GtaLog.e("onError" + exception);
            } else {
            	GtaLog.d("Facebook login 失败，callback为空");
            	Log.i("Facebook login ", "失败，callback为空");
            }

        }
    };

    /**
     * Replaces only the callback; it does not reset the success flag or the stored result the way
     * login does.
     */
    public void setLoginCallback(LoginThirdCallback callback) {
        mCallback = callback;
    }

}
