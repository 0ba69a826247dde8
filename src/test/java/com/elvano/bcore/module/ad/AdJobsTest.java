/*
 * Tests for the ad module's jobs: each one drives the module through
 * BCoreModuleManager.callFunction("ad", ...) and checks the results in three places. Those are the
 * messages UnityPlayer records for the game, the events and invites held by the AppsFlyerLib
 * instance, and the reports the server receives. startServer resets the process's singletons
 * before startGame builds MainActivity, so every test begins with a fresh module and an empty
 * message list. Deep links are pushed straight into AppsFlyerLib rather than going through
 * callFunction.
 */
package com.elvano.bcore.module.ad;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.bcore.base.BCoreModuleManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInAdRealize;
import standin.StandInServer;

/**
 * The ad module's jobs from MainActivity's start: attribution with the AppsFlyer plug-in, deep
 * links, events, invite links and ad monetisation, as the game calls them through the module
 * manager, with results read from the messages sent to the game and the ad backend's reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private StandInServer server;
    private MainActivity game;

    @Before
    public void start() throws Exception {
        // The server must start first: startServer calls newProcess, which clears the singletons
        // and messages that the activity built next would otherwise take over from the previous
        // test.
        server = startServer();
        game = startGame();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Takes alternating keys and values. An odd count fails on pairs[i + 1], and a non-String key
     * fails the cast. For a repeated key, the last value wins.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static void call(String function, Map<String, Object> params) {
        BCoreModuleManager.getInstance().callFunction("ad", function, params);
    }

    /**
     * Each recorded message is {module, method, JSON text}. The whole list is re-read on every
     * call, so the counts grow through a test. A payload that is not a JSON object makes the
     * JSONObject constructor throw.
     */
    private static List<JSONObject> sent(String method) throws Exception {
        List<JSONObject> results = new ArrayList<JSONObject>();
        for (String[] message : UnityPlayer.getMessages()) {
            if ("ad".equals(message[0]) && method.equals(message[1])) {
                results.add(new JSONObject(message[2]));
            }
        }
        return results;
    }

    private static void deepLink(boolean deferred, String inviteId) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("inviteId", inviteId);
        values.put("roleId", "role1");
        values.put("serverId", "server1");
        // The two values are a deferred flag and a map holding inviteId, roleId and serverId. No
        // error is set, so this is a link result that succeeded.
        AppsFlyerLib.getInstance().pushDeepLink(new DeepLinkResult(new DeepLink(deferred, values), null));
        // Runs the main looper's tasks up to two seconds ahead, so any delayed handling of the
        // link has run before the caller counts messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void attributionStartsWithTheDevKeyAndTheInstallsId() {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        assertTrue(appsFlyer.isStarted());
        assertEquals("local-af-devkey", appsFlyer.getDevKey());
        String yzid = YZIDManager.getInstance().getYZID(game);
        // The YZID must be non-trivial, and the same value must reach AppsFlyer as the "yzid"
        // additional data.
        assertTrue(yzid.length() > 1);
        assertEquals(yzid, appsFlyer.getAdditionalData().get("yzid"));
    }

    @Test
    public void aDeferredDeepLinkTellsTheGameOncePerInstall() throws Exception {
        // A direct (non-deferred) link sends nothing to the game.
        deepLink(false, "invite0");
        assertTrue(sent("deeplinkSpread").isEmpty());

        deepLink(true, "invite1");
        deepLink(true, "invite2");
        // Only the first deferred link is reported: invite2 arrives after invite1 and still leaves
        // the count at one.
        assertEquals(1, sent("deeplinkSpread").size());
        JSONObject spread = sent("deeplinkSpread").get(0);
        assertEquals(1, spread.getInt("code"));
        JSONObject data = spread.getJSONObject("data");
        assertEquals("invite1", data.getString("inviteId"));
        assertEquals("role1", data.getString("roleId"));
        assertEquals("server1", data.getString("serverId"));
        // The game is given the YZID as thirdDeviceId.
        assertEquals(YZIDManager.getInstance().getYZID(game), data.getString("thirdDeviceId"));
    }

    @Test
    public void aConfiguredEventIsLoggedAndReportedAndAnUnconfiguredOneIsDropped() throws Exception {
        // ad_unknown has no mapping, so it is neither logged nor reported, which is why two events
        // are expected below.
        call("track", params("eventId", "ad_unknown", "info", params("level", "3")));
        call("track", params("eventId", "ad_pay", "info",
                params("amount", "0.99", "af_event_value", "{\"af_content_id\":\"gems60\"}")));
        call("track", params("eventId", "ad_level", "info",
                params("level", "12", "af_event_value", "{\"role\":\"role1\"}")));

        List<AppsFlyerLib.Logged> events = AppsFlyerLib.getInstance().getLoggedEvents();
        assertEquals(2, events.size());
        assertEquals("af_purchase", events.get(0).name);
        // amount becomes af_revenue with USD added, and the keys of the af_event_value JSON are
        // merged into the values, so af_content_id becomes gems60.
        assertEquals("0.99", events.get(0).values.get("af_revenue"));
        assertEquals("USD", events.get(0).values.get("af_currency"));
        assertEquals("gems60", events.get(0).values.get("af_content_id"));
        assertEquals("af_level_achieved", events.get(1).name);
        // For the level event, level becomes event_value, and role is unpacked from
        // af_event_value.
        assertEquals("12", events.get(1).values.get("event_value"));
        assertEquals("role1", events.get(1).values.get("role"));

        // Reports reach the server asynchronously. They are keyed by event_id so the checks do not
        // depend on the order in which they arrive.
        await(() -> server.getAdReports().size() == 2);
        Map<String, Map<String, String>> reports = new HashMap<String, Map<String, String>>();
        for (Map<String, String> report : server.getAdReports()) {
            reports.put(report.get("event_id"), report);
        }
        assertEquals("af_purchase", reports.get("ad_pay").get("event_name"));
        assertEquals("0.99", reports.get("ad_pay").get("event_value"));
        assertEquals("Appsflyer", reports.get("ad_pay").get("sdk_name"));
        assertEquals("af_level_achieved", reports.get("ad_level").get("event_name"));
        assertEquals("12", reports.get("ad_level").get("event_value"));
    }

    @Test
    public void theRecommendLinkCarriesTheRoleOrAMissingParameterAnswersMinusOne() throws Exception {
        // serverId is missing, so the reply is code -1.
        call("getRecommendLink", params("roleId", "role1", "inviteId", "invite1"));
        await(() -> sent("getRecommendLink").size() == 1);
        assertEquals(-1, sent("getRecommendLink").get(0).getInt("code"));

        call("getRecommendLink", params("roleId", "role1", "serverId", "server1", "inviteId", "invite1"));
        await(() -> sent("getRecommendLink").size() == 2);
        JSONObject link = sent("getRecommendLink").get(1);
        assertEquals(1, link.getInt("code"));
        // The query carries roleId, serverId and inviteId in that order, after channel.
        assertEquals("https://invite.projectyellow.example/PyInv?channel=elvano&roleId=role1&serverId=server1&inviteId=invite1",
                link.getString("data"));
        // Only the call with every parameter created an AppsFlyer invite.
        assertEquals(1, AppsFlyerLib.getInstance().getInvites().size());
    }

    @Test
    public void showAdRealizeReachesTheNetworkOnlyWhenAdRealizeIsOn() throws Exception {
        // With the configuration from startup, the scene reaches both the game's message and
        // StandInAdRealize.
        call("showAdRealize", params("scene", "chest"));
        await(() -> sent("showAdRealize").size() == 1);
        assertEquals("chest", sent("showAdRealize").get(0).getJSONObject("data").getString("scene"));
        assertEquals("chest", StandInAdRealize.getInstance().getShown().get(0).get("scene"));

        // Reconfigures the module with ad_realize open set to "0".
        AdModule.getInstance().attachBaseContext(game.getApplication(), game, "{\"module_name\":\"ad\",\"sdk_list\":[],"
                + "\"ad_realize\":{\"open\":\"0\",\"sdk_list\":[{\"jar_name\":\"standin.StandInAdRealize\"}]}}");
        call("showAdRealize", params("scene", "daily"));
        // Runs the looper once instead of awaiting, because no message is expected. Counts still
        // at one show that the "daily" call reached neither side.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StandInAdRealize.getInstance().getShown().size());
        assertEquals(1, sent("showAdRealize").size());
    }
}
