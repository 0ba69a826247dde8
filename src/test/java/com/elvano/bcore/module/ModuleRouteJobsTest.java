package com.elvano.bcore.module;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.idleFor;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.mobpush.MobPushModule;
import com.elvano.bcore.module.push.PushModule;
import com.elvano.h5sdklib.WebActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The social, remote push, MobPush and H5 modules, called as the game calls them: through the
 * module manager's callFunction after MainActivity starts, with results read from the messages
 * sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRouteJobsTest {
    private StandInServer server;
    private ActivityController<MainActivity> game;
    private Application app;

    @Before
    public void start() throws Exception {
        server = startServer();
        // setup drives MainActivity through create, start and resume. idleFor(300) then gives
        // start-up work time to run before the first call.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(300);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Pairs consecutive arguments into a map: params("identifier", 1, "title", "Energy full")
     * gives identifier=1 and title=Energy full. An odd count throws ArrayIndexOutOfBoundsException
     * at the last key, and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static Object call(String module, String function, Map<String, Object> params) {
        return BCoreModuleManager.getInstance().callFunction(module, function, params);
    }

    /**
     * Payloads of the recorded messages whose game object and method both match, in send order;
     * index 0 is the object, 1 the method, 2 the payload.
     */
    private static List<String> sent(String module, String method) {
        List<String> results = new ArrayList<String>();
        for (String[] message : UnityPlayer.getMessages()) {
            if (module.equals(message[0]) && method.equals(message[1])) {
                results.add(message[2]);
            }
        }
        return results;
    }

    /**
     * The message the game gets under answeredAs after this call.
     */
    private static String answer(String module, String function, Map<String, Object> params,
                                 final String answeredAs) throws Exception {
        // The count is taken before the call, so the answer is the first new message. For example,
        // with two earlier registerPush answers recorded, this call's answer is element 2.
        final int before = sent(module, answeredAs).size();
        call(module, function, params);
        await(() -> sent(module, answeredAs).size() > before);
        return sent(module, answeredAs).get(before);
    }

    private static JSONObject result(String module, String function, Map<String, Object> params) throws Exception {
        // For answers sent under the function's own name; the payload must parse as a JSON object.
        return new JSONObject(answer(module, function, params, function));
    }

    private static JSONObject data(String module, String function, Map<String, Object> params,
                                   String answeredAs) throws Exception {
        // For functions answered under another name, such as deleteUser answered as unBindUser;
        // returns the payload's data object.
        return new JSONObject(answer(module, function, params, answeredAs)).getJSONObject("data");
    }

    /**
     * The call is answered with null and sends the game nothing.
     */
    private static void assertSilent(String module, String function, Map<String, Object> params) throws Exception {
        // Checks both halves. The call returns null, and after 100 ms of idling the total message
        // count is unchanged, so no answer arrived under any name.
        int before = UnityPlayer.getMessages().size();
        assertNull(call(module, function, params));
        idleFor(100);
        assertEquals(before, UnityPlayer.getMessages().size());
    }

    @Test
    public void aSocialCallReachesTheSdkOfItsPrefixAndTheGameGetsItsResult() throws Exception {
        // A share with text and link answers code 1 and echoes both in data.
        JSONObject shared = result("social", "snsShare", params("text", "Join me", "link", "https://example.com/invite"));
        assertEquals(1, shared.getInt("code"));
        assertEquals("Join me", shared.getJSONObject("data").getString("text"));
        assertEquals("https://example.com/invite", shared.getJSONObject("data").getString("link"));

        // With empty params the share fails with code 0 and carries no data.
        JSONObject nothing = result("social", "snsShare", params());
        assertEquals(0, nothing.getInt("code"));
        assertFalse(nothing.has("data"));

        // share, without the sns prefix, reaches no SDK.
        assertSilent("social", "share", params("text", "Join me"));
    }

    private static final String LOCAL_PUSH =
            "{\"sdk_id\":\"ulocalpush\",\"jar_name\":\"com.elvano.bcore.module.push.ulocalpush.ULocalPushImpl\",\"extr\":{\"islocal\":\"1\"}}";
    private static final String REMOTE_PUSH = "{\"sdk_id\":\"remotepush\",\"jar_name\":\"standin.RemotePushStandIn\"}";

    /**
     * Counts broadcasts with the local push action; comparing the count around a pause and resume
     * shows whether the local provider re-armed.
     */
    private int localReArms() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.elvano.localPush.action".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aRemoteProviderRegistersAndBindsWhileLocalCallsStayLocalAndLifecycleGoesRemote() throws Exception {
        // With the push entry the game started with, registerPush is answered with nothing.
        assertSilent("push", "registerPush", params());

        // Re-attaching with both entries gives the module a local and a remote provider.
        PushModule.getInstance().attachBaseContext(app, game.get(),
                "{\"module_name\":\"push\",\"sdk_list\":[" + LOCAL_PUSH + "," + REMOTE_PUSH + "]}");
        String id = result("push", "registerPush", params()).getJSONObject("data").getString("registrationId");
        assertFalse(id.isEmpty());
        // A second registration, even with a channel, returns the same id.
        assertEquals(id, result("push", "registerPush", params("channel", "news")).getJSONObject("data").getString("registrationId"));
        assertEquals("player-7", result("push", "bindUser", params("userId", "player-7")).getJSONObject("data").getString("userId"));
        // bindUser without a userId fails with code 0.
        assertEquals(0, result("push", "bindUser", params()).getInt("code"));
        assertEquals(0, result("push", "fetchLocalNotification", params("identifier", 1)).getInt("code"));

        // ShadowLog is cleared so only logs from this pause and resume count. Unchanged local
        // broadcasts alongside a remote onResume log show that lifecycle goes to the remote
        // provider only.
        int reArms = localReArms();
        ShadowLog.clear();
        game.pause().resume();
        assertEquals(reArms, localReArms());
        assertTrue(ShadowLog.getLogsForTag("RemotePushStandIn").stream().anyMatch(log -> "onResume".equals(log.msg)));
    }

    private static final String MOBPUSH_ENTRY =
            "{\"module_name\":\"mobpush\",\"sdk_list\":[{\"sdk_id\":\"mobpush\",\"jar_name\":\"standin.MobPushStandIn\"}]}";

    @Test
    public void eachMobPushFunctionReachesTheProviderAndItsAnswerReachesTheGame() throws Exception {
        // The registration id must be non-empty, and getRegistrationId then returns the same one.
        String id = data("mobpush", "registerPush", params(), "registerPush").getString("registrationId");
        assertFalse(id.isEmpty());
        assertEquals(id, data("mobpush", "getRegistrationId", params(), "getRegistrationId").getString("registrationId"));

        // Bind flow: the bound id reads back through getBindUser. deleteUser answers as unBindUser
        // with the id it removed, so a second unbind finds none and answers 0, and getBindUserId
        // answers under getBindUser with an empty id.
        assertEquals("player-7", data("mobpush", "bindUser", params("userId", "player-7"), "bindUser").getString("userId"));
        assertEquals(0, result("mobpush", "bindUser", params()).getInt("code"));
        assertEquals("player-7", data("mobpush", "getBindUser", params(), "getBindUser").getString("userId"));
        assertEquals("player-7", data("mobpush", "deleteUser", params(), "unBindUser").getString("userId"));
        assertEquals(0, result("mobpush", "unBindUser", params()).getInt("code"));
        assertEquals("", data("mobpush", "getBindUserId", params(), "getBindUser").getString("userId"));

        // Ids 1 and 2 are added, and an add without an identifier fails with 0. Removing 1
        // succeeds, so deleting 1 again, answered as removeLocalNotification, fails. That leaves
        // one notification: the first clear counts 1 and the second counts 0.
        assertEquals(1, result("mobpush", "addLocalNotification", params("identifier", 1, "title", "Energy full")).getInt("code"));
        assertEquals(1, result("mobpush", "addLocalNotification", params("identifier", 2, "title", "Event")).getInt("code"));
        assertEquals(0, result("mobpush", "addLocalNotification", params("title", "No id")).getInt("code"));
        assertEquals(1, result("mobpush", "removeLocalNotification", params("identifier", 1)).getInt("code"));
        assertEquals(0, new JSONObject(answer("mobpush", "deleteLocalNotification", params("identifier", 1),
                "removeLocalNotification")).getInt("code"));
        assertEquals(1, data("mobpush", "deleteAllLocalNotifications", params(), "clearLocalNotifications").getInt("count"));
        assertEquals(0, data("mobpush", "clearLocalNotifications", params(), "clearLocalNotifications").getInt("count"));

        // setTags is not routed, so it is silent.
        assertSilent("mobpush", "setTags", params("tags", "vip"));
    }

    @Test
    public void beforeInitTheMobPushModuleAnswersNothing() throws Exception {
        // After the game finishes and newProcess runs, mobpush is attached but not initialized, so
        // registerPush returns null and sends the game nothing.
        game.get().finish();
        SdkTestSupport.newProcess();
        MobPushModule.getInstance().attachBaseContext(app, app, MOBPUSH_ENTRY);
        assertNull(MobPushModule.getInstance().callFunction("registerPush", params()));
        idleFor(100);
        assertTrue(UnityPlayer.getMessages().isEmpty());

        // Starting MainActivity again initializes the module, after which registerPush answers
        // code 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, result("mobpush", "registerPush", params()).getInt("code"));
    }

    /**
     * The page the game's open call shows, created as Android would.
     */
    private static ActivityController<WebActivity> open(String url) {
        // openUrl must start an intent naming WebActivity. The page is then built from that intent
        // as Android would, and it must have loaded the URL.
        call("h5sdk", "openUrl", params("url", url));
        Intent intent = SdkTestSupport.nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals(url, shadowOf(webView(page.get())).getLastLoadedUrl());
        return page;
    }

    private static WebView webView(Activity page) {
        // The WebView is taken as the first child of the content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static WebActivity.H5SDK bridge(Activity page) {
        // The bridge is the object registered on the WebView under the JavaScript name H5SDK.
        return (WebActivity.H5SDK) shadowOf(webView(page)).getJavascriptInterface("H5SDK");
    }

    @Test
    public void theOpenCallShowsThePageWhosePayCommonAndCloseReachTheGame() throws Exception {
        ActivityController<WebActivity> page = open("https://example.com/h5/shop.html");
        bridge(page.get()).callNativeAPIForPay("{\"productId\":\"gems_100\"}");
        bridge(page.get()).callNativeAPIForCommon("{\"action\":\"copy\",\"text\":\"CODE-1\"}");
        // Only the second payload is awaited, so the pay message, sent first, is taken to be
        // recorded by then; both reach the game unchanged.
        await(() -> sent("h5sdk", "callNativeAPIForCommon").size() == 1);
        assertEquals("{\"productId\":\"gems_100\"}", sent("h5sdk", "callNativeAPIForPay").get(0));
        assertEquals("{\"action\":\"copy\",\"text\":\"CODE-1\"}", sent("h5sdk", "callNativeAPIForCommon").get(0));
        bridge(page.get()).close();
        idleFor(50);
        // close finishes the page. Once the page is destroyed, the game gets H5ViewDidClose
        // carrying the page's URL.
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        await(() -> sent("h5sdk", "H5ViewDidClose").size() == 1);
        assertEquals("https://example.com/h5/shop.html", sent("h5sdk", "H5ViewDidClose").get(0));

        // A second page, left by back instead of close, adds its own pay and close messages at
        // index 1.
        page = open("https://example.com/h5/event.html");
        bridge(page.get()).callNativeAPIForPay("{\"productId\":\"pass_month\"}");
        await(() -> sent("h5sdk", "callNativeAPIForPay").size() == 2);
        assertEquals("{\"productId\":\"pass_month\"}", sent("h5sdk", "callNativeAPIForPay").get(1));
        page.get().onBackPressed();
        page.pause().stop().destroy();
        await(() -> sent("h5sdk", "H5ViewDidClose").size() == 2);
        assertEquals("https://example.com/h5/event.html", sent("h5sdk", "H5ViewDidClose").get(1));
    }

    /**
     * The web engine's file request as the page makes it: any file.
     */
    private static final WebChromeClient.FileChooserParams ANY_FILE = new WebChromeClient.FileChooserParams() {
        // MODE_OPEN asks for a single file.
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"*/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
    };

    @Test
    public void theGamesLifecycleReachesTheOpenPage() throws Exception {
        ActivityController<WebActivity> page = open("https://example.com/h5/shop.html");
        WebView view = webView(page.get());
        // Pausing and resuming the game, not the page, pauses and resumes the page's WebView.
        assertFalse(shadowOf(view).wasOnPauseCalled());
        game.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled());
        assertFalse(shadowOf(view).wasOnResumeCalled());
        game.resume();
        assertTrue(shadowOf(view).wasOnResumeCalled());

        final List<Uri[]> chosen = new ArrayList<Uri[]>();
        // Records each value the chooser callback receives.
        ValueCallback<Uri[]> callback = chosen::add;
        // The chrome client accepts the request and starts a chooser for a result from the page.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, ANY_FILE));
        ShadowActivity.IntentForResult request = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri file = Uri.parse("content://media/external/images/7");
        // The result is delivered to the game activity with the page's request code, and it still
        // reaches the callback as a one-element array.
        shadowOf(game.get()).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen.get(0));

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, ANY_FILE);
        // A second chooser, cancelled with no data, delivers null to the callback.
        shadowOf(game.get()).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(2, chosen.size());
        assertNull(chosen.get(1));
    }
}
