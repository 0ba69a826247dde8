/*
 * Makes a 270x40 dp grey rounded row, centred with a top margin in dp, holding an EditText that
 * fills the free width, a 32 dp clear button and an 18 dp error mark. The row listens to its own
 * field: each text change shows the clear button while the field holds text and hides it when the
 * field is empty. A tap on the clear button empties the field, which hides the button by that same
 * path. Callers read and set the text through getText and setEditText and show the mark with
 * setErrorView.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.GrayRoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * A 270x40 dp input row: the text field, a clear button while it holds text, and an error mark
 * shown when the field is in error.
 */
public class InputLayoutNew extends LinearLayout implements TextWatcher {
    /**
     * Public, so callers may reach the field directly; getText and setEditText read and write it.
     */
    public EditText mEditText;
    /**
     * The field's error mark, hidden until setErrorView shows it.
     */
    public TextView mTextView;
    private ImageView mClearImage;

    public InputLayoutNew(Context context, int topMargin) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundDrawable(new GrayRoundCorner(context));
        mEditText = new CustomEditText(context);
        mEditText.setSingleLine(true);
        // Transparent, so the row's grey rounded background shows through the field.
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setTextSize(14);
        mEditText.setTextColor(0xFF1B1B1B);
        mEditText.setHintTextColor(0xFFABABAB);
        mEditText.setPadding(LayoutUtils.dpToPx(context, 12), 0, 0, 0);
        mEditText.addTextChangedListener(this);
        addView(mEditText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mClearImage = new ImageView(context);
        mClearImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_clear"));
        int padding = LayoutUtils.dpToPx(context, 10);
        mClearImage.setPadding(padding, padding, padding, padding);
        // Hidden until the field holds text; onTextChanged manages it after that.
        mClearImage.setVisibility(GONE);
        mClearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires onTextChanged with length 0, which hides this button again.
                mEditText.setText("");
            }
        });
        addView(mClearImage, new LayoutParams(LayoutUtils.dpToPx(context, 32), LayoutUtils.dpToPx(context, 32)));
        mTextView = new CustomTextView(context);
        mTextView.setText("!");
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setVisibility(GONE);
        LayoutParams markParams = new LayoutParams(LayoutUtils.dpToPx(context, 18), LayoutUtils.dpToPx(context, 18));
        markParams.rightMargin = LayoutUtils.dpToPx(context, 8);
        addView(mTextView, markParams);
        LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 40));
        params.topMargin = LayoutUtils.dpToPx(context, topMargin);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    public void setPassword(boolean isPassword) {
        // Password mode masks the characters; otherwise HideReturnsTransformationMethod shows them
        // as typed.
        mEditText.setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
    }

    public void setMaxLength(int length) {
        // Replaces any filters set before with this single length limit; text typed beyond the
        // limit is cut off.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setEditText(String text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * Shows or hides the error mark, in the given colour.
     */
    public void setErrorView(Context context, boolean isVisible, int color) {
        // The background is set on every call, so the colour can change while the mark stays
        // shown.
        mTextView.setBackgroundDrawable(new RoundCorner(context, color));
        mTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for each edit, including setEditText and the clear button, so the button follows
        // the text: "ab" shows it and "" hides it.
        mClearImage.setVisibility(s.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
