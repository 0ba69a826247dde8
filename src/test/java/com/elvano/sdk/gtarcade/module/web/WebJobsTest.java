/*
 * Opens the SDK's WebActivity through UiManager.loadWeb and loadPayWeb, and runs the picture flow
 * a page starts from its file field. The tests check the loaded address, the title bar, how the
 * page ends, which pay callback gets the result and the file handed back to the page. Page
 * addresses are built from the configured server_url, so the server started in start() must be
 * running before page() is used. Robolectric only records started activities, so openWebPage and
 * openNextPage build each one from its intent, and answer carries a child page's result back to
 * its parent. Storage is refused unless a test grants it, and that decides whether the picture
 * list asks for permission first.
 */
package com.elvano.sdk.gtarcade.module.web;

import static com.elvano.sdk.gtarcade.SdkTestSupport.answer;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.model;
import static com.elvano.sdk.gtarcade.SdkTestSupport.nextStarted;
import static com.elvano.sdk.gtarcade.SdkTestSupport.openNextPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.showsText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkTestSupport;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.module.UiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The web pages the game opens, the pay page and the picture a page asks for, against the
 * stand-in server's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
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

    /**
     * For example, page("news") gives the configured server_url followed by "/web/news", which
     * must also be the WebView's last loaded URL.
     */
    private static String page(String name) {
        return ConfigHandler.getInstance().getConfigInfo("server_url", "") + "/web/" + name;
    }

    /**
     * The web page the app started last, created, started and resumed.
     */
    private static ActivityController<WebActivity> openWebPage() {
        // nextStarted takes the last started intent; the component check fails early if something
        // other than WebActivity was started.
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    /**
     * Searches the whole decor view, so the title bar and the WebView are both found whatever
     * layout holds them.
     */
    private static <T extends View> T find(Activity page, Class<T> type) {
        return SdkTestSupport.find(page.getWindow().getDecorView(), type);
    }

    @Test
    public void aWebPageShowsItsAddressWithOrWithoutTheTitleBarAndBackOrCloseEndIt() {
        // The two-argument form shows the title bar, and its back view ends the page.
        UiManager.getInstance().loadWeb(game, page("news"));
        WebActivity web = openWebPage().get();
        assertEquals(page("news"), shadowOf(find(web, WebView.class)).getLastLoadedUrl());
        TitleLayout title = find(web, TitleLayout.class);
        assertTrue(title.isShown());
        title.mBackView.performClick();
        assertTrue(web.isFinishing());

        // With two false flags the title bar still shows; its third child, clicked here, also
        // finishes the page.
        UiManager.getInstance().loadWeb(game, page("news"), false, false);
        WebActivity closed = openWebPage().get();
        find(closed, TitleLayout.class).getChildAt(2).performClick();
        assertTrue(closed.isFinishing());

        // The third false hides the title bar while the URL still loads, so the only way out is
        // the back press.
        UiManager.getInstance().loadWeb(game, page("news"), false, false, false);
        WebActivity bare = openWebPage().get();
        assertFalse(find(bare, TitleLayout.class).isShown());
        assertEquals(page("news"), shadowOf(find(bare, WebView.class)).getLastLoadedUrl());
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void theEndOfAPayPageReachesTheLatestPayCallback() {
        List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        // Each callback records "code:msg", so one result shows as "[code:msg]" in the list's
        // toString.
        UiManager.getInstance().loadPayWeb(game, page("pay"), (code, msg) -> first.add(code + ":" + msg));
        ActivityController<WebActivity> pay = openWebPage();
        assertEquals(page("pay"), shadowOf(find(pay.get(), WebView.class)).getLastLoadedUrl());
        // The pay page is held in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pay.get().getRequestedOrientation());
        assertTrue(first.isEmpty());

        // A second registration made while the first pay page is still open must take the result:
        // the first list stays empty and only the second receives it.
        UiManager.getInstance().loadPayWeb(game, page("pay"), (code, msg) -> second.add(code + ":" + msg));
        find(pay.get(), TitleLayout.class).getChildAt(2).performClick();
        // The page is taken through pause, stop and destroy after the close click, and only then
        // are both lists checked.
        pay.pause().stop().destroy();
        assertTrue(first.isEmpty());
        assertEquals("[1:支付完成]", second.toString());
    }

    /**
     * A gallery app on the device, offering pictures.
     */
    private void installGallery() {
        // A gallery activity with the label "Gallery"; clickApp finds its row in the picture list
        // by that label.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(gallery).nonLocalizedLabel = "Gallery";
        // The filter matches GET_CONTENT with the OPENABLE and DEFAULT categories and an image
        // type, so an image GET_CONTENT query on the package manager can resolve to the gallery.
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType only throws on a malformed type; turning that into an AssertionError
            // keeps installGallery free of a throws clause.
            throw new AssertionError(e);
        }
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /**
     * A page asking for a picture (as its file field does), and the picture list it opens.
     */
    private SdkActivity askForPicture(WebActivity web, List<Uri[]> handedBack) {
        WebView view = find(web, WebView.class);
        // Calls the chrome client's onShowFileChooser as the page's file field would, with
        // handedBack::add as the Uri[] callback and null chooser params; the page it opens must be
        // UploadModel.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, handedBack::add, null);
        SdkActivity list = openNextPage().get();
        assertEquals(UploadModel.class.getName(), model(list));
        return list;
    }

    private static void clickApp(SdkActivity list, String name) {
        for (View row : list.getWindow().getDecorView().getTouchables()) {
            // contentEquals compares against any CharSequence, since getText need not return a
            // String.
            if (row instanceof TextView && name.contentEquals(((TextView) row).getText())) {
                row.performClick();
                return;
            }
        }
        // Reached only when no touchable TextView carries the name, so a missing app fails the
        // test here.
        throw new AssertionError("no app " + name);
    }

    @Test
    public void aPictureChosenInAnAppIsHandedToThePage() throws Exception {
        installGallery();
        // With storage granted, clicking Gallery starts the pick at once without a permission
        // hint.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UiManager.getInstance().loadWeb(game, page("upload"));
        WebActivity web = openWebPage().get();
        List<Uri[]> handedBack = new ArrayList<Uri[]>();
        SdkActivity list = askForPicture(web, handedBack);

        clickApp(list, "Gallery");
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick intent names the gallery's package, so it goes to the chosen app only.
        assertEquals("com.example.gallery", pick.getPackage());
        // Bytes served for the picked URI; the test compares them with the file the list writes.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri picked = Uri.parse("content://com.example.gallery/pictures/7");
        // The content resolver returns this stream when the picked URI is opened, which gives the
        // list a picture to copy.
        shadowOf(game.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        // Delivers the gallery's answer to the list; the list must then set a result whose
        // imagePath names a file holding the same bytes.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        String imagePath = shadowOf(list).getResultIntent().getStringExtra("imagePath");
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(imagePath)));

        // Handing the list's result to the web page must call the callback once, with a Uri array
        // whose first path is that same imagePath.
        answer(web, list);
        assertEquals(1, handedBack.size());
        assertEquals(imagePath, handedBack.get(0)[0].getPath());
    }

    @Test
    public void withoutStorageTheHintAsksFirstAndARefusalForGoodLeadsToTheSettings() {
        installGallery();
        UiManager.getInstance().loadWeb(game, page("upload"));
        // No grant here, so storage stays refused when Gallery is clicked.
        SdkActivity list = askForPicture(openWebPage().get(), new ArrayList<Uri[]>());

        clickApp(list, "Gallery");
        SdkActivity hint = openNextPage().get();
        assertEquals(PermissionsHintModel.class.getName(), model(hint));
        assertTrue(showsText(hint, "gta_per_sdcard_request_hint"));
        clickText(hint, "gta_confirm");
        // The hint's confirm result makes the list request storage under code 103.
        answer(list, hint);
        assertEquals(103, shadowOf(list).getLastRequestedPermission().requestCode);

        // A refusal opens the PerPictureModel page, whose forward button starts the app details
        // settings for this package and finishes the page.
        list.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        SdkActivity refused = openNextPage().get();
        assertEquals(PerPictureModel.class.getName(), model(refused));
        clickText(refused, "gta_per_forward");
        Intent settings = nextStarted();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
        assertTrue(refused.isFinishing());
    }
}
