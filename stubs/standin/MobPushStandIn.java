/*
 * Stand-in for the MobPush provider of the MobPush module (the module config names it; the push
 * service is not part of this project). It keeps this device's registration id (made on the first
 * registerPush), the bound user and the local notifications by identifier, and answers each call
 * to the game through the module's listener on the main thread, under the module's function name.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.mobpush.BcorePushConst;
import com.elvano.bcore.module.mobpush.MobPushBase;
import com.elvano.bcore.module.mobpush.MobPushModule;
import com.elvano.bcore.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MobPushStandIn extends MobPushBase {
    private String mRegistrationId = "";
    private String mUserId = "";
    private final Map<String, Map<String, Object>> mNotifications = new LinkedHashMap<String, Map<String, Object>>();

    @Override
    public void registerPush(Map<String, Object> params) {
        if (mRegistrationId.isEmpty()) {
            mRegistrationId = UUID.randomUUID().toString();
        }
        answer(BcorePushConst.REGISTERPUSH, 1, "registered", "registrationId", mRegistrationId);
    }

    @Override
    public void bindUser(Map<String, Object> params) {
        String userId = StringUtil.toString(params.get("userId"));
        if (TextUtils.isEmpty(userId)) {
            answer(BcorePushConst.BINDUSER, 0, "no user to bind", "userId", "");
            return;
        }
        mUserId = userId;
        answer(BcorePushConst.BINDUSER, 1, "bound", "userId", mUserId);
    }

    @Override
    public void unBindUser(Map<String, Object> params) {
        String userId = mUserId;
        mUserId = "";
        answer(BcorePushConst.UNBINDUSER, userId.isEmpty() ? 0 : 1, userId.isEmpty() ? "no user bound" : "unbound",
                "userId", userId);
    }

    @Override
    public void getBindUserId(Map<String, Object> params) {
        answer(BcorePushConst.GETBINDUSER, 1, "bound user", "userId", mUserId);
    }

    @Override
    public void getRegistrationId(Map<String, Object> params) {
        answer(BcorePushConst.GETREGISTRATIONID, mRegistrationId.isEmpty() ? 0 : 1,
                mRegistrationId.isEmpty() ? "not registered" : "registered",
                "registrationId", mRegistrationId);
    }

    @Override
    public void addLocalNotification(Map<String, Object> params) {
        String identifier = StringUtil.toString(params.get("identifier"));
        if (identifier.isEmpty()) {
            answer(BcorePushConst.ADDLOCALNOTIFICATION, 0, "no identifier", "identifier", "");
            return;
        }
        mNotifications.put(identifier, params);
        answer(BcorePushConst.ADDLOCALNOTIFICATION, 1, "added", "identifier", identifier);
    }

    @Override
    public void removeLocalNotification(Map<String, Object> params) {
        String identifier = StringUtil.toString(params.get("identifier"));
        boolean removed = mNotifications.remove(identifier) != null;
        answer(BcorePushConst.REMOVELOCALNOTIFICATION, removed ? 1 : 0, removed ? "removed" : "not found",
                "identifier", identifier);
    }

    @Override
    public void clearLocalNotifications(Map<String, Object> params) {
        int count = mNotifications.size();
        mNotifications.clear();
        answer(BcorePushConst.CLEARLOCALNOTIFICATIONS, 1, "cleared", "count", count);
    }

    private static void answer(final String funcName, int code, String msg, String key, Object value) {
        final String result = PushResult.json(code, msg, key, value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnModuleListener listener = MobPushModule.getInstance().getModuleListener();
                if (listener != null) {
                    listener.onModule(BcorePushConst.MODULE_NAME, funcName, result);
                }
            }
        });
    }
}
