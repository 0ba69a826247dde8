/*
 * Reacts to any broadcast by arranging background work twice: an alarm that starts
 * LocalAlarmService one second later, and a JobScheduler job built by
 * LocalAlarmJobService.getJobInfo.
 */
package com.elvano.push.localpush;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elvano.pushUtils.utils.LogUtils;

/**
 * @brief 收到广播后设置闹钟，一秒后启用LocalAlarmService
 */
public class LocalReceiver extends BroadcastReceiver {
    public final static int JOB_ID = 10000;


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("receive broadCastReceiver");
        // The alarm is set first and outside the try, so a failure while scheduling the job cannot
        // prevent it.
        startAlarmToForegroundService(context);
        try {
            startJobServiceToJobService(context);
        } catch (Exception e) {
            LocalUtils.printException("start job service error", e);
        }
    }


    private boolean isBelowN() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    private void startAlarmToForegroundService(Context context) {
        LogUtils.d("startAlarmToForegroundService");
        Intent pingIntent = new Intent();
        pingIntent.setClass(context, LocalAlarmService.class);
        // Request code 0 with no flags means every broadcast gets the same PendingIntent for this
        // service, so each new alarm replaces the earlier one instead of adding another.
        PendingIntent pintent = PendingIntent.getService(context, 0, pingIntent, 0);
        LocalAlarmManager.getInstance(context).setRealAlarm(System.currentTimeMillis() + 1000, pintent);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startJobServiceToJobService(Context context) throws Exception {
        LogUtils.d("startJobServiceToJobService");
        JobScheduler mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // JobScheduler exists from API 21 onward, and any exception thrown here is caught and
        // logged by onReceive.
        mJobScheduler.schedule(LocalAlarmJobService.getJobInfo(context.getApplicationContext()));
    }
}
