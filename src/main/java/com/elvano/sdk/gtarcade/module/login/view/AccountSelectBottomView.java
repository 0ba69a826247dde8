/*
 * Lays out a footer bar of four text buttons, all built by createText, shown in two modes. Normal
 * mode shows add-account, a 1 by 20 dp divider and delete-record, with each text at weight 1 so
 * they split the width. Delete mode shows only complete. setLayoutVisibility switches any
 * combination in one call, and callers attach a listener to each button separately.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

/**
 * The 40 dp bar under the remembered-accounts list: "add new account" and "delete record" with a
 * divider between them, or, while deleting, "complete".
 */
public class AccountSelectBottomView extends LinearLayout {
    private final TextView mLeftView;
    private final View mDivider;
    private final TextView mRightView;
    private final TextView mCompleteView;

    public AccountSelectBottomView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        // All three texts get the same size, color and centering from createText; only the label
        // key differs.
        mLeftView = createText(context, "add_new_account");
        mDivider = new View(context);
        mDivider.setBackgroundColor(0xFFD3D3D3);
        mRightView = createText(context, "delete_record");
        mCompleteView = createText(context, "complete");
        addView(mLeftView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mDivider, new LayoutParams(LayoutUtils.dpToPx(context, 1), LayoutUtils.dpToPx(context, 20)));
        addView(mRightView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Added last but hidden at once, so the bar starts in normal mode.
        addView(mCompleteView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mCompleteView.setVisibility(GONE);
    }

    /**
     * Looks up the label by key, so each button text follows the SDK's string lookup.
     */
    private static TextView createText(Context context, String key) {
        TextView textView = new CustomTextView(context);
        textView.setText(Tools.getString(context, key));
        textView.setTextSize(13);
        textView.setTextColor(0xFFF57823);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    public void setCompleteClickListener(OnClickListener listener) {
        mCompleteView.setOnClickListener(listener);
    }

    /**
     * Each flag maps to VISIBLE or GONE. Because the texts use weight 1, the visible ones share
     * the freed width: with only complete shown, it fills the whole bar.
     */
    public void setLayoutVisibility(boolean isLeftVisible, boolean isDividerVisible, boolean isRightVisible,
                                    boolean isCompleteVisible) {
        mLeftView.setVisibility(isLeftVisible ? VISIBLE : GONE);
        mDivider.setVisibility(isDividerVisible ? VISIBLE : GONE);
        mRightView.setVisibility(isRightVisible ? VISIBLE : GONE);
        mCompleteView.setVisibility(isCompleteVisible ? VISIBLE : GONE);
    }
}
