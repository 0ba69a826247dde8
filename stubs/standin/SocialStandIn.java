/*
 * Stand-in for a social SDK plug-in of the social module (the module config names it; the SDK
 * itself is not part of this project). It handles the game's functions that start with "sns":
 * snsShare shares the text and link it is given, as if the user completed the share, and
 * answers through SocialCallback on the main thread.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.social.SocialBase;
import com.elvano.bcore.module.social.SocialCallback;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

public class SocialStandIn extends SocialBase {

    @Override
    public String getFuncPrefix() {
        return "sns";
    }

    public void snsShare(Map<String, Object> params) {
        final String text = StringUtil.toString(params.get("text"));
        final String link = StringUtil.toString(params.get("link"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(text) && TextUtils.isEmpty(link)) {
                    SocialCallback.normal("snsShare", 0, "nothing to share");
                    return;
                }
                JSONObject shared = new JSONObject();
                shared.put("text", text);
                shared.put("link", link);
                SocialCallback.normal("snsShare", 1, "shared", shared);
            }
        });
    }
}
