/*
 * Runs Twitter sign-in through the Twitter Kit TwitterAuthClient and hands the session to a
 * LoginThirdCallback as a TwitterUser. init registers TwitterCore with Fabric, using a key and
 * secret read from manifest meta-data, ahead of any login. login stores the activity and callback,
 * checks the activity and starts authorization. The host activity then forwards its result to
 * onActivityResult, which passes it to the same auth client so that the Callback given to
 * authorize fires. The singleton keeps one auth client, created on first use, together with the
 * latest activity and callback.
 */
package com.elvano.sdk.gtarcade.common.oauth.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterManager {

    private static TwitterManager sTwitterManager;
    /**
     * Created lazily by getTwitterAuthClient; volatile so that the double-checked creation
     * publishes a fully built client to other threads.
     */
    volatile TwitterAuthClient authClient;
    private LoginThirdCallback mCallback;
    private Activity mActivity;

    private TwitterManager() {
    }

    /**
     * Lazily creates the one shared instance; the private constructor keeps callers on this path.
     */
    public final static synchronized TwitterManager getInstance() {
        if (sTwitterManager == null) {
            sTwitterManager = new TwitterManager();
        }
        return sTwitterManager;
    }


    /**
     * 将授权返回结果转交给 Twitter 授权客户端
     * 需在 onActivityResult 中调用
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Comparing against the client's own request code lets the host forward every result here.
        // The call also creates the auth client if login was never called.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * Returns the single auth client, creating it on the first call. The method lock on this
     * manager and the inner lock on the TwitterLoginButton class both guard the creation.
     */
    private synchronized TwitterAuthClient getTwitterAuthClient() {

        if (authClient == null) {
            synchronized (TwitterLoginButton.class) {
                if (authClient == null) {
                    authClient = new TwitterAuthClient();
                }
            }
        }
        return authClient;

    }


    public void init(Context context) {
        // TwitterAuthConfig is built from whatever these two meta-data lookups return.
        String key = Tools.getMetaData(context, "com.twitter.sdk.key");
        String secret = Tools.getMetaData(context, "com.twitter.sdk.secret");
        TwitterAuthConfig authConfig = new TwitterAuthConfig(key, secret);
        // Passes the application context, so Fabric is not handed the activity or context given to
        // init.
        Fabric.with(context.getApplicationContext(), new TwitterCore(authConfig));
    }


    public void login(Activity activity, LoginThirdCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // Runs before authorize. For a null or finishing activity, Fabric's CommonUtils either
        // logs or throws an IllegalStateException.
        checkActivity(activity);

        getTwitterAuthClient().authorize(mActivity, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                if (result != null) {
                    // A null result or a null session is only logged, and neither callback method
                    // is called.
                    TwitterSession data = result.data;
                    if (data != null ) {
                        GtaLog.d(String.format("twitter callback:%s", data.getUserName()));
                        OAuthUser user = new TwitterUser();
                        // The numeric user id is stored as its decimal string, for example 12345
                        // becomes "12345".
                        user.setUserId(String.valueOf(data.getUserId()));
                        user.setShowName(data.getUserName());
                        TwitterAuthToken authToken = data.getAuthToken();
                        String token = authToken.token;
                        String secret = authToken.secret;

                        try {

                            // Token and secret are packed into one JSON string that becomes the
                            // user's token, for example
                            // {"oauth_token":"t","oauth_token_secret":"s"}.
                            String tokenJson = new JSONObject()
                                    .put("oauth_token", token)
                                    .put("oauth_token_secret", secret).toString();
                            user.setToken(tokenJson);
                            if (mCallback != null) {
                                mCallback.onSuccess(user);
                            } else {
                                GtaLog.d("Twitter login 失败，callback为空");
                                Log.i("Twitter login ", "失败，callback为空");
                            }
                        } catch (JSONException e) {
                            GtaLog.d("Twitter login 失败 : " + e.getLocalizedMessage());
                            Log.i("Twitter login ", "失败 : " + e.getLocalizedMessage());
                            e.printStackTrace();
                        }

                    } else {
                        GtaLog.d("Twitter login 失败，授权登录返回 TwitterSession 为空");
                        Log.i("Twitter login ", "失败，授权登录返回 TwitterSession 为空");
                    }
                } else {
                    GtaLog.d("Twitter login 失败，授权登录返回 result 为空");
                    Log.i("Twitter login ", "失败，授权登录返回 result 为空");
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // Authorization errors reach onFailure with the exception's message, which may be
                // null.
                GtaLog.e("Twitter login error: " + exception);
                Log.e("Twitter login result,", "Twitter login error: " + exception);
                if (mCallback != null) {
                    mCallback.onFailure(exception.getMessage());
                } else {
                    GtaLog.d("Twitter login 失败，callback为空");
                    Log.i("Twitter login ", "失败，callback为空");
                }

            }
        });
    }

    /**
     * Guards login against a missing or finishing activity.
     */
    private void checkActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            CommonUtils.logOrThrowIllegalStateException("Twitter",
                    "TwitterLoginButton requires an activity. "
                            + "Override getActivity to provide the activity for this button.");

        }
    }

}
