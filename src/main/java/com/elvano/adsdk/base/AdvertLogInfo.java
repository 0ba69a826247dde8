/*
 * Builds the field map of one ad report through a single shared instance. It combines the game_id
 * and channel_id settings with the caller's SDK name and event id, name and value.
 */
package com.elvano.adsdk.base;

import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a report to the ad backend: the game's, the ad SDK's and the event's.
 */
public class AdvertLogInfo {
    private static final AdvertLogInfo sInstance = new AdvertLogInfo();

    private AdvertLogInfo() {
    }

    public static AdvertLogInfo getInstance() {
        return sInstance;
    }

    /**
     * Returns a new HashMap on each call that always holds all six keys; the four arguments are
     * stored as given, nulls included.
     */
    public Map<String, String> toMapParams(String sdkName, String eventId, String eventName, String eventValue) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", ConfigHandler.getInstance().getConfigInfo("game_id", ""));
        params.put("channel_id", ConfigHandler.getInstance().getConfigInfo("channel_id", ""));
        params.put("sdk_name", sdkName);
        params.put("event_id", eventId);
        params.put("event_name", eventName);
        params.put("event_value", eventValue);
        return params;
    }
}
