/*
 * Shows the EU cannot-serve page as a centered 330 by 310 dp card and uses the shared flag
 * Constants.EU_CANNOT_SERVICE_EXIT to tell a deliberate exit from an abnormal one. The constructor
 * clears the flag. The exit button and the back path both go through leave(), which sets the flag
 * and cancels the login unless the game opened the flow. onDestroy reads the flag and reports any
 * other close as a failed login.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.EuCannotServiceLayout;

/**
 * EU flow: the game cannot serve the player (too young, or the agreement was refused). Leaving
 * cancels the login, unless the game started the flow.
 */
public class EuCannotServiceModel extends BaseModel {

    /**
     * Read once from the gta_eu_data preferences; when true, neither leave() nor onDestroy()
     * touches the login result.
     */
    private final boolean isGameCalled;

    public EuCannotServiceModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Reset before anything else, so that a 1 left by an earlier instance can't hide an
        // abnormal close of this one.
        Constants.EU_CANNOT_SERVICE_EXIT = 0;
        EuCannotServiceLayout layout = new EuCannotServiceLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(activity, 330),
                LayoutUtils.dpToPx(activity, 310), Gravity.CENTER);
        mSdkActivity.setContentView(layout, params);
        isGameCalled = PreferenceTools.getBoolean(mSdkActivity, "gta_eu_data", "is_game_called");

        layout.setOnLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set inside leave() before finish(), so onDestroy sees 1 and does not
                // report a failure.
                leave();
                mSdkActivity.finish();
            }
        });
    }

    private void leave() {
        Constants.EU_CANNOT_SERVICE_EXIT = 1;
        if (!isGameCalled) {
            LoginManager.getInstance().loginCancel("欧盟用户合规-无法提供服务页");
        }
    }

    @Override
    protected String getBackModel() {
        leave();
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        // Reports a failure only while the flag is still 0, EXIT_TYPE is 0 and the player opened
        // the flow, e.g. when the activity is torn down before the button or a back press.
        if (Constants.EU_CANNOT_SERVICE_EXIT == 0 && Constants.EXIT_TYPE == 0 && !isGameCalled) {
            GtaLog.debugLog("异常关闭了欧盟用户合规-无法提供服务界面");
            LoginManager.getInstance().loginFailed("异常关闭 欧盟用户合规-无法提供服务页");
        }
        super.onDestroy();
    }
}
