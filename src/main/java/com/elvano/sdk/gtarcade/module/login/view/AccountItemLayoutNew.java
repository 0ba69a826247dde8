/*
 * Builds one remembered-account row from three views in a horizontal line: a fixed 42 by 40 dp
 * type icon, a single-line name that takes the remaining width through weight 1, and a 40 by 40 dp
 * delete icon that starts hidden. Callers set the icons and the text and switch delete mode with
 * setDeleteVisible. The delete listener is kept in a field so it can be read back.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

/**
 * A 40 dp row of the remembered-accounts list: the account type's icon, the name and, in delete
 * mode, a delete icon.
 */
public class AccountItemLayoutNew extends LinearLayout {
    private final ImageView mImageView;
    private final TextView mTextView;
    private final ImageView mDeleteImage;
    /**
     * Kept only so getOnDeleteClickListener can return it; null until onDeleteClickListener is
     * called.
     */
    private OnClickListener mDeleteListener;

    public AccountItemLayoutNew(Context context, float textSize) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(LayoutUtils.dpToPx(context, 40));
        int padding = LayoutUtils.dpToPx(context, 8);
        mImageView = new ImageView(context);
        mImageView.setPadding(LayoutUtils.dpToPx(context, 12), padding, padding, padding);
        addView(mImageView, new LayoutParams(LayoutUtils.dpToPx(context, 42), LayoutUtils.dpToPx(context, 40)));
        mTextView = new CustomTextView(context);
        mTextView.setSingleLine(true);
        mTextView.setTextSize(textSize);
        mTextView.setTextColor(0xFF1B1B1B);
        // Width 0 with weight 1 makes the name fill whatever the two icons leave, and it stays on
        // one line within that space.
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDeleteImage = new ImageView(context);
        mDeleteImage.setPadding(padding, padding, padding, padding);
        // Hidden with GONE, not INVISIBLE, so outside delete mode the name also gets the icon's 40
        // dp.
        mDeleteImage.setVisibility(GONE);
        addView(mDeleteImage, new LayoutParams(LayoutUtils.dpToPx(context, 40), LayoutUtils.dpToPx(context, 40)));
    }

    /**
     * Sets both the stored field and the icon's click listener, so the getter and the view never
     * disagree.
     */
    public void onDeleteClickListener(OnClickListener listener) {
        mDeleteListener = listener;
        mDeleteImage.setOnClickListener(listener);
    }

    public OnClickListener getOnDeleteClickListener() {
        return mDeleteListener;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setDeleteImage(Drawable drawable) {
        mDeleteImage.setImageDrawable(drawable);
    }

    public void setDeleteVisible(boolean isVisible) {
        mDeleteImage.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
