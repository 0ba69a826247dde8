/*
 * Builds a horizontal bar with two custom buttons that split the width equally, each with a
 * rounded-corner state-selector background. The constructor creates both buttons through
 * createButton and adds them left then right. Every public method afterwards acts on those two
 * fields, so text, listeners, visibility, selected or enabled state and backgrounds can be set
 * separately for each side. The right button gets a 30dp left margin, which forms the gap between
 * the two.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * 这个一个用来展示两个美术切成圆角按钮的横向布局.
 *
 */
public class SmallBtnLayout extends LinearLayout{

	/**
	 * Created once in init and never replaced; every setter in this class assumes both buttons
	 * already exist.
	 */
	private Button mLeftButton;
	private Button mRightButton;
	
	public SmallBtnLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(final Context context) {
		// The left button gets a two-drawable selector and no margin; the right button gets a
		// four-drawable selector and the 30dp margin that separates it from the left one.
		mLeftButton = createButton(context, DrawableUtils.newSelector(new RoundCorner(context, 0xFFFFFFFF - 0x065EE4), new RoundCorner(context, 0xFFFFFFFF - 0x0058D4)), 0);
		mRightButton = createButton(context, DrawableUtils.newSelector(new RoundCorner(context, 0xFFFFFFFF - 0x864265), new RoundCorner(context, 0xFFFFFFFF - 0x864265), null,new RoundCorner(context, 0xFFFFFFFF - 0x646464)), LayoutUtils.dpToPx(context, 30));
		addView(mLeftButton);
		addView(mRightButton);
		setBackgroundColor(0xFFFFFFFF - 0x0A0A0A);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(HORIZONTAL);
	}
	
	
	/**
	 * Width 0 with weight 1 makes the buttons share the row's free width evenly, so hiding one
	 * through setVisible lets the other take the whole row. A leftMargin of zero or less adds no
	 * margin.
	 */
	private Button createButton(final Context context, Drawable drawable, int leftMargin) {
		Button button = new UnClickableBtn(context);
		button.setTextColor(0xFFFFFFFF);
		button.setTextSize(12.0f);
		// The layout params below fix the height at 32dp; up to two lines of 12sp text fit, and
		// any further text ends in an ellipsis.
		button.setMinHeight(LayoutUtils.dpToPx(context, 32));
		button.setMaxHeight(LayoutUtils.dpToPx(context, 40));
		button.setMaxLines(2);
		button.setEllipsize(TextUtils.TruncateAt.END);
		button.setBackgroundDrawable(drawable);
		button.setPadding(0, 0, 0, 0);
		button.getPaint().setFakeBoldText(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutUtils.dpToPx(context, 32), 1.0f);
		if (leftMargin > 0) {
		 params.leftMargin = leftMargin;
		}
		params.topMargin = LayoutUtils.dpToPx(context, 1);
		button.setGravity(Gravity.CENTER);
		button.setLayoutParams(params);
		return button;
	}
	
	
	/**
	 * 设置左侧按钮上面的文字
	 *
	 * @param text
	 */
	public void setLeftText(String text) {
		mLeftButton.setText(text);
	}

	/**
	 * 设置左侧按钮的点击事件监听器
	 *
	 * @param listener
	 */
	public void setLeftButtonListener(View.OnClickListener listener) {
		mLeftButton.setOnClickListener(listener);
	}

	/**
	 * 设置右侧按钮上面的文字
	 *
	 * @param text
	 */
	public void setRightText(String text) {
		mRightButton.setText(text);
	}

	/**
	 * 设置右侧按钮的点击事件监听器
	 *
	 * @param listener
	 */
	public void setRightButtonListener(View.OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}


	/**
	 * 设置右侧按钮的圆角
	 * 
	 * @param context
	 * @param color
	 */
	public void setRightBackgroundDrawable(final Context context, final int color) {
		// Puts the same color in all four selector slots, so the right button looks the same in
		// every state the selector covers.
		mRightButton.setBackgroundDrawable(DrawableUtils.newSelector(new RoundCorner(context, color), new RoundCorner(context, color),
                null, new RoundCorner(context, color)));
	}

	/**
	 * 设置两个按钮对不同状态下的显示是否.
	 * 
	 * @param isLeftVisible
	 * @param isRightVisible
	 */
	public void setVisible(boolean isLeftVisible, boolean isRightVisible){
		// GONE rather than INVISIBLE, so a hidden button gives its space to the other through the
		// shared weight.
		mLeftButton.setVisibility(isLeftVisible ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(isRightVisible ? View.VISIBLE : View.GONE);
	}
	

	/**
	 * 设置两个按钮对是否可以被点击
	 * 
	 * @param isLeftClickable
	 * @param isRightClickable
	 */
	public void setClickable(boolean isLeftClickable, boolean isRightClickable){
		mLeftButton.setSelected(isLeftClickable);
		mRightButton.setSelected(isRightClickable);
	}
	
	/**
	 * Selected and enabled come from the same flag, so a button passed false is also disabled and
	 * stops receiving clicks.
	 */
	public void setEnabled(boolean isLeftClickable, boolean isRightClickable){
		mLeftButton.setSelected(isLeftClickable);
		mLeftButton.setEnabled(isLeftClickable);

		mRightButton.setSelected(isRightClickable);
		mRightButton.setEnabled(isRightClickable);

	}
	
	/**
	 * 设置两个按钮对背景
	 * 
	 * @param left
	 * @param right
	 */
	public void setButtonBackground(Drawable left, Drawable right){
		// Replaces the selectors built in init; passing null clears that button's background.
		mLeftButton.setBackground(left);
		mRightButton.setBackground(right);
	}
}
