/*
 * Builds a horizontal agreement row: a checkbox, an agree label and an underlined clause link. The
 * box starts checked and uses drawables loaded at build time. Until setOnClauseClickListener
 * replaces it, tapping the clause toggles the box. The clause text darkens while pressed and, on
 * release, goes back to the last colour passed to setClauseText. Setters show the labels and style
 * their text, and let callers register click and check-change listeners.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.IOException;

/**
 * 自定义注册页面中同意协议的复选框和相关提示
 *
 * Row made of a checkbox, an agree label and an underlined clause link; both labels start
 * hidden.
 */
public class CheckBoxLayoutNew extends LinearLayout {
    private TextView mClauseView;
    private TextView mAgreeView;
    private CheckBox mCheckBox;
    /**
     * Colour the clause text goes back to on touch up or cancel; setClauseText keeps it in sync
     * with the colour it applies.
     */
    private int mClauseColor = 0xFFF5A623;
    
    public CheckBoxLayoutNew(Context context) {
        super(context);
        
        // Field initializers such as mDefaultClickListener and mClauseColor run before this
        // constructor body, so they are already set when init builds the clause view.
        init(context);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    private void init(final Context context) {
        mCheckBox = createBox(context);
        mAgreeView = createAgreeView(context);
        mClauseView = createClauseView(context);
        
        // Pressed colour on down, back to the clause colour on up or cancel; returning false keeps
        // the click handling working.
        mClauseView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mClauseView.setTextColor(0xFFF87819);
                    GtaLog.debugLog("按下登录页注册按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mClauseView.setTextColor(mClauseColor);
                    GtaLog.debugLog("抬起登录页注册按钮");
                }
                return false;
            }
        });
        
        // The default horizontal orientation places the box, agree label and clause left to right.
        addView(mCheckBox);
        addView(mAgreeView);
        addView(mClauseView);
        
        // The row is as high as its labels, with a 12dp gap above it.
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = LayoutUtils.dpToPx(context, 12);
        setLayoutParams(params);
    }
    
    @SuppressWarnings("all")
    private TextView createAgreeView(Context context) {
        TextView view = new CustomTextView(context);
        view.setTextColor(Color.BLACK);
        view.setTextSize(14);
        // The label is capped at 230dp wide and two lines, and longer text is cut with an
        // ellipsis.
        view.setMaxWidth(LayoutUtils.dpToPx(context, 230));
        view.setMaxHeight(LayoutUtils.dpToPx(context, 32));
        view.setSingleLine(false);
        view.setMaxLines(2);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setVisibility(View.GONE);
        view.getPaint().setFakeBoldText(true);
        view.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                         LayoutParams.WRAP_CONTENT);
        params.leftMargin = LayoutUtils.dpToPx(context, 6);
        view.setLayoutParams(params);
        
        return view;
    }
    
    private TextView createClauseView(Context context) {
        TextView view = new CustomTextView(context);
        view.setTextColor(0xFFF5A623);
        view.setTextSize(12);
        view.setMaxWidth(LayoutUtils.dpToPx(context, 230));
        view.setMaxHeight(LayoutUtils.dpToPx(context, 32));
        view.setSingleLine(false);
        view.setMaxLines(2);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setVisibility(View.GONE);
        // setFlags replaces the paint's whole flag set, so anti-aliasing and fake bold must be set
        // after it, as they are here.
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.getPaint().setAntiAlias(true);
        view.getPaint().setFakeBoldText(true);
        view.setGravity(Gravity.CENTER);
        // Default action: tapping the clause toggles the checkbox.
        view.setOnClickListener(mDefaultClickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                         LayoutParams.WRAP_CONTENT);
        params.leftMargin = LayoutUtils.dpToPx(context, 12);
        view.setLayoutParams(params);
        return view;
    }
    
    private CheckBox createBox(Context context) {
        CheckBox box = new CheckBox(context);
        try {
            // Loads the checked and unchecked images at 16dp by 16dp to match the box's own layout
            // size.
            Drawable d = DrawableUtils.newCheckDrawable(context,
                                                        "yz_ic_checkbox_checked",
                                                        "yz_ic_checkbox_unchecked",
                                                        LayoutUtils.dpToPx(context, 16),
                                                        LayoutUtils.dpToPx(context, 16));
            box.setButtonDrawable(d);
        } catch (IOException e) {
            // If loading fails, the box keeps the platform's default button image.
            e.printStackTrace();
        }
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 16),
                                                                         LayoutUtils.dpToPx(context, 16));
        box.setLayoutParams(params);
        // Starts checked before any change listener exists, so setting it here notifies no one.
        box.setChecked(true);
        return box;
    }
    
    public void setClauseText(boolean isShow, String clause, float fontSize, int color) {
        mClauseView.setVisibility(isShow ? VISIBLE : GONE);
        mClauseView.setText(clause);
        mClauseView.setTextSize(fontSize);
        mClauseView.setTextColor(color);
        // Kept so the touch listener restores this colour, not the built-in default, after a
        // press.
        mClauseColor = color;
    }
    
    public void setOnClauseClickListener(OnClickListener listener) {
        // A view holds only one click listener, so this drops the default toggle.
        mClauseView.setOnClickListener(listener);
    }
    
    /**
     * Unlike the clause, this colour is not stored; the agree label has no pressed-colour
     * handling.
     */
    public void setAgreeStyle(boolean isShow, String text, float fontSize, int color) {
        mAgreeView.setVisibility(isShow ? VISIBLE : GONE);
        mAgreeView.setText(text);
        mAgreeView.setTextSize(fontSize);
        mAgreeView.setTextColor(color);
    }
    
    public void setOnAgreeClickListener(OnClickListener listener) {
        mAgreeView.setOnClickListener(listener);
    }
    
    public void setOnBoxChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener; it fires on each real state change, including the clause
        // toggle and setChecked.
        mCheckBox.setOnCheckedChangeListener(listener);
    }
    
    /**
     * 获取当前复选框状态
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }
    
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }
    
    private OnClickListener mDefaultClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            LogUtils.d("CheckTextView->mDefaultClickListener:" + mCheckBox.isChecked());
            // Flips the state; the change listener then runs with the new value.
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
    };
    
}
