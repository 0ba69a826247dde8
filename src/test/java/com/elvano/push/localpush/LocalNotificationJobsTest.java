/*
 * Tests for the push module's local-notification jobs, called through
 * BCoreModuleManager.callFunction("push", ...). Replies are read from the game messages, and the
 * effects are checked in the DBManager rows, the NotifyService alarms pending in Robolectric's
 * AlarmManager and the notifications posted. fire delivers an alarm as the system would: it
 * cancels the alarm, then runs NotifyService with the alarm's saved intent. Times go in as seconds
 * (fireDate) and come back as milliseconds on alarms. Later tests cover tapping a posted
 * notification, with the game running or after a process reset, and the re-arming after boot
 * through LocalAlarmService and LocalAlarmJobService.
 */
package com.elvano.push.localpush;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.sdk.gtarcade.SdkTestSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The local notification jobs, called as the game calls them: through the module manager's
 * callFunction on the push module, with results read from the messages sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationJobsTest {
    private StandInServer server;
    /**
     * Kept as a controller, not as the activity, because a test needs newIntent and get().finish()
     * on it.
     */
    private ActivityController<MainActivity> game;
    private Application app;
    /**
     * Wall-clock seconds taken at setup. Every fireDate is an offset from it, and the matching
     * alarm is expected at (now + offset) * 1000.
     */
    private long now;

    @Before
    public void start() throws Exception {
        server = startServer();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the startup work posted to the main looper run for about 300 ms before any call.
        SdkTestSupport.idleFor(300);
        app = RuntimeEnvironment.getApplication();
        now = System.currentTimeMillis() / 1000;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The identifier doubles as the alarm's request code and as the posted notification's id.
     * userInfo goes in as JSON text and comes back as an object. In these tests repeat 0 is
     * one-shot, repeat 2 re-arms an hour later and repeat 1 re-arms a day later.
     */
    private static Map<String, Object> notification(int identifier, long fireDate, int repeat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("identifier", identifier);
        params.put("alertTitle", "Title " + identifier);
        params.put("alertBody", "Body " + identifier);
        params.put("isSound", 1);
        params.put("userInfo", "{\"stage\":" + identifier + "}");
        params.put("fireDate", fireDate);
        params.put("repeat", repeat);
        return params;
    }

    /**
     * Takes an Object so a test can pass a non-numeric identifier.
     */
    private static Map<String, Object> identifier(Object identifier) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("identifier", identifier);
        return params;
    }

    private static Object call(String function, Map<String, Object> params) {
        return BCoreModuleManager.getInstance().callFunction("push", function, params);
    }

    private static List<JSONObject> sent(String method) throws Exception {
        List<JSONObject> results = new ArrayList<JSONObject>();
        for (String[] message : UnityPlayer.getMessages()) {
            if ("push".equals(message[0]) && method.equals(message[1])) {
                results.add(new JSONObject(message[2]));
            }
        }
        return results;
    }

    /**
     * The result the game gets for this call.
     */
    private static JSONObject result(String function, Map<String, Object> params) throws Exception {
        // Counting first means that an earlier reply with the same method name is never returned.
        // Index before is the first reply added by this call. If none arrives within await's ten
        // seconds, await throws.
        final int before = sent(function).size();
        call(function, params);
        await(() -> sent(function).size() > before);
        return sent(function).get(before);
    }

    private static JSONObject add(Map<String, Object> params) throws Exception {
        return result("addLocalNotifcation", params);
    }

    private List<NotifyEntity> rows() {
        return DBManager.getInstance(app).getAllEntities();
    }

    /**
     * The pending alarms that show a notification, keyed by the notification's identifier.
     */
    private Map<Integer, Long> notificationAlarms() {
        Map<Integer, Long> alarms = new HashMap<Integer, Long>();
        // Only alarms whose saved intent names NotifyService count, so other alarms, such as the
        // one LocalAlarmService gets after boot, are left out. Alarms sharing a request code would
        // overwrite each other in the map.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (NotifyService.class.getName().equals(intent.getComponent().getClassName())) {
                alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm.getTriggerAtMs());
            }
        }
        return alarms;
    }

    /**
     * Delivers the alarm of this notification as Android would: the alarm is used up and the
     * service it names runs.
     */
    private void fire(int identifier) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isService() && shadowOf(alarm.operation).getRequestCode() == identifier) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                // Cancelled before the service runs, so an alarm seen afterwards with the same
                // code is one the service set again, not the one just fired.
                manager.cancel(alarm.operation);
                // Starts the service with flags 0 and start id 1.
                Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("no alarm for " + identifier);
    }

    /**
     * Null when no notification with that id has been posted.
     */
    private Notification posted(int identifier) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(identifier);
    }

    @Test
    public void addStoresEachNotificationWithItsAlarmAndRefusesRepeatsAndBadParameters() throws Exception {
        // Trace: fireDate now + 60 gives code 1, and the data echoes the identifier, the title,
        // the fireDate and the parsed userInfo stage.
        JSONObject first = add(notification(1, now + 60, 0));
        assertEquals(1, first.getInt("code"));
        JSONObject data = first.getJSONObject("data");
        assertEquals(1, data.getInt("identifier"));
        assertEquals("Title 1", data.getString("alertTitle"));
        assertEquals(now + 60, data.getLong("fireDate"));
        assertEquals(1, data.getJSONObject("userInfo").getInt("stage"));
        assertEquals(1, add(notification(2, now + 120, 1)).getInt("code"));

        assertEquals(2, rows().size());
        assertEquals(Long.valueOf((now + 60) * 1000), notificationAlarms().get(1));
        assertEquals(Long.valueOf((now + 120) * 1000), notificationAlarms().get(2));

        // A second add with identifier 1 gives code -2, and a missing alertTitle gives code -1.
        // Neither adds a row or an alarm, so both counts stay at two.
        assertEquals(-2, add(notification(1, now + 300, 0)).getInt("code"));
        Map<String, Object> missingTitle = notification(3, now + 60, 0);
        missingTitle.remove("alertTitle");
        assertEquals(-1, add(missingTitle).getInt("code"));
        assertEquals(2, rows().size());
        assertEquals(2, notificationAlarms().size());
    }

    @Test
    public void fetchAnswersTheStoredNotificationOrNothing() throws Exception {
        add(notification(1, now + 60, 0));

        JSONObject found = result("fetchLocalNotification", identifier(1));
        assertEquals(1, found.getInt("code"));
        assertEquals("Body 1", found.getJSONObject("data").getString("alertBody"));

        // An unknown identifier and a non-numeric one both answer code 0.
        assertEquals(0, result("fetchLocalNotification", identifier(7)).getInt("code"));
        assertEquals(0, result("fetchLocalNotification", identifier("seven")).getInt("code"));
    }

    @Test
    public void deleteRemovesTheRowAndItsAlarmAndDeleteAllRemovesEvery() throws Exception {
        add(notification(1, now + 60, 0));
        add(notification(2, now + 120, 2));
        add(notification(3, now + 180, 1));

        call("deleteLocalNotification", identifier(2));
        // The delete is checked by awaiting the row count, because it does not finish within the
        // call.
        await(() -> rows().size() == 2);
        assertNull(notificationAlarms().get(2));
        assertEquals(2, notificationAlarms().size());

        // deleteAllLocalNotifications takes an empty parameter map.
        call("deleteAllLocalNotifications", new HashMap<String, Object>());
        await(() -> rows().isEmpty());
        assertTrue(notificationAlarms().isEmpty());
    }

    @Test
    public void theAlarmPostsTheNotificationInTheBackgroundAndDropsAOneShot() throws Exception {
        add(notification(1, now + 60, 0));

        // No tasks or processes have been set, so the game is not in front when the alarm fires.
        fire(1);
        Notification notification = posted(1);
        assertNotNull(notification);
        assertEquals("Title 1", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body 1", notification.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must be the app's push_icon drawable, looked up by name.
        assertEquals(app.getResources().getIdentifier("push_icon", "drawable", app.getPackageName()),
                notification.getSmallIcon().getResId());
        await(() -> rows().isEmpty());
        // A one-shot row is removed after firing, and with the game not in front nothing is sent
        // to it.
        assertTrue(sent("receiveLocalNotification").isEmpty());
    }

    /**
     * Makes ActivityManager report MainActivity as the top and base activity of the only task, and
     * the app's process as foreground importance.
     */
    private void gameInFront() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void theAlarmTellsTheGameInFrontAndReArmsARepeatForTheNextHour() throws Exception {
        // Trace: fireDate is now - 60 with repeat 2, so the next alarm is expected at (now - 60 +
        // 3600) * 1000 and the row is kept.
        add(notification(1, now - 60, 2));
        gameInFront();

        fire(1);
        await(() -> sent("receiveLocalNotification").size() == 1);
        assertEquals(1, sent("receiveLocalNotification").get(0).getJSONObject("data").getInt("identifier"));
        // The notification is still posted even though the game is also told.
        assertNotNull(posted(1));
        assertEquals(Long.valueOf((now - 60 + 3600) * 1000), notificationAlarms().get(1));
        assertEquals(1, rows().size());
    }

    @Test
    public void tappingTheNotificationBringsTheGameToTheFrontAndTellsItOnce() throws Exception {
        add(notification(1, now + 60, 0));
        fire(1);

        // Tapping sends the notification's PendingIntent. The looper is idled so the launch it
        // makes is recorded.
        posted(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = SdkTestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Delivers the launch intent to the running activity, as Android does for a task already
        // in front.
        game.newIntent(launch);
        SdkTestSupport.idleFor(100);
        // Exactly one message, so the earlier firing in the background did not also tell the game.
        assertEquals(1, sent("receiveLocalNotification").size());
        assertEquals("Title 1", sent("receiveLocalNotification").get(0).getJSONObject("data").getString("alertTitle"));
    }

    @Test
    public void aTapInAStoppedProcessTellsTheGameWhenItStarts() throws Exception {
        add(notification(1, now + 60, 0));
        fire(1);
        game.get().finish();
        // Clears the singletons and the game's messages, as a new process would.
        SdkTestSupport.newProcess();

        posted(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = SdkTestSupport.nextStarted();
        // No message may be sent before MainActivity is built with the launch intent.
        assertTrue(sent("receiveLocalNotification").isEmpty());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        await(() -> sent("receiveLocalNotification").size() == 1);
        assertEquals(1, sent("receiveLocalNotification").get(0).getJSONObject("data").getInt("identifier"));
    }

    @Test
    public void afterABootStoredNotificationsAreReArmedAndExpiredOnesDropped() throws Exception {
        // Trace: #1 one-shot at now + 2 will have expired, #2 one-shot at now + 600 is still
        // ahead, and #3 repeats daily from now - 60.
        add(notification(1, now + 2, 0));
        add(notification(2, now + 600, 0));
        add(notification(3, now - 60, 1));
        assertEquals(3, rows().size());
        // Waits in real time, because now comes from System.currentTimeMillis and not from the
        // looper's clock.
        while (System.currentTimeMillis() <= (now + 2) * 1000) {
            Thread.sleep(50);
        }
        game.get().finish();
        SdkTestSupport.newProcess();
        // Dropping every alarm, along with the process reset, stands for a reboot.
        ShadowAlarmManager.reset();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot broadcast leaves an alarm whose saved intent names LocalAlarmService, and
        // running that service does the re-arming.
        ScheduledAlarm start = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Robolectric.buildService(LocalAlarmService.class, shadowOf(start.operation).getSavedIntent()).create().startCommand(0, 1);
        await(() -> rows().size() == 2 && notificationAlarms().size() == 2);
        assertEquals(Long.valueOf((now + 600) * 1000), notificationAlarms().get(2));
        // Expired one-shot #1 is gone, #2 keeps its time, and daily #3 moves to (now - 60 + 86400)
        // * 1000.
        assertEquals(Long.valueOf((now - 60 + 86400) * 1000), notificationAlarms().get(3));

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Boot also leaves a job pending under LocalReceiver.JOB_ID.
        assertNotNull(scheduler.getPendingJob(LocalReceiver.JOB_ID));
        ShadowAlarmManager.reset();
        LocalAlarmJobService job = Robolectric.buildService(LocalAlarmJobService.class).create().get();
        // Runs the job with no parameters after the alarms are cleared again. It must re-arm both
        // notifications on its own.
        job.onStartJob(null);
        await(() -> notificationAlarms().size() == 2);
    }
}
