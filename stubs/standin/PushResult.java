/*
 * Part of the push stand-ins (remote push, MobPush): a result for the game, in the push module's
 * form {"code","msg","data":{key:value}}.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

final class PushResult {

    private PushResult() {
    }

    static String json(int code, String msg, String key, Object value) {
        try {
            return new JSONObject().put("code", code).put("msg", msg)
                    .put("data", new JSONObject().put(key, value)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
