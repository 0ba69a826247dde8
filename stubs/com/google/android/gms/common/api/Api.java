/*
 * Stand-in for Google Play services' Api: names an API added to a GoogleApiClient; O is the
 * type of the options passed with it.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "Api{" + mName + "}";
    }
}
