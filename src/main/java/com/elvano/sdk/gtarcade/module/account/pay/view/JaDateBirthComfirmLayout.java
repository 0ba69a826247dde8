/*
 * Builds a confirmation card asking the user to accept that a birth date cannot be changed once
 * set, and passes its two button taps to listeners supplied by the caller. The constructor
 * computes a layout width first. It then builds a white, rounded, vertical card holding a title
 * bar, a tip text and a two-button bottom bar, and adds that card as the scroll view's only child.
 * The right button calls the define listener and the left button calls the cancel listener, each
 * only when one is set. The click handlers read the listener fields at tap time, so the setters
 * work at any point after construction.
 */
package com.elvano.sdk.gtarcade.module.account.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.module.exit.view.LogoutBottom;

/**
 * 
 * @ClassName: JaDateBirthComfirmLayout
 * 
 * @Description:出生日期设置确认视图 
 * 
 *
 */
public class JaDateBirthComfirmLayout extends ScrollView { 

	/** 标题 */
	private TitleLayout mTitleLayout;
	/** 提示 */
	private TextView mTipText;
	/** 底部按钮 */
	private LogoutBottom mBottom;
	/** 左边按钮事件 */
	private onLogoutCancelListener mCancelListener;
	/** 右边按钮事件 */
	private onLogoutDefineListener mDefineListener;
	/** 布局宽  */
	private int mLayoutWidth;

	public JaDateBirthComfirmLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// mLayoutWidth must be set before the card is built. createTextView and createParentLayout
		// scale the text size, padding and card width from it, and while it is still 0 the text
		// size and card width would both be 0.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		View view = createLinearLayout(context);
		// A ScrollView can host only one direct child, so any further content belongs inside the
		// returned LinearLayout rather than being added here.
		addView(view);
	}

	private View createLinearLayout(Context context) {
		mTitleLayout = new TitleLayout(context);
		mTitleLayout.setEnableBack(false);
		// Closing returns to the date page: neither the login nor the pay check ends here.
		mTitleLayout.setIsCallBack(false);
		mTitleLayout.setText("ご注意");
		mTitleLayout.setTextColor(Color.BLACK);
		mTipText = createTextView(context);
		mTipText.setText("生年月日は一度設定すると変更できません。設定しますか？");
		mBottom = new LogoutBottom(context);
		mBottom.setRightText("設定する");
		mBottom.setLeftText("キャンセル");

		// The handler reads mDefineListener when the button is tapped, not when the handler is
		// created, so a listener set after construction still takes effect; with none set, the tap
		// does nothing.
		mBottom.setRightButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDefineListener != null) {
					mDefineListener.onClick();
				}
			}
		});

		mBottom.setLeftButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCancelListener != null) {
					mCancelListener.onClick();
				}
			}
		});
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		linearLayout.addView(mTipText);
		linearLayout.addView(mBottom);
		return linearLayout;
	}

	/**
	 * 
	 * @Title: createTextView
	 * @Description 提示语
	 * @param context
	 * @return
	 */
	private TextView createTextView(Context context) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		CustomTextView tipText = new CustomTextView(context);
		tipText.setGravity(Gravity.CENTER);
		tipText.setTextColor(0xff1b1b1b);
		// Text size and padding are integer pixel fractions of mLayoutWidth. For a width of 1000
		// the size is 1000*30/600 = 50 px, and each side padding is 5000/600 = 8 px after
		// truncation.
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		tipText.setLayoutParams(params);
		tipText.setPadding(mLayoutWidth * 5 / 600, 0, mLayoutWidth * 5 / 600, mLayoutWidth * 30 / 600);
		return tipText;
	}

	/**
	 * 
	 * @Title: createParentLayout
	 * @Description 设置该布局参数
	 * @param context
	 * @return
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackground(new RoundCorner(context, Color.WHITE));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// FrameLayout params apply because ScrollView is a FrameLayout. The card is exactly
		// mLayoutWidth wide, and CENTER gravity centres it when the scroll view is wider.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		mTitleLayout.setText(title);
	}

	/**
	 * 设置提示语
	 * 
	 * @param tip
	 */
	public void setTip(String tip) {
		mTipText.setText(tip);
	}

	/**
	 * 设置左右按钮文本
	 * 
	 * @param leftText
	 *            左
	 * @param rightText
	 *            右
	 */
	public void setButtonText(String leftText, String rightText) {
		mBottom.setLeftText(leftText);
		mBottom.setRightText(rightText);
	}

	/**
	 * 设置左按钮
	 * 
	 * @param listener
	 */
	public void setOnLeftButtonClickListener(OnClickListener listener) {
		LogUtils.e("listener");
		// This goes to the same bottom-bar setter that createLinearLayout used to wire the left
		// button to mCancelListener.
		mBottom.setLeftButtonListener(listener);
	}

	/**
	 * 设置右按钮
	 * 
	 * @param listener
	 */
	public void setOnRightButtonClickListener(OnClickListener listener) {
		mBottom.setRightButtonListener(listener);
	}
	/**
	 * 
	 * @ClassName: onLogoutCancelListener
	 * @Description: 取消
	 * 
	 *  
	 */
	public static class onLogoutCancelListener {
		/**
		 * The default does nothing; callers subclass this and override onClick to react to the
		 * cancel tap.
		 */
		public void onClick() {
		}
	}

	/**
	 * 
	 * @ClassName: onLogoutDefineListener
	 * @Description: 确定
	 * 
	 *  
	 */
	public static class onLogoutDefineListener {
		public void onClick() {
		}
	}

	/**
	 * 设置取消事件
	 * 
	 * @param cancelListener
	 */
	public void setLogoutCancelListener(onLogoutCancelListener cancelListener) {
		// Null is accepted: the left-button handler checks for null and then ignores the tap.
		this.mCancelListener = cancelListener;
	}

	/**
	 * 设置确认事件
	 * 
	 * @param defineListener
	 */
	public void setLogoutDefineListener(onLogoutDefineListener defineListener) {
		this.mDefineListener = defineListener;
	}
}
