/*
 * Stand-in for the AppsFlyer SDK's DeepLink: the link's values, and whether it came deferred (the
 * install followed the link).
 */
package com.appsflyer.deeplink;

import java.util.HashMap;
import java.util.Map;

public class DeepLink {
    private final boolean mDeferred;
    private final Map<String, String> mValues;

    public DeepLink(boolean deferred, Map<String, String> values) {
        mDeferred = deferred;
        mValues = new HashMap<String, String>(values);
    }

    public Boolean isDeferred() {
        return mDeferred;
    }

    public String getStringValue(String key) {
        return mValues.get(key);
    }

    public String getDeepLinkValue() {
        return mValues.get("deep_link_value");
    }

    @Override
    public String toString() {
        return "DeepLink{deferred=" + mDeferred + ", values=" + mValues + "}";
    }
}
