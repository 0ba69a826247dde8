package com.elvano.adsdk.util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reads a plug-in's event table: its sdk_list entry's "events" object maps each game event id to
 * {"event_name": the ad SDK's event, "value_key": the info field holding the event's value}.
 */
public class JsonUtil {

    /**
     * The event's entry in the table, or null when the event is not configured.
     */
    public static JSONObject getEventData(String eventId, JSONObject sdkInfo) {
        if (sdkInfo == null || TextUtils.isEmpty(eventId)) {
            return null;
        }
        JSONObject events = sdkInfo.optJSONObject("events");
        // optJSONObject gives null for a missing key or a non-object value, so both read as not
        // configured.
        return events == null ? null : events.optJSONObject(eventId);
    }

    /**
     * The info field the entry's "value_key" names; "" when it names none.
     */
    public static String getEventValue(JSONObject eventData, Map<String, String> info) {
        // optString gives "" for a missing "value_key", so such an entry yields "". A null
        // eventData throws NullPointerException.
        String key = eventData.optString("value_key");
        if (TextUtils.isEmpty(key) || info == null || info.get(key) == null) {
            return "";
        }
        return info.get(key);
    }

    /**
     * The game's extra fields for the ad SDK's event: the JSON object text under "af_event_value".
     */
    public static String getAfEventValue(Map<String, String> info) {
        // Null for null info or when the field is absent.
        return info == null ? null : info.get("af_event_value");
    }
}
