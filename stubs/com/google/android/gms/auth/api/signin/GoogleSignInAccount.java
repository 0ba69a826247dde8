/*
 * Stand-in for Google Play services' GoogleSignInAccount: the signed-in local account (id,
 * display name, id token).
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String mId;
    private final String mDisplayName;
    private final String mIdToken;

    public GoogleSignInAccount(String id, String displayName, String idToken) {
        mId = id;
        mDisplayName = displayName;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getIdToken() {
        return mIdToken;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + mId + ", displayName=" + mDisplayName + "}";
    }
}
