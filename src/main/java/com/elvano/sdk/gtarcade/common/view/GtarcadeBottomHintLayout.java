/*
 * Builds a horizontal strip holding a grey, single-line hint text and an underlined, bold orange
 * link text, centred on a white background. Callers fill both texts with setTextView, choose which
 * to show with setTextViewVisible and attach the link action with setRightClickListener. A touch
 * listener only recolours the link while it is pressed.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

public class GtarcadeBottomHintLayout extends LinearLayout {
    /**
     * Public and assigned in the constructor, so both text views are non-null for any caller once
     * construction returns.
     */
    public TextView mLeftTextView;
    public TextView mRightTextView;


    public GtarcadeBottomHintLayout(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        mLeftTextView = createLeftTextView(context);
        mRightTextView = createRightTextView(context);
        mRightTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The link switches to a different orange while pressed, and ACTION_UP or
                // ACTION_CANCEL restores the orange set in createRightTextView, so dragging off
                // the link does not leave it recoloured.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRightTextView.setTextColor(0xFFF5A623);
                    GtaLog.debugLog("按下GTA底部按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mRightTextView.setTextColor(0xFFF57823);
                    GtaLog.debugLog("抬起GTA底部按钮");
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the listener from setRightClickListener still fires.
                return false;
            }
        });
        addView(mLeftTextView);
        addView(mRightTextView);
        // The strip fills its parent's width at a fixed 40dp height, with an 8dp gap above it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils
                .dpToPx(context, 40));
        params.topMargin = LayoutUtils.dpToPx(context, 8);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffffffff);
        setId(0x1001);
    }

    private TextView createLeftTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setSingleLine(true);
        textView.setTextSize(12);
        textView.setTextColor(0xff9b9b9b);
        // setPadding takes raw pixels, not dp, while the text size of 12 is in sp.
        textView.setPadding(8, 8, 8, 0);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private TextView createRightTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setSingleLine(true);
        textView.setTextSize(12);
        textView.setTextColor(0xfff57823);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textView.getPaint().setAntiAlias(true); // 抗锯齿
        textView.getPaint().setFakeBoldText(true);
        textView.setPadding(12, 8, 8, 0);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }


    public void setRightClickListener(OnClickListener listener) {
        mRightTextView.setOnClickListener(listener);
    }

    /**
     * 设置文本内容
     */
    public void setTextView(String leftText, String rightText) {
        mLeftTextView.setText(leftText);
        mRightTextView.setText(rightText);

    }

    /**
     * GONE, unlike INVISIBLE, frees the hidden text's space, so the remaining text centres on its
     * own under the CENTER gravity.
     */
    public void setTextViewVisible(boolean isLeftVisible, boolean isRightVisible) {
        mLeftTextView.setVisibility(isLeftVisible ? VISIBLE : GONE);
        mRightTextView.setVisibility(isRightVisible ? VISIBLE : GONE);
    }
}
