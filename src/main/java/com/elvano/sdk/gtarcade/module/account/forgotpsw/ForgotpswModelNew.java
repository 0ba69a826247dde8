/*
 * Drives the forgot-password page. The constructor shows the layout at 330x310 dp, pre-fills the
 * account from the intent and registers a click handler. A legitimate account sends a check
 * through ForgotpswManager and locks the send button for a countdown run by one Handler and one
 * shared Runnable. A static exit flag is reset to 0 here and set to 1 on back navigation, so
 * onDestroy can tell a back-button exit from any other close and report the latter as a login
 * failure. Back navigation returns to the page named in the intent, or to a default login page.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.InputLayoutNew;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

public class ForgotpswModelNew extends BaseModel {
    private ForgotpswBtnNew btn;
    private Handler mHandler;
    private String goToPage;
    private String userName;

    public ForgotpswModelNew(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Reset on every construction so that a 1 left by an earlier back navigation cannot hide
        // an abnormal close of this page.
        Constants.FORGOT_PASSWORD_MODEL_EXIT = 0;
        ForgotpswLayoutNew forgotpswLayout = new ForgotpswLayoutNew(activity);
        forgotpswLayout.setOverScrollMode(View.OVER_SCROLL_NEVER); // 關閉滾動時的陰影
        forgotpswLayout.setVerticalScrollBarEnabled(false);        // 關閉 vertical scroll bar
        forgotpswLayout.setHorizontalScrollBarEnabled(false);      // 關閉 horizontal scroll bar
        // Either extra may be null; goToPage is guarded with TextUtils.isEmpty in both back
        // methods.
        goToPage = intent.getStringExtra("go_to_page");
        userName = intent.getStringExtra("account");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = LayoutUtils.dpToPx(activity, 330);
        layoutParams.height = LayoutUtils.dpToPx(activity, 310);
        forgotpswLayout.setLayoutParams(layoutParams);
        mSdkActivity.setContentView(forgotpswLayout, layoutParams);
        forgotpswLayout.setCheckAccountListener(checkAccountListener);
        GtaAnalysisUtils.getInstance().reportPassword(mSdkActivity,
                "到达密码找回页", "password", "start", "0");
        // The no-argument Handler binds to the constructing thread's looper, so countdown ticks
        // run on that thread.
        mHandler = new Handler();
        btn = forgotpswLayout.getBtn();
        forgotpswLayout.setUsername(userName);
    }

    ForgotpswLayoutNew.CheckAccountListener checkAccountListener = new ForgotpswLayoutNew.CheckAccountListener() {
        @Override
        public void onClick(InputLayoutNew account) {
            // 统计事件
            GtaAnalysisUtils.getInstance().reportPassword(mSdkActivity,
                    "点击发送提交追回邮箱", "password", "email", "1");

            // Only a legitimate account locks the button and sends the request; otherwise nothing
            // happens beyond the analytics event above.
            if (Tools.isAccountLegitimate(account)) {
                if (btn != null && mHandler != null) {
                    btn.setClickable(false);
                    // The first tick comes one second after the click; until then the button keeps
                    // its send label but is already unclickable.
                    mHandler.postDelayed(mCountdown, 1000);
                }
                ForgotpswManager.getInstance().checkAccount(mSdkActivity, account.getText());
            }
        }
    };
    Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            if (btn != null && mHandler != null) {
                // The tick shows time and then decrements it. Starting from 59, labels run 59s
                // down to 0s; at the tick that shows 0s, time becomes -1, so the else branch
                // re-enables the button about 60 seconds after the click and replaces 0s with the
                // send label at once.
                btn.setBtnText((time--) + "s");
                if (time >= 0) {
                    mHandler.postDelayed(mCountdown, 1000);
                } else {
                    // Resetting to 59 lets the next click start a full countdown again.
                    time = 59;
                    btn.setClickable(true);
                    btn.setBtnText(Tools.getString(mSdkActivity, "gta_forgot_send"));
                }
            }
        }
    };
    /**
     * The countdown state is shared across ticks. It is an instance field, so it is set before any
     * tick can run, even though it is declared after the Runnable.
     */
    private int time = 59;

    @Override
    public void onDestroy() {
        /*
         * 各按钮跳转事件有一标志位（MODEL_EXIT），不走跳转直接销毁界面时检查是否走过按钮跳转事件
         */
        if (Constants.FORGOT_PASSWORD_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了忘记密码页");
            LoginManager.getInstance().loginFailed("异常关闭 忘记密码页");
        }
        super.onDestroy();
        // Nulling the handler makes any pending countdown tick a no-op after the page is destroyed.
        mHandler = null;
    }

    @Override
    protected String getBackModel() {
        // Flags a back-button exit so the check in onDestroy skips the login-failure report.
        Constants.FORGOT_PASSWORD_MODEL_EXIT = 1;
        GtaAnalysisUtils.getInstance().reportPassword(mSdkActivity,
                "点击返回按钮回到登录页", "password", "return", "1");

        return TextUtils.isEmpty(goToPage) ? "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew" : goToPage;
    }

    @Override
    protected String getBackParameter() {
        // Hands the username back only when returning to the secondary login page; every other
        // target gets the base class's parameter.
        return !TextUtils.isEmpty(goToPage) && goToPage.equals("com.elvano.sdk.gtarcade.module.login.SecondaryGtaLoginModel") ? userName : super.getBackParameter();
    }
}
