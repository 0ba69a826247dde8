/*
 * A JobScheduler job that, on each run, reloads every stored local push entry, re-arms its alarm
 * and schedules its own next run about an hour later. The work runs on ThreadManager's alarm
 * executor, so the job stays open until jobFinished is called. On success or a null list it
 * reschedules and finishes without retry. An exception instead asks the system to retry.
 */
package com.elvano.push.localpush;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.elvano.pushUtils.utils.LogUtils;

import java.util.List;

/**
 * 安卓API 21以上
 */
@TargetApi(21)
public class LocalAlarmJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // Returning true below tells the system the work goes on in another thread, so every path
        // in this runnable must call jobFinished.
        ThreadManager.getInstance().executeAlarm(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.d("jobService start and thread is " + Thread.currentThread());
                    // This read skips DBManager's queue, so saves still pending on db_thread may
                    // not be included.
                    List<NotifyEntity> data = DBManager.getInstance(getApplicationContext()).getAllEntities();
                    if (data == null) {
                        LogUtils.d("jobService start but data is null");
                        finishJob(jobParameters);
                    } else {
                        LogUtils.d("jobService find datas's size is " + data.size());
                        LocalAlarmManager.getInstance(LocalAlarmJobService.this).startAlarm(data);
                        finishJob(jobParameters);
                    }
                } catch (Exception e) {
                    // finishJob may not have scheduled the next run, so the job asks to be retried.
                    LocalUtils.printException("JobService error", e);
                    jobFinished(jobParameters, true);
                }
            }
        });
        return true;
    }

    /**
     * The next run is scheduled before this one finishes; if schedule throws, the caller's catch
     * asks for a retry instead.
     */
    private void finishJob(JobParameters jobParameters) throws Exception {
        LogUtils.d("onStopJob");
        JobScheduler mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The fixed job id replaces any pending instance, so only one future run exists.
        mJobScheduler.schedule(getJobInfo(getApplicationContext()));

        jobFinished(jobParameters, false);
    }

    /**
     * The next run of this job, also scheduled by LocalReceiver.
     */
    static JobInfo getJobInfo(Context context) {
        // Fixed job id, so scheduling replaces any pending instance instead of adding another.
        JobInfo.Builder builder = new JobInfo.Builder(LocalReceiver.JOB_ID,
                new ComponentName(context, LocalAlarmJobService.class));

        //截止达到时长后强制开始
        builder.setOverrideDeadline(1000 * 60 * 60);
        //最短延迟55分钟后执行
        builder.setMinimumLatency(1000 * 60 * 55);
        //不在设备空闲时
        builder.setRequiresDeviceIdle(false);
        //需要任意网络
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        //开机重启后执行
        builder.setPersisted(true);
        //在非充电状态下
        builder.setRequiresCharging(false);
        // The run window opens 55 minutes (3,300,000 ms) after scheduling and must start by 60
        // minutes (3,600,000 ms); persisted jobs survive a reboot.
        return builder.build();
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a job stopped by the system is not rescheduled by JobScheduler;
        // the executor task is not interrupted.
        return false;
    }
}
