/*
 * Stand-in for the Twitter Kit's TwitterAuthClient: authorizes one local user (id
 * 1000000000000000003, user name "Local", token and secret derived from the id) without any UI,
 * posting the outcome to the callback on the main thread. A test can choose the next outcome with
 * setNextSignIn; cancel and failure both reach Callback.failure, with different messages.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import standin.NextSignIn;

public class TwitterAuthClient {

    public static final int SIGN_IN_SUCCESS = NextSignIn.SUCCESS, SIGN_IN_CANCEL = NextSignIn.CANCEL,
            SIGN_IN_FAIL = NextSignIn.FAIL;

    private static final int REQUEST_CODE = 0x7417;
    private static final long USER_ID = 1000000000000000003L;
    private static final String USER_NAME = "Local";

    private static final NextSignIn sNextSignIn = new NextSignIn();

    public TwitterAuthClient() {
    }

    /**
     * Test switch: the outcome of the next authorization only (SIGN_IN_SUCCESS, SIGN_IN_CANCEL or
     * SIGN_IN_FAIL); after that authorization it goes back to success.
     */
    public static void setNextSignIn(int outcome) {
        sNextSignIn.set(outcome);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** Does nothing: the stand-in authorization opens no activity, so no result comes back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final int outcome = sNextSignIn.take();
        Log.i("TwitterAuthClient", "authorize (stand-in), outcome " + outcome);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome == SIGN_IN_CANCEL) {
                    callback.failure(new TwitterException("Twitter sign-in cancelled (stand-in)"));
                } else if (outcome == SIGN_IN_FAIL) {
                    callback.failure(new TwitterException("Twitter sign-in failed (stand-in)"));
                } else {
                    TwitterAuthToken token = new TwitterAuthToken("twitter-token-" + USER_ID,
                            "twitter-secret-" + USER_ID);
                    callback.success(new Result<TwitterSession>(new TwitterSession(token, USER_ID, USER_NAME)));
                }
            }
        });
    }
}
