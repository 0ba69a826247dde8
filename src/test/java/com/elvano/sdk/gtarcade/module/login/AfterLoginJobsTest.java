/*
 * Covers what follows a successful login: the activation-code gate, a bulletin carried in the
 * login reply, logout and its failures, Google refund orders, the guest's device-id binding and
 * the account data the game reads back. Each test shapes the server through its config, login
 * action, sessions or refund orders, and some restart the game to see what the SDK stored. Login
 * results reach the shared RecordingLoginCallback, while logout results are appended to logouts as
 * "ok" or "code:msg".
 */
package com.elvano.sdk.gtarcade.module.login;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.loginAsGuest;
import static com.elvano.sdk.gtarcade.SdkTestSupport.restart;
import static com.elvano.sdk.gtarcade.SdkTestSupport.awaitPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickClose;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.openNextPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static com.elvano.sdk.gtarcade.SdkTestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvano.analysis.ext.ShumeiSdk;
import com.elvano.openid.base.OpenIdSDK;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkTestSupport;
import com.elvano.sdk.gtarcade.SdkTestSupport.RecordingLoginCallback;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * What follows a login: the activation-code gate, the bulletin, logout, Google refund orders,
 * the device id and the account data the game reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginJobsTest {
    private StandInServer server;
    private MainActivity game;
    private final RecordingLoginCallback callback = new RecordingLoginCallback();
    private final List<String> logouts = new ArrayList<String>();
    /**
     * Logout answers are kept in order, so a test making several logouts checks each by index.
     */
    private final LogoutCallback logoutCallback = new LogoutCallback() {
        @Override
        public void onSuccess() {
            logouts.add("ok");
        }

        @Override
        public void onFailed(int code, String msg) {
            logouts.add(code + ":" + msg);
        }
    };

    @Before
    public void start() throws Exception {
        server = startServer();
        game = startGame();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns true when any TextView whose text equals the string exactly is shown; a hidden match
     * returns false and the search goes on through its siblings.
     */
    private static boolean showsLiteral(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsLiteral(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void withTheGateOnALoginAsksForTheActivationCode() throws Exception {
        // The gate config is set and the game started again, so the SDK reads it before the login.
        server.setConfig("useActivationCode", "1");
        server.addActivationCode("WELCOME1");
        game = startGame();
        UiManager.getInstance().guestLogin(game, callback);
        clickText(openNextPage().get(), "gta_play_as_guest_no_arrow");
        SdkActivity page = awaitPage(ActivationCodeModel.class).get();

        typeInto(page, "enter_activation_code", "WRONG");
        clickText(page, "activate_now");
        // A wrong code shows the error toast and leaves the page open.
        await(() -> Tools.getString(page, "activation_code_error").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        typeInto(page, "enter_activation_code", "WELCOME1");
        clickText(page, "activate_now");
        // The right code completes the guest login, closes the page and records no failure.
        await(() -> !callback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_GUEST, callback.successes.get(0).getAccountType());
        assertTrue(page.isFinishing());
        assertTrue(callback.failures.isEmpty());
    }

    @Test
    public void aLoginReplysBulletinIsShownAndTheLoginSucceeds() throws Exception {
        // The reply's bulletin title and content appear as literal text, so showsLiteral is used
        // instead of resource keys.
        server.setAction("{\"bulletin\":true,\"bulletinTitle\":\"Maintenance\",\"bulletinContent\":\"Servers restart at noon.\"}");
        loginAsGuest(game, callback);
        SdkActivity page = awaitPage(BulletinModel.class).get();
        assertTrue(showsLiteral(page.getWindow().getDecorView(), "Maintenance"));
        assertTrue(showsLiteral(page.getWindow().getDecorView(), "Servers restart at noon."));
        clickText(page, "gta_ok");
        // Dismissing the bulletin leaves exactly one success, so the login is reported once and
        // never repeated.
        assertTrue(page.isFinishing());
        assertEquals(1, callback.successes.size());
        assertTrue(callback.failures.isEmpty());
    }

    @Test
    public void aConfirmedLogoutEndsTheSessionAndClearsTheSavedLogin() throws Exception {
        loginAsGuest(game, callback);
        UiManager.getInstance().logout(game, logoutCallback);
        clickText(openNextPage().get(), "gta_logout");
        await(() -> !logouts.isEmpty());
        assertEquals("ok", logouts.get(0));
        // A confirmed logout empties the saved sessionId preference and clears the SDK's login
        // account.
        assertEquals("", PreferenceTools.getString(game, "sessionId"));
        assertNull(SdkConfig.getInstance().getLoginAccount());
    }

    @Test
    public void aCancelledLogoutReportsZeroAndARefusedOneTheServersStatus() throws Exception {
        loginAsGuest(game, callback);
        UiManager.getInstance().logout(game, logoutCallback);
        ActivityController<SdkActivity> page = openNextPage();
        // Cancelling reports code 0 with its message, checked after the page has been destroyed.
        clickText(page.get(), "gta_cancel");
        page.pause().stop().destroy();
        assertEquals("0:注销失败", logouts.get(0));

        // With sessions cleared the server refuses the logout; its status 18 and message reach the
        // game and the saved session stays.
        server.clearSessions();
        UiManager.getInstance().logout(game, logoutCallback);
        clickText(openNextPage().get(), "gta_logout");
        await(() -> logouts.size() == 2);
        assertEquals("18:session expired", logouts.get(1));
        assertFalse(PreferenceTools.getString(game, "sessionId").isEmpty());
    }

    @Test
    public void aLogoutThatCannotReachTheServerTellsTheGameItFailed() throws Exception {
        loginAsGuest(game, callback);
        UiManager.getInstance().logout(game, logoutCallback);
        SdkActivity page = openNextPage().get();
        // The server is stopped only after the confirm page opens, so it is the logout request
        // that fails; the page still finishes.
        server.stop();
        clickText(page, "gta_logout");
        await(() -> !logouts.isEmpty());
        assertTrue(logouts.get(0).startsWith(BaseResponse.STATUS_NETWORK_ERROR + ":"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGoogleRefundIsVerifiedAndThePickedOrderGoesToTheGame() throws Exception {
        loginAsGuest(game, callback);
        // The refund order is queued on the server, and googleOrder gets a reply whose data names
        // the same order id.
        server.setRefundOrders("[{\"orderId\":\"GPA.1234\",\"productName\":\"60 gems\",\"price\":\"$0.99\"}]");
        UiManager.getInstance().googleOrder(game, "{\"code\":1,\"data\":\"super_refund_oid=GPA.1234\",\"msg\":\"\"}");
        openNextPage();
        SdkActivity page = awaitPage(GoogleRefundOrderModel.class).get();
        // The row shows the localized order label and id, then the name and price on a second
        // line.
        assertTrue(showsLiteral(page.getWindow().getDecorView(), Tools.getString(page, "replenishment_order")
                + ": GPA.1234\n60 gems  $0.99"));
        clickText(page, "take_in");
        // Taking the order hands it to the game through orders, and the success count stays at
        // one.
        assertEquals("GPA.1234", callback.orders.get(0).getOrderId());
        assertEquals(1, callback.successes.size());

        UiManager.getInstance().googleOrder(game, "{\"code\":1,\"data\":\"super_refund_oid=GPA.1234\",\"msg\":\"\"}");
        openNextPage();
        ActivityController<SdkActivity> again = awaitPage(GoogleRefundOrderModel.class);
        // Closing the refund page instead records a 430 failure.
        clickClose(again.get().getWindow().getDecorView());
        again.pause().stop().destroy();
        assertEquals("430:谷歌补单失败", callback.failures.get(0));
        // A reply with code 0 is answered right away as a second failure, with no wait.
        UiManager.getInstance().googleOrder(game, "{\"code\":0,\"msg\":\"refund query failed\"}");
        assertEquals(2, callback.failures.size());
    }

    @Test
    public void theGuestIsBoundToTheDeviceOnceAndThenLogsInByDeviceId() throws Exception {
        String uuid = loginAsGuest(game, callback).getUuid();
        // Restarts twice and waits for the bind flag after each automatic login; the single bind
        // asserted below shows a later start does not bind again.
        for (int start = 0; start < 2; start++) {
            game = restart(game);
            RecordingLoginCallback again = new RecordingLoginCallback();
            UiManager.getInstance().login(game, again);
            openNextPage();
            await(() -> !again.successes.isEmpty());
            await(() -> PreferenceTools.getBoolean(game, "gta_account", "guest_account_bind_deviceid"));
        }
        RecordingLoginCallback device = new RecordingLoginCallback();
        UiManager.getInstance().login(game, device);
        openNextPage();
        await(() -> !device.successes.isEmpty());
        // deviceIdLogin with the ShumeiSdk id logs in as the original guest.
        LoginManager.getInstance().deviceIdLogin(game, ShumeiSdk.getInstance().getShumeiId());
        await(() -> device.successes.size() == 2);
        assertEquals(uuid, device.successes.get(1).getUuid());
        assertEquals(AuthInfo.TYPE_GUEST, device.successes.get(1).getAccountType());
        List<Map<String, String>> binds = server.getDeviceBinds();
        assertEquals(1, binds.size());
        // The one bind holds the ShumeiSdk id and a non-empty OpenIdSDK id.
        assertEquals(ShumeiSdk.getInstance().getShumeiId(), binds.get(0).get("third_device_id"));
        assertEquals(OpenIdSDK.getInstance().getElvanoId(game), binds.get(0).get("elvano_id"));
        assertFalse(binds.get(0).get("elvano_id").isEmpty());
    }

    @Test
    public void theGamesCallsAfterADeviceIdLoginUseItsSession() throws Exception {
        loginAsGuest(game, callback);
        game = restart(game);
        UiManager.getInstance().login(game, callback);
        openNextPage();
        // After the bind, sessions are cleared and deviceIdLogin gives the third success; the
        // logout below succeeds, so it used the new session.
        await(() -> PreferenceTools.getBoolean(game, "gta_account", "guest_account_bind_deviceid"));
        server.clearSessions();
        LoginManager.getInstance().deviceIdLogin(game, ShumeiSdk.getInstance().getShumeiId());
        await(() -> callback.successes.size() == 3);
        UiManager.getInstance().logout(game, logoutCallback);
        clickText(openNextPage().get(), "gta_logout");
        await(() -> !logouts.isEmpty());
        assertEquals("ok", logouts.get(0));
    }

    @Test
    public void theGameReadsTheLatestAccountsIdsAndTheSavedEuCountry() throws Exception {
        UiManager.getInstance().login(game, callback);
        clickText(openNextPage().get(), "gta_facebook");
        await(() -> !callback.successes.isEmpty());
        game = restart(game);
        // Read after a restart, so it comes from stored data: the facebook id and uuid of that
        // login, and an empty twitterId.
        JSONObject data = new JSONObject(LoginManager.getInstance().getDataForTX(game));
        assertEquals("100000000000001", data.getString("fbId"));
        assertEquals(callback.successes.get(0).getUuid(), data.getString("gtaId"));
        assertEquals("", data.getString("twitterId"));

        String country = "{\"country_en\":\"Germany\",\"location_en\":\"EU\"}";
        // getCheckedCountry returns the saved string unchanged.
        PreferenceTools.createSaveString(game, "gta_eu_data", "gta_eu_saved_countay_mode", country);
        assertEquals(country, LoginManager.getInstance().getCheckedCountry(game));
    }
}
