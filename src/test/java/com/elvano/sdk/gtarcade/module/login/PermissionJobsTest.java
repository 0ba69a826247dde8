/*
 * Drives the SDK's storage permission pages for a guest login, and the account guide and tip
 * pages, checking which page model each step opens and how a refusal reaches the login callback.
 * start() runs before each test and starts the StandInServer and the game; stop() ends the server.
 * Permission answers are given by calling onRequestPermissionsResult directly with a refused
 * result. answer(child, parent) hands a page's result to the page beneath it, so each flow repeats
 * openNextPage, click and answer in the order of the page stack. The shared callback's successes
 * list is polled with await to see when a login has completed.
 */
package com.elvano.sdk.gtarcade.module.login;

import static com.elvano.sdk.gtarcade.SdkTestSupport.answer;
import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.model;
import static com.elvano.sdk.gtarcade.SdkTestSupport.nextStarted;
import static com.elvano.sdk.gtarcade.SdkTestSupport.openNextPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.showsText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.elvano.sdk.gtarcade.PermissionActivity;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkTestSupport.RecordingLoginCallback;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.module.UiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The storage permission pages of a guest login and the account permission pages, opened as the
 * SDK opens them; the device refuses storage unless a test grants it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {
    /**
     * The permission the storage pages request, paired by index with REFUSED, so both arrays can
     * go straight into onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] REFUSED = {PackageManager.PERMISSION_DENIED};

    private StandInServer server;
    private MainActivity game;
    /**
     * JUnit 4 makes a new instance for each test method, so successes starts empty in every test.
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

    @Test
    public void permissionActivityHintsAsksAndOnRefusalLetsTheGuestLoginGoOn() throws Exception {
        // Here the call completes with no permission page, giving the first success, so the
        // pre-API 29 path is rebuilt by hand below and the final wait expects a second success.
        LoginManager.getInstance().oauthLogin(game, callback, 0, true);
        await(() -> callback.successes.size() == 1);

        // Below API 29 the same call opens PermissionActivity first; its answer comes back to
        // the game under request 8000.
        Intent ask = new Intent(game, PermissionActivity.class).putExtra("gtarcade_permission", STORAGE[0]);
        // Registering the request on the game under 8000 lets answer(game, permission) later
        // deliver PermissionActivity's result to it under that code.
        game.startActivityForResult(ask, 8000);
        // Robolectric only records started activities, so PermissionActivity is built from the
        // same intent; its setup starts the hint page that openNextPage builds.
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        SdkActivity hint = openNextPage().get();
        assertEquals(PermissionsSDHintModel.class.getName(), model(hint));
        clickText(hint, "gta_confirm");
        // After the hint's confirm result reaches PermissionActivity, it asks for storage, and the
        // assertion checks that the request reuses code 8000.
        answer(permission, hint);
        assertEquals(8000, shadowOf(permission).getLastRequestedPermission().requestCode);

        // On refusal PermissionActivity does not finish; it opens the confirm page, whose continue
        // button lets the login go on.
        permission.onRequestPermissionsResult(8000, STORAGE, REFUSED);
        SdkActivity confirm = openNextPage().get();
        assertEquals(PermissionsSDConfirmModel.class.getName(), model(confirm));
        clickText(confirm, "gta_per_continue");
        answer(permission, confirm);
        // Results travel innermost first: confirm to PermissionActivity, then PermissionActivity
        // to the game; only then does the second guest success arrive.
        answer(game, permission);
        await(() -> callback.successes.size() == 2);
        assertEquals(AuthInfo.TYPE_GUEST, callback.successes.get(1).getAccountType());
    }

    @Test
    public void theFirstPagesStorageTipContinuesTheGuestLoginOrLeadsToTheSettings() throws Exception {
        // The first page of UiManager.login must be LoginModelNew, whose refusal handler opens the
        // storage tip.
        UiManager.getInstance().login(game, callback);
        SdkActivity first = openNextPage().get();
        assertEquals(LoginModelNew.class.getName(), model(first));
        // The refusal of the guest button's storage request (asked for on API 23 to 28).
        first.onRequestPermissionsResult(101, STORAGE, REFUSED);
        SdkActivity tip = openNextPage().get();
        assertEquals(PerSDCardModel.class.getName(), model(tip));

        // The forward button starts the app details settings for this package, and the tip stays
        // open, so the same tip can still take the continue click below.
        clickText(tip, "gta_per_forward");
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + game.getPackageName(), settings.getDataString());

        clickText(tip, "gta_per_continue");
        // Continue ends the tip with result 1011; once answer hands that result to the first page,
        // the guest login completes.
        assertEquals(1011, shadowOf(tip).getResultCode());
        answer(first, tip);
        await(() -> !callback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_GUEST, callback.successes.get(0).getAccountType());
    }

    @Test
    public void theStorageTipBeforeASilentGuestLoginAsksForStorageAndLogsIn() throws Exception {
        // No session saved: the guest is registered, then the tip shows before it logs in.
        LoginManager.getInstance().accountLogin(game, callback);
        // Registering the guest goes through the server, so the tip page is started later; the
        // test waits until some activity has been started before building it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SdkActivity tip = openNextPage().get();
        assertEquals(PerSDCardExtModel.class.getName(), model(tip));
        // No success yet: the login is held until the tip is answered.
        assertTrue(callback.successes.isEmpty());

        clickText(tip, "gta_get_permission");
        assertEquals(103, shadowOf(tip).getLastRequestedPermission().requestCode);
        // Even a refusal under request 103 lets the login complete, and the tip finishes itself.
        tip.onRequestPermissionsResult(103, STORAGE, REFUSED);
        await(() -> !callback.successes.isEmpty());
        assertEquals(AuthInfo.TYPE_GUEST, callback.successes.get(0).getAccountType());
        assertTrue(tip.isFinishing());
    }

    @Test
    public void theAccountPermissionPagesShowTheirTextsAndClose() {
        // Neither page needs the server; each must show its text and finish on confirm.
        LoginManager.getInstance().showPerAccountGuide(game);
        SdkActivity guide = openNextPage().get();
        assertTrue(showsText(guide, "gta_per_account_content"));
        clickText(guide, "gta_confirm");
        assertTrue(guide.isFinishing());

        LoginManager.getInstance().showPerAccountTip(game);
        SdkActivity tip = openNextPage().get();
        assertTrue(showsText(tip, "gta_per_account_tip"));
        clickText(tip, "gta_confirm");
        assertTrue(tip.isFinishing());
    }
}
