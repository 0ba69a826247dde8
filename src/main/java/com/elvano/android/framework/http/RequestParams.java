package com.elvano.android.framework.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a request, in the order they were added.
 */
public class RequestParams {
    private final Map<String, String> mBodyParams = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        // A repeated name replaces the earlier value but keeps its first position.
        mBodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        // The live map, not a copy.
        return mBodyParams;
    }
}
