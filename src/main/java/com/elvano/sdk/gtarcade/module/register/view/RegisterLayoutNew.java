/*
 * Builds the registration screen in code: a title bar across the top, a scrolling form in the
 * middle and a hint bar along the bottom asking whether the user already has an account. The form,
 * held in mCenterScrollViewLayout, supplies the account, password and captcha fields, the protocol
 * checkbox and the error rows. The setters and listener methods below mostly pass straight through
 * to that form or to the bottom bar. The register listener is wrapped so that the caller hears
 * about a click only after the protocol is accepted and the field checks pass.
 */
package com.elvano.sdk.gtarcade.module.register.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CenterScrollViewLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeBottomHintLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

/**
 * Gta 注册页面
 **/
public class RegisterLayoutNew extends RelativeLayout {
    /**
     * Callback for a register click that passed every check; captchaKey is the key the form holds
     * for the current captcha.
     */
    public interface onRegisterListener {
        public void onClick(String account, String pswd, String captchaCode, String captchaKey);
    }

    /**
     * Public so callers can reach its child views, such as the account, password and captcha
     * layouts used below.
     */
    public CenterScrollViewLayout mCenterScrollViewLayout;
    private GtarcadeBottomHintLayout mGtarcadeBottomHintLayout;

    public RegisterLayoutNew(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        TitleLayoutNew title = new TitleLayoutNew(context);
        title.setEnableBack(true);
        title.setEnableClose(true);
        title.setCloseLoginMsg("Gta账号注册页");
        // The title is 32dp tall, pinned to the top, with 8dp margins on the left and right.
        LayoutParams tParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
        tParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = LayoutUtils.dpToPx(context, 8);
        tParams.setMargins(margin, 0, margin, 0);

        mCenterScrollViewLayout = new CenterScrollViewLayout(context);
        mCenterScrollViewLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mCenterScrollViewLayout.setVerticalScrollBarEnabled(false);
        mCenterScrollViewLayout.setHorizontalScrollBarEnabled(false);
        LayoutParams cParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 222));
        // This 32dp top margin matches the title height, so the form starts just below the title.
        cParams.topMargin = LayoutUtils.dpToPx(context, 32);
        // The bottom margin of 48dp keeps the form clear of the 40dp hint bar pinned to the
        // bottom.
        cParams.bottomMargin = LayoutUtils.dpToPx(context, 48);

        mGtarcadeBottomHintLayout = new GtarcadeBottomHintLayout(context);
        LayoutParams boParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        boParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        addView(title, tParams);
        addView(mGtarcadeBottomHintLayout, boParams);
        // RelativeLayout draws children in the order they are added, so the form is added last and
        // draws over the other two.
        addView(mCenterScrollViewLayout, cParams);
        setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
        setBackgroundColor(0xFFF5F5F5);

        // This runs once, while the view is built. Top padding is zero if the captcha or either
        // error row is already visible, and 18dp otherwise; later visibility changes do not redo
        // this choice.
        if (mCenterScrollViewLayout.mCaptchaLayout.getVisibility() == View.VISIBLE
                || mCenterScrollViewLayout.mAccountErrorView.getVisibility() == View.VISIBLE
                || mCenterScrollViewLayout.mPasswordErrorView.getVisibility() == View.VISIBLE) {
            mCenterScrollViewLayout.setParentLayoutPadding(0, 0, 0, 0);
        } else {
            mCenterScrollViewLayout.setParentLayoutPadding(0, LayoutUtils.dpToPx(context, 18), 0, 0);
        }
        mCenterScrollViewLayout.setButtonVisible(true, false);
        mCenterScrollViewLayout.setAccountHint(Tools.getString(context, "gta_email"));
        mCenterScrollViewLayout.setPasswordHint(Tools.getString(context, "gta_password"));
        // The protocol row is hidden when the SDK config's show-dialog flag is set, and shown
        // otherwise.
        if (SdkManager.getInstance().getConfig().getShowDialogFlag()) {
            mCenterScrollViewLayout.setProtocalVisible(false);
        } else {
            mCenterScrollViewLayout.setProtocalVisible(true);
        }
        mCenterScrollViewLayout.setImageVisibility(false);
        mCenterScrollViewLayout.setAccountErrorLeft(Tools.getString(context, "account_entered_already_exists"));
        mCenterScrollViewLayout.setAccountErrorRight(Tools.getString(context, "quick_logins"));
        mGtarcadeBottomHintLayout.setTextView(Tools.getString(context, "already_have_account"), Tools.getString(context, "gta_login"));

    }

    public void setOnProtocalListener(OnClickListener listener) {
        mCenterScrollViewLayout.setOnProtocalListener(listener);
    }

    public void setOnLoginListener(OnClickListener listener) {
        mGtarcadeBottomHintLayout.setOnClickListener(listener);
    }

    /**
     * 显示验证码
     */
    public void showCaptcha(String captchaKey) {
        mCenterScrollViewLayout.showCaptcha(captchaKey);
    }

    /**
     * 设置注册按钮监听
     */
    public void setOnRegisterListener(final onRegisterListener listener) {
        // A null listener is ignored, so no register click handler is installed on the form.
        if (listener != null) {
            mCenterScrollViewLayout.setOnRegisterListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checks run in order: the protocol checkbox (a toast if unchecked), then the
                    // form's isCorrect, then account and password legitimacy. The callback gets
                    // the field texts only when all of them pass; otherwise nothing more happens
                    // here.
                    if (!mCenterScrollViewLayout.isChecked()) {
                        ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_agreen_protocal"));
                    } else if (mCenterScrollViewLayout.isCorrect()) {
                        if (Tools.isAccountLegitimate(mCenterScrollViewLayout.mAccountLayout) && Tools.isPswLegitimate(mCenterScrollViewLayout.mPasswordLayout)) {
                            listener.onClick(mCenterScrollViewLayout.mAccountLayout.getText(), mCenterScrollViewLayout.mPasswordLayout.getText(), mCenterScrollViewLayout.mCaptchaLayout.getText(), mCenterScrollViewLayout.mCaptchaLayout.getCaptchaKey());
                        }
                    }
                }

            });
        }
    }

    /**
     * 账号不为空，但格式错误，左边显示信息
     * @param context 上下文对象
     * @param isVisible true->显示错误布局 false->不显示
     */
    public void setAccountErrorLeftView(Context context, boolean isVisible, int color) {
        // The color goes unchanged to the form, which decides how it is used.
        mCenterScrollViewLayout.setAccountErrorLeftView(context, isVisible, color);
    }

    /**
     * 设置账号为已注册错误提示框.
     * @param context 上下文.
     * @param isVisible true->显示整个提示框 false->不显示错误提示框
     */
    public void setAccountErrorView(Context context, boolean isVisible, int color) {
        mCenterScrollViewLayout.setAccountErrorBackgroundStyle(context, isVisible, color);
    }

    /**
     * 账号错误类型布局点击事件.
     * @param listener 监听
     */
    public void setAccountErrorClickListener(OnClickListener listener) {
        mCenterScrollViewLayout.setAccountErrorRightClickListener(listener);
    }

}
