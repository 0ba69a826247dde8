/*
 * Stand-in for Google Play services' Auth: GOOGLE_SIGN_IN_API and GoogleSignInApi, which signs in
 * one local account through SignInStandInActivity, the stand-in for Google's sign-in screen.
 * getSignInIntent takes the test switch (setNextSignIn) and passes it to that activity;
 * getSignInResultFromIntent rebuilds the result from the activity's data (a null Intent gives a
 * failed result); signOut posts a success Status.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import standin.NextSignIn;

public final class Auth {

    public static final int SIGN_IN_SUCCESS = NextSignIn.SUCCESS, SIGN_IN_CANCEL = NextSignIn.CANCEL,
            SIGN_IN_FAIL = NextSignIn.FAIL;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    private static final NextSignIn sNextSignIn = new NextSignIn();

    private Auth() {
    }

    /**
     * Test switch: the outcome of the next sign-in only (SIGN_IN_SUCCESS, SIGN_IN_CANCEL or
     * SIGN_IN_FAIL); it is taken when getSignInIntent is called, then goes back to success.
     */
    public static void setNextSignIn(int outcome) {
        sNextSignIn.set(outcome);
    }

    private static final class SignInApi implements GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(client.getContext(), SignInStandInActivity.class);
            intent.putExtra(SignInStandInActivity.EXTRA_OUTCOME, sNextSignIn.take());
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, new Status(SIGN_IN_FAIL, "No sign-in data"));
            }
            int code = data.getIntExtra(SignInStandInActivity.EXTRA_STATUS_CODE, SIGN_IN_FAIL);
            if (code != 0) {
                String message = data.getStringExtra(SignInStandInActivity.EXTRA_STATUS_MESSAGE);
                return new GoogleSignInResult(null, new Status(code, message));
            }
            GoogleSignInAccount account = new GoogleSignInAccount(
                    data.getStringExtra(SignInStandInActivity.EXTRA_ID),
                    data.getStringExtra(SignInStandInActivity.EXTRA_DISPLAY_NAME),
                    data.getStringExtra(SignInStandInActivity.EXTRA_ID_TOKEN));
            return new GoogleSignInResult(account, new Status(0, null));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>(new Status(0, null));
        }
    }
}
