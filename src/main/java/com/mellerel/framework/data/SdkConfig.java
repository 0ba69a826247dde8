package com.mellerel.framework.data;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform plug-ins of the module config's "platform" entry: each sdk_list entry, keyed by
 * its plug-in class ("jar_name").
 */
public class SdkConfig {
    private static final SdkConfig sInstance = new SdkConfig();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return sInstance;
    }

    /**
     * The plug-in classes, in the order the config lists them.
     */
    public List<String> getNames() {
        // Entries that are not JSON objects are skipped, so this list can be shorter than
        // sdk_list.
        List<String> names = new ArrayList<>();
        for (Object entry : sdkList()) {
            if (entry instanceof JSONObject) {
                names.add(((JSONObject) entry).getString("jar_name"));
            }
        }
        return names;
    }

    /**
     * The plug-in's entry; empty when the config has none.
     */
    public Map<String, Object> getMapByName(String className) {
        // The first entry with a matching jar_name wins. A null className throws here.
        for (Object entry : sdkList()) {
            if (entry instanceof JSONObject && className.equals(((JSONObject) entry).getString("jar_name"))) {
                return (JSONObject) entry;
            }
        }
        // A new empty map each time, so writing to it changes nothing.
        return new HashMap<>();
    }

    public String getSdkIdByName(String className) {
        // Null when the plug-in has no entry or its entry has no sdk_id.
        return (String) getMapByName(className).get("sdk_id");
    }

    private static JSONArray sdkList() {
        // Parsed again on every call, so each lookup sees the config as it is now. A missing or
        // unparsable "platform" entry and a missing sdk_list both give an empty list.
        JSONObject platform = JsonUtils.parseObject(ConfigHandler.getInstance().getConfigInfo("platform", ""));
        JSONArray list = platform == null ? null : platform.getJSONArray("sdk_list");
        return list == null ? new JSONArray() : list;
    }
}
