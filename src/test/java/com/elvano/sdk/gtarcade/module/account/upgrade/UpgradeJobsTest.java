/*
 * Checks the guest-upgrade prompt that a guest login's server action opens, and the account
 * bindings made from it. The @Before step sets the server action to upgrade before the game
 * starts, so a guest login opens the UpgradeTipModel page; the last test clears that action and
 * opens the prompt through guestUpgrade instead. A finished upgrade shows up as a second onSuccess
 * on the shared RecordingLoginCallback, with the guest's own uuid and the new account type.
 * Closing the prompt instead records LINK_FAILURE among the failures.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.loginAsGuest;
import static com.elvano.sdk.gtarcade.SdkTestSupport.awaitPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickClose;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.model;
import static com.elvano.sdk.gtarcade.SdkTestSupport.openNextPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.showsText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static com.elvano.sdk.gtarcade.SdkTestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkTestSupport.RecordingLoginCallback;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The guest-upgrade prompt a guest login's server action opens, and the bindings made from it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {
    /**
     * The exact "code:message" entry the login callback records when the prompt is closed without
     * binding.
     */
    private static final String LINK_FAILURE = "-1:游客账号升级未完成,登录失败";
    private StandInServer server;
    private MainActivity game;
    private final RecordingLoginCallback callback = new RecordingLoginCallback();

    @Before
    public void start() throws Exception {
        server = startServer();
        // Set before any login, so the first guest login's reply already carries the upgrade
        // action.
        server.setAction("{\"upgrade\":true}");
        game = startGame();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aGtarcadeUpgradeBindsAnEmailThatLogsInAfterALogout() throws Exception {
        AuthInfo guest = loginAsGuest(game, callback);
        ActivityController<SdkActivity> tip = awaitPage(UpgradeTipModel.class);
        // Choosing the gtarcade option opens a sign-up page; the tip page is then paused, stopped
        // and destroyed so only the new page stays active.
        clickText(tip.get(), "gta_gtarcade");
        tip.pause().stop().destroy();
        SdkActivity page = openNextPage().get();
        assertEquals(GtarcadeUpgradeModel.class.getName(), model(page));
        typeInto(page, "gta_email", "upgraded@example.com");
        typeInto(page, "gta_password", "secret12");
        clickText(page, "gta_sign_up");
        // The second success is the upgrade, since the first was the guest login itself.
        await(() -> callback.successes.size() == 2);
        assertEquals(AuthInfo.TYPE_GTARCADE, callback.successes.get(1).getAccountType());
        // The unchanged uuid shows the email was bound to the guest rather than creating a new
        // account.
        assertEquals(guest.getUuid(), callback.successes.get(1).getUuid());
        assertTrue(page.isFinishing());
        assertTrue(callback.failures.isEmpty());

        List<String> logout = new ArrayList<String>();
        UiManager.getInstance().logout(game, new LogoutCallback() {
            @Override
            public void onSuccess() {
                logout.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                logout.add(code + ":" + msg);
            }
        });
        // Confirms on the logout page the call opens, then waits for the callback's answer.
        clickText(openNextPage().get(), "gta_logout");
        await(() -> !logout.isEmpty());
        assertEquals("ok", logout.get(0));
        // Logging in with the bound email after the logout returns the guest's uuid, so the
        // binding outlived the session.
        LoginManager.getInstance().loginGtarcade(game, false);
        SdkActivity login = openNextPage().get();
        typeInto(login, "gta_email", "upgraded@example.com");
        typeInto(login, "gta_password", "secret12");
        clickText(login, "gta_login");
        await(() -> callback.successes.size() == 3);
        assertEquals(guest.getUuid(), callback.successes.get(2).getUuid());
    }

    @Test
    public void aThirdPartyUpgradeBindsTheSignedInUserAndThePromptThenOffersOnlyTheRest() throws Exception {
        AuthInfo guest = loginAsGuest(game, callback);
        SdkActivity tip = awaitPage(UpgradeTipModel.class).get();
        // Before anything is bound, all four upgrade options are offered.
        for (String key : new String[]{"gta_gtarcade", "gta_facebook", "gta_google", "gta_twitter"}) {
            assertTrue(key, showsText(tip, key));
        }
        clickText(tip, "gta_facebook");
        await(() -> callback.successes.size() == 2);
        assertEquals(AuthInfo.TYPE_FACEBOOK, callback.successes.get(1).getAccountType());
        assertEquals(guest.getUuid(), callback.successes.get(1).getUuid());
        assertTrue(tip.isFinishing());

        // A new guest login on the same device returns the same uuid and, with the action still
        // set, reopens the prompt.
        LoginManager.getInstance().guestLogin(game, true, callback);
        ActivityController<SdkActivity> again = awaitPage(UpgradeTipModel.class);
        assertEquals(guest.getUuid(), callback.successes.get(2).getUuid());
        // The facebook option is gone once it is bound, while the unbound ones remain.
        assertFalse(showsText(again.get(), "gta_facebook"));
        assertTrue(showsText(again.get(), "gta_gtarcade") && showsText(again.get(), "gta_twitter"));
        // Closing the prompt without a choice reports LINK_FAILURE; the failure list is printed if
        // the assertion fails.
        clickClose(again.get().getWindow().getDecorView());
        again.pause().stop().destroy();
        assertTrue(callback.failures.toString(), callback.failures.contains(LINK_FAILURE));
    }

    @Test
    public void aGuestLinkedEverywhereSucceedsAtOnce() throws Exception {
        // With no action, the guest login opens no prompt; guestUpgrade below opens it directly.
        server.setAction(null);
        AuthInfo guest = loginAsGuest(game, callback);
        // Links the guest on the server to all four kinds, leaving nothing for the prompt to
        // offer.
        server.link(guest.getUuid(), "gta", "facebook", "google", "twitter");
        UiManager.getInstance().guestUpgrade(game);
        ActivityController<SdkActivity> tip = awaitPage(UpgradeTipModel.class);
        // With nothing left to bind, the prompt finishes by itself and reports a second success
        // for the same uuid.
        assertTrue(tip.get().isFinishing());
        tip.pause().stop().destroy();
        assertEquals(2, callback.successes.size());
        assertEquals(guest.getUuid(), callback.successes.get(1).getUuid());
        assertTrue(callback.failures.isEmpty());
    }
}
