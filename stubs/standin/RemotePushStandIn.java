/*
 * Stand-in for a remote push provider of the push module (a push sdk_list entry without
 * "islocal":"1" names it; the push service is not part of this project). registerPush gives this
 * device's registration id, made once on the device and kept in its preferences; bindUser binds
 * the game's user to it. Results go to the game through PushCallback on the main thread; the
 * lifecycle calls the local provider also takes (new intent, resume) are logged.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.bcore.module.push.PushCallback;
import com.elvano.bcore.module.push.RemotePushBase;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;
import java.util.UUID;

public class RemotePushStandIn extends RemotePushBase {
    private static final String TAG = "RemotePushStandIn";

    private SharedPreferences mPreferences;

    @Override
    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
        mPreferences = application.getSharedPreferences("standin_remote_push", Context.MODE_PRIVATE);
    }

    @Override
    public void init(Activity activity, Map<String, String> params) {
        Log.d(TAG, "init");
    }

    @Override
    public void registerPush(Map<String, Object> params) {
        String id = mPreferences.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            mPreferences.edit().putString("registration_id", id).apply();
        }
        answer("registerPush", 1, "registered", "registrationId", id);
    }

    @Override
    public void bindUser(Map<String, Object> params) {
        String userId = StringUtil.toString(params.get("userId"));
        if (TextUtils.isEmpty(userId)) {
            answer("bindUser", 0, "no user to bind", "userId", "");
            return;
        }
        answer("bindUser", 1, "bound", "userId", userId);
    }

    private static void answer(final String funcName, int code, String msg, String key, String value) {
        final String result = PushResult.json(code, msg, key, value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PushCallback.getInstance().normalCallback(funcName, result);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
    }
}
