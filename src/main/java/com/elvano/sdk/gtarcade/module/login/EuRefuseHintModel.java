/*
 * Shows the EU refusal hint screen and routes the player by the "go_to_page" intent extra. The
 * left button returns to the data collection or user agreement step named by that extra, and
 * otherwise shows a data exception toast and cancels login; the right button cancels login. Login
 * is cancelled or failed only when the "is_game_called" preference is false.
 * Constants.EU_REFUSE_HINT_EXIT marks deliberate exits so onDestroy can report an unexpected
 * close.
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
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.EuRefuseHintLayout;

public class EuRefuseHintModel extends BaseModel {
    public EuRefuseHintModel(SdkActivity activity, Intent intent) {
        this.mSdkActivity = activity;
        // Reset to 0 on entry; each button and the back path set it to 1 before leaving.
        Constants.EU_REFUSE_HINT_EXIT = 0;

        mLayout = new EuRefuseHintLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        params.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, params);

        isGameCalled = PreferenceTools.getBoolean(mSdkActivity, "gta_eu_data", "is_game_called");
        // Compared against two model class names below and returned as the back target when not
        // empty.
        goToPage = intent.getStringExtra("go_to_page");

        mLayout.setOnLeftButtonListener(backListener);
        mLayout.setOnRightButtonListener(exitListener);
    }

    /**
     * Declared after the constructor without initializers, so the constructor's assignments stand;
     * the listener fields below are initialized before the constructor body runs.
     */
    private EuRefuseHintLayout mLayout;
    private String goToPage;
    private boolean isGameCalled;

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A null, empty or unrecognized goToPage falls through to the error branch.
            if (!TextUtils.isEmpty(goToPage) && goToPage.equals(EuDataCollectionModel.class.getName())) {
                LoginManager.getInstance().dataCollection(mSdkActivity, "");
            } else if (!TextUtils.isEmpty(goToPage) && goToPage.equals(EuUserAgreementModel.class.getName())) {
                LoginManager.getInstance().euUserAgreement(mSdkActivity);
            } else {
                ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_data_exception"));
                if (!isGameCalled) {
                    LoginManager.getInstance().loginCancel("欧盟用户合规-拒绝提示页");
                }
            }
            Constants.EU_REFUSE_HINT_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    private View.OnClickListener exitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isGameCalled) {
                LoginManager.getInstance().loginCancel("欧盟用户合规-拒绝提示页");
            }
            Constants.EU_REFUSE_HINT_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    @Override
    protected String getBackModel() {
        Constants.EU_REFUSE_HINT_EXIT = 1;
        // With no target page the back press is handled like the error branch: toast, login cancel
        // unless game-called, and BaseModel's default back model.
        if (TextUtils.isEmpty(goToPage)) {
            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_data_exception"));
            if (!isGameCalled) {
                LoginManager.getInstance().loginCancel("欧盟用户合规-拒绝提示页");
            }
            return super.getBackModel();
        } else {
            return goToPage;
        }
    }

    @Override
    public void onDestroy() {
        // Here isGameCalled is part of the condition, so game-called sessions skip the debug log
        // as well as the failure report.
        if (Constants.EU_REFUSE_HINT_EXIT == 0 && Constants.EXIT_TYPE == 0 && !isGameCalled) {
            GtaLog.debugLog("异常关闭了欧盟用户合规-拒绝提示界面");
            LoginManager.getInstance().loginFailed("异常关闭 欧盟用户合规-拒绝提示页");
        }
        super.onDestroy();
    }
}
