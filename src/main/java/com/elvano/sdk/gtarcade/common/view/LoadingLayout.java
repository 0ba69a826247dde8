/*
 * Shows a semi-transparent black box with a spinning loading icon beside a white caption, with
 * every size scaled from the layout width against a 600-unit design width. The caption starts as
 * the gta_loading string and can be replaced with setText.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.anim.LoadingAnimation;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

public class LoadingLayout extends LinearLayout {
    private int mLayoutWidth;
    private TextView mText;

    public LoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // Later sizes are mLayoutWidth * n / 600 with integer division. For a width of 1200 the
        // box is 188 high with 60 padding, the icon is 60 square with a 40 right margin, and the
        // caption is 56px.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        ImageView imageView = createLoadingImage(context);
        mText = createTitleView(context);
        mText.setText(Tools.getString(context, "gta_loading"));
        setBackgroundColor(0xb3000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mLayoutWidth * 94 / 600);
        setLayoutParams(params);
        int padding = mLayoutWidth * 30 / 600;
        setPadding(padding, padding, padding, padding);
        addView(imageView);
        addView(mText);
        setGravity(Gravity.CENTER);
    }

    private ImageView createLoadingImage(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_loading"));
        // The animation starts at creation, so the icon is already spinning when the layout is
        // first shown.
        imageView.startAnimation(new LoadingAnimation(context));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mLayoutWidth * 30 / 600, mLayoutWidth * 30 / 600);
        params.rightMargin = mLayoutWidth * 20 / 600;
        imageView.setLayoutParams(params);
        return imageView;
    }

    private TextView createTitleView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextColor(0xffffffff);
        // COMPLEX_UNIT_PX makes the scaled value a raw pixel size rather than sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
        return textView;
    }

    public void setText(String s) {
        mText.setText(s);
    }

}
