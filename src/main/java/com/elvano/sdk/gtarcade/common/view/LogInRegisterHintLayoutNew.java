/*
 * Builds a fixed 176dp by 30dp row that offers registration from the login page: an optional white
 * hint text followed by an underlined, bold, amber register link. The link's wording and width
 * depend on the language. The language comes from the stored language_dir preference, or from the
 * device locale when that is empty. A configuration flag can force the wide link and hide the
 * hint, and callers attach the register action with setRegisterClickListener.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.util.Locale;

public class LogInRegisterHintLayoutNew extends LinearLayout {
    private TextView mRegisterTextView;

    public LogInRegisterHintLayoutNew(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        TextView leftTextView = createLeftTextView(context);
        mRegisterTextView = createRightTextView(context);
        mRegisterTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The link turns a deeper orange while pressed and returns to its starting amber
                // on up or cancel. Returning false lets the click listener still fire.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRegisterTextView.setTextColor(0xFFF87819);
                    GtaLog.debugLog("按下登录页注册按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mRegisterTextView.setTextColor(0xFFF5A623);
                    GtaLog.debugLog("抬起登录页注册按钮");
                }
                return false;
            }
        });
        LinearLayout.LayoutParams textParam;
        // A null or empty preference falls back to the device language, so a stored choice always
        // takes precedence over the locale.
        String language = PreferenceTools.getString(context, "language_dir");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        // This is a substring match, so any value containing zh takes this branch. Here the hint,
        // capped at 116dp, and the 60dp link together fill the 176dp row.
        if (language.contains("zh")) {
            mRegisterTextView.setText(Tools.getString(context, "get_one"));
            textParam = new LinearLayout.LayoutParams(
                    LayoutUtils.dpToPx(context, 60), LayoutUtils.dpToPx(context, 30)); // 注册
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            // Other languages get the longer text, so the link alone takes the full 176dp and the
            // hint is hidden.
            mRegisterTextView.setText(Tools.getString(context, "quick_registration"));
            textParam = new LinearLayout.LayoutParams(
                    LayoutUtils.dpToPx(context, 176), LayoutUtils.dpToPx(context, 30)); // 注册
            leftTextView.setVisibility(View.GONE);

        }
        // Checked after the language branch, so when this flag is set it wins: the hint is hidden
        // and the link gets 176dp even for Chinese.
        if (SdkManager.getInstance().getConfig().isSAMeetPolitical) {
            leftTextView.setVisibility(View.GONE);
            textParam = new LinearLayout.LayoutParams(
                    LayoutUtils.dpToPx(context, 176), LayoutUtils.dpToPx(context, 30)); // 注册
        }
        addView(leftTextView);
        addView(mRegisterTextView, textParam);

        // The MATCH_PARENT and WRAP_CONTENT passed here are replaced at once by the fixed 176dp by
        // 30dp size below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 30);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    private TextView createLeftTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        // Long hints are cut in the middle with an ellipsis once they reach 116dp, which keeps
        // room for the link.
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setMaxWidth(LayoutUtils.dpToPx(context, 116));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(6, 0, 0, 0);
        textView.setText(Tools.getString(context, "gtarcade_account_unavailable"));
        return textView;
    }

    private TextView createRightTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFF5A623);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textView.getPaint().setAntiAlias(true); // 抗锯齿
        textView.getPaint().setFakeBoldText(true); // 加粗
        textView.setPadding(0, 0, 8, 0);
        return textView;
    }

    public void setRegisterClickListener(OnClickListener listener) {
        mRegisterTextView.setOnClickListener(listener);
    }

}
