/*
 * The over-limit hint that JaPayComplianceManager opens when the server reports a pay limit. OK
 * reports the stored limit code through payLimitConfirmed. Back, or a close that is not planned,
 * reports code 0 through settingFailed. The manager clears its callback on the first answer, so
 * only one of these reaches the game.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.pay.view.JaRestrictPayHintLayout;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

/**
 * Tells a Japanese player the purchase is over the month's limit; OK tells the game so, leaving
 * otherwise counts as a failed setting.
 */
public class JaRestrictPayHintModel extends BaseModel {

    public JaRestrictPayHintModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Reset when the screen opens, so onDestroy can tell a planned exit (1) from any other
        // close.
        Constants.JA_RESTRICT_PAY_HINT_EXIT = 0;
        JaRestrictPayHintLayout layout = new JaRestrictPayHintLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(activity, 330),
                LayoutUtils.dpToPx(activity, 310), Gravity.CENTER);
        mSdkActivity.setContentView(layout, params);
        layout.setOnContinueListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so the onDestroy that finish triggers does not also report
                // settingFailed.
                Constants.JA_RESTRICT_PAY_HINT_EXIT = 1;
                JaPayComplianceManager.getInstance().payLimitConfirmed();
                mSdkActivity.finish();
            }
        });
    }

    @Override
    protected String getBackModel() {
        Constants.JA_RESTRICT_PAY_HINT_EXIT = 1;
        // Super returns null, so BaseModel.onBackPressed returns false and the activity's own back
        // handling closes the screen.
        JaPayComplianceManager.getInstance().settingFailed();
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        // EXIT_TYPE 1 means the title bar closed the screen; only a close with both flags still 0
        // counts as abnormal.
        if (Constants.JA_RESTRICT_PAY_HINT_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了日本充值限制提示页");
            JaPayComplianceManager.getInstance().settingFailed();
        }
        super.onDestroy();
    }
}
