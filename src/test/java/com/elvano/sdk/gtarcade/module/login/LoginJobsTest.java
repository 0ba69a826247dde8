/*
 * Tests the login entry pages in Robolectric against a fresh test server and game for each test:
 * the first page and its variants, guest registration, social sign-in, session checks after a
 * restart, and cancel and failure reports. Flows start with UiManager.login, and their
 * asynchronous outcomes are awaited on the lists that RecordingLoginCallback fills. Toasts,
 * started intents and activity results are read through Robolectric shadows.
 */
package com.elvano.sdk.gtarcade.module.login;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.loginAsGuest;
import static com.elvano.sdk.gtarcade.SdkTestSupport.restart;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.model;
import static com.elvano.sdk.gtarcade.SdkTestSupport.nextStarted;
import static com.elvano.sdk.gtarcade.SdkTestSupport.openNextPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.showsText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.SdkTestSupport;
import com.elvano.sdk.gtarcade.SdkTestSupport.RecordingLoginCallback;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private StandInServer server;
    private MainActivity game;
    /**
     * Created again for each test, so failures and successes only hold what that test caused.
     */
    private final RecordingLoginCallback callback = new RecordingLoginCallback();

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
     * Starts the login and requires the first page to be LoginModelNew.
     */
    private SdkActivity openFirstPage() {
        UiManager.getInstance().login(game, callback);
        SdkActivity page = openNextPage().get();
        assertEquals(LoginModelNew.class.getName(), model(page));
        return page;
    }

    @Test
    public void loginOnAFreshInstallOpensTheFirstPageInTheSetOrientation() {
        SdkActivity page = openFirstPage();
        // Every sign-in choice must be shown, checked by its string key.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        for (String key : new String[]{"gta_facebook", "gta_sign_in_google", "gta_twitter",
                "gta_play_as_guest_no_arrow", "gta_login_with_gtacade", "quick_registration"}) {
            assertTrue(key, showsText(page, key));
        }
    }

    @Test
    public void theJapaneseFirstPageOpensWhenTheSettingAsks() {
        // login_model "1" picks the Japanese first page instead of LoginModelNew.
        ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"login_model\":\"1\"}]}");
        try {
            SdkManager.getInstance().init(game);
            UiManager.getInstance().login(game, callback);
            assertEquals(JaLoginModel.class.getName(), model(openNextPage().get()));
        } finally {
            // The finally block restores login_model "0" and re-runs init even if an assert fails,
            // so later tests get the default first page.
            ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"login_model\":\"0\"}]}");
            SdkManager.getInstance().init(game);
        }
    }

    @Test
    public void guestLoginRegistersAGuestAndReportsIt() throws Exception {
        // loginAsGuest clicks through to a guest account and returns its auth info, which must
        // carry a token and a uuid.
        AuthInfo info = loginAsGuest(game, callback);
        assertEquals(AuthInfo.TYPE_GUEST, info.getAccountType());
        assertFalse(TextUtils.isEmpty(info.getToken()));
        assertFalse(TextUtils.isEmpty(info.getUuid()));
        assertTrue(callback.failures.isEmpty());
    }

    @Test
    public void aRefusedRegistrationFailsTheGuestLogin() throws Exception {
        // With registration refused, the guest click must fail with a code starting "16:" and
        // report no success.
        server.setRegistrationOpen(false);
        clickText(openFirstPage(), "gta_play_as_guest_no_arrow");
        await(() -> !callback.failures.isEmpty());
        assertTrue(callback.failures.get(0), callback.failures.get(0).startsWith("16:"));
        assertTrue(callback.successes.isEmpty());
    }

    @Test
    public void afterARestartTheSavedSessionIsVerified() throws Exception {
        String uuid = loginAsGuest(game, callback).getUuid();
        // After the restart a separate callback keeps this login's reports apart from the first
        // one.
        MainActivity restarted = restart(game);
        RecordingLoginCallback again = new RecordingLoginCallback();
        UiManager.getInstance().login(restarted, again);
        // A saved session makes the verify page the first page, and its success must carry the
        // same uuid and account type.
        assertEquals(VerifyModel.class.getName(), model(openNextPage().get()));
        await(() -> !again.successes.isEmpty());
        assertEquals(uuid, again.successes.get(0).getUuid());
        assertEquals(AuthInfo.TYPE_GUEST, again.successes.get(0).getAccountType());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsToTheLoginPage() throws Exception {
        loginAsGuest(game, callback);
        // Clearing the server's sessions makes the saved session fail verification.
        server.clearSessions();
        MainActivity restarted = restart(game);
        RecordingLoginCallback again = new RecordingLoginCallback();
        UiManager.getInstance().login(restarted, again);
        assertEquals(VerifyModel.class.getName(), model(openNextPage().get()));
        // Polls the started intents until one opens LoginModelNew, and no success may have been
        // reported.
        await(() -> {
            Intent next = nextStarted();
            return next != null && LoginModelNew.class.getName().equals(next.getStringExtra(SdkActivity.MODEL_NAME));
        });
        assertTrue(again.successes.isEmpty());
    }

    @Test
    public void facebookSignInLogsInAsAFacebookAccount() throws Exception {
        clickText(openFirstPage(), "gta_facebook");
        await(() -> !callback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_FACEBOOK, callback.successes.get(0).getAccountType());
        // The Facebook account type must come with a fixed user id.
        assertEquals("100000000000001", callback.successes.get(0).getUserId());
    }

    @Test
    public void googleSignInLogsInAsAGoogleAccount() throws Exception {
        SdkActivity page = openFirstPage();
        clickText(page, "gta_sign_in_google");
        ShadowActivity shadowPage = shadowOf(page);
        // The Google sign-in is started for a result, so the test builds the sign-in activity from
        // that request and feeds its result code and data back to the page.
        Intent request = shadowPage.getNextStartedActivityForResult().intent;
        SignInStandInActivity signIn = Robolectric.buildActivity(SignInStandInActivity.class, request).create().get();
        shadowPage.receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        await(() -> !callback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_GOOGLE, callback.successes.get(0).getAccountType());
    }

    @Test
    public void twitterSignInLogsInAsATwitterAccount() throws Exception {
        clickText(openFirstPage(), "gta_twitter");
        await(() -> !callback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_TWITTER, callback.successes.get(0).getAccountType());
    }

    @Test
    public void aCancelledOrFailedSignInShowsItsMessageAndLogsNoOneIn() throws Exception {
        SdkActivity page = openFirstPage();
        // Sets a cancelled Facebook sign-in and then a failed Twitter one. Each must show a toast,
        // the first with the "gta_login_failed" text, and no success may follow even after idling.
        com.facebook.login.LoginManager.setNextSignIn(com.facebook.login.LoginManager.SIGN_IN_CANCEL);
        clickText(page, "gta_facebook");
        await(() -> Tools.getString(page, "gta_login_failed").equals(ShadowToast.getTextOfLatestToast()));
        TwitterAuthClient.setNextSignIn(TwitterAuthClient.SIGN_IN_FAIL);
        clickText(page, "gta_twitter");
        await(() -> ShadowToast.shownToastCount() == 2);
        SdkTestSupport.idleFor(300);
        assertTrue(callback.successes.isEmpty());
    }

    @Test
    public void closingTheFirstPageCancelsTheLogin() throws Exception {
        SdkActivity page = openFirstPage();
        closeButton(page.getWindow().getDecorView()).performClick();
        // The whole failure text is compared, starting with code 230 and followed by the page's
        // message.
        assertEquals("230:(默认)首登录页,取消登录", callback.failures.get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFirstPageDestroyedWithoutAChoiceFailsTheLogin() {
        UiManager.getInstance().login(game, callback);
        ActivityController<SdkActivity> page = openNextPage();
        // Destroying the first page before any choice reports a failure with code -1.
        page.pause().stop().destroy();
        assertEquals("-1:异常关闭 (默认)首登录页,登录失败", callback.failures.get(0));
    }

    /**
     * Returns the first clickable ImageView in depth-first order, or null when the tree has none.
     */
    private static View closeButton(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = closeButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
