/*
 * Builds a vertical, rounded, light grey panel shown while a login is being verified: an orange
 * single-line account row sits above a spinning loading icon with a status caption beside it.
 * Every size is scaled from a layout width read once in init, with 600 as the reference width, so
 * each builder must run after mLayoutWidth is set. Callers fill in the account and caption text,
 * show or hide the account row, and attach a click listener to a separately built bottom-cornered
 * view through the public setters.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.anim.LoadingAnimation;
import com.elvano.sdk.gtarcade.common.bg.BottomRoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

/** 登录验证中的加载布局 */
public class VerifyLayout extends LinearLayout {

	/**
	 * Wraps the account text. setAccountVisibility hides it with GONE, so the row takes no space
	 * when hidden.
	 */
	private LinearLayout accountLayout;
	private TextView titleView;
	/** 显示在最上面的账号*/
	private CustomTextView mAccountText;
	private View mSwitchView;
	
	/**
	 * Reference width for every size, computed as value * width / 600 with integer division. For
	 * example, a width of 480 gives 34 * 480 / 600 = 27 px text.
	 */
	private int mLayoutWidth;

	public VerifyLayout(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// Must run before any builder, because each of them reads mLayoutWidth. A value of 0 here
		// would give zero-sized text, icons and heights.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		
		accountLayout = createAccountLayout(context);
		
		LinearLayout loadLayout = createLoadLayout(context);
		// Top padding of 10/600 of the width separates the loading row from the account row above
		// it.
		loadLayout.setPadding(0, mLayoutWidth * 10 / 600, 0, 0);
		

		mSwitchView = createSwitchLayout(context);
		
		
		addView(accountLayout);
		addView(loadLayout);
		setOrientation(VERTICAL);
		// Adds 20 dp of padding at the top and bottom only. The horizontal size comes from the
		// minimum width.
		setPadding(0,
				LayoutUtils.dpToPx(context, 20),
				0, 
				LayoutUtils.dpToPx(context, 20));
		
		// ARGB colour with alpha F2, so the panel is almost opaque.
		setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Keeps the panel at least the full layout width even when both texts are short.
		setMinimumWidth(mLayoutWidth);
	}
	
	private View createSwitchLayout(Context context) {
		CustomTextView textView = new CustomTextView(context);
		textView.setTextColor(0xFF414141);
		textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		textView.setPadding(0, 0, LayoutUtils.dpToPx(context, 28), 0);
		textView.setText(Tools.getString(context, "gta_switch_account"));
		// The text height is 30/600 of the width, and the view height is 70/600 of the width.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		textView.setBackgroundDrawable(new BottomRoundCorner(context, 0));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mLayoutWidth * 70 / 600);
		textView.setLayoutParams(params);
		return textView;
	}

	private LinearLayout createLoadLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		// Assigned here so that setTitleText can reach the caption. It stays null until init has
		// built the loading row.
		titleView = createTitleView(context);
		layout.addView(createLoadingImage(context));
		layout.addView(titleView);
		return layout;
	}
	
	
	private ImageView createLoadingImage(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(
				DrawableUtils.getDrawable(context, "yz_ic_loading"));
		// The spinner animation starts as soon as the image is created, before the view is
		// attached.
		imageView.startAnimation(new LoadingAnimation(context));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mLayoutWidth * 30 / 600,
				mLayoutWidth * 30 / 600);
		// A gap of 20/600 of the width keeps the caption away from the icon.
		params.rightMargin = mLayoutWidth * 20 / 600;
		imageView.setLayoutParams(params);
		return imageView;
	}

	private TextView createTitleView(Context context) {
		CustomTextView textView = new CustomTextView(context);
		textView.setTextColor(0xFF414141);
		textView.setText(Tools.getString(context, "gta_logging"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
		return textView;
	}

	private LinearLayout createAccountLayout(Context context) {
		LinearLayout parentLayout = new LinearLayout(context);

		mAccountText = new CustomTextView(context);
		mAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
		mAccountText.setTextColor(0xFFF66815);// 橙色
		// Long account names stay on one line and are cut off with an ellipsis at the end.
		mAccountText.setSingleLine(true);
		mAccountText.setEllipsize(TextUtils.TruncateAt.END);
		parentLayout.addView(mAccountText);
		
		return parentLayout;
	}

	public void setAccountText(String accountText) {
		mAccountText.setText(accountText);
	}

	public void setTitleText(String titleText) {
		titleView.setText(titleText);
	}
	
	/**
	 * True shows the account row. False removes it from the layout, so the loading row moves up.
	 */
	public void setAccountVisibility(boolean visibility){
		accountLayout.setVisibility(
				visibility ? View.VISIBLE : View.GONE);
	}
	
	public void setSwitchClickListener(OnClickListener listener){
		mSwitchView.setOnClickListener(listener);
	}

}
