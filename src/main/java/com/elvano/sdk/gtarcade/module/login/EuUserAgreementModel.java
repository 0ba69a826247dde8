/*
 * Walks the user through a sequence of EU agreement pages shown in a web view and records
 * acceptance. The page list comes from the SDK's EU URL config, or from two bundled HTML assets
 * when that config is empty. The left button accepts the current page and advances; the right one
 * refuses and hands control to LoginManager.cannotService. Once every page is marked accepted, a
 * flag is saved and callWay either commits the interim values written by earlier steps or moves on
 * to the login UI. EU_USER_AGREEMENT_EXIT follows the same rule as the other EU screens: it stays
 * 0 until a deliberate exit, so onDestroy reports only unexpected closes.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.AgreementInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.EuUserAgreementLayout;

import java.util.ArrayList;
import java.util.List;

public class EuUserAgreementModel extends BaseModel {
    /**
     * One entry per agreement page, in display order; state 0 means not yet accepted, and agree
     * sets it to 1.
     */
    private List<AgreementInfo> mListInfo;
    /**
     * Index of the page currently loaded; it only moves forward and never passes the last index.
     */
    private int checkedPosition = 0;
    private EuUserAgreementLayout mLayout;
    private boolean isGameCalled;


    public EuUserAgreementModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        Constants.EU_USER_AGREEMENT_EXIT = 0;
        mListInfo = new ArrayList<>();
        // Each config entry's value becomes one page URL, in config order.
        List<InitConfig> euUrlConfig = SdkConfig.getInstance().getEuUrlConfig();
        if (euUrlConfig != null && euUrlConfig.size() > 0) {
            String value;
            GtaLog.i("欧盟用户协议 = " + euUrlConfig.toString());
            for (int i = 0; i < euUrlConfig.size(); i++) {
                AgreementInfo agreementInfo = new AgreementInfo();
                value = euUrlConfig.get(i).getValue();
                agreementInfo.setUrl(value);
                mListInfo.add(agreementInfo);
            }
        } else {
            // Fallback when there is no config: exactly two local pages, terms first and then
            // privacy.
            AgreementInfo agreementInfo = new AgreementInfo();
            agreementInfo.setUrl("file:///android_asset/euUserterms.html");
            mListInfo.add(agreementInfo);
            AgreementInfo agreementInfoTwo = new AgreementInfo();
            agreementInfoTwo.setUrl("file:///android_asset/euPrivacy.html");
            mListInfo.add(agreementInfoTwo);
        }
        mLayout = new EuUserAgreementLayout(activity, mListInfo);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        layoutParams.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        layoutParams.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, layoutParams);
        isGameCalled = PreferenceTools.getBoolean(mSdkActivity, "gta_eu_data", "is_game_called");

        mLayout.setOnLeftButtonListener(allAgreeListener);
        mLayout.setOnRightButtonListener(refuseListener);
    }

    /*不能同意*/
    private View.OnClickListener refuseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginManager.getInstance().cannotService(mSdkActivity);
            Constants.EU_USER_AGREEMENT_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    /*同意*/
    private View.OnClickListener allAgreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            agree();
        }
    };

    /*同意*/
    private void agree() {
        // Each tap accepts only the page on screen. With two pages, the first tap marks page 0 and
        // loads page 1 (checkedPosition becomes 1). The second tap finds 1 not below 1, marks page
        // 1, and the full check then passes.
        if (mListInfo != null && mListInfo.size() > 0) {
            if (checkedPosition < mListInfo.size() - 1) {
                mListInfo.get(checkedPosition).setState(1);
                checkedPosition += 1;
                mLayout.getWebView().loadUrl(mListInfo.get(checkedPosition).getUrl());
                GtaLog.debugLog("web加载的url =  " + mLayout.getWebView().getUrl());
            } else {
                mListInfo.get(checkedPosition).setState(1);
            }
            // Rechecks every page on each tap, so the screen closes only on the tap that accepts
            // the last page still at state 0.
            boolean isAllAgree = true;
            for (int i = 0; i < mListInfo.size(); i++) {
                if (mListInfo.get(i).getState() == 0) {
                    isAllAgree = false;
                }
            }
            if (isAllAgree) {
                // Saved before callWay so the acceptance is stored whichever route follows.
                PreferenceTools.createSaveBoolean(mSdkActivity, "gta_eu_data", "gta_eu_saved_agreement", true);
                callWay();
                Constants.EU_USER_AGREEMENT_EXIT = 1;
                mSdkActivity.finish();
            }

        } else {
            // An empty list can't be accepted; the user gets a toast and the screen stays open.
            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_agreen_protocal"));
        }
    }


    private void callWay() {
        // A game-called flow kept the birth date and country in interim keys. They are copied onto
        // the permanent keys only now that every agreement is accepted, and then euSelectSuccess
        // is called. A normal login flow continues to the login UI instead.
        if (isGameCalled) {
            int year = PreferenceTools.getInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_year_interim");
            int month = PreferenceTools.getInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_month_interim");
            int day = PreferenceTools.getInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_day_interim");
            String savedCountryStr = PreferenceTools.getSaveString(mSdkActivity, "gta_eu_data", "gta_eu_saved_countay_interim");
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_year", year);
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_month", month);
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_day", day);
            PreferenceTools.createSaveString(mSdkActivity, "gta_eu_data", "gta_eu_saved_countay_mode", savedCountryStr);
            LoginManager.getInstance().euSelectSuccess();
        } else {
            LoginManager.getInstance().loginUi(mSdkActivity);
        }
    }

    @Override
    protected String getBackModel() {
        // Flags a deliberate exit; the cancel callback fires only outside a game call.
        Constants.EU_USER_AGREEMENT_EXIT = 1;
        if (!isGameCalled) {
            LoginManager.getInstance().loginCancel("欧盟用户合规-用户协议页");
        }
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        // A close with no exit path taken, EXIT_TYPE 0 and no game call counts as a failed login.
        if (Constants.EU_USER_AGREEMENT_EXIT == 0 && Constants.EXIT_TYPE == 0 && !isGameCalled) {
            GtaLog.debugLog("异常关闭了用户协议界面");
            LoginManager.getInstance().loginFailed("异常关闭 欧盟用户合规-用户协议页");
        }
        super.onDestroy();

    }
}
