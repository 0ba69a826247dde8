/*
 * Lays out one row of up to four sign-in buttons, each an icon over a label, sharing the row's
 * width equally. Every size is derived from the layout width against a 600-unit design width, and
 * the buttons are added in a fixed order. Each button is hidden with GONE when its visibility
 * constant in Constants is false, so the visible ones split the row between them. The getters hand
 * back the button views, which exist even when hidden.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;

import java.io.IOException;

public class OAuthLayout extends LinearLayout {
    private int mPaddingBottom = 0;
    private int mLayoutWidth;
    private View mFacebookView;
    private View mTwitterView;
    private View mGoogleView;
    private View mGtarcadeView;
    private int mDrawablePadding;
    private int mPaddingTop;
    /**
     * Label size in 600ths of the layout width: a width of 600 gives 26px text, and a width of 900
     * gives 39px.
     */
    private final int textSize = 26;

    public OAuthLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // Scaling truncates. A width of 900 gives 24px drawable padding and 15px top padding, and
        // a width of 720 gives 19 and 12.
        mDrawablePadding = mLayoutWidth * 16 / 600;
        mPaddingTop = mLayoutWidth * 10 / 600;
        setGravity(Gravity.CENTER);
        mGtarcadeView = createGtarcadeLoginButton(context);
        mFacebookView = createFacebookLoginButton(context);
        mGoogleView = createGoogleLoginButton(context);
        mTwitterView = createTwitterLoginButton(context);
        // The order of these addView calls sets the left-to-right order of the buttons.
        addView(mGtarcadeView);
        addView(mFacebookView);
        addView(mGoogleView);
        addView(mTwitterView);
        // GONE removes a view from measurement, so with one of four hidden, each remaining
        // weight-1 button gets a third of the row instead of a quarter.
        if (!Constants.FACEBOOK_VISIBILITY) {
            mFacebookView.setVisibility(GONE);
        }
        if (!Constants.TWITTER_VISIBILITY) {
            mTwitterView.setVisibility(View.GONE);
        }
        if (!Constants.GOOGLE_VISIBILITY) {
            mGoogleView.setVisibility(View.GONE);
        }
        if (!Constants.GTARCADE_VISIBILITY) {
            mGtarcadeView.setVisibility(GONE);
        }
    }

    private View createGtarcadeLoginButton(Context context) {
        CustomButton button = new CustomButton(context);
        button.setText(Tools.getString(context, "gta_gtarcade"));
        button.setGravity(Gravity.CENTER);
        // Only the top padding is scaled; the bottom padding stays 0.
        button.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * textSize / 600);
        button.setTextColor(0xff424242);
        try {
            // Both icon images are scaled to 70/600 of the width (70px when the width is 600) and
            // combined with DrawableUtils.newSelector into one drawable.
            Drawable normal = DrawableUtils.getDrawable(context, "yz_ic_gtarcade", mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600);
            Drawable press = DrawableUtils.getDrawable(context, "yz_ic_gtarcade_press", mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600);
            Drawable drawable = DrawableUtils.newSelector(normal, press);
            // Putting the icon in the top slot places it above the label, with mDrawablePadding
            // between them.
            button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            button.setCompoundDrawablePadding(mDrawablePadding);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The alpha byte of 0xffffff is zero, so this background is fully transparent.
        button.setBackgroundColor(0xffffff);
        // Zero width with weight 1 makes LinearLayout divide the width equally among the visible
        // buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        button.setLayoutParams(params);
        return button;
    }

    private View createFacebookLoginButton(Context context) {
        CustomButton button = new CustomButton(context);
        button.setText(Tools.getString(context, "gta_facebook"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * textSize / 600);
        button.setTextColor(0xff424242);
        try {
            // Same icon sizing and fallback as the Gtarcade button, using the facebook image pair.
            Drawable normal = DrawableUtils.getDrawable(context, "yz_ic_facebook", mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600);
            Drawable press = DrawableUtils.getDrawable(context, "yz_ic_facebook_press", mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600);
            Drawable drawable = DrawableUtils.newSelector(normal, press);
            button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            button.setCompoundDrawablePadding(mDrawablePadding);
        } catch (IOException e) {
            e.printStackTrace();
        }
        button.setBackgroundColor(0xffffff);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        button.setLayoutParams(params);
        return button;
    }


    private View createTwitterLoginButton(Context context) {
        CustomButton button = new CustomButton(context);
        button.setText(Tools.getString(context, "gta_twitter"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * textSize / 600);
        button.setTextColor(0xff424242);
        // Only this button sets the default typeface explicitly; the others keep whatever
        // CustomButton gives them.
        button.setTypeface(Typeface.DEFAULT);
        try {
            Drawable normal = DrawableUtils.getDrawable(context, "yz_ic_twitter", mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600);
            Drawable press = DrawableUtils.getDrawable(context, "yz_ic_twitter_press", mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600);
            Drawable drawable = DrawableUtils.newSelector(normal, press);
            button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            button.setCompoundDrawablePadding(mDrawablePadding);
        } catch (IOException e) {
            e.printStackTrace();
        }
        button.setBackgroundColor(0xffffff);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        button.setLayoutParams(params);
        return button;
    }

    private View createGoogleLoginButton(Context context) {
        CustomButton button = new CustomButton(context);
        button.setText(Tools.getString(context, "gta_google"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * textSize / 600);
        button.setTextColor(0xff424242);
        try {
            // Same icon sizing and fallback as the other buttons, using the google image pair.
            Drawable normal = DrawableUtils.getDrawable(context, "yz_ic_google", mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600);
            Drawable press = DrawableUtils.getDrawable(context, "yz_ic_google_press", mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600);
            Drawable drawable = DrawableUtils.newSelector(normal, press);
            button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            button.setCompoundDrawablePadding(mDrawablePadding);
        } catch (IOException e) {
            e.printStackTrace();
        }
        button.setBackgroundColor(0xffffff);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Returns the view made in init. It is non-null after construction, even when its constant
     * hides it.
     */
    public View getFacebookButton() {
        return mFacebookView;
    }

    public View getTwitterButton() {
        return mTwitterView;
    }

    public View getGoogleButton() {
        return mGoogleView;
    }

    public View getGtarcadeButton() {
        return mGtarcadeView;
    }

}
