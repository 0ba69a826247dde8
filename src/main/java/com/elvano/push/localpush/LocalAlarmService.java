/*
 * A started service that re-arms alarms for every stored local push entry and then schedules
 * itself to start again one hour later with an exact AlarmManager alarm. The work runs on
 * ThreadManager's alarm executor, so onStartCommand returns at once.
 */
package com.elvano.push.localpush;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvano.pushUtils.utils.LogUtils;

import java.util.List;

public class LocalAlarmService extends Service {

    public final static int NOTICE_ID = 0X7FFFFFFF;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override

    public IBinder onBind(Intent intent) {

        return null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("onStartCommand");
        ThreadManager.getInstance().executeAlarm(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("setAlarm");
                List<NotifyEntity> entityList = DBManager.getInstance(getApplicationContext())
                        .getAllEntities();
                if (entityList == null) {
                    resetAlarm();
                } else {
                    LocalAlarmManager.getInstance(LocalAlarmService.this).startAlarm(entityList);
                    resetAlarm();
                }

            }
        });

        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // never read, so a null one does no harm.
        return START_STICKY;
    }

    private void resetAlarm() {
        //另起一个PendingIntent，通过AlarmManager一小时后重新启动服务，然后检查数据
        Intent pingIntent = new Intent();
        pingIntent.setClass(this, LocalAlarmService.class);
        // Request code 0 and the same intent return the same PendingIntent each time, so each new
        // alarm replaces the previous one rather than adding another.
        PendingIntent pintent = PendingIntent.getService(this,
                0, pingIntent, 0);

        // 60 * 60 * 1000 = 3,600,000 ms, one hour from now.
        LocalAlarmManager.getInstance(LocalAlarmService.this).setRealAlarm(System.currentTimeMillis() + 60 * 60 * 1000, pintent);
    }

}
