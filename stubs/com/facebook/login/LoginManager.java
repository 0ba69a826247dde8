/*
 * Stand-in for the Facebook SDK's LoginManager: signs in one local user (id "100000000000001",
 * first name "Local") without any UI. logInWithReadPermissions posts the outcome on the main
 * thread: on success it sets the current AccessToken, calls the registered callback's onSuccess,
 * then sets the current Profile (so ProfileTrackers fire after the result); on cancel it calls
 * onCancel; on failure onError. A test can choose the next outcome with setNextSignIn.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;

import standin.NextSignIn;

public class LoginManager {

    public static final int SIGN_IN_SUCCESS = NextSignIn.SUCCESS, SIGN_IN_CANCEL = NextSignIn.CANCEL,
            SIGN_IN_FAIL = NextSignIn.FAIL;

    private static final String USER_ID = "100000000000001";
    private static final String FIRST_NAME = "Local";

    private static LoginManager sInstance;
    private static final NextSignIn sNextSignIn = new NextSignIn();

    private FacebookCallback<LoginResult> mCallback;
    private DefaultAudience mDefaultAudience;
    private LoginBehavior mLoginBehavior;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * Test switch: the outcome of the next sign-in only (SIGN_IN_SUCCESS, SIGN_IN_CANCEL or
     * SIGN_IN_FAIL); after that sign-in it goes back to success.
     */
    public static void setNextSignIn(int outcome) {
        sNextSignIn.set(outcome);
    }

    /** The latest registration replaces any earlier one. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The CallbackManager is ignored, so outcomes reach the callback directly, whereas in the
        // Facebook SDK they arrive only through CallbackManager.onActivityResult.
        mCallback = callback;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        mDefaultAudience = defaultAudience;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        mLoginBehavior = loginBehavior;
    }

    /** Clears the current access token and profile. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final int outcome = sNextSignIn.take();
        Log.i("LoginManager", "logInWithReadPermissions (stand-in) " + permissions + ", audience "
                + mDefaultAudience + ", behavior " + mLoginBehavior + ", outcome " + outcome);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> callback = mCallback;
                if (outcome == SIGN_IN_CANCEL) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else if (outcome == SIGN_IN_FAIL) {
                    if (callback != null) {
                        callback.onError(new FacebookException("Facebook sign-in failed (stand-in)"));
                    }
                } else {
                    AccessToken token = new AccessToken("fb-token-" + USER_ID, USER_ID);
                    AccessToken.setCurrentAccessToken(token);
                    if (callback != null) {
                        callback.onSuccess(new LoginResult(token));
                    }
                    Profile.setCurrentProfile(new Profile(USER_ID, FIRST_NAME));
                }
            }
        });
    }
}
