/*
 * Builds the notice shown when a purchase is blocked by the monthly spending cap. It contains a
 * title bar with only a close button, a centred heading, and four lines of grey text saying the
 * month's limit has been reached and directing age-setting questions to support. A single OK
 * button bar sits at the bottom. All views are built once in the constructor; callers can only
 * attach the OK button listener and set its clickable state, and the button bar is also a public
 * field.
 */
package com.elvano.sdk.gtarcade.module.account.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.GtarcadeLoginBtuLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class JaRestrictPayHintLayout extends LinearLayout {

    public GtarcadeLoginBtuLayout mConfirmLayout;

    public JaRestrictPayHintLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        int dp_8 = LayoutUtils.dpToPx(context, 8);
        int dp_32 = LayoutUtils.dpToPx(context, 32);

        LayoutParams loTitleParams;
        LayoutParams loDesParams;
        LayoutParams loContentParams;

        TitleLayoutNew mTitleLayout = new TitleLayoutNew(context);
        mTitleLayout.setEnableBack(false);
        mTitleLayout.setEnableClose(true);
        mTitleLayout.setIsCallBack(false);
        mTitleLayout.setIsJaPayCallBack(true);
        // The title bar is 32 dp high with 8 dp side margins, the same as in JaDateBirthLayout.
        loTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp_32);
        loTitleParams.setMargins(dp_8, 0, dp_8, 0);

        CustomTextView tvName = new CustomTextView(context);
        tvName.setText("注 意");
        tvName.setGravity(Gravity.CENTER);
        tvName.setTextColor(Color.rgb(0x30, 0x30, 0x32));
        tvName.setBackgroundColor(Color.TRANSPARENT);
        tvName.setTextSize(14);
        tvName.getPaint().setFakeBoldText(true);
        tvName.setFocusable(false);

        // These params serve the heading tvName, placing it 8 dp below the title bar with 30 dp
        // side margins.
        loDesParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loDesParams.topMargin = LayoutUtils.dpToPx(context, 8);
        loDesParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        loDesParams.rightMargin = LayoutUtils.dpToPx(context, 30);

        LinearLayout mHintLayout = createLayout(context);

        loContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 22 dp gap separates the message block from the heading; each line also gets its own
        // 8 dp top padding in createTextView.
        loContentParams.topMargin = LayoutUtils.dpToPx(context, 22);
        loContentParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        loContentParams.rightMargin = LayoutUtils.dpToPx(context, 30);

        mConfirmLayout = new GtarcadeLoginBtuLayout(context, 30);
        mConfirmLayout.setLeftText(Tools.getString(context, "gta_ok"));
        mConfirmLayout.setVisible(true, false);

        addView(mTitleLayout, loTitleParams);
        addView(tvName, loDesParams);
        addView(mHintLayout, loContentParams);
        // The button bar is added without params, so it keeps its own params or takes this
        // layout's defaults; the add order sets the on-screen order.
        addView(mConfirmLayout);

        setPadding(0, dp_8, 0, 0);
        setBackgroundColor(0xfff5f5f5);
        setOrientation(LinearLayout.VERTICAL);
    }

    private LinearLayout createLayout(Context context) {
        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // The message is split into four separate views rather than one wrapped text, so each
        // sentence starts on its own line whatever the screen width.
        TextView oneText = createTextView(context, "今月の購入金額上限を超えました。");
        TextView twoText = createTextView(context, "来月以降、購入をお試しください。");
        TextView threeText = createTextView(context, "年齢設定に関するお問い合せは");
        TextView fourText = createTextView(context, "サポートセンターまでご連絡ください。");

        mLayout.addView(oneText);
        mLayout.addView(twoText);
        mLayout.addView(threeText);
        mLayout.addView(fourText);
        return mLayout;
    }

    private TextView createTextView(Context context, String text) {
        CustomTextView hinlTitle = new CustomTextView(context);
        hinlTitle.setText(text);
        hinlTitle.setGravity(Gravity.START);
        hinlTitle.setTextColor(Color.GRAY);
        hinlTitle.setTextSize(12);
        hinlTitle.setFocusable(false);
        int dp_8 = LayoutUtils.dpToPx(context, 8);
        // Only top padding is set, giving 8 dp between lines; side spacing comes from the 30 dp
        // margins of the enclosing block.
        hinlTitle.setPadding(0, dp_8, 0, 0);
        return hinlTitle;
    }

    public void setOnContinueListener(OnClickListener listener) {
        mConfirmLayout.setRegisterButtonListener(listener);
    }

    /**
     * This two-flag overload of View.setClickable passes both flags straight to the button bar.
     */
    public void setClickable(boolean left, boolean right) {
        mConfirmLayout.setClickable(left, right);
    }

}
