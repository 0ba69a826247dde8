/*
 * Stand-in for the AppsFlyer SDK's CreateOneLinkHttpTask: only the listener of a made link.
 */
package com.appsflyer;

public class CreateOneLinkHttpTask {

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
