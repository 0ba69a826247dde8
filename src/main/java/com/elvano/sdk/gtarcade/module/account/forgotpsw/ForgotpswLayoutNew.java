/*
 * Builds the forgot-password screen as a scroll view that holds one vertical column: a title bar
 * with back and close enabled, a short explanatory text, an email input limited to 50 characters,
 * and a send button. The button's click is forwarded to the registered CheckAccountListener along
 * with the input view itself, so the listener can both validate it and read it. With no listener
 * set, clicks do nothing. The hosting model fills in the username and takes the button through
 * getBtn to drive its countdown.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.InputLayoutNew;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class ForgotpswLayoutNew extends ScrollView {
    private InputLayoutNew mInputAccount;

    /**
     * This is a class rather than an interface and its onClick is empty, so a subclass overrides
     * only what it needs and the default does nothing.
     */
    public static class CheckAccountListener {
        public void onClick(InputLayoutNew account) {
        }
    }

    private CheckAccountListener mCheckAccountListener;
    private ForgotpswBtnNew btn;
    private TextView mContent;

    public ForgotpswLayoutNew(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // A ScrollView accepts only one direct child, so all content goes inside the single column
        // built below.
        addView(createLinearLayout(context));
    }

    private View createLinearLayout(Context context) {
        TitleLayoutNew titleLayout = new TitleLayoutNew(context);
        titleLayout.setEnableBack(true);
        titleLayout.setEnableClose(true);
        titleLayout.setCloseLoginMsg("忘记密码页");
        mContent = createTextView(context);
        mInputAccount = new InputLayoutNew(context, 13);
        mInputAccount.setMaxLength(50);
        mInputAccount.setHint(Tools.getString(context, "gta_email"));
        btn = new ForgotpswBtnNew(context);
        btn.setBtnText(Tools.getString(context, "gta_forgot_send"));
        btn.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setCheckAccountListener may be called
                // after construction.
                if (mCheckAccountListener != null) {
                    mCheckAccountListener.onClick(mInputAccount);
                }
            }
        });

        // Children are added top to bottom, and this is also the order they appear on screen.
        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(titleLayout);
        linearLayout.addView(mContent);
        linearLayout.addView(mInputAccount);
        linearLayout.addView(btn);
        return linearLayout;
    }

    public void setCheckAccountListener(CheckAccountListener listener) {
        this.mCheckAccountListener = listener;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        // This sets the background on the scroll view itself, not on the returned column.
        setBackgroundColor(0xFFF5F5F5);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = LayoutUtils.dpToPx(context, 8);
        // The bottom padding is 90 dp against 8 dp on the other sides, which adds scrollable space
        // under the button.
        layout.setPadding(padding, padding, padding, LayoutUtils.dpToPx(context, 90));
        return layout;
    }

    private TextView createTextView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.width = LayoutUtils.dpToPx(context, 270);
        // The height is fixed at 34 dp even though up to three lines are allowed; text past the
        // last allowed line ends in an ellipsis.
        params.height = LayoutUtils.dpToPx(context, 34);
        params.gravity = Gravity.CENTER;
        params.topMargin = LayoutUtils.dpToPx(context, 40);
        TextView textView = new CustomTextView(context);
        textView.setSingleLine(false);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(Tools.getString(context, "gta_forgot_content"));
        textView.setTextColor(0xFF464646);
        textView.setTextSize(12f);
        textView.setLayoutParams(params);
        return textView;
    }

    public void setUsername(String username) {
        // Pre-fills the input; ForgotpswModelNew passes the "account" intent extra, which is null
        // when the intent lacks it.
        mInputAccount.setEditText(username);
    }

    public ForgotpswBtnNew getBtn() {
        return btn;
    }
}
