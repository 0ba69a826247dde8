/*
 * Builds a fixed-size white login panel in code, with rounded corners. It holds a close icon in
 * the top end corner, a title and a prompt line stacked by id, a centred two-by-two grid of
 * provider buttons, and a logo-plus-underlined-link row pinned to the bottom. The constructor
 * builds the whole tree at once, so every view field is set before any public setter can run.
 * Flags in Constants hide single providers with GONE, so a hidden entry takes no space in its row.
 * Callers add behaviour only through the click setters, and can show or hide the guest button
 * later with setEnableGuest.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCornerDp;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.constant.Constants;

public class JaLoginLandscapeLayout extends RelativeLayout {
    /**
     * Kept as a field so setCloseClickListener can reach it after construction. The other view
     * fields serve the same purpose for their setters.
     */
    private View mCloseView;
    private LinearLayout mFacebookLoginButton;
    private LinearLayout mGoogleLoginButton;
    private LinearLayout mTwitterLoginButton;
    private LinearLayout mGuestLoginButton;
    /**
     * Holds only the underlined text of the bottom row, not the row itself, so the logo beside it
     * gets no click listener.
     */
    private TextView mGtarcadeLogin;
    /**
     * View ids read by the BELOW rules. Each must be unique among this layout's children, or a
     * rule would attach to the wrong view.
     */
    private final int ID_TITLE = 1;
    private final int ID_CONTENT = 2;

    public JaLoginLandscapeLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        createLinearLayout(context);
    }

    /**
     * The order of creation matters. createLoginView assigns the four button fields, and the
     * visibility checks at the end read them, so those checks must stay after it. The relative
     * rules resolve by id, so the addView order only sets the drawing order.
     */
    private void createLinearLayout(Context context) {

        mCloseView = createCloseView(context);

        TextView title = createTitleTextView(context);
        title.setId(ID_TITLE);

        TextView contentView = createContentTextView(context);
        contentView.setId(ID_CONTENT);

        LinearLayout loginLayout = createLoginView(context);

        LinearLayout gtarcadeLoginView = createGtarcadeLoginView(context);


        addView(mCloseView);
        addView(title);
        addView(contentView);
        addView(loginLayout);
        addView(gtarcadeLoginView);
        setBackground(new RoundCorner(Color.WHITE, LayoutUtils.dpToPx(context, 12)));

        // The panel is 424 by 288 dp. Two 176 dp buttons that each carry a 10 dp left margin make
        // a row 372 dp wide, which leaves 26 dp on each side once centred.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 424), LayoutUtils.dpToPx(context, 288));
        setLayoutParams(params);
        // Each flag can only hide a button. A false flag sets GONE, so that row shrinks and the
        // centred grid recentres: with Facebook hidden, the top row is 186 dp wide and shows only
        // Twitter.
        if (!Constants.FACEBOOK_VISIBILITY) {
            mFacebookLoginButton.setVisibility(View.GONE);
        }

        if (!Constants.TWITTER_VISIBILITY) {
            mTwitterLoginButton.setVisibility(View.GONE);
        }

        if (!Constants.GOOGLE_VISIBILITY) {
            mGoogleLoginButton.setVisibility(View.GONE);
        }
        if (!Constants.GTARCADE_VISIBILITY) {
            gtarcadeLoginView.setVisibility(View.GONE);
        }

    }

    private ImageView createCloseView(Context context) {
        // The touch area is 54 dp square. The 16 dp padding on every side leaves a 22 dp box, and
        // FIT_CENTER scales the icon into it. ALIGN_PARENT_END puts the icon on the right in
        // left-to-right layouts and on the left in right-to-left ones.
        RelativeLayout.LayoutParams paramsClose = new LayoutParams(
                LayoutUtils.dpToPx(context, 54),
                LayoutUtils.dpToPx(context, 54));
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_END);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_ja_login_close"));
        int padding = LayoutUtils.dpToPx(context, 16);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setLayoutParams(paramsClose);
        return imageView;
    }

    private TextView createTitleTextView(Context context) {
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // No other rule anchors the title, so these margins are measured from the panel edge. The
        // prompt line hangs below it through ID_TITLE.
        params.topMargin = LayoutUtils.dpToPx(context, 36);
        params.leftMargin = LayoutUtils.dpToPx(context, 28);
        TextView textView = new CustomTextView(context);
        textView.setGravity(Gravity.START);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(28f);
        // Fake bold draws the title thicker through the paint stroke, without switching typeface.
        textView.getPaint().setFakeBoldText(true);
        textView.setLayoutParams(params);
        textView.setText("ようこそ!");
        return textView;
    }

    private TextView createContentTextView(Context context) {
        // A MATCH_PARENT width with the 10 dp right margin lets a long prompt wrap inside the
        // panel instead of running past its edge.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = LayoutUtils.dpToPx(context, 16);
        params.leftMargin = LayoutUtils.dpToPx(context, 34);
        params.rightMargin = LayoutUtils.dpToPx(context, 10);
        params.addRule(RelativeLayout.BELOW, ID_TITLE);
        TextView textView = new CustomTextView(context);
        textView.setGravity(Gravity.START);
        textView.setTextColor(0xff333333);
        textView.setTextSize(15f);
        textView.setLayoutParams(params);
        textView.setText("ログイン方法を選択してください");
        return textView;
    }

    private LinearLayout createLoginView(Context context) {
        // The arguments are the icon resource name, the label colour, the label, then the normal
        // and selected background colours. Google pairs black text with its light grey background.
        mTwitterLoginButton = createLoginButtonView(context, "yz_ic_ja_login_twitter", Color.WHITE, "Twitterでサインイン", 0xff1aa1e6, 0xff1aa1e6);
        mFacebookLoginButton = createLoginButtonView(context, "yz_ic_ja_login_facebook", Color.WHITE, "Facebookでサインイン", 0xff3d5b97, 0xff3d5b97);
        mGoogleLoginButton = createLoginButtonView(context, "yz_ic_ja_login_google", Color.BLACK, "Googleでサインイン", 0xffe4e4e4, 0xffe4e4e4);
        mGuestLoginButton = createLoginButtonView(context, "yz_ic_ja_login_guest", Color.WHITE, "ゲストログイン", 0xffef7a18, 0xffef7a18);


        // Both rows share this one params object, so any later change to it, such as its 10 dp top
        // margin, affects both rows at once.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = LayoutUtils.dpToPx(context, 10);
        LinearLayout topRowLayout = new LinearLayout(context);
        topRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        topRowLayout.addView(mTwitterLoginButton);
        topRowLayout.addView(mFacebookLoginButton);
        topRowLayout.setLayoutParams(rowParams);

        LinearLayout bottomRowLayout = new LinearLayout(context);
        bottomRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomRowLayout.addView(mGoogleLoginButton);
        bottomRowLayout.addView(mGuestLoginButton);
        bottomRowLayout.setLayoutParams(rowParams);


        // The grid is wrap-content and centred under the prompt, so its width follows which
        // buttons are visible.
        LayoutParams paramsLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLayout.topMargin = LayoutUtils.dpToPx(context, 16);
        paramsLayout.addRule(RelativeLayout.BELOW, ID_CONTENT);


        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(topRowLayout);
        linearLayout.addView(bottomRowLayout);
        linearLayout.setLayoutParams(paramsLayout);
        return linearLayout;
    }

    /**
     * Builds one fixed 176 by 40 dp horizontal button: a 20 dp icon 16 dp from the left, then the
     * label 10 dp further on. It returns the whole LinearLayout, so a tap anywhere on it, icon
     * included, reaches the listener set on it.
     */
    private LinearLayout createLoginButtonView(Context context, String picName, int color, String text, int normalColor, int selectedColor) {

        LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 20));
        paramsImg.gravity = Gravity.CENTER_VERTICAL;
        paramsImg.leftMargin = LayoutUtils.dpToPx(context, 16);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, picName));
        imageView.setLayoutParams(paramsImg);
        imageView.setBackgroundColor(Color.TRANSPARENT);

        // The label is as tall as the 40 dp button, so Gravity.CENTER also centres the text
        // vertically. setSingleLine keeps a long label on one line instead of wrapping it.
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 40));
        paramsText.leftMargin = LayoutUtils.dpToPx(context, 10);
        TextView textView = new CustomTextView(context);
        textView.setText(text);
        textView.setTextSize(11f);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setLayoutParams(paramsText);

        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 176), LayoutUtils.dpToPx(context, 40));
        // This left margin on every button spaces the two buttons in a row 10 dp apart. It also
        // shifts each row 10 dp right of the grid's left edge.
        paramsLayout.leftMargin = LayoutUtils.dpToPx(context, 10);
        LinearLayout linearLayout = new LinearLayout(context);
        // Both state backgrounds have 3 dp corners, converted to pixels, and the selector built
        // from them becomes the button's background.
        linearLayout.setBackground(DrawableUtils.newSelector(
                new RoundCornerDp(getContext(), normalColor, LayoutUtils.dpToPx(getContext(), 3)),
                new RoundCornerDp(getContext(), selectedColor, LayoutUtils.dpToPx(getContext(), 3))
        ));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        linearLayout.setLayoutParams(paramsLayout);
        return linearLayout;
    }

    /**
     * Returns the bottom row. Its ALIGN_PARENT_BOTTOM rule with a 16 dp bottom margin keeps it at
     * the panel's foot whatever the grid's height.
     */
    private LinearLayout createGtarcadeLoginView(Context context) {

        LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 72),
                LayoutUtils.dpToPx(context, 16));
        paramsImg.gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_ja_login_gta"));
        imageView.setLayoutParams(paramsImg);
        imageView.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 30));
        paramsText.leftMargin = LayoutUtils.dpToPx(context, 6);
        mGtarcadeLogin = new CustomTextView(context);
        mGtarcadeLogin.setTextSize(12f);
        mGtarcadeLogin.setSingleLine(true);
        mGtarcadeLogin.setGravity(Gravity.CENTER);
        mGtarcadeLogin.setTextColor(0xff464646);
        // setFlags replaces every paint flag with underline alone, so it must come before the
        // anti-alias and fake-bold calls. If it ran after them, it would clear both.
        mGtarcadeLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGtarcadeLogin.getPaint().setAntiAlias(true);
        mGtarcadeLogin.getPaint().setFakeBoldText(true);
        mGtarcadeLogin.setBackgroundColor(Color.TRANSPARENT);
        mGtarcadeLogin.setLayoutParams(paramsText);
        mGtarcadeLogin.setText("ログイン");


        LayoutParams paramsGtarcade = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsGtarcade.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsGtarcade.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsGtarcade.topMargin = LayoutUtils.dpToPx(context, 16);
        paramsGtarcade.bottomMargin = LayoutUtils.dpToPx(context, 16);


        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(imageView);
        linearLayout.addView(mGtarcadeLogin);
        linearLayout.setLayoutParams(paramsGtarcade);


        return linearLayout;
    }

    /**
     * Each setter passes the listener straight to a view built in the constructor, so a later call
     * replaces the earlier listener.
     */
    public void setFacebookClickListener(OnClickListener onClickListener) {
        mFacebookLoginButton.setOnClickListener(onClickListener);
    }

    public void setGoogleClickListener(OnClickListener onClickListener) {
        mGoogleLoginButton.setOnClickListener(onClickListener);
    }

    public void setTwitterClickListener(OnClickListener onClickListener) {
        mTwitterLoginButton.setOnClickListener(onClickListener);
    }

    public void setGuestClickListener(OnClickListener onClickListener) {
        mGuestLoginButton.setOnClickListener(onClickListener);
    }

    /**
     * Only the underlined text gets this listener; taps on the logo next to it do nothing.
     */
    public void setGtarcadeClickListener(OnClickListener onClickListener) {
        mGtarcadeLogin.setOnClickListener(onClickListener);
    }

    public void setCloseClickListener(OnClickListener onClickListener) {
        mCloseView.setOnClickListener(onClickListener);
    }

    /**
     * Unlike the Constants flags, this can bring the guest button back as well as hide it, and it
     * may be called at any time after construction.
     */
    public void setEnableGuest(boolean visible) {
        mGuestLoginButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
