/*
 * Builds a 270 dp wide, centred row placed 4 dp below the input above it. The row holds white
 * error text that takes the free width and a bold, underlined link text at its end. The caller
 * sets both texts and the link's listener, then calls setLayoutBackgroundStyle to show the row on
 * a rounded background of a chosen colour or to hide it.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * The error row under an input: the error text and an underlined link (id 0x2001) to what fixes
 * it. Hidden until setLayoutBackgroundStyle shows it.
 */
public class InputErrorHintLayout extends LinearLayout {
    private final TextView mLeftTextView;
    private final TextView mRightTextView;

    public InputErrorHintLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = LayoutUtils.dpToPx(context, 8);
        // 8 dp at the sides and half of that, in pixels, above and below; at 3 px per dp that is
        // 24 and 12.
        setPadding(padding, padding / 2, padding, padding / 2);
        mLeftTextView = new CustomTextView(context);
        mLeftTextView.setTextSize(12);
        mLeftTextView.setTextColor(0xFFFFFFFF);
        addView(mLeftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightTextView = new CustomTextView(context);
        mRightTextView.setTextSize(12);
        mRightTextView.setTextColor(0xFFFFFFFF);
        mRightTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRightTextView.getPaint().setFakeBoldText(true);
        // A fixed id lets a parent find the link view by id.
        mRightTextView.setId(0x2001);
        addView(mRightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutParams.WRAP_CONTENT);
        params.topMargin = LayoutUtils.dpToPx(context, 4);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        // GONE rather than INVISIBLE, so the hidden row takes no space under the input.
        setVisibility(GONE);
    }

    public void setLeftTextView(String text) {
        mLeftTextView.setText(text);
    }

    public void setRightTextView(String text) {
        mRightTextView.setText(text);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightTextView.setOnClickListener(listener);
    }

    /**
     * Shows or hides the row on a background of the given colour.
     */
    public void setLayoutBackgroundStyle(Context context, boolean isVisible, int color) {
        // The background is replaced on every call, including calls that hide the row.
        setBackgroundDrawable(new RoundCorner(context, color));
        setVisibility(isVisible ? VISIBLE : GONE);
    }
}
