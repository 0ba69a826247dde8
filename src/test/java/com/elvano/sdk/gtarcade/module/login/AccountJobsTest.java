/*
 * Exercises the email account pages: login, registration, forgotten and new passwords, the
 * remembered-accounts list and login by type. Each test calls the SDK managers the way the game
 * does and clicks the pages they start, with a fresh local server and game from @Before. Accounts,
 * recovery keys and captchas are seeded on the server or read back from it, so the tests can type
 * the answers the server expects. Results arrive on the shared RecordingLoginCallback; its
 * successes and failures lists and its switches count are what the assertions read.
 */
package com.elvano.sdk.gtarcade.module.login;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.find;
import static com.elvano.sdk.gtarcade.SdkTestSupport.model;
import static com.elvano.sdk.gtarcade.SdkTestSupport.nextStarted;
import static com.elvano.sdk.gtarcade.SdkTestSupport.openNextPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.showsText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static com.elvano.sdk.gtarcade.SdkTestSupport.typeInto;
import static com.elvano.sdk.gtarcade.SdkTestSupport.viewShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.CheckBox;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkTestSupport;
import com.elvano.sdk.gtarcade.SdkTestSupport.RecordingLoginCallback;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayoutNew;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswManager;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswModelNew;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;
import com.elvano.sdk.gtarcade.module.login.view.AccountItemLayoutNew;
import com.elvano.sdk.gtarcade.module.login.view.AccountSelectBottomView;
import com.elvano.sdk.gtarcade.module.login.view.SecondaryAccountSelectLayout;
import com.elvano.sdk.gtarcade.module.register.RegisterModelNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The GTArcade e-mail account pages, opened as the SDK opens them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StandInServer server;
    private MainActivity game;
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
     * The GTArcade login page, from the first login page's button.
     */
    private SdkActivity openGtarcadeLogin() {
        // login opens the first login page, and the click on its gtarcade button starts the page
        // asserted below.
        UiManager.getInstance().login(game, callback);
        clickText(openNextPage().get(), "gta_login_with_gtacade");
        SdkActivity page = openNextPage().get();
        assertEquals(GtarcadeLoginModelNew.class.getName(), model(page));
        return page;
    }

    /**
     * Fills the email and password fields by resource key and presses login without waiting, so
     * callers await the outcome themselves.
     */
    private static void login(SdkActivity page, String account, String password) {
        typeInto(page, "gta_email", account);
        typeInto(page, "gta_password", password);
        clickText(page, "gta_login");
    }

    @Test
    public void aRegisteredAccountLogsInAndIsRemembered() throws Exception {
        server.addAccount("player@example.com", "secret12");
        login(openGtarcadeLogin(), "player@example.com", "secret12");
        await(() -> !callback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_GTARCADE, callback.successes.get(0).getAccountType());

        // Reopening the login page after a success shows that email already filled in.
        LoginManager.getInstance().loginGtarcade(game, false);
        SdkActivity again = openNextPage().get();
        assertEquals("player@example.com", ((android.widget.EditText) viewShowing(again, "gta_email")).getText().toString());
    }

    @Test
    public void wrongAccountsShowTheirErrorRowsAndRepeatedFailuresAskForACaptcha() throws Exception {
        server.addAccount("player@example.com", "secret12");
        SdkActivity page = openGtarcadeLogin();
        login(page, "nobody@example.com", "secret12");
        // An unknown email shows the does-not-exist row together with a quick-register offer.
        await(() -> showsText(page, "account_entered_does_not_exist"));
        assertTrue(showsText(page, "quick_register"));

        login(page, "player@example.com", "wrong123");
        await(() -> showsText(page, "password_entered_is_incorrect"));
        // A second wrong password; idleFor gives its reply time to arrive, since nothing visible
        // is awaited for it.
        login(page, "player@example.com", "wrong456");
        SdkTestSupport.idleFor(300);

        // After the repeated failures, even the right password brings up the captcha; the test
        // waits until the layout shows and the server has issued a code for its key, then types
        // that code and retries.
        login(page, "player@example.com", "secret12");
        CaptchaLayoutNew captcha = find(page.getWindow().getDecorView(), CaptchaLayoutNew.class);
        await(() -> captcha.isShown() && server.getCaptcha(captcha.getCaptchaKey()) != null);
        typeInto(page, "gta_input_verification_code", server.getCaptcha(captcha.getCaptchaKey()));
        clickText(page, "gta_login");
        await(() -> !callback.successes.isEmpty());
        assertTrue(callback.failures.isEmpty());
    }

    @Test
    public void aMalformedEmailOrShortPasswordIsNotSent() throws Exception {
        SdkActivity page = openGtarcadeLogin();
        login(page, "not-an-email", "secret12");
        // A malformed address is rejected on the device with a toast, matched here against the
        // localized resource text.
        await(() -> Tools.getString(page, "gta_invalid_email").equals(ShadowToast.getTextOfLatestToast()));
        login(page, "player@example.com", "abc");
        await(() -> Tools.getString(page, "gta_password_not_illegal").equals(ShadowToast.getTextOfLatestToast()));
        // After idling, no server error row is shown and neither callback list has changed, so
        // neither request reached the server.
        SdkTestSupport.idleFor(300);
        assertFalse(showsText(page, "account_entered_does_not_exist"));
        assertTrue(callback.successes.isEmpty() && callback.failures.isEmpty());
    }

    @Test
    public void registeringANewEmailLogsItInAndAnExistingOneShowsItsHint() throws Exception {
        server.addAccount("taken@example.com", "secret12");
        SdkActivity login = openGtarcadeLogin();
        clickText(login, "quick_registration");
        SdkActivity page = openNextPage().get();
        assertEquals(RegisterModelNew.class.getName(), model(page));

        typeInto(page, "gta_email", "taken@example.com");
        typeInto(page, "gta_password", "secret12");
        clickText(page, "gta_sign_up");
        // Registering an email the server already holds shows the already-exists row.
        await(() -> showsText(page, "account_entered_already_exists"));

        // Only the email is retyped; the password field keeps the value typed before.
        typeInto(page, "gta_email", "new@example.com");
        clickText(page, "gta_sign_up");
        await(() -> !callback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_GTARCADE, callback.successes.get(0).getAccountType());
    }

    @Test
    public void theUntickedAgreementBoxBlocksRegistering() throws Exception {
        clickText(openGtarcadeLogin(), "quick_registration");
        SdkActivity page = openNextPage().get();
        View signUp = viewShowing(page, "gta_sign_up");
        // The agreement box starts ticked, so one click unticks it and disables sign-up.
        assertTrue(signUp.isEnabled());
        find(page.getWindow().getDecorView(), CheckBox.class).performClick();
        assertFalse(signUp.isEnabled());
    }

    @Test
    public void forgotPasswordSendsTheRecoveryMailAndLocksTheButton() throws Exception {
        server.addAccount("player@example.com", "secret12");
        clickText(openGtarcadeLogin(), "gta_forgot_password");
        SdkActivity page = openNextPage().get();
        assertEquals(ForgotpswModelNew.class.getName(), model(page));

        // An invalid address sends nothing, so no recovery key exists afterwards for the
        // registered account.
        typeInto(page, "gta_email", "bad address");
        clickText(page, "gta_forgot_send");
        SdkTestSupport.idleFor(300);
        assertNull(server.getRecoveryKey("player@example.com"));

        // Fetched before the valid send so the same view can be checked after it.
        View send = viewShowing(page, "gta_forgot_send");
        typeInto(page, "gta_email", "player@example.com");
        clickText(page, "gta_forgot_send");
        await(() -> server.getRecoveryKey("player@example.com") != null);
        // Once the mail has gone, the button stops taking clicks.
        assertFalse(send.isClickable());
    }

    @Test
    public void withoutAForgotPasswordAddressTheLinkStaysOnThePage() throws Exception {
        // The config is changed and the game started again, so the SDK sees the missing
        // forgotpwdUrl.
        server.setConfig("forgotpwdUrl", null);
        game = startGame();
        SdkActivity page = openGtarcadeLogin();
        clickText(page, "gta_forgot_password");
        assertFalse(page.isFinishing());
        // Without that url the link starts no page and the login page stays open.
        assertNull(nextStarted());
    }

    @Test
    public void aNewPasswordIsSetOnTheServerAndLogsIn() throws Exception {
        server.addAccount("player@example.com", "secret12");
        // Starts a login so the password login at the end reports to callback; the recovery
        // request then goes straight through ForgotpswManager.
        UiManager.getInstance().login(game, callback);
        openNextPage();
        ForgotpswManager.getInstance().checkAccount(game, "player@example.com");
        await(() -> server.getRecoveryKey("player@example.com") != null);

        // Passes the key the server issued, as a mail link would, which opens the new-password
        // page.
        RegisterManager.getInstance().newPasswordSettings(game, "player@example.com",
                server.getRecoveryKey("player@example.com"));
        SdkActivity page = openNextPage().get();
        typeInto(page, "gta_input_password", "brandnew7");
        clickText(page, "gta_ok");
        // Saving the password finishes that page and opens the login page, where the new password
        // works.
        await(() -> page.isFinishing());
        SdkActivity login = openNextPage().get();
        assertEquals(GtarcadeLoginModelNew.class.getName(), model(login));
        login(login, "player@example.com", "brandnew7");
        await(() -> !callback.successes.isEmpty());
    }

    /**
     * A guest and an e-mail account (logged in twice) stored on this device, then the remembered-accounts page
     * the game opens, with its account list shown.
     */
    private ListView rememberedAccounts(RecordingLoginCallback pageCallback) throws Exception {
        // Stores three logins on the device: a guest, then the same email twice. It then opens the
        // automatic-login page with pageCallback, clicks the selector's last child to open the
        // dropdown, and reads the ListView from the newest popup, populated so its rows exist.
        UiManager.getInstance().guestLogin(game, callback);
        clickText(openNextPage().get(), "gta_play_as_guest_no_arrow");
        await(() -> callback.successes.size() == 1);
        server.addAccount("player@example.com", "secret12");
        LoginManager.getInstance().loginGtarcade(game, false);
        login(openNextPage().get(), "player@example.com", "secret12");
        await(() -> callback.successes.size() == 2);
        // Logging the same email in again lets the later count of two show that a repeat login
        // adds no row.
        LoginManager.getInstance().loginGtarcade(game, false);
        login(openNextPage().get(), "player@example.com", "secret12");
        await(() -> callback.successes.size() == 3);

        UiManager.getInstance().automaticLoginPage(game, pageCallback);
        SdkActivity page = openNextPage().get();
        assertEquals(SecondaryLoginModel.class.getName(), model(page));
        SecondaryAccountSelectLayout select = find(page.getWindow().getDecorView(), SecondaryAccountSelectLayout.class);
        View arrow = select.getChildAt(select.getChildCount() - 1);
        arrow.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void rememberedAccountsLogInAGuestAtOnceAndAskAnEmailAccountsPassword() throws Exception {
        RecordingLoginCallback pageCallback = new RecordingLoginCallback();
        ListView list = rememberedAccounts(pageCallback);
        // The guest is read from row 1 because the email account, the most recent login, sits in
        // row 0.
        String guest = ((com.elvano.sdk.gtarcade.module.base.Account) list.getAdapter().getItem(1)).getUsername();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("player@example.com", ((com.elvano.sdk.gtarcade.module.base.Account) list.getAdapter().getItem(0)).getUsername());

        // Picking the email account and confirming opens its password page instead of logging in.
        shadowOf(list).clickFirstItemContainingText("player@example.com");
        SdkActivity page = (SdkActivity) list.getContext();
        clickText(page, "gta_ok");
        assertEquals(SecondaryGtaLoginModel.class.getName(), nextStarted().getStringExtra(SdkActivity.MODEL_NAME));

        // Picking the guest logs in at once and reports to pageCallback rather than to the test's
        // own callback.
        shadowOf(list).clickFirstItemContainingText(guest);
        clickText(page, "gta_ok");
        await(() -> !pageCallback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_GUEST, pageCallback.successes.get(0).getAccountType());
    }

    @Test
    public void aDeletedRecordLeavesTheListTheSdCopyAndTheDatabase() throws Exception {
        ListView list = rememberedAccounts(new RecordingLoginCallback());
        View bar = find(list.getRootView(), AccountSelectBottomView.class);
        // Delete mode is switched on before the rows are repopulated, so each row has its delete
        // control.
        SdkTestSupport.clickText(bar, "delete_record");
        shadowOf(list).populateItems();
        // The row's delete listener is called directly rather than through a click on its button.
        View row = shadowOf(list).findItemContainingText("player@example.com");
        ((AccountItemLayoutNew) row).getOnDeleteClickListener().onClick(row);
        assertEquals(1, list.getAdapter().getCount());
        // The email account is gone from the SD card copy, and the database keeps no type 1 row
        // and one row in all.
        assertTrue(SDCardUtils.getGtaAccount(game).isEmpty());
        DbUtils db = DbUtils.create(game, "yz_grarcade.db");
        assertEquals(0, db.count(Selector.from(com.elvano.sdk.gtarcade.module.base.Account.class).where("type", "=", 1)));
        assertEquals(1, db.count(Selector.from(com.elvano.sdk.gtarcade.module.base.Account.class)));

        // The add-account action on the same bar opens the first login page.
        SdkTestSupport.clickText(bar, "add_new_account");
        assertEquals(LoginModelNew.class.getName(), nextStarted().getStringExtra(SdkActivity.MODEL_NAME));
    }

    @Test
    public void switchingAccountAnswersAsASwitch() throws Exception {
        server.addAccount("player@example.com", "secret12");
        UiManager.getInstance().login(game, callback);
        openNextPage();
        // The self variant of the email login is used, and the switches count checked below grows
        // with it.
        LoginManager.getInstance().loginGtarcadeSelf(game, true);
        login(openNextPage().get(), "player@example.com", "secret12");
        await(() -> callback.successes.size() == 1);

        // oauthLoginForSelf with 2 gives a facebook login as the second success, and switches
        // reaches 2.
        LoginManager.getInstance().oauthLoginForSelf(game, 2);
        openNextPage();
        await(() -> callback.successes.size() == 2);
        assertEquals(AuthInfo.TYPE_FACEBOOK, callback.successes.get(1).getAccountType());
        assertEquals(2, callback.switches);
    }

    @Test
    public void loginByTypeRunsWhatEachTypeNames() throws Exception {
        LoginManager manager = LoginManager.getInstance();
        // Type 5 returns false here but true at the end, when it opens the verify page; 1 opens
        // the email login page, 3 logs in with twitter and 0 as a guest.
        assertFalse(manager.oauthLogin(game, callback, 5, false));
        manager.oauthLogin(game, callback, 1, false);
        assertEquals(GtarcadeLoginModelNew.class.getName(), model(openNextPage().get()));
        manager.oauthLogin(game, callback, 3, false);
        openNextPage();
        await(() -> callback.successes.size() == 1);
        assertEquals(AuthInfo.TYPE_TWITTER, callback.successes.get(0).getAccountType());
        manager.oauthLogin(game, callback, 0, false);
        await(() -> callback.successes.size() == 2);
        assertEquals(AuthInfo.TYPE_GUEST, callback.successes.get(1).getAccountType());
        assertTrue(manager.oauthLogin(game, callback, 5, false));
        assertEquals(VerifyModel.class.getName(), model(openNextPage().get()));
    }
}
