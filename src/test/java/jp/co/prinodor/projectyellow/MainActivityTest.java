/*
 * Drives MainActivity under Robolectric from setup through a new intent, an activity result, a
 * configuration change, a saved state, a full stop and restart, and destruction. It checks only
 * that a bundled font is found through ReadAsset after setup and that the activity ends destroyed.
 */
package jp.co.prinodor.projectyellow;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unity.tools.ReadAsset;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsThroughInitAndEveryLifecycleForwardToDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(ReadAsset.isFileExists("gtasdkfonts/Roboto-Medium.ttf"));

        controller.newIntent(new Intent(activity, MainActivity.class));
        // onActivityResult is called directly, with request 1, result 0 (RESULT_CANCELED) and no
        // data.
        activity.onActivityResult(1, 0, null);
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        controller.saveInstanceState(new Bundle()).pause().stop().restart().start().resume()
                .pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
