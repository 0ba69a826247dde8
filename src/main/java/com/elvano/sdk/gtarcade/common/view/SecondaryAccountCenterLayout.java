/*
 * Stacks an account selector, a confirm button row and an add-account text vertically, for picking
 * a saved account. Confirm clicks pass the account the selector currently returns to the listener
 * set with setOnConfirmListener. Add-account clicks go to the listener from
 * setOnAddAccountListener, while a touch listener only recolours that text during a press.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.SecondaryAccountSelectLayout;

public class SecondaryAccountCenterLayout extends LinearLayout {
    public SecondaryAccountSelectLayout mAccountShowLayout;
    public GtarcadeLoginBtuLayout mConfirmLayout;
    /**
     * Read at click time, so it may be set any time after construction; while it is null, a
     * confirm click does nothing.
     */
    private onConfirmListener mOnConfirmListener;
    public TextView mAddAccount;

    public SecondaryAccountCenterLayout(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        mAccountShowLayout = new SecondaryAccountSelectLayout(context);
        mAccountShowLayout.setMaxLength(50);
        mConfirmLayout = new GtarcadeLoginBtuLayout(context, 21);
        mConfirmLayout.setLeftText(Tools.getString(context, "gta_ok"));
        mConfirmLayout.setVisible(true, false);
        mConfirmLayout.setRegisterButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    // The account is fetched from the selector at the moment of the click, not at
                    // construction.
                    mOnConfirmListener.onClick(mAccountShowLayout.returnItemAccount());
                }
            }
        });
        mAddAccount = createAddAccountLayout(context);
        // The text turns a deeper orange while pressed and returns to its starting grey on up or
        // cancel. Returning false lets the click listener from setOnAddAccountListener still fire.
        mAddAccount.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mAddAccount.setTextColor(0xFFF87819);
                    GtaLog.debugLog("按下二级自动登录页添加新账号按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mAddAccount.setTextColor(0xff9b9b9b);
                    GtaLog.debugLog("抬起二级自动登录页添加新账号按钮");
                }
                return false;
            }
        });
        // These params apply only to the add-account text: 270dp by 30dp, centred, 18dp below the
        // confirm row. The other two children are added without params here.
        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 30));
        params.topMargin = LayoutUtils.dpToPx(context, 18);
        params.gravity = Gravity.CENTER;
        setOrientation(LinearLayout.VERTICAL);
        addView(mAccountShowLayout);
        addView(mConfirmLayout);
        addView(mAddAccount, params);
    }

    private TextView createAddAccountLayout(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextColor(0xff9B9B9B);
        textView.setBackgroundColor(0xFFF5F5F5);
        textView.setTextSize(14);
        textView.getPaint().setFakeBoldText(true);
        textView.setText(Tools.getString(context, "add_new_account"));
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }



    /**
     * Forwards to the selector's setTextText; the image setter below forwards in the same way.
     */
    public void setUsername(String account){
        mAccountShowLayout.setTextText(account);
    }

    public void setImageDrawable(Drawable drawable){
        mAccountShowLayout.setImageDrawable(drawable);
    }

    public void setOnConfirmListener(onConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    /**
     * A plain class, not an interface: callers subclass it and override onClick, whose default
     * does nothing.
     */
    public static class onConfirmListener {
        public void onClick(Account account) {
        }
    }
    public void setOnAddAccountListener(OnClickListener clickListener){
        mAddAccount.setOnClickListener(clickListener);
    }


}
