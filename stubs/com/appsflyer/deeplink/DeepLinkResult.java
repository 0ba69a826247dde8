/*
 * Stand-in for the AppsFlyer SDK's DeepLinkResult: a found deep link, none, or an error.
 */
package com.appsflyer.deeplink;

public class DeepLinkResult {

    public enum Status {
        FOUND, NOT_FOUND, ERROR
    }

    public enum Error {
        NETWORK
    }

    private final DeepLink mDeepLink;
    private final Error mError;

    /** Found when there is a deep link, an error when there is an error, else not found. */
    public DeepLinkResult(DeepLink deepLink, Error error) {
        mDeepLink = deepLink;
        mError = error;
    }

    public Status getStatus() {
        return mError != null ? Status.ERROR : mDeepLink != null ? Status.FOUND : Status.NOT_FOUND;
    }

    public DeepLink getDeepLink() {
        return mDeepLink;
    }

    public Error getError() {
        return mError;
    }
}
