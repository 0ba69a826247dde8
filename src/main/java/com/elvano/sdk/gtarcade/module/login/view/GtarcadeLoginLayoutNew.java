/*
 * Builds the GTArcade account login screen in a RelativeLayout, with a title on top, a 222dp
 * scrolling form from CenterScrollViewLayout in the middle and a do-not-have-account prompt pinned
 * to the bottom. init configures the form's hints, the error-row texts and the forget-password
 * link once. Most public methods forward listeners, the username, the captcha and error-row
 * styling to the form. setRegisterListener is the exception and goes to the bottom prompt. A
 * config flag read at construction can hide the bottom prompt and the forget-password link.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CenterScrollViewLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeBottomHintLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class GtarcadeLoginLayoutNew extends RelativeLayout {

    /**
     * The login form. It holds the account and password fields, the captcha and the two error rows
     * that most methods here forward to.
     */
    private CenterScrollViewLayout mCenterScrollViewLayout;
    /**
     * Bottom row with the register prompt. setRegisterListener attaches to it.
     */
    private GtarcadeBottomHintLayout mGtarcadeBottomHintLayout;

    public GtarcadeLoginLayoutNew(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        TitleLayoutNew titleLayoutNew = new TitleLayoutNew(context);
        titleLayoutNew.setTitleText(Tools.getString(context, "gta_login_to_gtacade"));
        titleLayoutNew.setEnableBack(true);
        titleLayoutNew.setEnableClose(true);
        titleLayoutNew.setCloseLoginMsg("Gta账号登录页");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
        int dp8 = LayoutUtils.dpToPx(context, 8);                                     // 头部左右边距8dp
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);                                      // 添加到父控件确定位置
        params.setMargins(dp8, 0, dp8, 0);

        mCenterScrollViewLayout = new CenterScrollViewLayout(context);
        mCenterScrollViewLayout.setOverScrollMode(OVER_SCROLL_NEVER);  //禁止越界滚动
        mCenterScrollViewLayout.setVerticalScrollBarEnabled(false);                 //隐藏滚动条
        mCenterScrollViewLayout.setHorizontalScrollBarEnabled(false);

        // The form is a fixed 222dp high. The 32dp top margin clears the title, and the 48dp
        // bottom margin leaves the 40dp bottom row plus 8dp of space.
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 222));
        centerParams.topMargin = LayoutUtils.dpToPx(context, 32);                                     // 距离顶端32dp
        centerParams.bottomMargin = LayoutUtils.dpToPx(context, 48);                                     // 距离底部48dp

        mGtarcadeBottomHintLayout = new GtarcadeBottomHintLayout(context);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);                             // 添加到父控件确定位置

        addView(titleLayoutNew, params);
        addView(mGtarcadeBottomHintLayout, bottomParams);
        addView(mCenterScrollViewLayout, centerParams);

        setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
        setBackgroundColor(0xFFF5F5F5);

        // 验证码和错误提示都隐藏时才留出顶部间距，有一个显示则没有
        if (mCenterScrollViewLayout.mCaptchaLayout.getVisibility() == VISIBLE
                || mCenterScrollViewLayout.mAccountErrorView.getVisibility() == VISIBLE
                || mCenterScrollViewLayout.mPasswordErrorView.getVisibility() == VISIBLE) {
            mCenterScrollViewLayout.setParentLayoutPadding(0,0,0,0);
        } else {
            mCenterScrollViewLayout.setParentLayoutPadding(0, LayoutUtils.dpToPx(context, 18), 0,
                    0);
        }
        // Passes false then true to the form's two button-visibility flags.
        mCenterScrollViewLayout.setButtonVisible(false, true);                                   // 设置按钮可见性
        mCenterScrollViewLayout.setAccountHint(Tools.getString(context, "gta_email"));
        mCenterScrollViewLayout.setPasswordHint(Tools.getString(context, "gta_password"));
        mCenterScrollViewLayout.setForgetPswVisible(true);                              // 设置忘记密码按钮可见
        // 设置账号错误提示
        mCenterScrollViewLayout.setAccountErrorLeft(Tools.getString(context, "account_entered_does_not_exist"));
        mCenterScrollViewLayout.setAccountErrorRight(Tools.getString(context, "quick_register"));

        // 设置密码错误提示
        mCenterScrollViewLayout.setPasswordErrorLeft(Tools.getString(context, "password_entered_is_incorrect"));
        mCenterScrollViewLayout.setPasswordErrorRight(Tools.getString(context, "recover_password"));
        mGtarcadeBottomHintLayout.setTextView(Tools.getString(context, "donot_have_account"), Tools.getString(context, "quick_registration"));

        // When isSAMeetPolitical is set in the SDK config, this overrides the earlier
        // setForgetPswVisible(true). INVISIBLE keeps the bottom row's 40dp space, so the form's
        // position does not change.
        if(SdkManager.getInstance().getConfig().isSAMeetPolitical) {
            mGtarcadeBottomHintLayout.setVisibility(View.INVISIBLE);
            mCenterScrollViewLayout.setForgetPswVisible(false);
        }
    }

    public void setUsername(String username) {
        mCenterScrollViewLayout.setUsername(username);
    }

    /**
     * The captcha key is passed straight to the centre layout, which displays its captcha.
     */
    public void showCaptcha(String captchaKey) {
        mCenterScrollViewLayout.showCaptcha(captchaKey);
    }

    public void setOnLoginListener(final CenterScrollViewLayout.onLoginListener onLoginListener) {
        mCenterScrollViewLayout.setOnLoginListener(onLoginListener);
    }

    public void setForgetPswListener(OnClickListener onClickListener) {
        mCenterScrollViewLayout.setForgetPswListener(onClickListener);
    }

    /**
     * Attaches to the bottom prompt row, not to the quick-register text in the account error row.
     * That text has its own listener, set through setAccountErrorClickListener.
     */
    public void setRegisterListener(OnClickListener onClickListener) {
        mGtarcadeBottomHintLayout.setOnClickListener(onClickListener);
    }

    public void setAccountErrorLeftView(Context context, boolean isVisible, int color) {
        mCenterScrollViewLayout.setAccountErrorLeftView(context, isVisible, color);
    }

    /**
     * Maps to the form's setAccountErrorBackgroundStyle, which takes the same three arguments as
     * setAccountErrorLeftView.
     */
    public void setAccountErrorView(Context context, boolean isVisible, int color) {
        mCenterScrollViewLayout.setAccountErrorBackgroundStyle(context, isVisible, color);
    }

    public void setAccountErrorClickListener(OnClickListener onClickListener) {
        mCenterScrollViewLayout.setAccountErrorRightClickListener(onClickListener);
    }

    public void setPasswordErrorLeftView(Context context, boolean isVisible, int color) {
        mCenterScrollViewLayout.setPasswordErrorLeftView(context, isVisible, color);
    }

    public void setPasswordErrorRightClickListener(OnClickListener onClickListener) {
        mCenterScrollViewLayout.setPasswordErrorRightClickListener(onClickListener);
    }

    /**
     * Maps to setPasswordErrorBackgroundStyle, like the account version above.
     */
    public void setPasswordErrorView(Context context, boolean isVisible, int color) {
        mCenterScrollViewLayout.setPasswordErrorBackgroundStyle(context, isVisible, color);
    }

}
