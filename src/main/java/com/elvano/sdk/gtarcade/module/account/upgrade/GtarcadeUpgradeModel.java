/*
 * The upgrade button hands the entered e-mail and password to UpgradeManager.gtarcadeUpgrade. The
 * terms link opens the registration-terms page named in SdkConfig. mHandled decides what onDestroy
 * reports: it becomes true once the bind succeeds or back leads to go_to_page. If it is still
 * false when the screen is destroyed, UpgradeManager reports the login as failed.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.upgrade.view.GtarcadeUpgradeLayoutNew;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

/**
 * The GTArcade upgrade page: the e-mail and password entered are bound to the logged-in guest,
 * which then logs in with them. Leaving the page any other way than back to "go_to_page" reports
 * the upgrade as undone.
 */
public class GtarcadeUpgradeModel extends BaseModel {
    private final String mGoToPage;
    private final boolean mCanBack;
    private boolean mHandled = false;

    public GtarcadeUpgradeModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        mGoToPage = intent.getStringExtra("go_to_page");
        // Back is offered only when the caller asked for it and UpgradeManager's flag allowed it
        // at the moment this screen was built; later setCanBack calls do not change it.
        mCanBack = intent.getBooleanExtra("show_back", false) && UpgradeManager.getInstance().canBack();

        GtarcadeUpgradeLayoutNew layout = new GtarcadeUpgradeLayoutNew(activity);
        layout.showBack(mCanBack);
        layout.setOnProtocalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitConfig config = SdkConfig.getInstance().getRegisterProtocalConfig();
                // With no register key in the server config, the link does nothing.
                if (config != null) {
                    UiManager.getInstance().loadWeb(mSdkActivity, config.getValue());
                }
            }
        });
        layout.setOnUpgradeListener(new GtarcadeUpgradeLayoutNew.OnUpgradeListener() {
            @Override
            public void onClick(String account, String password) {
                // The Runnable runs only after the server confirms the bind, just before the login
                // request. A failed bind leaves mHandled false, so closing the page afterwards
                // still reports failure.
                UpgradeManager.getInstance().gtarcadeUpgrade(mSdkActivity, account, password, new Runnable() {
                    @Override
                    public void run() {
                        mHandled = true;
                    }
                });
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(activity, 330),
                LayoutUtils.dpToPx(activity, 310));
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(layout, params);
    }

    @Override
    protected String getBackModel() {
        // Without back, null makes BaseModel fall back to the activity's own back handling, and
        // mHandled stays false, so onDestroy reports the failure.
        if (!mCanBack) {
            return super.getBackModel();
        }
        // Set before returning, so the onDestroy of this screen, which BaseModel.onBackPressed
        // finishes, reports no failure.
        mHandled = true;
        return mGoToPage;
    }

    @Override
    public void onDestroy() {
        if (!mHandled) {
            UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);
        }
        super.onDestroy();
    }
}
