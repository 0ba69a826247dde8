/*
 * Asks whether a guardian has given permission and passes the answer to LoginManager: yes goes to
 * dataCollection, no goes to cannotService. Both buttons set EU_WHETHER_PERMISSION_EXIT to 1
 * before finishing. onDestroy reports a login failure when the screen closes with the flag still
 * 0, EXIT_TYPE 0 and no game call.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.EuWhetherPermissionLayout;

public class EuWhetherPermissionModel extends BaseModel {

    private EuWhetherPermissionLayout mLayout;
    private boolean isGameCalled;

    public EuWhetherPermissionModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Cleared on entry; only the two buttons and back set it to 1.
        Constants.EU_WHETHER_PERMISSION_EXIT = 0;
        mLayout = new EuWhetherPermissionLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        layoutParams.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        layoutParams.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout,layoutParams);

        // Used here only in onDestroy, to suppress the failure report for game-called flows.
        isGameCalled = PreferenceTools.getBoolean(mSdkActivity, "gta_eu_data", "is_game_called");
        mLayout.setPermissionText(Tools.getString(mSdkActivity, "after_guardian_permission"));
        mLayout.setNoPermissionText(Tools.getString(mSdkActivity,"without_guardian_permission"));

        mLayout.setPermissionListener(permissionListener);
        mLayout.setNoPermissionListener(noPermissionListener);
    }

    private View.OnClickListener permissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes this class's fully qualified name as a literal string, equal to
            // EuWhetherPermissionModel.class.getName(), so renaming or moving the class means
            // updating it here.
            LoginManager.getInstance().dataCollection(mSdkActivity, "com.elvano.sdk.gtarcade.module.login.EuWhetherPermissionModel");
            Constants.EU_WHETHER_PERMISSION_EXIT = 1;
            mSdkActivity.finish();
        }
    };
    private View.OnClickListener noPermissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginManager.getInstance().cannotService(mSdkActivity);
            Constants.EU_WHETHER_PERMISSION_EXIT = 1;
            mSdkActivity.finish();
        }
    };



    @Override
    protected String getBackModel() {
        // Back returns the date-of-birth model's class name instead of super's value and fires no
        // cancel callback, unlike the sibling screens.
        Constants.EU_WHETHER_PERMISSION_EXIT = 1;
        return EuDateBirthModel.class.getName();
    }

    @Override
    public void onDestroy() {
        // Flag still 0 means neither button nor back ran before the activity was destroyed.
        if (Constants.EU_WHETHER_PERMISSION_EXIT == 0 && Constants.EXIT_TYPE == 0 && !isGameCalled) {
            GtaLog.debugLog("异常关闭了 欧盟用户合规-小于16岁,是否有监护人确认 界面");
            LoginManager.getInstance().loginFailed("异常关闭 欧盟用户合规-小于16岁,是否有监护人确认页");
        }
        super.onDestroy();
    }
}
