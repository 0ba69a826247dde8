/*
 * Runs Google sign-in through the Play services GoogleApiClient, reports the outcome to a
 * LoginThirdCallback, and signs the account out again on request. login stores the activity and
 * callback, reads the server_client_id string resource, builds the sign-in options and an
 * auto-managed client on first use, and then launches the sign-in intent. The host activity must
 * forward its onActivityResult here so the returned intent is parsed and turned into a GoogleUser
 * or a failure message. The shared instance keeps the client, options, activity and callback
 * between calls, so the client built for the first activity is reused by later logins.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlusManager implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult; results
     * carrying any other code are ignored.
     */
    private final static int RC_SIGN_IN = 9002;
    /**
     * Built lazily in login together with gso, so logout does nothing before the first login.
     */
    GoogleApiClient mGoogleClient;
    private static GooglePlusManager sGooglePlusManager;
    private LoginThirdCallback mCallback;
    private Activity mActivity;
    GoogleSignInOptions gso ;

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public final static synchronized GooglePlusManager getInstance() {
        if (sGooglePlusManager == null) {
            sGooglePlusManager = new GooglePlusManager();
        }
        return sGooglePlusManager;
    }

    public void login(Activity activity, LoginThirdCallback callback) {
        mCallback = callback;
        mActivity = activity;
        // Looks the resource up by name in the host app's package at runtime. If no such resource
        // exists, getIdentifier returns 0 and getString throws before any callback runs.
        int strId = mActivity.getResources().getIdentifier("server_client_id", "string", mActivity.getPackageName());
        String clientId = mActivity.getResources().getString(strId);


        // An empty id and an id that does not end with .apps.googleusercontent.com after trimming
        // both fail the same way, with the gta_data_exception message.
        if(TextUtils.isEmpty(clientId)){
            if (mCallback != null) {
                mCallback.onFailure(Tools.getString(mActivity,"gta_data_exception"));
            } else {
                GtaLog.d("google login 失败，callback为空");
                Log.i("google login ", "失败，callback为空");
            }
        }else if(clientId.trim().endsWith(".apps.googleusercontent.com")){
            // Options and client are built only once. enableAutoManage ties the client's
            // connection to the activity's lifecycle, and the cast requires the activity passed to
            // login to be a FragmentActivity.
            if(gso==null||mGoogleClient==null){
                // Asks for an ID token issued for the server client id, plus the e-mail address,
                // on top of the default sign-in profile and id.
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(clientId)
                        .requestEmail()
                        .build();
                mGoogleClient = new GoogleApiClient.Builder(mActivity)
                        .enableAutoManage((FragmentActivity) mActivity,  this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();

            }

            // The result comes back asynchronously through the activity's onActivityResult, which
            // must call this manager's onActivityResult.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleClient);
            mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);

        }
        else {
            if (mCallback != null) {
                mCallback.onFailure(Tools.getString(mActivity,"gta_data_exception"));
            } else {
                GtaLog.d("google login 失败，callback为空");
                Log.i("google login ", "失败，callback为空");
            }

        }
    }


    /**
     * Turns a parsed sign-in result into one callback: on success a GoogleUser carrying the
     * display name, account id and token string, otherwise gta_login_failed. The outcome is logged
     * in either case.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        GtaLog.d("google back: "+result.isSuccess()+"|"+result.getStatus());
        if (result.isSuccess()) {
            // Signed in
            GoogleSignInAccount acct = result.getSignInAccount();
            try {
                GoogleUser user = new GoogleUser();
                user.setShowName(acct.getDisplayName());
                // setToken receives a JSON string rather than the raw ID token, for example
                // {"token":"abc"}. A null ID token is dropped by put, which gives {}.
                JSONObject json = new JSONObject();
                json.put("token",acct.getIdToken());
                String token = json.toString();
                user.setToken(token);
                user.setUserId(acct.getId());
                if (mCallback != null) {
                    mCallback.onSuccess(user);
                } else {
                    GtaLog.d("google login 失败，callback为空");
                    Log.i("google login ", "失败，callback为空");
                }
            } catch (JSONException e) {
                // A JSON error is reported as gta_error, distinct from the gta_login_failed used
                // for an unsuccessful sign-in.
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.onFailure(Tools.getString(mActivity,"gta_error"));
                } else {
                    GtaLog.d("google login 失败，callback为空");
                    Log.i("google login ", "失败，callback为空");
                }
            }
        } else {
            if (mCallback != null) {
                mCallback.onFailure(Tools.getString(mActivity,"gta_login_failed"));
            } else {
                GtaLog.d("google login 失败，callback为空");
                Log.i("google login ", "失败，callback为空");
            }
        }
        GtaLog.i("google login result: "+result.isSuccess()+"|"+result.getStatus());
        Log.e("google login result",result.isSuccess()+"|"+result.getStatus());

    }

    /**
     * The host activity forwards its activity results here; a result with any request code other
     * than RC_SIGN_IN is left untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Required by enableAutoManage, which reports unresolved connection failures here. The failure
     * is only logged, and no login callback is made.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("GooglePlusManager","onConnectionFailed");
    }

    /**
     * Signs out straight away when the client is connected; otherwise it connects first and signs
     * out from the connection callback.
     */
    public void logout() {
        if (mGoogleClient != null) {
            if (mGoogleClient.isConnected()) {
                signOut();
            }else {
                mGoogleClient.connect();
                // The callback is registered after connect(), and it unregisters itself once
                // connected, so a later reconnect does not sign out again.
                mGoogleClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int i) {
                        LogUtils.d("Google API Client Connection Suspended");
                    }

                    @Override
                    public void onConnected(Bundle bundle) {
                        mGoogleClient.unregisterConnectionCallbacks(this);
                        // Signs out only if the client is still connected when the callback runs.
                        if (mGoogleClient.isConnected()) {
                            signOut();
                        }
                    }
                });
            }
        }
    }
    /**
     * Clears the signed-in account on the client. The result is only logged, so callers get no
     * report of whether the sign-out succeeded.
     */
    private void signOut(){
        Auth.GoogleSignInApi.signOut(mGoogleClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                Log.e("result", "conne="+mGoogleClient.isConnected());
                GtaLog.d("logout"+status.getStatusCode()+","+status.getStatusMessage());
            }
        });

    }

}
