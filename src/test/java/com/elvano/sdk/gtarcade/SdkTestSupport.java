package com.elvano.sdk.gtarcade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvano.bcore.base.BCoreModule;
import com.appsflyer.AppsFlyerLib;
import com.elvano.adsdk.appsflyer.AppsflyerImplAd;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.adrealize.AdRealizeHandler;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.mobpush.MobPushModule;
import com.elvano.bcore.module.push.PushModule;
import com.elvano.push.localpush.DBManager;
import com.elvano.push.localpush.LocalAlarmManager;
import com.elvano.push.localpush.LocalPushManagerImpl;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.forgoogle.BillingManager;
import com.mellerel.forgoogle.GooglePayMellerelImpl;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInAdRealize;
import standin.StandInServer;

/**
 * Runs the SDK as the game does, against the stand-in server: starts the host activity, runs the
 * activities the SDK starts and waits for server replies on the main looper.
 */
public class SdkTestSupport {

    /**
     * The game's login callback: records what it is told.
     */
    public static class RecordingLoginCallback implements LoginCallback {
        /**
         * A switch is recorded in successes as well, and switches counts switches alone. Each
         * failure is kept as "code:msg".
         */
        public final List<AuthInfo> successes = new ArrayList<AuthInfo>();
        public final List<String> failures = new ArrayList<String>();
        public final List<GoogleOrderInfo> orders = new ArrayList<GoogleOrderInfo>();
        public int switches;

        @Override
        public void onSuccess(AuthInfo authInfo) {
            successes.add(authInfo);
        }

        @Override
        public void onFailed(int code, String msg) {
            failures.add(code + ":" + msg);
        }

        @Override
        public void onSwitchSuccess(AuthInfo authInfo) {
            successes.add(authInfo);
            switches++;
        }

        @Override
        public void googleOrder(GoogleOrderInfo info) {
            orders.add(info);
        }
    }

    public static StandInServer startServer() throws Exception {
        // Resets process state before the server reads its settings. The asset path is relative to
        // the working directory.
        newProcess();
        StandInServer server = StandInServer.fromSettings(new File("src/main/assets/bcore_config.json"));
        server.start();
        return server;
    }

    /**
     * A new process's singletons: otherwise they keep the previous test's settings, modules,
     * databases and context, and the game's messages.
     */
    public static void newProcess() throws Exception {
        resetLoginManager();
        // Singletons held in static fields are nulled so the next getInstance builds anew. For
        // singletons that are kept, the instance fields that carry state are nulled.
        clear(ConfigHandler.class, ConfigHandler.getInstance(), "mBaseInfo");
        clear(BCoreModuleManager.class, null, "sInstance");
        clear(DBManager.class, null, "instance");
        clear(LocalAlarmManager.class, null, "instance");
        clear(LocalPushManagerImpl.class, null, "instance");
        clear(MelleRelPlatformManager.class, null, "sInstance");
        clear(GooglePayMellerelImpl.class, null, "sInstance");
        clear(BillingManager.class, null, "mBillingManager");
        clear(PushModule.class, PushModule.getInstance(), "mRemotePush");
        clear(MobPushModule.class, MobPushModule.getInstance(), "mPush");
        // mInit is declared on BCoreModule, and getDeclaredField does not see inherited fields.
        // Setting it false lets MobPushModule initialise again.
        Field init = BCoreModule.class.getDeclaredField("mInit");
        init.setAccessible(true);
        init.setBoolean(MobPushModule.getInstance(), false);
        clear(AppsflyerImplAd.class, null, "appsflyerImplAd");
        clear(AppsFlyerLib.class, null, "sInstance");
        clear(StandInAdRealize.class, null, "sInstance");
        clear(AdRealizeHandler.class, AdRealizeHandler.getInstance(), "mAdRealize");
        clear(AdRealizeHandler.class, AdRealizeHandler.getInstance(), "mAdInfo");
        PlatformData.getInstance().setGameData(null);
        SdkConfig.getInstance().setConfig(null);
        SdkConfig.getInstance().setEuCountry(null);
        UnityPlayer.clearMessages();
    }

    private static void clear(Class<?> type, Object target, String name) throws Exception {
        // The type must be the class that declares the field, and the target is null for a static
        // field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, null);
    }

    /**
     * A new process's LoginManager: the singleton otherwise keeps the previous test's database.
     */
    public static void resetLoginManager() throws Exception {
        Field field = LoginManager.class.getDeclaredField("sLoginManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * The host activity, created, started and resumed, with the SDK's config fetched.
     */
    public static MainActivity startGame() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Wall-clock time for the config reply to arrive and be handled on the main looper.
        idleFor(300);
        return activity;
    }

    /**
     * Runs the main looper, and the replies posted to it, until the condition holds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time. A condition that already holds returns at once, without
        // running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets server threads post their replies between idles.
            Thread.sleep(10);
        }
    }

    /**
     * Runs the looper for this much wall-clock time, whatever the condition of the app.
     */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The next activity the app started, or null.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Creates, starts and resumes the SDK page the app started last, as Android would.
     */
    public static ActivityController<SdkActivity> openNextPage() {
        // The started activities come back latest first.
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("no page was started");
        }
        // Drains the older starts so a later nextStarted or openNextPage does not return them.
        while (nextStarted() != null) {
        }
        return Robolectric.buildActivity(SdkActivity.class, intent).setup();
    }

    /**
     * A guest login as the player makes it on the first page; the guest's login.
     */
    public static AuthInfo loginAsGuest(Activity game, RecordingLoginCallback callback) throws Exception {
        int before = callback.successes.size();
        UiManager.getInstance().guestLogin(game, callback);
        clickText(openNextPage().get(), "gta_play_as_guest_no_arrow");
        await(() -> callback.successes.size() > before);
        return callback.successes.get(before);
    }

    /**
     * The game started anew, as in a new process: a new LoginManager and host activity.
     */
    public static MainActivity restart(Activity game) throws Exception {
        game.finish();
        resetLoginManager();
        return startGame();
    }

    /**
     * Waits until the app starts the page of this model, then creates, starts and resumes it.
     */
    public static ActivityController<SdkActivity> awaitPage(Class<?> model) throws Exception {
        // An array so the lambda can assign it. Each polled start is used up, so starts of other
        // models before the wanted one are lost.
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = nextStarted();
            // Keeps the last non-null start across polls.
            started[0] = next == null ? started[0] : next;
            return started[0] != null && model.getName().equals(started[0].getStringExtra(SdkActivity.MODEL_NAME));
        });
        return Robolectric.buildActivity(SdkActivity.class, started[0]).setup();
    }

    /**
     * Taps the page's title-bar close button.
     */
    public static void clickClose(View view) {
        // The close button is known only as a shown, clickable ImageView at index 2 of a
        // TitleLayoutNew. A matched view's children are not searched, but its siblings still are.
        if (view instanceof android.widget.ImageView && view.isShown() && view.hasOnClickListeners()
                && view.getParent() instanceof TitleLayoutNew && ((ViewGroup) view.getParent()).indexOfChild(view) == 2) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickClose(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Hands the result the page finished with to the activity that asked for it.
     */
    public static void answer(Activity caller, Activity page) {
        // receiveResult needs the result the page set when it finished.
        if (!page.isFinishing()) {
            throw new AssertionError("the page has not finished");
        }
        shadowOf(caller).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    public static String model(Activity activity) {
        return activity.getIntent().getStringExtra(SdkActivity.MODEL_NAME);
    }

    /**
     * Taps the control showing the text of a string key: the tap reaches the nearest view that
     * takes clicks.
     */
    public static void clickText(Activity page, String key) {
        clickText(page.getWindow().getDecorView(), key);
    }

    /**
     * As clickText(page, key), within a view such as a popup's.
     */
    public static void clickText(View root, String key) {
        // The key is resolved to displayed text, which must then match exactly.
        View view = find(root, Tools.getString(root.getContext(), key));
        if (view == null) {
            throw new AssertionError("no control shows " + key);
        }
        // If no ancestor takes clicks, the topmost view reached is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static boolean showsText(Activity page, String key) {
        View view = find(page.getWindow().getDecorView(), Tools.getString(page, key));
        return view != null && view.isShown();
    }

    /**
     * The control showing the text of a string key, or null.
     */
    public static View viewShowing(Activity page, String key) {
        return find(page.getWindow().getDecorView(), Tools.getString(page, key));
    }

    /**
     * Types into the field whose hint is the text of a string key, as the player does.
     */
    public static void typeInto(Activity page, String hintKey, String text) {
        View field = find(page.getWindow().getDecorView(), Tools.getString(page, hintKey));
        if (!(field instanceof EditText)) {
            throw new AssertionError("no field hints " + hintKey);
        }
        ((EditText) field).setText(text);
    }

    /**
     * The first view of the type within the view, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // An EditText matches by hint first, with a null hint read as empty text. Being a
        // TextView, it can also match by its text.
        if (view instanceof EditText && text.contentEquals(((EditText) view).getHint() == null ? "" : ((EditText) view).getHint())) {
            return view;
        }
        // Depth-first search in child order, where the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
