package jp.co.prinodor.projectyellow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.sdk.gtarcade.SdkTestSupport;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Collections;

import standin.StandInServer;

/**
 * The start command (a run, not a test): mvn -q test -Dtest=Launcher
 * Starts the stand-in server and MainActivity as Android would, makes a game call to a module
 * and the game's first account call (UiManager.login), prints every message sent to the game and saves screenshots of the host
 * screen (target/screen.png) and of the page the login opens (target/login-page.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The server starts before the game so its startup calls reach it. The finally block stops
        // it even if a step fails.
        StandInServer server = SdkTestSupport.startServer();
        try {
            Activity activity = SdkTestSupport.startGame();
            // The host screen is saved before the login opens its page on top.
            saveScreen(activity, "target/screen.png");
            // A game call to a module: the push module answers whether notification 1 is stored.
            System.out.println("Modules loaded; calling push.fetchLocalNotification");
            // The push module's answer shows up in the messages printed at the end.
            BCoreModuleManager.getInstance().callFunction("push", "fetchLocalNotification",
                    Collections.<String, Object>singletonMap("identifier", 1));
            // The callback only prints. This run asserts nothing.
            UiManager.getInstance().login(activity, new LoginCallback() {
                @Override
                public void onSuccess(AuthInfo authInfo) {
                    System.out.println("LoginCallback.onSuccess type=" + authInfo.getAccountType() + " uuid=" + authInfo.getUuid());
                }

                @Override
                public void onFailed(int code, String msg) {
                    System.out.println("LoginCallback.onFailed " + code + ": " + msg);
                }

                @Override
                public void onSwitchSuccess(AuthInfo authInfo) {
                    System.out.println("LoginCallback.onSwitchSuccess uuid=" + authInfo.getUuid());
                }

                @Override
                public void googleOrder(GoogleOrderInfo info) {
                    System.out.println("LoginCallback.googleOrder " + info.getOrderId());
                }
            });
            Activity page = SdkTestSupport.openNextPage().get();
            System.out.println("Opened " + SdkTestSupport.model(page));
            // Gives the page time to lay out and draw before the screenshot.
            SdkTestSupport.idleFor(200);
            saveScreen(page, "target/login-page.png");
            // Every message sent to the game so far, the push module's answer included.
            for (String[] message : UnityPlayer.getMessages()) {
                System.out.println("UnitySendMessage " + message[0] + "." + message[1] + ": " + message[2]);
            }
        } finally {
            server.stop();
        }
    }

    static void saveScreen(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the view's current size, so the view must already be laid out, since
        // Bitmap.createBitmap refuses a zero width or height. Real pixels need the native graphics
        // mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to " + path);
    }
}
