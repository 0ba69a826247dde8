/*
 * Builds an agreement-list row in code, centred vertically with 12dp right padding. It holds a
 * 16dp check box drawn from two DrawableUtils images, a left text with weight 1, a wrapping right
 * text and a 28dp arrow icon. The setters each forward to one child. Listeners attach to a single
 * child each, so taps on the box, either text or the icon are handled apart.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.io.IOException;

/**
 * A row of an agreement list: a check box (unticked at first), a text, a second text and an arrow
 * icon at the end (hidden unless asked for).
 */
public class CheckBoxLayout extends LinearLayout {

    private final CheckBox mCheckBox;
    private final TextView mLeftView;
    private final TextView mRightView;
    private final ImageView mRightIcon;

    /**
     * @param leftMarginDp space before the check box
     * @param gapDp        space between the check box and the text
     */
    public CheckBoxLayout(Context context, int leftMarginDp, int gapDp) {
        super(context);
        // The same 16dp size sets both the drawable bounds and the box's layout size, so the image
        // fills the box exactly.
        int size = LayoutUtils.dpToPx(context, 16);
        mCheckBox = new CheckBox(context);
        try {
            // If the images fail to load, the stack trace is printed and the box keeps the
            // platform's default button.
            mCheckBox.setButtonDrawable(DrawableUtils.newCheckDrawable(context, "yz_ic_checkbox_checked",
                    "yz_ic_checkbox_unchecked", size, size));
        } catch (IOException e) {
            e.printStackTrace();
        }
        LayoutParams boxParams = new LayoutParams(size, size);
        // Callers give dp, converted here by density; e.g. 10dp at density 2 gives
        // Math.round(20.0) = 20px.
        boxParams.leftMargin = LayoutUtils.dpToPx(context, leftMarginDp);
        mLeftView = new CustomTextView(context);
        mLeftView.setTextSize(14);
        mLeftView.setTextColor(0xFF4A4A4A);
        // Width 0 with weight 1: the left text takes the space left by the box, the right text and
        // the icon, which pushes those two to the row's end.
        LayoutParams leftParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        leftParams.leftMargin = LayoutUtils.dpToPx(context, gapDp);
        mRightView = new CustomTextView(context);
        mRightView.setTextSize(12);
        mRightView.setTextColor(0xFF9B9B9B);
        mRightIcon = new ImageView(context);
        mRightIcon.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_to_right"));
        int padding = LayoutUtils.dpToPx(context, 6);
        mRightIcon.setPadding(padding, padding, padding, padding);
        // GONE takes no space, so the right text sits at the very end until
        // setRightIconVisibility(true).
        mRightIcon.setVisibility(GONE);
        addView(mCheckBox, boxParams);
        addView(mLeftView, leftParams);
        // No params given, so LinearLayout wraps the content in both directions.
        addView(mRightView);
        // 28dp square minus 6dp padding on each side leaves 16dp for the arrow image.
        addView(mRightIcon, new LayoutParams(LayoutUtils.dpToPx(context, 28), LayoutUtils.dpToPx(context, 28)));
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, 0, LayoutUtils.dpToPx(context, 12), 0);
        setOrientation(HORIZONTAL);
    }

    public void setLeftViewText(String text) {
        mLeftView.setText(text);
    }

    public void setLeftViewTextSize(float size) {
        mLeftView.setTextSize(size);
    }

    public void setLeftViewTextColor(int color) {
        mLeftView.setTextColor(color);
    }

    public void setLeftViewBoldText(boolean bold) {
        // Sets fake bold on the view's paint, so the strokes are thickened for any typeface rather
        // than switching to a bold font.
        mLeftView.getPaint().setFakeBoldText(bold);
    }

    public void setRightViewText(String text) {
        mRightView.setText(text);
    }

    public void setRightIconVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so hiding the icon gives its width back to the left text.
        mRightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIconListener(View.OnClickListener listener) {
        // The tap area is the whole 28dp square, padding included.
        mRightIcon.setOnClickListener(listener);
    }

    public void setLeftViewListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setRightViewListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener; only one is kept.
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * A change tells the check box listener, as a tap does.
     */
    public void setChecked(boolean checked) {
        // Setting the state it already has fires nothing.
        mCheckBox.setChecked(checked);
    }
}
