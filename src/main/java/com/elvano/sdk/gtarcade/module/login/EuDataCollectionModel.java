/*
 * Shows the EU data-collection notice as a centered 330 by 310 dp card and uses the shared flag
 * Constants.EU_DATA_COLLECTION_EXIT to tell a deliberate exit from an abnormal one. The
 * constructor clears the flag. Each button, and the back path, sets it to 1 before the page
 * closes, and onDestroy reports a failed login only while it is still 0. Whether the login is
 * cancelled or failed also depends on is_game_called, read from the gta_eu_data preferences.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.EuDataCollectionLayout;

/**
 * EU flow: the data-collection notice. Agreeing goes on to the EU agreement pages, disagreeing to
 * the refusal hint, back to the page that opened it (go_to_page).
 */
public class EuDataCollectionModel extends BaseModel {

    private final boolean isGameCalled;
    private final String goToPage;

    public EuDataCollectionModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        Constants.EU_DATA_COLLECTION_EXIT = 0;
        EuDataCollectionLayout layout = new EuDataCollectionLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(activity, 330),
                LayoutUtils.dpToPx(activity, 310), Gravity.CENTER);
        mSdkActivity.setContentView(layout, params);
        isGameCalled = PreferenceTools.getBoolean(mSdkActivity, "gta_eu_data", "is_game_called");
        // May be null or empty; getBackModel then falls back to cancelling the login instead of
        // returning a page.
        goToPage = intent.getStringExtra("go_to_page");

        layout.setOnLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next page is requested and the flag is set before finish(), so onDestroy
                // does not take this close as abnormal.
                LoginManager.getInstance().euUserAgreement(mSdkActivity);
                Constants.EU_DATA_COLLECTION_EXIT = 1;
                mSdkActivity.finish();
            }
        });
        layout.setOnRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same order as the agree button: the call, then the flag, then finish().
                LoginManager.getInstance().refuseHint(mSdkActivity, EuDataCollectionModel.class.getName());
                Constants.EU_DATA_COLLECTION_EXIT = 1;
                mSdkActivity.finish();
            }
        });
    }

    /**
     * Without a page to go back to, back leaves the flow as the close button does.
     */
    @Override
    protected String getBackModel() {
        // Set before either branch, so going back to goToPage is not reported as an abnormal close
        // either.
        Constants.EU_DATA_COLLECTION_EXIT = 1;
        if (!TextUtils.isEmpty(goToPage)) {
            return goToPage;
        }
        // No cancel when the game started the flow, matching the isGameCalled check in onDestroy.
        if (!isGameCalled) {
            LoginManager.getInstance().loginCancel("欧盟用户合规-数据收集提示页");
        }
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        if (Constants.EU_DATA_COLLECTION_EXIT == 0 && Constants.EXIT_TYPE == 0 && !isGameCalled) {
            GtaLog.debugLog("异常关闭了欧盟用户合规-数据收集提示界面");
            LoginManager.getInstance().loginFailed("异常关闭 欧盟用户合规-数据收集提示页");
        }
        super.onDestroy();
    }
}
