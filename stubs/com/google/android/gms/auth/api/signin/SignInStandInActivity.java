/*
 * Stand-in for Google's own sign-in screen (no such class in Google Play services): started by
 * the Intent from Auth.GoogleSignInApi.getSignInIntent, it shows nothing, sets its result and
 * finishes in onCreate. The outcome comes from the Intent (Auth puts the test switch there):
 * success gives RESULT_OK with the local account (id "100000000000000000002", display name
 * "Local", an id token derived from the id); cancel and failure give RESULT_CANCELED with status
 * code Auth.SIGN_IN_CANCEL or Auth.SIGN_IN_FAIL. Auth.GoogleSignInApi.getSignInResultFromIntent
 * reads the result data back.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;

public class SignInStandInActivity extends Activity {

    /** Extra of the starting Intent: the outcome, one of Auth.SIGN_IN_SUCCESS/CANCEL/FAIL. */
    public static final String EXTRA_OUTCOME = "sign_in_stand_in.outcome";
    /** Extras of the result data. */
    public static final String EXTRA_STATUS_CODE = "sign_in_stand_in.status_code";
    public static final String EXTRA_STATUS_MESSAGE = "sign_in_stand_in.status_message";
    public static final String EXTRA_ID = "sign_in_stand_in.id";
    public static final String EXTRA_DISPLAY_NAME = "sign_in_stand_in.display_name";
    public static final String EXTRA_ID_TOKEN = "sign_in_stand_in.id_token";

    private static final String USER_ID = "100000000000000000002";
    private static final String DISPLAY_NAME = "Local";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int outcome = getIntent().getIntExtra(EXTRA_OUTCOME, Auth.SIGN_IN_SUCCESS);
        Intent data = new Intent();
        if (outcome == Auth.SIGN_IN_CANCEL) {
            data.putExtra(EXTRA_STATUS_CODE, Auth.SIGN_IN_CANCEL);
            data.putExtra(EXTRA_STATUS_MESSAGE, "Google sign-in cancelled (stand-in)");
            setResult(RESULT_CANCELED, data);
        } else if (outcome == Auth.SIGN_IN_FAIL) {
            data.putExtra(EXTRA_STATUS_CODE, Auth.SIGN_IN_FAIL);
            data.putExtra(EXTRA_STATUS_MESSAGE, "Google sign-in failed (stand-in)");
            setResult(RESULT_CANCELED, data);
        } else {
            data.putExtra(EXTRA_STATUS_CODE, 0);
            data.putExtra(EXTRA_ID, USER_ID);
            data.putExtra(EXTRA_DISPLAY_NAME, DISPLAY_NAME);
            data.putExtra(EXTRA_ID_TOKEN, "google-id-token-" + USER_ID);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
