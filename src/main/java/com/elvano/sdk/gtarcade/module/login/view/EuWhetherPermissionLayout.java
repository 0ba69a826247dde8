/*
 * Builds the EU screen that asks a user under 16 whether a guardian has given permission, as a
 * vertical LinearLayout of a title bar with back and close, a hint text naming the app, and two
 * stacked full-width buttons. init creates everything in the constructor, and createButton makes
 * both buttons with shared text styling and a per-button background selector. The buttons have no
 * text or click handling until the caller sets them: setPermissionText and setPermissionListener
 * for the first button, setNoPermissionText and setNoPermissionListener for the second.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomButton;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;
import com.elvano.sdk.gtarcade.common.view.UnClickableBtn;

/**
 * Eu用户弹出 是否有监护人 页面
 */

public class EuWhetherPermissionLayout extends LinearLayout {

    /**
     * Upper button. Its text and listener come only from setPermissionText and
     * setPermissionListener.
     */
    private Button permissionButton;
    /**
     * Lower button. Its text and listener come only from setNoPermissionText and
     * setNoPermissionListener.
     */
    private Button noPermissionButton;

    public EuWhetherPermissionLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 添加标题栏
        TitleLayoutNew titleLayoutNew = new TitleLayoutNew(context);
        // Unlike the region and agreement screens, this title enables the back button, so the user
        // can return from this step.
        titleLayoutNew.setEnableBack(true);                                                                        // 设置具有返回按钮
        titleLayoutNew.setEnableClose(true);                                                                        // 设置具有关闭按钮
        titleLayoutNew.setCloseLoginMsg("欧盟用户合规-小于16岁,是否有监护人确认页");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
        int dp8 = LayoutUtils.dpToPx(context, 8);                                                           // 头部左右边距8dp
        params.setMargins(dp8, 0, dp8, 0);

        TextView tvContinueHint = new CustomTextView(context);                                                // 继续页面的提示
        tvContinueHint.setMaxLines(6);                                                                              // 最多6行
        // The localized template is filled through String.format with the app name as its only
        // argument. The resource must hold exactly the placeholders that one argument satisfies,
        // or format fails or leaves them unfilled.
        String guardianPermission = String.format(Tools.getString(context, "whether_guardian_permission"), Tools.getAppName(context));
        tvContinueHint.setText(guardianPermission);                                      // 设置文本
        tvContinueHint.setGravity(Gravity.START);                                                                    // 居左
        tvContinueHint.setTextColor(0xFF000000);                                                                                                // 设置颜色
        tvContinueHint.setTextSize(14);
        tvContinueHint.setFocusable(false);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = LayoutUtils.dpToPx(context, 24);                                       // 距离顶部24dp
        hintParams.leftMargin = LayoutUtils.dpToPx(context, 30);                                      // 距离左部30dp
        hintParams.rightMargin = LayoutUtils.dpToPx(context, 30);                                      // 距离右部30dp

        // 是  按钮
        permissionButton = createButton(context,
                DrawableUtils.newSelector(new RoundCorner(context, 0xFFF9A11B),
                        new RoundCorner(context, 0xFFFFA72B),
                        null,
                        new RoundCorner(context, Color.GRAY))
        );

        // Both buttons fill the width less 30dp per side and are 40dp high. The first sits 30dp
        // below the hint.
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        buttonParams.topMargin = LayoutUtils.dpToPx(context, 30);                                          // 距离顶部30dp
        buttonParams.leftMargin = LayoutUtils.dpToPx(context, 30);                                         // 距离左部30dp
        buttonParams.rightMargin = LayoutUtils.dpToPx(context, 30);                                        // 距离右部30dp

        /// 否  按钮
        noPermissionButton = createButton(context,
                DrawableUtils.newSelector(new RoundCorner(context, 0xFFFE6C00),
                        new RoundCorner(context, 0xFFFFA72B))
        );
        // This copies width, height and all margins from buttonParams, and then only the top gap
        // shrinks to 20dp. A change to buttonParams before this line carries over to the lower
        // button too.
        LayoutParams noButtonParams = new LayoutParams(buttonParams);
        noButtonParams.topMargin = LayoutUtils.dpToPx(context, 20);                                          // 距离顶部20dp

        addView(titleLayoutNew, params);
        addView(tvContinueHint, hintParams);
        addView(permissionButton, buttonParams);
        addView(noPermissionButton, noButtonParams);

        setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
        setBackgroundColor(0xFFF5F5F5);
        setOrientation(VERTICAL);
    }
    /**
     * Each button is a UnClickableBtn typed as CustomButton and returned as a plain Button. The
     * layout params set here are replaced when init adds the button with its own params, so the
     * 270dp width and centre gravity do not take effect on screen.
     */
    private Button createButton(Context context, Drawable backgroundDrawable) {
        CustomButton button = new UnClickableBtn(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setPadding(0,4,0,0);                                                                    // 设置上内边距4像素
        // setBackgroundDrawable is the older API. It takes the selector built by the caller, so
        // each button shows its own colours.
        button.setBackgroundDrawable(backgroundDrawable);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 270);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);
        return button;
    }

    public void setPermissionText(String value) {
        permissionButton.setText(value);
    }
    public void setPermissionListener(final View.OnClickListener onPermissionListener) {
        permissionButton.setOnClickListener(onPermissionListener);
    }

    public void setNoPermissionText(String value) {
        noPermissionButton.setText(value);
    }

    public void setNoPermissionListener(final View.OnClickListener onNoPermissionListener) {
        noPermissionButton.setOnClickListener(onNoPermissionListener);
    }
}
