/*
 * Builds the EU compliance screen where the user picks a region, as a vertical LinearLayout of a
 * title bar, a hint text, a region selector and a continue button. init creates and adds the
 * children once in the constructor, and their addView order is their top-to-bottom order. The
 * public methods only forward to selectLayout or mConfirmLayout. The caller fills in the region
 * with setCountry, reads it back with getCountry, and wires the selector-image and continue
 * listeners.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.EuSelectLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeLoginBtuLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

/**
 * Eu选择地区页面
 */

public class EuSelectRegionLayout extends LinearLayout {

    /**
     * Region selector. It is created in init and is never null after construction. setCountry,
     * setCountryHint, getCountry, setImageViewListener and showHideArrow all go through it.
     */
    public EuSelectLayout selectLayout;
    /**
     * Continue button layout. setOnContinueListener and the two-flag setClickable are routed here.
     */
    public GtarcadeLoginBtuLayout mConfirmLayout;

    public EuSelectRegionLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * The order of the four addView calls below sets the vertical order on screen, because the
     * orientation is VERTICAL. Moving a call reorders the screen.
     */
    private void init(Context context) {
        // 添加标题栏
        TitleLayoutNew titleLayoutNew = new TitleLayoutNew(context);
        titleLayoutNew.setEnableBack(false);                                                                        // 设置不具有返回按钮
        titleLayoutNew.setEnableClose(true);                                                                        // 设置具有关闭按钮
        titleLayoutNew.setCloseLoginMsg("欧盟用户合规-选择地区页");
        // The title bar is a fixed 32dp high and fills the width less the 8dp margins on each
        // side.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
        int dp8 = LayoutUtils.dpToPx(context, 8);                                                           // 头部左右边距8dp
        params.setMargins(dp8, 0, dp8, 0);

        CustomTextView tvContinueHint = new CustomTextView(context);                                                // 继续页面的提示
        tvContinueHint.setMaxLines(6);                                                                              // 最多6行
        tvContinueHint.setText(Tools.getString(context, "select_region_country"));                  // 设置文本
        tvContinueHint.setGravity(Gravity.START);                                                                   // 居左
        tvContinueHint.setTextColor(0xFF000000);                                                                    // 设置颜色
        tvContinueHint.setTextSize(12);
        tvContinueHint.setFocusable(false);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = LayoutUtils.dpToPx(context, 24);                                       // 距离顶部24dp
        hintParams.leftMargin = LayoutUtils.dpToPx(context, 30);                                      // 距离左部30dp
        hintParams.rightMargin = LayoutUtils.dpToPx(context, 30);

        //选择地区
        selectLayout = new EuSelectLayout(context);
        // The selector fills the width less 30dp on each side, so its edges line up with the hint
        // text above it.
        LayoutParams selectLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        selectLayoutParams.topMargin = LayoutUtils.dpToPx(context, 16);                                       // 距离顶部16dp
        selectLayoutParams.leftMargin = LayoutUtils.dpToPx(context, 30);                                      // 距离左部30dp
        selectLayoutParams.rightMargin = LayoutUtils.dpToPx(context, 30);

        // 添加继续按钮
        mConfirmLayout = new GtarcadeLoginBtuLayout(context, 16);
        mConfirmLayout.setLeftText(Tools.getString(context, "continue"));
        mConfirmLayout.setVisible(true, false);

        addView(titleLayoutNew, params);
        addView(tvContinueHint, hintParams);
        addView(selectLayout, selectLayoutParams);
        // Added without LayoutParams, so it uses whatever params the button layout already
        // carries, or the LinearLayout defaults if it has none.
        addView(mConfirmLayout);

        // Only the top gets padding. Side spacing comes from each child's own margins.
        setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
        setBackgroundColor(0xFFF5F5F5);
        // Setting the orientation after adding children is fine, because it only takes effect at
        // the next measure and layout pass.
        setOrientation(VERTICAL);
    }

    /**
     * Writes to the region selector. getCountry reads the same text back.
     */
    public void setCountry(String text) {
        selectLayout.setText(text);
    }
    public void setCountryHint(String text) {
        selectLayout.setHint(text);
    }

    /**
     * Returns whatever text the selector currently holds. That may come from setCountry or from
     * the selector itself.
     */
    public String getCountry() {
        return selectLayout.getText();
    }

    /**
     * Only the selector's image view gets this listener. The caller decides what a click opens.
     */
    public void setImageViewListener(View.OnClickListener onClickListener) {
        selectLayout.setImageViewListener(onClickListener);
    }

    public void showHideArrow(boolean isShow) {
        selectLayout.showHideArrow(isShow);
    }

    /**
     * The continue listener is registered through the button layout's setRegisterButtonListener.
     * It is not set on this view.
     */
    public void setOnContinueListener(final View.OnClickListener onLeftButtonListener) {
        mConfirmLayout.setRegisterButtonListener(onLeftButtonListener);

    }

    /**
     * This two-argument overload does not override View.setClickable(boolean). It passes both
     * flags to the button layout, and this container's own clickable state is left as it is.
     */
    public void setClickable(boolean left, boolean right) {
        mConfirmLayout.setClickable(left, right);
    }

}
