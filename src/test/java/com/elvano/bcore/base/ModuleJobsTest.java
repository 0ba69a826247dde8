package com.elvano.bcore.base;

import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.bcore.module.push.PushModule;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The module framework as the game meets it after MainActivity starts: settings read through
 * the manager, and calls routed to the loaded modules.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleJobsTest {
    private StandInServer server;
    private MainActivity game;

    @Before
    public void start() throws Exception {
        server = startServer();
        game = startGame();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Object call(String module, String function, String key, Object value) {
        Map<String, Object> params = Collections.<String, Object>singletonMap(key, value);
        return BCoreModuleManager.getInstance().callFunction(module, function, params);
    }

    @Test
    public void settingsAnswerEachKeyAndHoldTheModulesSdkEntries() {
        // A known key returns its value, and an unknown key returns an empty string rather than
        // null.
        assertEquals("1001", call("config", "getValue", "key", "game_id"));
        assertEquals("", call("config", "getValue", "key", "no_such_key"));
        // Keys of a module's sdk_list entry join the settings: "events" is the ad entry's own.
        assertTrue(((String) call("config", "getValue", "key", "events")).contains("af_purchase_USD"));
        // The same lookup under "name" instead of "key" returns null, not a default.
        assertNull(call("config", "getValue", "name", "game_id"));
    }

    @Test
    public void aCallReachesALoadedModuleAndIsRefusedForAnUnknownOrForbiddenOne() {
        call("push", "fetchLocalNotification", "identifier", "none");
        // The push call is answered by exactly one message to the game, sent under the function's
        // own name.
        assertEquals(1, UnityPlayer.getMessages().size());
        assertEquals("fetchLocalNotification", UnityPlayer.getMessages().get(0)[1]);

        assertNull(call("social", "share", "text", "hi"));
        // Re-attaching push with an empty sdk_list leaves it no provider, so the same call then
        // sends nothing and the count stays at 1.
        PushModule.getInstance().attachBaseContext(game.getApplication(), game, "{\"module_name\":\"push\",\"sdk_list\":[]}");
        call("push", "fetchLocalNotification", "identifier", "none");
        assertEquals(1, UnityPlayer.getMessages().size());
    }
}
