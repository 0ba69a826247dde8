/*
 * Builds a scrollable login form with fields for account and password, an error row under each, a
 * hidden forgot-password link, a captcha row, login and register buttons, and a hidden agreement
 * checkbox row. The constructor builds every child at once, so all public fields and setters are
 * ready as soon as it returns. Typing in either field hides both error rows. A login tap first
 * checks the captcha, then needs a registered onLoginListener, then checks the account and
 * password rules, and only then passes the account, password, captcha value and captcha key to the
 * listener. Most public methods only pass a value or listener to one child view.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.AccountInputLayoutNew;

import java.util.Locale;

/**
 * A ScrollView may hold only one direct child, so the whole form sits in one vertical container
 * (parentLayout) and scrolls as a single unit.
 */
public class CenterScrollViewLayout extends ScrollView {
    //=============当前窗口的View=============//
    public AccountInputLayoutNew mAccountLayout;
    public InputLayoutNew mPasswordLayout;
    /**
     * Error row shown below the account field; either text watcher hides it as soon as the user
     * edits a field.
     */
    public InputErrorHintLayout mAccountErrorView;
    public InputErrorHintLayout mPasswordErrorView;
    /**
     * Row that holds the forgot-password text; it stays hidden until setForgetPswVisible(true) is
     * called.
     */
    public RelativeLayout bottomLayout;
    public CaptchaLayoutNew mCaptchaLayout;
    public GtarcadeLoginBtuLayout mBtnLayout;
    public LinearLayout boxLayout;
    /**
     * The single scroll child; every form row is added to it, in the order set at the end of
     * createLinearLayout.
     */
    public LinearLayout parentLayout;
    
    //=============当前窗口的View=============//
    public CheckBoxLayoutNew mProtocalLayout;
    
    private TextView mForgetPswText;
    /**
     * Stays null until setOnLoginListener is called; while it is null, login taps do nothing, not
     * even the input checks.
     */
    private onLoginListener mOnLoginListener;
    
    public CenterScrollViewLayout(Context context) {
        super(context);
        // The form is built here, in the constructor, so every setter below can use its field
        // without a null check.
        init(context);
    }
    
    private void init(Context context) {
        // 添加父容器
        addView(createLinearLayout(context));
    }
    
    /**
     * 创建计算好的约束布局
     *
     * @param context
     *
     * @return
     */
    @SuppressWarnings("all")
    private LinearLayout createLinearLayout(final Context context) {
        // 创建账号输入框
        mAccountLayout = new AccountInputLayoutNew(context);
        // Limits the account input to 50 characters.
        mAccountLayout.setMaxLength(50);
        //文字变化监听器
        mAccountLayout.mEditText.addTextChangedListener(new TextWatcher() {
            // This reads mPasswordErrorView and mPasswordLayout, which are only assigned further
            // down this method, so no text may be set on the account field before the method
            // finishes.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框文字发生变化时，如果有弹出提示框的话就 隐藏提示框
                if (mAccountErrorView.getVisibility() == VISIBLE) {
                    // Each error row is hidden together with its field's mTextView, so both parts
                    // of the error state go away at once.
                    mAccountErrorView.setVisibility(GONE);
                    mAccountLayout.mTextView.setVisibility(GONE);
                }
                if (mPasswordErrorView.getVisibility() == VISIBLE) {
                    mPasswordErrorView.setVisibility(GONE);
                    mPasswordLayout.mTextView.setVisibility(GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        // 创建账号输入错误提示框
        mAccountErrorView = new InputErrorHintLayout(context);
        // 创建密码输入框
        mPasswordLayout = new InputLayoutNew(context, 10);
        mPasswordLayout.setPassword(true);
        // Same watcher as on the account field: editing either field clears the errors of both,
        // because one bad login may mark both.
        mPasswordLayout.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框文字发生变化时，如果有弹出提示框的话就 隐藏提示框
                if (mAccountErrorView.getVisibility() == VISIBLE) {
                    mAccountErrorView.setVisibility(GONE);
                    mAccountLayout.mTextView.setVisibility(GONE);
                }
                if (mPasswordErrorView.getVisibility() == VISIBLE) {
                    mPasswordErrorView.setVisibility(GONE);
                    mPasswordLayout.mTextView.setVisibility(GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        // 创建密码输入错误提示框 [账号和密码共用]
        mPasswordErrorView = new InputErrorHintLayout(context);
        // 创建底部忘记密码的布局
        bottomLayout = createBottomLayout(context);
        // 创建验证码布局
        mCaptchaLayout = new CaptchaLayoutNew(context);
        // Captcha input opens the numeric keyboard.
        mCaptchaLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 创建按钮布局
        mBtnLayout = new GtarcadeLoginBtuLayout(context);
        // 设置注册按钮文字
        mBtnLayout.setLeftText(Tools.getString(context, "gta_sign_up"));
        mBtnLayout.setRightText(Tools.getString(context, "gta_login"));
        // Checks run in order: captcha first, then listener presence, then the account and
        // password rules. The rules are skipped when the captcha fails or no listener is set.
        mBtnLayout.setLoginButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果当前要验证码未设置，获者验证码通过
                if (isCorrect() && null != mOnLoginListener) {
                    // 判断输入的合法性
                    if (inputLegitimate()) {
                        // 如果合法调用回调接口
                        mOnLoginListener.onClick(mAccountLayout.getText(),
                                                 mPasswordLayout.getText(),
                                                 mCaptchaLayout.getText(),
                                                 mCaptchaLayout.getCaptchaKey());
                    }
                }
            }
        });
        // 创建多选框布局
        boxLayout = createBoxs(context);
        // 创建父容器
        parentLayout = createParentLayout(context);
        //添加控件
        parentLayout.addView(mAccountLayout);
        // Rows stack top to bottom in the order added: account, its error row, password, its error
        // row, forgot link, captcha, buttons, agreement.
        parentLayout.addView(mAccountErrorView);
        parentLayout.addView(mPasswordLayout);
        parentLayout.addView(mPasswordErrorView);
        parentLayout.addView(bottomLayout);
        parentLayout.addView(mCaptchaLayout);
        parentLayout.addView(mBtnLayout);
        parentLayout.addView(boxLayout);
        return parentLayout;
    }
    
    /**
     * 底部忘记密码布局
     *
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    private RelativeLayout createBottomLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 30dp right padding keeps the right-aligned forgot text away from the form edge.
        layout.setPadding(0, 0, LayoutUtils.dpToPx(context, 30), 0);
        layout.setLayoutParams(params);
        mForgetPswText = createForgetPswLayout(context);
        // Darkens the text while pressed and restores it on release or cancel. It returns false so
        // the click listener from setForgetPswListener still fires.
        mForgetPswText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mForgetPswText.setTextColor(0xFFF87819);
                    GtaLog.debugLog("按下忘记密码按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mForgetPswText.setTextColor(0xFFF79B00);
                    GtaLog.debugLog("抬起忘记密码按钮");
                }
                return false;
            }
        });
        mForgetPswText.setText(Tools.getString(context, "gta_forgot_password"));
        layout.addView(mForgetPswText);
        // Hidden by default; setForgetPswVisible shows or hides the whole row.
        layout.setVisibility(GONE);
        return layout;
    }
    
    /**
     * 忘记密码
     *
     * @param context
     *
     * @return
     */
    private TextView createForgetPswLayout(Context context) {
        TextView forgetPswText = new CustomTextView(context);
        forgetPswText.setTextColor(0xFFF79B00);
        forgetPswText.setTextSize(12);
        forgetPswText.getPaint().setFakeBoldText(true);
        forgetPswText.setSingleLine(true);
        // The row is 30dp tall, and the text gets 12dp of top padding inside it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 30));
        // Only the exact language code "ar" mirrors the link to the left edge, with padding on the
        // left; every other locale, right-to-left or not, pins it to the right.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            forgetPswText.setPadding(LayoutUtils.dpToPx(context, 12), LayoutUtils.dpToPx(context, 12), 0, 0);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            forgetPswText.setPadding(0, LayoutUtils.dpToPx(context, 12), LayoutUtils.dpToPx(context, 12), 0);
        }
        forgetPswText.setLayoutParams(params);
        forgetPswText.setId(0x2002);
        return forgetPswText;
    }
    
    /**
     * 创建父容器
     *
     * @param context
     *
     * @return
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(0xFFF5F5F5);
        // FrameLayout params are used because ScrollView is a FrameLayout. The height stays at
        // 222dp whichever rows are shown.
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 222));
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }
    
    
    /**
     * 注册布局
     *
     * @return
     */
    private LinearLayout createBoxs(Context context) {
        //创建父布局
        LinearLayout parent = new LinearLayout(context);
        //创建复选框布局
        mProtocalLayout = new CheckBoxLayoutNew(context);
        //设置点击弹出的协议协议文字
        mProtocalLayout.setClauseText(true, Tools.getString(context, "gta_agree_to_use"), 12, 0xFFF5A623);
        //设置复选框监听 控制 登录注册按钮可不可以点击
        mProtocalLayout.setOnBoxChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("CheckBox.onCheckedChanged:" + isChecked);
                //设置登录注册按钮可不可以按的切换信息
                mBtnLayout.setClickable(isChecked, false);
            }
        });
        // 到添加控件 到父控件中
        parent.addView(mProtocalLayout);
        // 设置隐藏
        parent.setVisibility(GONE);
        // 返回控件
        return parent;
    }
    
    /**
     * 账户输入框 和 密码输入框 合法性判断
     *
     * @return true 合法
     */
    private boolean inputLegitimate() {
        // Short-circuits: the password rule is checked only after the account passes.
        if (!Tools.isAccountLegitimate(mAccountLayout)) {
            return false;
        } else return Tools.isPswLegitimateEx(mPasswordLayout);
    }
    
    
    //-------------------公共方法，给外部调用接口使用的方法--------------------//
    
    /**
     * 给父布局设置padding
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     *
     */
    public void setParentLayoutPadding(int left, int top, int right, int bottom) {
        parentLayout.setPadding(left, top, right, bottom);
    }
    
    /**
     * 给帐号输入框设置文字
     *
     * @param username
     */
    public void setUsername(String username) {
        mAccountLayout.setEditText(username);
    }
    
    /**
     * 给帐号输入框设置错误左边文字
     *
     * @param context
     * @param isVisible
     * @param color
     */
    public void setAccountErrorLeftView(Context context, boolean isVisible, int color) {
        mAccountLayout.setErrorView(context, isVisible, color);
    }
    
    /**
     * 设置账户输入框提示词
     *
     * @param hint
     */
    public void setAccountHint(String hint) {
        mAccountLayout.setHint(hint);
    }
    
    /**
     * 给账户输入错误提示布局设置 错误左边 提示
     *
     * @param left
     */
    public void setAccountErrorLeft(String left) {
        mAccountErrorView.setLeftTextView(left);
    }
    
    /**
     * 给账户输入错误提示布局设置 错误右边 提示
     *
     * @param right
     */
    public void setAccountErrorRight(String right) {
        mAccountErrorView.setRightTextView(right);
    }
    
    /**
     * 设置账户输入错误提示布局右边点击事件
     *
     * @param listener
     */
    public void setAccountErrorRightClickListener(View.OnClickListener listener) {
        mAccountErrorView.setRightClickListener(listener);
    }
    
    /**
     * 设置账户输入错误提示布局的布局背景样式
     *
     * @param context
     * @param isVisible
     * @param color
     */
    public void setAccountErrorBackgroundStyle(Context context, boolean isVisible, int color) {
        mAccountErrorView.setLayoutBackgroundStyle(context, isVisible, color);
    }
    
    /**
     * 设置密码输入框错误图片样式
     *
     * @param context
     * @param isVisible
     * @param color
     */
    public void setPasswordErrorLeftView(Context context, boolean isVisible, int color) {
        mPasswordLayout.setErrorView(context, isVisible, color);
    }
    
    /**
     * 设置密码输入框提示词
     *
     * @param hint
     */
    public void setPasswordHint(String hint) {
        mPasswordLayout.setHint(hint);
    }
    
    /**
     * 设置密码输入错误提示布局左边字体
     *
     * @param left
     */
    public void setPasswordErrorLeft(String left) {
        mPasswordErrorView.setLeftTextView(left);
    }
    
    /**
     * 设置密码输入错误提示布局右边字体
     *
     * @param right
     */
    public void setPasswordErrorRight(String right) {
        mPasswordErrorView.setRightTextView(right);
    }
    
    /**
     * 设置密码输入错误提示布局右边点击事件
     *
     * @param listener
     */
    public void setPasswordErrorRightClickListener(View.OnClickListener listener) {
        mPasswordErrorView.setRightClickListener(listener);
    }
    
    /**
     * 设置密码输入错误提示布局的背景样式
     *
     * @param context
     * @param isVisible
     * @param color
     */
    public void setPasswordErrorBackgroundStyle(Context context, boolean isVisible, int color) {
        mPasswordErrorView.setLayoutBackgroundStyle(context, isVisible, color);
    }
    
    /**
     * 设置忘记密码页面
     *
     * @param isVisible
     */
    public void setForgetPswVisible(boolean isVisible) {
        // Toggles the whole bottom row, not just the text view inside it.
        bottomLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }
    
    /**
     * 设置忘记密码监听
     *
     * @param listener
     */
    public void setForgetPswListener(View.OnClickListener listener) {
        // This listener fires on tap because the touch listener above returns false.
        mForgetPswText.setOnClickListener(listener);
    }
    
    /**
     * 登录失败后调用该接口显示验证码
     */
    public void showCaptcha(String captchaKey) {
        // isShown() is true only when the captcha row and all its ancestors are visible and
        // attached. The first call shows it with the key, and later calls only refresh it.
        if (!mCaptchaLayout.isShown()) {
            // 第一次显示验证码界面
            mCaptchaLayout.show(captchaKey);
        } else {
            // 再次显示页面，刷新验证码，清空输入框
            mCaptchaLayout.refresh();
        }
    }
    
    /**
     * 获者验证码的正确性
     */
    public Boolean isCorrect() {
        // The login button also uses this result, so a false value blocks login before any account
        // or password check.
        return mCaptchaLayout.isCorrect();
    }
    
    /**
     * 设置 注册 登录 切换隐藏显示按钮
     *
     * @param leftButton
     * @param rightButton
     */
    public void setButtonVisible(boolean leftButton, boolean rightButton) {
        mBtnLayout.setVisible(leftButton, rightButton);
    }
    
    /**
     * 设置注册按钮的点击监听
     *
     * @param listener
     */
    public void setOnRegisterListener(View.OnClickListener listener) {
        mBtnLayout.setRegisterButtonListener(listener);
    }
    
    /**
     * 设置登录回调
     *
     * @param listener
     */
    public void setOnLoginListener(onLoginListener listener) {
        // Replaces any earlier listener; passing null turns login taps into no-ops.
        this.mOnLoginListener = listener;
    }
    
    /**
     * 当前复选框的状态
     *
     * @return
     */
    public boolean isChecked() {
        return mProtocalLayout.isChecked();
    }
    
    /**
     * 设置当前复选框 跳转协议
     *
     * @param listener
     */
    public void setOnProtocalListener(View.OnClickListener listener) {
        // Replaces the checkbox row's default clause click, which toggled the box, with the
        // caller's action.
        mProtocalLayout.setOnClauseClickListener(listener);
    }
    
    /**
     * 设置复选框显示和隐藏
     *
     * @param isVisible
     */
    public void setProtocalVisible(boolean isVisible) {
        boxLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }
    
    /**
     * A class with a no-op method, not an interface. Callers subclass it and override onClick to
     * receive the four checked values.
     */
    public static class onLoginListener {
        /**
         * 登录按钮点击事件
         *
         * @param account          账号
         * @param password         密码
         * @param captchaValue     验证码
         * @param captchaValueHash 验证码key
         */
        public void onClick(String account, String password, String captchaValue, String captchaValueHash) {
            // nothing...
        }
    }
    
    /**
     * 设置输入框前图标是否显示
     *
     * @param isVisible
     */
    public void setImageVisibility(boolean isVisible) {
        // Affects only the account field's image; the password field is untouched.
        mAccountLayout.setImageVisibility(isVisible);
    }
}
