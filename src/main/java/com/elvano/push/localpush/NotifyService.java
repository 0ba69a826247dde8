/*
 * Shows a local notification for a NotifyEntity passed in the start intent, then removes or
 * reschedules that entry. onStartCommand tells the running game through backGame when the app is
 * in front, and builds a broadcast PendingIntent with getPendingIntent. A notification is posted
 * only when a PendingIntent was built, and the repeat value then decides between deleting the
 * stored entry and starting the next alarm.
 */
package com.elvano.push.localpush;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elvano.pushUtils.utils.LogUtils;

public class NotifyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null; // can not bind service
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any failure here is caught and only logged. This includes a null intent or bundle, which
        // a START_STICKY restart can deliver.
        try {
            Bundle bundle = intent.getBundleExtra("bundle");
            NotifyEntity notifyEntity =
                    (NotifyEntity) bundle.getSerializable("notifyEntity");
            if (notifyEntity != null) {
                LogUtils.d("NotifyService receive message and entity is " + notifyEntity.toString());

                PendingIntent pendingIntent = null;
                // Both checks must hold for the foreground path. For example, an app that is alive
                // but in the background takes the else branch.
                if (LocalUtils.isMainActivityAlive(this) && LocalUtils.isAppForeground(this)) {
                    backGame(notifyEntity);
                    if (notifyEntity.showInForeground()) {
                        // The game has already been told, so a notification appears only if the
                        // entity asks for one, and its tap intent carries no entity.
                        pendingIntent = getPendingIntent(true, notifyEntity);
                    }
                } else {
                    pendingIntent = getPendingIntent(false, notifyEntity);
                }

                // null means foreground with showInForeground false. Nothing is posted, but the
                // repeat handling below still runs.
                if (pendingIntent != null) {
                    try {
                        LocalUtils.startNotification(getApplicationContext(),
                                notifyEntity.getTitle(),
                                notifyEntity.getContent(),
                                notifyEntity.isSound() == 1,
                                notifyEntity.getSoundName(),
                                notifyEntity.getIconName(),
                                notifyEntity.getVibrate(),
                                pendingIntent,
                                notifyEntity.getGameId(),
                                notifyEntity.getId());
                    } catch (Exception e) {
                        LocalUtils.printException("show notification error", e);
                    }

                }

                // A repeat of 0 means one-shot, so the stored entry for this game id is deleted.
                // Any other value schedules the entity again.
                if (notifyEntity.getRepeat() == 0) {
                    DBManager.getInstance(getApplicationContext()).deleteEntity(notifyEntity.getGameId());
                } else {
                    LocalAlarmManager.getInstance(getApplicationContext()).startAlarm(notifyEntity);
                }
            }
        } catch (Exception e) {
            LogUtils.e("local service error:" + e.getMessage());
        }
        return START_STICKY;
    }

    private void backGame(NotifyEntity notifyEntity) {
        LocalPushManagerImpl.getInstance().backGame("receiveLocalNotification", 1, "收到本地推送消息", notifyEntity.toJson());
    }

    private PendingIntent getPendingIntent(boolean isBackGame, NotifyEntity notifyEntity) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), NotificationReceiver.class);
        intent.setPackage(getPackageName());
        if (!isBackGame) {
            intent.putExtra("isBackGame", false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("notifyEntity", notifyEntity);
            intent.putExtra("bundle", bundle);
        }
        intent.setPackage(getPackageName());
        // The entity id is the request code, so entities with different ids keep separate
        // PendingIntents. FLAG_ONE_SHOT lets each one be sent only once.
        return PendingIntent.getBroadcast(this, notifyEntity.getId(),
                intent, PendingIntent.FLAG_ONE_SHOT);
    }
}
