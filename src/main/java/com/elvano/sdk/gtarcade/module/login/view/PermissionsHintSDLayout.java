/*
 * Builds a centred permission prompt card inside a scrollable container. The card holds a
 * single-line title, a tip text capped at 100 in height, and a confirm label aligned to the end of
 * its row. The views are created in the constructor, and callers can then replace the tip and the
 * confirm label and attach the confirm click listener. The card's only behaviour of its own is a
 * pressed highlight on the confirm label.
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

public class PermissionsHintSDLayout extends ScrollView {

    private TextView mTipText;
    private TextView mConfirm;

    public PermissionsHintSDLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.addView(createLinearLayout(context));
    }

    /**
     * createConfirmView must run before the touch listener is attached, because that call is what
     * assigns mConfirm. Attaching the listener first would dereference a null field.
     */
    private View createLinearLayout(final Context context) {
        TextView title = createTitleView(context);
        mTipText = createTextView(context);
        RelativeLayout confirmLayout = createConfirmView(context);

       // These params go to the confirm row through addView below; the title and tip carry their
       // own. The right margin of 16 is smaller than their 20, so the confirm label sits slightly
       // further toward the edge.
       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = LayoutUtils.dpToPx(context, 20);
        layoutParams.bottomMargin = LayoutUtils.dpToPx(context, 6);
        layoutParams.topMargin = LayoutUtils.dpToPx(context, 4);
        layoutParams.rightMargin = LayoutUtils.dpToPx(context, 16);
        //添加按钮的点击效果
        mConfirm.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mConfirm.setBackground(new RoundCorner(0xffdedcdc, LayoutUtils.dpToPx(context, 4)));
                    GtaLog.debugLog("按下登录页注册按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mConfirm.setBackgroundColor(0x00000000);
                    GtaLog.debugLog("抬起登录页注册按钮");
                }
                return false;
            }
        });

        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(title);
        linearLayout.addView(mTipText);
        linearLayout.addView(confirmLayout, layoutParams);

        return linearLayout;
    }

    private TextView createTitleView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setText(Tools.getString(context, "gta_request_permission"));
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

    private TextView createTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextSize(14);
        textView.setText(Tools.getString(context, "gta_per_sdcard_request_hint"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xff1b1b1b);
        // A long tip stops growing at 100 in height, so it cannot push the confirm row further
        // down.
        textView.setMaxHeight(LayoutUtils.dpToPx(context, 100));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.rightMargin = LayoutUtils.dpToPx(context, 20);
        textView.setLayoutParams(params);

        return textView;
    }

    private RelativeLayout createConfirmView(Context context) {
        RelativeLayout layout = new RelativeLayout(context);

        mConfirm = new CustomTextView(context);
        mConfirm.setText(Tools.getString(context, "gta_confirm"));
        mConfirm.setGravity(Gravity.CENTER_VERTICAL);
        mConfirm.setTextColor(0xfff5a623);
        mConfirm.setTextSize(16);
        mConfirm.setSingleLine();
        // This second setGravity replaces the CENTER_VERTICAL set above. The label is therefore
        // placed at the end edge and centred vertically within its fixed 40 height.
        mConfirm.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mConfirm.setPadding(LayoutUtils.dpToPx(context, 4), 0, LayoutUtils.dpToPx(context, 4), 0);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 40));
        // ALIGN_PARENT_END places the label on the end side of the row, which follows the layout
        // direction in right-to-left locales.
        param.addRule(RelativeLayout.ALIGN_PARENT_END);
        layout.setBackgroundColor(Color.TRANSPARENT);

        layout.addView(mConfirm, param);

        return layout;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackground(new RoundCorner(0xffffffff, 10));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The card width is fixed at 330 and centred. FrameLayout.LayoutParams is used because the
        // ScrollView parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(context, 330), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    public void setTip(String text) {
        mTipText.setText(text);
    }

    /**
     * Replaces the text of the confirm label, the card's only action.
     */
    public void setCancelText(String text) {
        mConfirm.setText(text);
    }

    public void setConfirmListener(OnClickListener listener) {
        mConfirm.setOnClickListener(listener);
    }
}
