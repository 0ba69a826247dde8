/*
 * Stand-in for the Facebook SDK's Profile: the profile of the one local user. Setting the current
 * profile to a different one tells every live ProfileTracker, on the calling (main) thread.
 */
package com.facebook;

public final class Profile {

    private static Profile sCurrent;

    private final String mId;
    private final String mFirstName;

    public Profile(String id, String firstName) {
        mId = id;
        mFirstName = firstName;
    }

    public String getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    /**
     * Called by the LoginManager stand-in on the main thread; null clears the profile. Trackers
     * hear of it only when the profile really changes.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile old;
        synchronized (Profile.class) {
            old = sCurrent;
            if (same(old, profile)) {
                return;
            }
            sCurrent = profile;
        }
        ProfileTracker.notifyChanged(old, profile);
    }

    private static boolean same(Profile a, Profile b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.mId.equals(b.mId) && a.mFirstName.equals(b.mFirstName);
    }

    @Override
    public String toString() {
        return "Profile{id=" + mId + ", firstName=" + mFirstName + "}";
    }
}
