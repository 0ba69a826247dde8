/*
 * Provides the static helpers behind local notifications. startNotification chooses between a
 * channel-based path, used when both the device and the app's target SDK are at Android O or
 * later, and an older builder-only path. Both paths resolve the small icon, large icon and sound
 * from the app's resources and assets, and both catch and log failures from notify. The remaining
 * helpers move a missed fire time forward to its next hourly or daily slot, check whether the
 * app's launcher activity or process is running, and log exceptions together with their stack
 * traces.
 */
package com.elvano.push.localpush;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.elvano.pushUtils.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

public class LocalUtils {

    private static int counter = 0;
    private static final long[] VIBRATE = {0, 500, 500, 500, 500, 500};

    /**
     * True when at least one broadcast receiver in the system resolves for the intent. A null or
     * empty result counts as no receiver.
     */
    public static boolean receiverIsAlive(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, 0);
        return !(resolveInfos == null || resolveInfos.isEmpty());
    }

    /**
     * gameId becomes the notification id, so posting again with the same gameId replaces the
     * notification already shown. uniqueId reaches only the O path.
     */
    public static void startNotification(Context context, String title, String content,
                                         boolean isSound, String soundName, String iconName, int vibrate, PendingIntent pendingIntent, int gameId, int uniqueId) throws Exception {
        LogUtils.i("vibrate " + vibrate);
        if (targetsAndroidO(context))
            showNotificationV26(context, title, content, isSound, soundName, iconName, vibrate, pendingIntent, gameId, uniqueId);
        else
            showNotification(context, title, content, isSound, soundName, iconName, vibrate, pendingIntent, gameId);
    }

    /**
     * A time still in the future is returned unchanged. A past time moves to the next slot that
     * lies a whole number of hours after it. For example, if time is 8:30 and now is 10:00, the
     * lateness is 90 min, 90 % 60 = 30, and 60 - 30 = 30, so the result is 10:30. If the lateness
     * is an exact number of hours, the result is one full hour after now.
     */
    public static long getHourTime(long time) {
        long now = System.currentTimeMillis();
        if (now > time) {
            time = now + (AlarmManager.INTERVAL_HOUR - (now - time) % AlarmManager.INTERVAL_HOUR);
        }
        LogUtils.d("hourTime is " + time);
        return time;
    }

    /**
     * Works like getHourTime with a one-day period. For example, if time is 09:00 yesterday and
     * now is 15:00 today, the lateness is 30 h, 30 % 24 = 6, and 24 - 6 = 18, so the result is
     * 09:00 tomorrow.
     */
    public static long getDayTime(long time) {
        long now = System.currentTimeMillis();
        if (now > time) {
            time = now + (AlarmManager.INTERVAL_DAY - (now - time) % AlarmManager.INTERVAL_DAY);
        }
        LogUtils.d("dayTime is " + time);
        return time;
    }

    /**
     * True if any of up to 100 running tasks has the launcher activity as its top or base
     * activity. If the launcher activity cannot be resolved, the result is false.
     */
    public static boolean isMainActivityAlive(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningAppProcessInfo : appProcesses) {
            Class<?> activity = getLauncherActivity(context);
            if (activity != null && (runningAppProcessInfo.topActivity.getClassName().equals(activity.getName())
                    || runningAppProcessInfo.baseActivity.getClassName().equals(activity.getName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a process whose name equals the package name is checked, which is the default main
     * process, and it must have exactly IMPORTANCE_FOREGROUND. Processes with any other importance
     * return false.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo>
                    runningProcesses = am
                    .getRunningAppProcesses();
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.processName.equals(context
                            .getPackageName())) {
                        if (processInfo.importance
                                == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the class of the first MAIN/LAUNCHER activity that belongs to this package. It
     * returns null when there is none, or when any exception occurs, such as the class failing to
     * load.
     */
    public static Class<?> getLauncherActivity(Context context) {
        Class<?> result = null;
        try {
            Intent localIntent = new Intent(Intent.ACTION_MAIN, null);
            localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(localIntent, 0);
            for (int i = 0; i < appList.size(); i++) {
                ResolveInfo resolveInfo = appList.get(i);
                String packageStr = resolveInfo.activityInfo.packageName;
                if (packageStr.equals(context.getPackageName())) {
                    return Class.forName(resolveInfo.activityInfo.name);
                }
            }
        } catch (Exception e) {
            LogUtils.d("getLauncherActivity error ,e:" + e.getMessage());
            return result;
        }
        return result;
    }


    /**
     * Every overload returns the application label, so all notifications share a single channel
     * whose id and name are both that label.
     */
    public static String getChannelId(Context context, int uniqueId) {
        return getApplicationName(context);
    }

    public static String getChannelId(Context context) {
        return getApplicationName(context);
    }

    public static String getChannelName(Context context) {
        return getApplicationName(context);
    }


    /**
     * Returns the label shown for the app, read from its own ApplicationInfo.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * The channel id is set both in the builder constructor and again through setChannelId before
     * notify, and both use the same label.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void showNotificationV26(Context context, String title, String content,
                                            boolean isSound, String soundName, String iconName, int vibrate, PendingIntent pendingIntent, int id, int uniqueId) throws Exception {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, getChannelId(context, uniqueId))
                .setSmallIcon(getSmallIconId(iconName, context))
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent).setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        Bitmap largeIcon = getLargeIcon(context);
        if (largeIcon != null)
            notificationBuilder.setLargeIcon(largeIcon);
        // Passing a null full-screen intent with the high-priority flag shows no full-screen UI.
        // The notification keeps default priority, and private visibility hides its content on the
        // lock screen.
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setFullScreenIntent(null, true);

        LogUtils.d("send Notification and id is" + id);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager the call only logs, and the caller receives no error.
        if (mNotificationManager == null)
            LogUtils.e("NotificationManager is null");
        else {
            // The user-visible name of the channel.
            NotificationChannel mChannel = new NotificationChannel(getChannelId(context, uniqueId),
                    getChannelName(context),
                    NotificationManager.IMPORTANCE_HIGH);
            // With sound requested, a raw resource named soundName is used if it exists, and
            // otherwise the system default notification sound. Without sound, the channel is set
            // to be silent.
            if (isSound) {
                Uri sound = getSound(context, soundName);
                if (sound != null)
                    mChannel.setSound(sound, new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                            .build());
                else
                    mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                    .build());
            } else
                mChannel.setSound(null, null);

            // Values 1 and 2 both enable vibration on the channel, and any other value, including
            // 0, disables it.
            if (vibrate == 1) {
                mChannel.enableVibration(true);
            } else if (vibrate == 2) {
                mChannel.enableVibration(true);
            } else
                mChannel.enableVibration(false);
            // The channel must exist before notify on Android O and later. It is created on every
            // call with the same id.
            mNotificationManager.createNotificationChannel(mChannel);

            notificationBuilder.setChannelId(getChannelId(context, uniqueId));
            try {
                // Any exception from building or posting, for example one caused by an unsuitable
                // icon, is logged here rather than thrown.
                mNotificationManager.notify(id, notificationBuilder.build());
            } catch (Exception ex) {
                LocalUtils.printException("show notification error!!,maybe icon is large", ex);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void deleteChannels(Context context, NotificationManager mNotificationManager) {
        List<NotificationChannel> channelList = mNotificationManager.getNotificationChannels();
        for (NotificationChannel channel : channelList) {
            if (!TextUtils.isEmpty(channel.getId()) && channel.getId().startsWith(getChannelId(context))) {
                LogUtils.i("find exist channel " + channel.getId());
                mNotificationManager.deleteNotificationChannel(channel.getId());
            }
        }
    }

    /**
     * The path for older devices, or for apps targeting below O: vibration and sound are set on
     * the notification itself because there is no channel.
     */
    private static void showNotification(Context context, String title, String content, boolean isSound,
                                         String soundName, String iconName, int vibrate, PendingIntent pendingIntent, int id) throws Exception {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconId(iconName, context))
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Values 1 and 2 turn on default vibration, and any other value leaves the builder's
        // defaults untouched.
        if (vibrate == 1) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        } else if (vibrate == 2) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        }
        Bitmap largeIcon = getLargeIcon(context);
        if (largeIcon != null)
            builder.setLargeIcon(largeIcon);
        // Visibility, category and the full-screen flag are applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setFullScreenIntent(null, true);
        // When isSound is false, setSound is never called, so the builder's default of no sound
        // applies.
        if (isSound) {

            Uri sound = getSound(context, soundName);
            if (sound != null) {
                LogUtils.i("There is a sound named " + soundName);
                builder.setSound(sound);
            } else {
                LogUtils.i("There is not sound");
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }
        LogUtils.d("send Notification and id is" + id);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null)
            LogUtils.e("NotificationManager is null");
        else {
            try {
                mNotificationManager.notify(id, builder.build());
            } catch (Exception ex) {
                LocalUtils.printException("show notification error!!,maybe icon is large", ex);
            }
        }
    }


    //for android O
    private static boolean targetsAndroidO(Context context) {
        // Both conditions must hold: an app targeting an older SDK uses the builder-only path even
        // on a newer device.
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private static int getSmallIconId(String iconName, Context context) {
        // Through API 20 the app icon is always used. Later versions try the drawable named
        // iconName, then a drawable named push_icon, then the app icon, because getIdentifier
        // returns 0 when no resource is found.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return context.getApplicationInfo().icon;
        } else {
            int resourceId = 0;
            try {
                resourceId = context.getResources().getIdentifier(iconName, "drawable", context.getApplicationInfo().packageName);
            } catch (Exception ex) {
                LocalUtils.printException("getSmallIconId error", ex);
            }
            if (resourceId == 0)
                try {
                    resourceId = context.getResources().getIdentifier("push_icon", "drawable", context.getApplicationInfo().packageName);
                } catch (Exception ex) {
                    LocalUtils.printException("get local_icon error", ex);
                }
            LogUtils.i("icon id :" + resourceId);
            if (resourceId == 0)
                resourceId = context.getApplicationInfo().icon;
            return resourceId;
        }
    }

    /**
     * Reads upush/large_push_icon.png from the assets folder and closes the stream on return. It
     * returns null if the file is missing or cannot be decoded, and callers then skip the large
     * icon.
     */
    private static Bitmap getLargeIcon(Context context) {
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open("upush/large_push_icon.png")) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The lookup runs only above API 20. The URI names the raw resource by its name and is built
     * only after getIdentifier confirms that the resource exists. A null result makes callers fall
     * back to the default notification sound.
     */
    private static Uri getSound(Context context, String soundName) {
        Uri sound = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            int soundId = 0;
            try {
                soundId = context.getResources().getIdentifier(soundName, "raw", context.getApplicationInfo().packageName);
            } catch (Exception ex) {
                LocalUtils.printException("getSound error", ex);
            }
            LogUtils.i("soundName " + soundName + " id " + soundId);
            if (soundId != 0)
                sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);

        }
        return sound;
    }

    /**
     * Writes the whole stack trace into a string so that it can be logged at warn level together
     * with the message.
     */
    public static void printException(String msg, Exception e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        LogUtils.w(msg + "\n" + errors.getBuffer().toString());
    }
}
