/*
 * Shows a chosen value in a grey rounded input row, with a 40 dp arrow at its end whose drawable
 * the caller flips with showHideArrow as its picker opens and closes. The caller fills the value
 * with setText or leaves the hint showing, reads it back with getText, and hooks up its picker
 * through setImageViewListener, which puts one listener on both the row and the arrow.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.GrayRoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * A chosen value (a country, a date) in an input row with a drop-down arrow; tapping the row or
 * the arrow opens the caller's picker.
 */
public class EuSelectLayout extends LinearLayout {

    private final TextView mTextView;
    private final ImageView mArrow;

    public EuSelectLayout(Context context) {
        super(context);
        mTextView = new CustomTextView(context);
        mTextView.setTextSize(14);
        mTextView.setTextColor(0xFF1B1B1B);
        mTextView.setHintTextColor(0xFF9B9B9B);
        mTextView.setSingleLine(true);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mArrow = new ImageView(context);
        mArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = LayoutUtils.dpToPx(context, 10);
        mArrow.setPadding(padding, padding, padding, padding);
        // Starts with the down arrow, the closed state.
        showHideArrow(false);
        // Width 0 with weight 1 gives the text all the space left after the fixed 40 dp arrow.
        addView(mTextView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(mArrow, new LayoutParams(LayoutUtils.dpToPx(context, 40), LayoutUtils.dpToPx(context, 40)));
        // Left padding of 12 dp only; the arrow's own 10 dp padding spaces it from the right edge.
        setPadding(LayoutUtils.dpToPx(context, 12), 0, 0, 0);
        setBackground(new GrayRoundCorner(context));
        setOrientation(HORIZONTAL);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setHint(String hint) {
        mTextView.setHint(hint);
    }

    /**
     * The value shown; "" when none.
     */
    public String getText() {
        return mTextView.getText().toString();
    }

    public void setImageViewListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        // Both the row and the arrow get the same listener, so a tap anywhere on the row, arrow
        // included, runs it.
        mArrow.setOnClickListener(listener);
    }

    /**
     * The arrow points up while the picker is open.
     */
    public void showHideArrow(boolean shown) {
        mArrow.setImageDrawable(DrawableUtils.getDrawable(getContext(), shown ? "yz_ic_arrow_up" : "yz_ic_arrow_down"));
    }
}
