/*
 * Stand-in for Google Play services' GoogleSignInOptions: records what a sign-in asks for; the
 * stand-in sign-in always returns the same local account, with an id token.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    /**
     * Unlike Google Play services, whose DEFAULT_SIGN_IN also asks for the user's id and basic
     * profile, this one records only a null server client id and no email.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    private final String mServerClientId;
    private final boolean mRequestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        mServerClientId = serverClientId;
        mRequestEmail = requestEmail;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{serverClientId=" + mServerClientId + ", requestEmail=" + mRequestEmail + "}";
    }

    public static final class Builder {

        private String mServerClientId;
        private boolean mRequestEmail;

        public Builder(GoogleSignInOptions options) {
            mServerClientId = options.mServerClientId;
            mRequestEmail = options.mRequestEmail;
        }

        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            mRequestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mServerClientId, mRequestEmail);
        }
    }
}
