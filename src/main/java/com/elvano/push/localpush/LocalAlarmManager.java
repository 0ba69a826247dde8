/*
 * Turns stored local push entries into AlarmManager alarms that start NotifyService with the entry
 * attached. Each entry's PendingIntent uses its game id as request code, so setting, replacing and
 * cancelling the alarm for one game all refer to the same PendingIntent. startAlarm drops expired
 * one-off entries through DBManager and sets an alarm for each of the rest. The fire time for
 * repeating entries comes from LocalUtils.
 */
package com.elvano.push.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.elvano.pushUtils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块 管理器
 * 调用setRealAlarm设置AlarmManage
 */

public class LocalAlarmManager {

    private static LocalAlarmManager instance;
    /**
     * The application context is kept when available, so the singleton does not hold an Activity.
     */
    private Context mContext;

    private LocalAlarmManager(Context context) {
        mContext = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
    }

    public synchronized static LocalAlarmManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalAlarmManager(context);
        }

        return instance;
    }

    public void startAlarm(List<NotifyEntity> entities) {

        for (NotifyEntity entity : entities) {
            LogUtils.d("startAlarm,entity is " + entity.toString());
            // 不重复且已过期的推送直接删除
            if (entity.getRepeat() == 0
                    && entity.getFireDate() < System.currentTimeMillis()) {
                LogUtils.d("delete entity is " + entity.toString());
                DBManager.getInstance(mContext).deleteEntity(entity.getGameId());
                continue;
            }

            PendingIntent pintent = getAlarmPendingIntent(entity);
            setAlarm(pintent, entity.getFireDate(), entity.getRepeat());
        }

    }

    private PendingIntent getAlarmPendingIntent(NotifyEntity entity) {
        Intent pingIntent = new Intent();
        pingIntent.setClass(mContext, NotifyService.class);
        //将实体类序列化，借助Bundle传递
        Bundle mBundle = new Bundle();
        // putSerializable requires NotifyEntity to be Serializable; NotifyService reads it back
        // under the same keys.
        mBundle.putSerializable("notifyEntity", entity);
        LogUtils.d("get Alarm PendingIntent entity is " + entity.toString());
        pingIntent.putExtra("bundle", mBundle);

        // FLAG_UPDATE_CURRENT puts the latest entity's extras into an existing PendingIntent with
        // the same game id instead of creating a second one.
        return PendingIntent.getService(mContext, entity.getGameId(), pingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Extras are not compared when matching intents, so any entity with the same game id cancels
     * the same alarm.
     */
    public void cancelAlarmByEntity(NotifyEntity entity) {
        PendingIntent pIntent = getAlarmPendingIntent(entity);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        //取消设置的对应闹钟
        mgr.cancel(pIntent);
    }

    public void startAlarm(NotifyEntity entity) {
        List<NotifyEntity> entities = new ArrayList<>();
        entities.add(entity);
        startAlarm(entities);
    }

    private void setAlarm(PendingIntent pIntent, long fireDate, int repeat) {
        // 2 repeats hourly and 1 daily; any other value is one-off and is set only if still in the
        // future, so a past one-off sets nothing.
        if (repeat == 2) {
            // 按照小时重复
            setRealAlarm(LocalUtils.getHourTime(fireDate), pIntent);
        } else if (repeat == 1) {
            //按天重复
            setRealAlarm(LocalUtils.getDayTime(fireDate), pIntent);
        } else if (fireDate > System.currentTimeMillis()) {
            //只执行一次
            setRealAlarm(fireDate, pIntent);
        }
    }


    /**
     * realFireTime is wall-clock milliseconds, and RTC_WAKEUP wakes the device; setting the same
     * PendingIntent again replaces its earlier alarm.
     */
    public void setRealAlarm(long realFireTime, PendingIntent pIntent) {
        LogUtils.d("setRealAlarm time is " + realFireTime);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (mgr == null) {
            LogUtils.e("can not get AlarmManager");
        } else {
            // From API 23 exact alarms also fire in Doze; 19 to 22 uses setExact; below 19 set is
            // already exact.
            if (Build.VERSION.SDK_INT >= 23) {
                //安卓API 23后，对于省电模式和待机模式，set和setWindow不起作用
                //setAndAllowWhileIdle允许在待机模式下执行
                //setExactAndAllowWhileIdle允许在待机模式下精准定时
                mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, realFireTime, pIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //安卓API 19后，由于定时任务批量处理：系统不将处理时间完全相同的一批任务，把临近的任务合并在一起处理。
                mgr.setExact(AlarmManager.RTC_WAKEUP, realFireTime, pIntent);
            } else {
                mgr.set(AlarmManager.RTC_WAKEUP, realFireTime, pIntent);
            }
        }

    }

    //删除当前注册的所有PendingIntent
    public void deleteAllAlarm(List<NotifyEntity> notifyEntityList) {
        // A null list cancels nothing; each entry's PendingIntent is rebuilt by game id and
        // cancelled.
        if (notifyEntityList != null) {
            PendingIntent mPending;
            AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            for (NotifyEntity entity : notifyEntityList) {
                mPending = getAlarmPendingIntent(entity);
                //取消对应PendingIntent
                mgr.cancel(mPending);
            }
        }
    }
}
