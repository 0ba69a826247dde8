/*
 * Builds a centred permission warning card inside a scrollable container. It holds a title, a
 * warning text capped at 180 in height, and a row of two text actions: get-permission at the end
 * edge and continue just before it. The views are created in the constructor, so callers can at
 * once replace the warning and the get-permission label and attach a separate click listener to
 * each action. Both actions share the same pressed highlight, and their touch listeners leave
 * click handling to the caller's listeners.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

public class PermissionsSDConfirmLayout extends ScrollView {

    private TextView mGetPermission;
    private TextView mContinue;
    private TextView mContentText;

    public PermissionsSDConfirmLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.addView(createLinearLayout(context));
    }

    /**
     * createConfirmView has to run before the two touch listeners are set, because it is where
     * mGetPermission and mContinue are assigned.
     */
    private View createLinearLayout(final Context context) {
        TextView title = createTitleView(context);
        mContentText = createContentView(context);
        RelativeLayout confirmLayout = createConfirmView(context);

        // Params for the action row, passed to addView below. Its right margin of 16 is smaller
        // than the 20 used by the title and warning.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = LayoutUtils.dpToPx(context, 20);
        layoutParams.bottomMargin = LayoutUtils.dpToPx(context, 6);
        layoutParams.topMargin = LayoutUtils.dpToPx(context, 4);
        layoutParams.rightMargin = LayoutUtils.dpToPx(context, 16);
        //添加按钮的点击效果
        mGetPermission.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mGetPermission.setBackground(new RoundCorner(0xffdedcdc, LayoutUtils.dpToPx(context, 4)));
                    GtaLog.debugLog("按下登录页注册按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mGetPermission.setBackgroundColor(0x00000000);
                    GtaLog.debugLog("抬起登录页注册按钮");
                }
                return false;
            }
        });

        // Same highlight for the continue action. Each listener changes only its own view's
        // background.
        mContinue.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mContinue.setBackground(new RoundCorner(0xffdedcdc, LayoutUtils.dpToPx(context, 4)));
                    GtaLog.debugLog("按下登录页注册按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mContinue.setBackgroundColor(0x00000000);
                    GtaLog.debugLog("抬起登录页注册按钮");
                }
                return false;
            }
        });

        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(title);
        linearLayout.addView(mContentText);
        linearLayout.addView(confirmLayout, layoutParams);
        return linearLayout;
    }

    private TextView createTitleView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setText(Tools.getString(context, "gta_per_tip"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xff1b1b1b);
        textView.setTextSize(18);
        textView.setSingleLine();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        params.topMargin = LayoutUtils.dpToPx(context, 15);
        params.rightMargin = LayoutUtils.dpToPx(context, 20);
        textView.setLayoutParams(params);

        return textView;
    }

    private TextView createContentView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextSize(14);
        textView.setText(Tools.getString(context, "gta_per_sdcard_warning"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xff1b1b1b);
        // The warning text stops growing at 180, so the card keeps a bounded height even with a
        // long warning.
        textView.setMaxHeight(LayoutUtils.dpToPx(context, 180));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.rightMargin = LayoutUtils.dpToPx(context, 20);
        textView.setLayoutParams(params);

        return textView;
    }
    /**
     * View id for mGetPermission. It exists so the continue action can be placed LEFT_OF it inside
     * the same RelativeLayout, and it has to stay unique among that layout's children.
     */
    private final int ID_TEXT = 1;

    /**
     * Lays out the two actions in one RelativeLayout: get-permission pinned to the end edge, and
     * continue placed to its left with a 10 gap. Because continue is positioned relative to
     * get-permission, a longer get-permission label pushes continue further left.
     */
    private RelativeLayout createConfirmView(Context context) {
        RelativeLayout layout = new RelativeLayout(context);

        mGetPermission = new CustomTextView(context);
        mGetPermission.setText(Tools.getString(context, "gta_get_permission"));
        mGetPermission.setTextColor(0xfff5a623);
        mGetPermission.setTextSize(16);
        mGetPermission.setSingleLine();
        mGetPermission.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mGetPermission.setPadding(LayoutUtils.dpToPx(context, 4), 0, LayoutUtils.dpToPx(context, 4), 0);
        mGetPermission.setId(ID_TEXT);
        RelativeLayout.LayoutParams paramsGetPermission = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 40));
        paramsGetPermission.addRule(RelativeLayout.ALIGN_PARENT_END);
        mGetPermission.setLayoutParams(paramsGetPermission);

        mContinue = new CustomTextView(context);
        mContinue.setText(Tools.getString(context, "gta_per_continue"));
        // Gray text sets continue apart from the orange get-permission action.
        mContinue.setTextColor(Color.GRAY);
        mContinue.setTextSize(16);
        mContinue.setSingleLine();
        mContinue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mContinue.setPadding(LayoutUtils.dpToPx(context, 4), 0, LayoutUtils.dpToPx(context, 4), 0);
        RelativeLayout.LayoutParams paramsContinue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 40));
        paramsContinue.addRule(RelativeLayout.LEFT_OF, ID_TEXT);
        paramsContinue.rightMargin = LayoutUtils.dpToPx(context, 10);
        mContinue.setLayoutParams(paramsContinue);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(mGetPermission);
        layout.addView(mContinue);
        return layout;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackground(new RoundCorner(0xffffffff, 10));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(context, 330), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Replaces the warning text.
     */
    public void setTip(String text) {
        mContentText.setText(text);
    }

    /**
     * Replaces the get-permission label. The continue action is anchored to this view, so it
     * shifts to stay on its left.
     */
    public void setCancelText(String text) {
        mGetPermission.setText(text);
    }

    public void setGetPermissionListener(OnClickListener listener) {
        mGetPermission.setOnClickListener(listener);
    }

    /**
     * Listener for the continue action, separate from the get-permission listener.
     */
    public void setContinueListener(OnClickListener listener) {
        mContinue.setOnClickListener(listener);
    }
}
