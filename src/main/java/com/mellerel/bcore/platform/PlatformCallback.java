/*
 * A singleton whose public methods fix each result's name and fill in code, message and data, then
 * funnel into send, which builds the JSON and calls UnityPlayer.UnitySendMessage. For example,
 * payResult("ok", 1) sends {"code":1,"msg":"ok"} to payResult, because org.json drops a key whose
 * value is null, so "data" is absent.
 */
package com.mellerel.bcore.platform;

import com.elvano.bcore.base.BCoreLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * Sends the platform plug-ins' results to the game: to the game object "MelleRel", under the
 * result's name, as {"code":…,"msg":…,"data":…}.
 */
public class PlatformCallback {
    private static final String GAME_OBJECT = "MelleRel";
    private static final PlatformCallback sInstance = new PlatformCallback();

    private PlatformCallback() {
    }

    public static PlatformCallback getInstance() {
        return sInstance;
    }

    public void payResult(String msg, int code) {
        send("payResult", code, msg, null);
    }

    public void orderIdResult(String orderId) {
        // Order ids always go out with code 1 and an empty message.
        send("orderIdResult", 1, "", orderId);
    }

    public void extraResult(String funcName, int code, String msg, Object data) {
        send(funcName, code, msg, data);
    }

    public void logoutResult(String msg, int code, int type) {
        // The logout type travels as the data, as a number.
        send("logoutResult", code, msg, type);
    }

    public void exitResult(String msg, int code) {
        send("exitResult", code, msg, null);
    }

    /**
     * A list is written as a JSON array.
     */
    private static void send(String name, int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("data", data instanceof Collection ? new JSONArray((Collection<?>) data) : data);
        } catch (JSONException e) {
            // A failed put is only logged; the message still goes out with the keys put before it.
            BCoreLog.e("platform result " + name + " failed: " + e.getMessage());
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, name, json.toString());
    }
}
