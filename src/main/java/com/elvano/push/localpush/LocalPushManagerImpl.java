/*
 * Keeps one shared instance that connects the game to locally scheduled notifications. init stores
 * the host activity and request config, opens the DBManager, sends the wake-up broadcast, sets up
 * preferences and checks the launch intent for a notification payload. Save, fetch and delete
 * requests go straight to DBManager, and savePush first turns the game's map into a NotifyEntity.
 * Results return through backGame, which posts a JSON string of BackGameEntity to the config's
 * listener on the UI thread. init must run before any other call, because dbManager, mActivity and
 * mConfig are set only there.
 */
package com.elvano.push.localpush;

import android.app.Activity;
import android.content.Intent;

import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.entity.BackGameEntity;
import com.elvano.pushUtils.utils.GsonUtils;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.PreferenceTools;

import java.util.HashMap;
import java.util.Map;

public class LocalPushManagerImpl extends LocalPushManager {
    /**
     * Created lazily by the synchronized getInstance, so two threads that call it first at the
     * same time still get the same object.
     */
    private static LocalPushManagerImpl instance;
    private YZRequestConfig mConfig;
    private Activity mActivity;
    private DBManager dbManager;

    private LocalPushManagerImpl() {
    }

    public static synchronized LocalPushManagerImpl getInstance() {
        if (instance == null) {
            instance = new LocalPushManagerImpl();
        }
        return instance;
    }

    @Override
    public void init(Activity activity, YZRequestConfig config) {
        // Both fields are needed by backGame, and dbManager is assigned only here, so savePush,
        // fetchPush and the delete calls depend on init having run first.
        this.mConfig = config;
        this.mActivity = activity;
        dbManager = DBManager.getInstance(activity);
        sendReceiver();
        PreferenceTools.init("yz_push");
        // Covers an activity launched by tapping a notification, whose launch intent may carry the
        // notification payload.
        dealIntent(activity.getIntent());
    }

    @Override
    public void savePush(Map<String, Object> param) {
        // Required keys are identifier, alertTitle, alertBody, isSound, userInfo, fireDate (in
        // seconds) and repeat. A missing key throws NullPointerException at toString and a
        // non-numeric value throws NumberFormatException, and the catch below handles both.
        NotifyEntity entity = null;
        try {
            entity = new NotifyEntity(
                    Integer.parseInt(param.get("identifier").toString()),
                    param.get("alertTitle").toString(),
                    param.get("alertBody").toString(),
                    Integer.parseInt(param.get("isSound").toString()),
                    param.get("userInfo").toString(),
                    Long.parseLong(param.get("fireDate").toString()),
                    Integer.parseInt(param.get("repeat").toString())
            );
            if (param.get("showType") != null)
                entity.setShowType(Integer.parseInt(param.get("showType").toString()));
            if (param.get("soundName") != null)
                entity.setSoundName(param.get("soundName").toString());
            if (param.get("iconName") != null)
                entity.setIconName(param.get("iconName").toString());
            // When the game sends no vibrate key, the value defaults to 1, and the notification
            // code treats 1 as vibration on.
            if (param.get("vibrate") != null)
                entity.setVibrate(Integer.parseInt(param.get("vibrate").toString()));
            else
                entity.setVibrate(1);
        } catch (Exception e) {
            LocalUtils.printException("add params error", e);
            // A parse failure reports code -1 to the game with an empty data map and stores
            // nothing.
            backGame("addLocalNotifcation", -1, "\u53c2\u6570\u9519\u8bef", new HashMap<String, Object>());
            return;
        }
        // A rejected entity is reported back with its own fields as data, and an accepted one is
        // passed to DBManager for storage.
        if (entity.isEmpty()) backGame("addLocalNotifcation", -1, "\u53c2\u6570\u9519\u8bef", entity.toJson());
        else
            dbManager.setEntity(entity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An activity that is already running receives a notification tap here rather than through
        // getIntent, so both paths share dealIntent.
        dealIntent(intent);
    }

    @Override
    public void fetchPush(int gameId) {
        dbManager.getEntity(gameId);
    }

    @Override
    public void deletePush(int gameId) {
        dbManager.deleteEntity(gameId);
    }

    @Override
    public void deleteAllPush() {
        dbManager.deleteAllEntity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The broadcast is sent again on every resume, not only in init.
        sendReceiver();
    }

    private void sendReceiver() {
        if (mActivity != null) {
            Intent intent = new Intent("com.elvano.localPush.action");
            // FLAG_RECEIVER_INCLUDE_BACKGROUND
            intent.addFlags(16777216);
            intent.addCategory("com.elvano.localPush.category");
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * 返回给游戏
     *
     * @return false 无效推送
     */
    public boolean backGame(final String type, final int code, final String msg, final Map<String, Object> map) {
        LogUtils.v("back game type:" + type + " code:" + code + " msg:" + msg + "  data:" + map);
        // Returns true as soon as the callback is queued on the UI thread, not after it has run.
        // Returning false means the result was only logged, and NotificationReceiver uses that to
        // put the payload into the launch intent instead.
        if (mActivity != null && mConfig != null && mConfig.getListener() != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConfig.getListener().onResult(type, GsonUtils.toString(new BackGameEntity(code, msg, map)));
                }
            });
            return true;
        } else {
            LogUtils.e("back game ,but params is null " + type + "|" + code + "|" + msg + "|" + map);
            return false;
        }
    }

    private void dealIntent(Intent intent) {
        LogUtils.v("dealIntent");
        if (intent != null) {
            LogUtils.v("dealIntent!=null");
            // NotificationReceiver sets localMsgId to true together with the bundle extra when the
            // game could not be called back directly, so a true flag implies the bundle is
            // present.
            boolean isBackGame = intent.getBooleanExtra("localMsgId", false);
            if (isBackGame) {
                NotifyEntity notifyEntity = (NotifyEntity) intent.getBundleExtra("bundle").getSerializable("notifyEntity");
                // 后台的时候回调
                backGame("receiveLocalNotification", 1, "\u6536\u5230\u672c\u5730\u63a8\u9001\u6d88\u606f", notifyEntity == null ? new HashMap<String, Object>() : notifyEntity.toJson());
            }
        }
    }
}
