/*
 * Handles a broadcast for this package by launching the app's launcher activity. When the intent
 * carries a payload that the game could not receive directly, the payload is attached to the
 * launch intent. Task flags are chosen from preference values: a fuller reset is used on the first
 * launch and after the version code changes.
 */
package com.elvano.push.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.PackageUtils;
import com.elvano.pushUtils.utils.PreferenceTools;

import java.util.HashMap;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.v("receive message");
        // Broadcasts whose explicit package is not this app, including those with no package set,
        // are ignored.
        if (context.getPackageName().equals(intent.getPackage())) {
            LogUtils.v("package name is " + context.getPackageName() + " | " + intent.getPackage());
            Class<?> activity = LocalUtils.getLauncherActivity(context);
            LogUtils.v("launcher " + activity);
            //  如果activity 为空，不执行响应函数
            if (activity != null) {
                Intent intentAlarm = new Intent();
                intentAlarm.setAction(Intent.ACTION_MAIN);
                intentAlarm.addCategory(Intent.CATEGORY_LAUNCHER);
                intentAlarm.setClass(context, activity);
                // 没有后台执行的时候
                if (!intent.getBooleanExtra("isBackGame", true) && !LocalPushManagerImpl.getInstance().backGame(
                        "receiveLocalNotification", 1, "\u6536\u5230\u672c\u5730\u63a8\u9001\u6d88\u606f",
                        intent.getBundleExtra("bundle") == null || intent.getBundleExtra("bundle").getSerializable("notifyEntity") == null ? new HashMap<String, Object>() : ((NotifyEntity)intent.getBundleExtra("bundle").getSerializable("notifyEntity")).toJson())) {
                    // Reached only when the isBackGame extra is explicitly false (it defaults to
                    // true) and backGame returned false because the game callback is not ready.
                    // The payload then travels in the launch intent, where
                    // LocalPushManagerImpl.dealIntent reads the localMsgId flag and reports it.
                    if(intent.getBundleExtra("bundle")!=null) {
                        intentAlarm.putExtra("localMsgId", true);
                        intentAlarm.putExtra("bundle", intent.getBundleExtra("bundle"));
                    }
                }
                // The first launch ever stores the current version code and clears is_first. From
                // then on, a stored code that differs from the current one also triggers CLEAR_TOP
                // with SINGLE_TOP and saves the new code.
                if (PreferenceTools.getBoolean(context,"is_first",true)){
                    LogUtils.i("first send");
                    PreferenceTools.saveInt(context,"code",PackageUtils.getVersionCode(context));
                    intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PreferenceTools.saveBoolean(context,"is_first",false);
                }
                else if(PreferenceTools.getInt(context,"code") !=PackageUtils.getVersionCode(context)){
                    LogUtils.i("update first send");
                    intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PreferenceTools.saveInt(context,"code",PackageUtils.getVersionCode(context));
                }
                else {
                    // In the usual case the existing task is brought forward and reset only when
                    // needed, without clearing activities above the launcher.
                    intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK, and each of the three branches above sets it.
                context.getApplicationContext().startActivity(intentAlarm);
            }
        }
    }
}
