/*
 * Builds the login chooser panel: a vertical column of same-sized sign-in buttons for Facebook,
 * Google, Twitter, guest and Gtarcade, then a register hint row and a close icon, all inside a
 * scrollable container. Every child is created in the constructor, so the setters and getters can
 * use the stored views as soon as the object exists. Callers attach behaviour only through the
 * set...ClickListener methods. The view itself handles only the close icon's pressed highlight.
 * The Constants flags are read once during construction to decide which social buttons show, while
 * guest visibility can be switched later with setEnableGuest.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.LogInRegisterHintLayoutNew;
import com.elvano.sdk.gtarcade.common.view.LoginButtonNew;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

/**
 * Scrolls as a whole when the column is taller than the screen. ScrollView accepts a single direct
 * child, so every row lives in one LinearLayout.
 */
public class LoginLayoutNew extends ScrollView {

    /**
     * Panel width in pixels, read from LayoutUtils once in init. createParentLayout sizes and pads
     * the column from it, so it must be set before that method runs.
     */
    private int mLayoutWidth;

    private LoginButtonNew mFacebookLoginButton;
    private LoginButtonNew mTwitterLoginButton;
    private LoginButtonNew mGoogleLoginButton;
    private LoginButtonNew mGtarcadeLoginButton;
    private LoginButtonNew mGuestLoginButton;

    private LogInRegisterHintLayoutNew mLogInRegisterHintLayout;
    private View mCloseView;

    public LoginLayoutNew(Context context) {
        super(context);
        init(context);
    }

    /**
     * The width is stored first because createLinearLayout calls createParentLayout, which reads
     * mLayoutWidth. Swapping these two lines would build the panel with the field's default width
     * of 0.
     */
    private void init(Context context) {
        this.mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        this.addView(createLinearLayout(context));
    }

    /**
     * Creates every child, wires the close icon's touch highlight, then adds the children in
     * display order. The order of the addView calls is the top-to-bottom order on screen.
     */
    private LinearLayout createLinearLayout(Context context) {
        mFacebookLoginButton = createFacebookLoginButton(context);
        mGoogleLoginButton = createGoogleLoginButton(context);
        mTwitterLoginButton = createTwitterLoginButton(context);
        mGuestLoginButton = createGuestLoginButton(context);
        mGtarcadeLoginButton = createGtarcadeLoginButton(context);
        mLogInRegisterHintLayout = new LogInRegisterHintLayoutNew(context);
        mCloseView = createCloseView(context);
        //关闭按钮的按下/抬起效果
        mCloseView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCloseView.setBackground(new RoundCorner(0xff9b9b9b, LayoutUtils.dpToPx(context, 18)));
                    GtaLog.debugLog("按下登录页关闭按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mCloseView.setBackgroundColor(0x00000000);
                    GtaLog.debugLog("抬起登录页关闭按钮");
                }
                // Returning false leaves the event unconsumed, so the view still runs its normal
                // click handling and the listener from setCloseClickListener fires.
                return false;
            }
        });

        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mFacebookLoginButton);
        linearLayout.addView(mGoogleLoginButton);
        linearLayout.addView(mTwitterLoginButton);
        linearLayout.addView(mGuestLoginButton);
        linearLayout.addView(mGtarcadeLoginButton);
        linearLayout.addView(mLogInRegisterHintLayout);
        linearLayout.addView(mCloseView);
        // Disabled social buttons use GONE rather than INVISIBLE, so they take no space. Their 10
        // top margin disappears with them, and the column closes up.
        if (!Constants.FACEBOOK_VISIBILITY) {
            mFacebookLoginButton.setVisibility(View.GONE);
        }
        if (!Constants.TWITTER_VISIBILITY) {
            mTwitterLoginButton.setVisibility(View.GONE);
        }
        if (!Constants.GOOGLE_VISIBILITY) {
            mGoogleLoginButton.setVisibility(View.GONE);
        }
        return linearLayout;
    }

    private LoginButtonNew createFacebookLoginButton(Context context) {
        LoginButtonNew button = new LoginButtonNew(context, "yz_ic_facebook");
        button.setText(Tools.getString(context, "gta_facebook"));
        button.setBackgroundColor(0xff365ab2, 0xff39579f);

        // The MATCH_PARENT and WRAP_CONTENT passed here are overwritten at once by the fixed 176
        // by 40 size below. Each of the five login buttons gets the same footprint whatever its
        // label.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);

        return button;
    }

    private LoginButtonNew createGoogleLoginButton(Context context) {
        LoginButtonNew button = new LoginButtonNew(context, "yz_ic_google");
        button.setText(Tools.getString(context, "gta_sign_in_google"));
        // Only the Google button sets a left padding, of 30. The other buttons set no padding
        // here.
        button.setPadding(LayoutUtils.dpToPx(context, 30), 0, 0, 0);
        button.setBackgroundColor(0xffffffff, 0xffeeeeee);
        button.setTextColor(0xff000000);
        // Loads Roboto-Medium from the app's assets each time this button is built, so the font
        // file has to ship under gtasdkfonts in the assets.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "gtasdkfonts/Roboto-Medium.ttf");
        button.setTypeface(fontFace);
        button.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);

        return button;
    }

    private LoginButtonNew createTwitterLoginButton(Context context) {
        LoginButtonNew button = new LoginButtonNew(context, "yz_ic_twitter");
        button.setText(Tools.getString(context, "gta_twitter"));
        button.setBackgroundColor(0xff1da1f3, 0xff2491d5);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);

        return button;
    }

    private LoginButtonNew createGuestLoginButton(Context context) {
        LoginButtonNew button = new LoginButtonNew(context, null);
        button.setText(Tools.getString(context, "gta_play_as_guest_no_arrow"));
        button.setBackgroundColor(0xfff9a11b, 0xffda9123);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        // The guest button gets a 24 top margin instead of 10. This opens a wider gap between the
        // social buttons above it and the guest and Gtarcade buttons.
        params.topMargin = LayoutUtils.dpToPx(context, 24);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);

        return button;
    }

    private LoginButtonNew createGtarcadeLoginButton(Context context) {
        LoginButtonNew button = new LoginButtonNew(context, null);
        button.setText(Tools.getString(context, "gta_login_with_gtacade"));
        button.setBackgroundColor(0xfffe6c00, 0xffde650d);
        // Single line plus END ellipsize keeps a long label from wrapping inside the fixed 40
        // height. The text is cut and ends with an ellipsis instead.
        button.setSingleLine();
        button.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 176);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);

        return button;
    }

    private View createCloseView(Context context) {
        // A 35 by 35 square with 10 padding on every side leaves about 15 by 15 for the icon.
        // FIT_CENTER scales the icon into that space and keeps its aspect ratio, so the touch area
        // stays larger than the drawn icon.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 35), LayoutUtils.dpToPx(context, 35));

        params.gravity = Gravity.CENTER;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_login_close"));

        int padding = LayoutUtils.dpToPx(context, 10);
        imageView.setPadding(padding, padding, padding, padding);

        imageView.setLayoutParams(params);

        return imageView;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackground(new RoundCorner(context, 0));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Side and bottom padding scale with the panel width at 30 per 600: a width of 600 gives
        // 30 and 900 gives 45. Integer division truncates, so 610 gives 18300 / 600 = 30. Top
        // padding is 0, so only the first visible button's top margin spaces it from the panel
        // edge.
        int padding = mLayoutWidth * 30 / 600;
        linearLayout.setPadding(padding, 0, padding, padding);

        // FrameLayout.LayoutParams is used because the parent is a ScrollView, which is a
        // FrameLayout. The 20 side margins are raw pixels and are not passed through dpToPx like
        // the other sizes.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;
        params.rightMargin = 20;
        linearLayout.setLayoutParams(params);

        return linearLayout;
    }

    /**
     * The listener setters only attach the given listener to a stored child view. They work at any
     * point after construction, since the constructor creates every child.
     */
    public void setFacebookClickListener(OnClickListener listener) {
        mFacebookLoginButton.setOnClickListener(listener);
    }

    public void setGoogleClickListener(OnClickListener listener) {
        mGoogleLoginButton.setOnClickListener(listener);
    }

    public void setTwitterClickListener(OnClickListener listener) {
        mTwitterLoginButton.setOnClickListener(listener);
    }

    public void setGuestClickListener(OnClickListener listener) {
        mGuestLoginButton.setOnClickListener(listener);
    }

    public void setGtarcadeClickListener(OnClickListener listener) {
        mGtarcadeLoginButton.setOnClickListener(listener);
    }

    /**
     * Hands the listener to the hint row's own register target, not to the row itself.
     */
    public void setRegisterHintClickListener(OnClickListener listener) {
        mLogInRegisterHintLayout.setRegisterClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    /**
     * Returns the button view itself, for callers that need the view rather than a click hook.
     */
    public View getFacebookButton() {
        return mFacebookLoginButton;
    }

    public View getTwitterButton() {
        return mTwitterLoginButton;
    }

    /**
     * true shows the guest button and false removes it with GONE, closing the gap. Unlike the
     * social buttons, it is not tied to a Constants flag.
     */
    public void setEnableGuest(boolean visible) {
        mGuestLoginButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
