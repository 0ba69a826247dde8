/*
 * Builds the same kind of login panel as the landscape variant, but taller and narrower, with the
 * four provider buttons in a single vertical column. The constructor creates everything: a close
 * icon in the top end corner, a title and a prompt line chained by id, the centred button column,
 * and a logo with an underlined link pinned to the panel bottom. Constants flags set hidden
 * providers to GONE, so the column closes up around them. The public setters only attach click
 * listeners to, or toggle the guest button among, views the constructor has already stored.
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

public class JaLoginPortraitLayout extends RelativeLayout {
    private View mCloseView;
    private LinearLayout mFacebookLoginButton;
    private LinearLayout mGoogleLoginButton;
    private LinearLayout mTwitterLoginButton;
    private LinearLayout mGuestLoginButton;
    private TextView mGtarcadeLogin;
    /**
     * Ids read by the BELOW rules. Each must stay unique among this panel's children, or a rule
     * would anchor to another view.
     */
    private final int ID_TITLE = 1;
    private final int ID_CONTENT = 2;

    public JaLoginPortraitLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        createLinearLayout(context);
    }

    /**
     * The visibility checks at the end read button fields that createLoginView sets, so they must
     * run after it. The relative rules resolve by id, so the addView order only decides drawing
     * order.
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

        // The panel is 270 by 414 dp. A 176 dp button centred in 270 dp leaves 47 dp on each side,
        // and four buttons with 10 dp top margins stack to 200 dp.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 414));
        setLayoutParams(params);


        // A false flag hides a button with GONE, which removes both its 40 dp height and its 10 dp
        // margin. With Facebook and Twitter hidden, the column is 100 dp tall.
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

    /**
     * A 54 dp square touch target; the 16 dp padding on all sides leaves 22 dp for the icon.
     * ALIGN_PARENT_END puts it on the right in left-to-right layouts and on the left in
     * right-to-left ones.
     */
    private ImageView createCloseView(Context context) {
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
        // The top and left margins are smaller than in landscape. The prompt is positioned below
        // this title through ID_TITLE.
        params.topMargin = LayoutUtils.dpToPx(context, 22);
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        TextView textView = new CustomTextView(context);
        textView.setGravity(Gravity.START);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(28f);
        textView.getPaint().setFakeBoldText(true);
        textView.setLayoutParams(params);
        textView.setText("ようこそ!");
        return textView;
    }

    private TextView createContentTextView(Context context) {
        // The prompt spans the full width minus its left margin and 10 dp right margin, so a long
        // prompt wraps inside the 270 dp panel.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = LayoutUtils.dpToPx(context, 18);
        params.leftMargin = LayoutUtils.dpToPx(context, 32);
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
        // The arguments are the icon name, the label colour, the label, and the normal and
        // selected background colours. The addView calls below, not the order of these calls,
        // decide the column order.
        mTwitterLoginButton = createLoginButtonView(context, "yz_ic_ja_login_twitter", Color.WHITE, "Twitterでサインイン", 0xff1aa1e6, 0xff1aa1e6);
        mFacebookLoginButton = createLoginButtonView(context, "yz_ic_ja_login_facebook", Color.WHITE, "Facebookでサインイン", 0xff3d5b97, 0xff3d5b97);
        mGoogleLoginButton = createLoginButtonView(context, "yz_ic_ja_login_google", Color.BLACK, "Googleでサインイン", 0xffe4e4e4, 0xffe4e4e4);
        mGuestLoginButton = createLoginButtonView(context, "yz_ic_ja_login_guest", Color.WHITE, "ゲストログイン", 0xffef7a18, 0xffef7a18);


        // The column is wrap-content and centred, so it is as wide as one button and sits 30 dp
        // below the prompt.
        LayoutParams paramsLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLayout.topMargin = LayoutUtils.dpToPx(context, 30);
        paramsLayout.addRule(RelativeLayout.BELOW, ID_CONTENT);


        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(mTwitterLoginButton);
        linearLayout.addView(mFacebookLoginButton);
        linearLayout.addView(mGoogleLoginButton);
        linearLayout.addView(mGuestLoginButton);
        linearLayout.setLayoutParams(paramsLayout);
        return linearLayout;
    }

    /**
     * Returns one 176 by 40 dp row holding a 20 dp icon 16 dp from its left edge and the label 10
     * dp after it. Listeners go on this row, so the icon is clickable too.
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

        // The 40 dp label height matches the button, so Gravity.CENTER centres the text
        // vertically. Single line stops a long label from wrapping.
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
        // A top margin, in place of the landscape left margin, spaces the stacked buttons 10 dp
        // apart and puts 10 dp above the first one.
        paramsLayout.topMargin = LayoutUtils.dpToPx(context, 10);
        LinearLayout linearLayout = new LinearLayout(context);
        // Both states handed to the selector use a 3 dp corner radius, converted to pixels.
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
     * ALIGN_PARENT_BOTTOM with a 16 dp bottom margin anchors the bottom row, however many buttons
     * the column shows.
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
        // setFlags overwrites all paint flags with underline only, so anti-alias and fake bold
        // must be applied after it, as here, or they would be cleared.
        mGtarcadeLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGtarcadeLogin.getPaint().setAntiAlias(true);
        mGtarcadeLogin.getPaint().setFakeBoldText(true);
        mGtarcadeLogin.setBackgroundColor(Color.TRANSPARENT);
        mGtarcadeLogin.setLayoutParams(paramsText);
        mGtarcadeLogin.setText("ログイン");


        LayoutParams paramsGtarcade = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsGtarcade.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsGtarcade.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsGtarcade.topMargin = LayoutUtils.dpToPx(context, 20);
        paramsGtarcade.bottomMargin = LayoutUtils.dpToPx(context, 16);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(imageView);
        linearLayout.addView(mGtarcadeLogin);
        linearLayout.setLayoutParams(paramsGtarcade);


        return linearLayout;
    }

    /**
     * The setters forward each listener to a view already built in the constructor, and calling
     * one again replaces the previous listener.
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
     * Registered on the underlined text only, not on the logo or the row around it.
     */
    public void setGtarcadeClickListener(OnClickListener onClickListener) {
        mGtarcadeLogin.setOnClickListener(onClickListener);
    }

    public void setCloseClickListener(OnClickListener onClickListener) {
        mCloseView.setOnClickListener(onClickListener);
    }

    /**
     * Can show the guest button again as well as hide it. GONE shortens the column by 50 dp, the
     * button's 40 dp plus its 10 dp top margin.
     */
    public void setEnableGuest(boolean visible) {
        mGuestLoginButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
