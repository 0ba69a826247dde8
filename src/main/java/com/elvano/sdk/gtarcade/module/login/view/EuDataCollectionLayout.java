/*
 * Lays out one EU compliance notice: a title with back and close, a fixed-height scrolling white
 * text panel and a row of small buttons. The public constructor fills the data-collection hint
 * with the app name and uses agree/disagree labels. The protected constructor lets subclasses
 * supply their own close message, text and labels. Button listeners and clickability are passed
 * straight to the SmallBtnLayout row.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.SmallBtnLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

/**
 * 数据收集提示页
 *
 */
public class EuDataCollectionLayout extends LinearLayout
{
	private SmallBtnLayout mBtnLayout;

	public EuDataCollectionLayout(Context context)
	{
		// The hint resource is a format string, and the app name is substituted into it through
		// String.format.
		this(context, "欧盟用户合规-数据收集提示页",
				String.format(Tools.getString(context, "data_collection_hint"), Tools.getAppName(context)),
				Tools.getString(context, "agree"), Tools.getString(context, "disagree"));
	}

	/**
	 * A notice page of the EU flow with this close message, text and button labels; a null right
	 * label leaves one button.
	 */
	protected EuDataCollectionLayout(Context context, String closeMsg, String text, String leftText, String rightText)
	{
		super(context);
		init(context, closeMsg, text, leftText, rightText);
	}

	private void init(Context context, String closeMsg, String text, String leftText, String rightText)
	{

		TitleLayoutNew title = new TitleLayoutNew(context);
		title.setEnableBack(true);
		title.setEnableClose(true);
		title.setCloseLoginMsg(closeMsg);
		// The title row is 32 dp high with 8 dp side margins.
		LayoutParams paramsTop = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutUtils.dpToPx(context, 32));
		int margin8 = LayoutUtils.dpToPx(context, 8);
		paramsTop.setMargins(margin8, 0, margin8, 0);

		ScrollView centerView = centerScrollView(context, text);
		// Overscroll glow and scrollbars are turned off, so the panel scrolls with no visual
		// indicator.
		centerView.setOverScrollMode(OVER_SCROLL_NEVER);
		centerView.setVerticalScrollBarEnabled(false);
		centerView.setHorizontalScrollBarEnabled(false);
		// The height is fixed at 208 dp, so text taller than that scrolls inside the panel instead
		// of growing the page.
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 208));
		paramsCenter.leftMargin = LayoutUtils.dpToPx(context, 30);
		paramsCenter.rightMargin = LayoutUtils.dpToPx(context, 30);

		mBtnLayout = new SmallBtnLayout(context);
		// The left button is always shown. The right button is shown only when a right label was
		// given, so a null rightText leaves one button.
		mBtnLayout.setVisible(true, rightText != null);
		mBtnLayout.setRightBackgroundDrawable(context,0xff9b9b9b);
		mBtnLayout.setLeftText(leftText);
		mBtnLayout.setRightText(rightText);

		// The button row is 270 dp wide, with 12 dp above and 16 dp below.
		LayoutParams paramsBottom = new LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutParams.WRAP_CONTENT);
		paramsBottom.topMargin = LayoutUtils.dpToPx(context, 12);
		paramsBottom.bottomMargin = LayoutUtils.dpToPx(context, 16);
		paramsBottom.leftMargin = LayoutUtils.dpToPx(context, 30);
		paramsBottom.rightMargin = LayoutUtils.dpToPx(context, 30);

		addView(title,paramsTop);
		addView(centerView,paramsCenter);
		addView(mBtnLayout,paramsBottom);

		// Padding, gravity and orientation are set after the children are added. They take effect
		// at the next layout pass, so the order does not matter.
		setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
		setBackgroundColor(0xfff5f5f5);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);

	}
	
	/**
	 * Wraps the text in a vertical LinearLayout inside a white ScrollView and gives the text 16 dp
	 * side padding and 20 dp vertical padding.
	 */
	private ScrollView centerScrollView(Context context, String clause) {
		ScrollView centerView = new ScrollView(context);
		LinearLayout centerLayout = new LinearLayout(context);
		centerLayout.setBackgroundColor(Color.TRANSPARENT);
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paramsCenter.gravity = Gravity.CENTER;

		CustomTextView contentTx = new CustomTextView(context);

		contentTx.setText(clause);
		contentTx.setGravity(Gravity.START);
		contentTx.setTextColor(Color.BLACK);
		contentTx.setTextSize(12);
		contentTx.setFocusable(false);
		contentTx.setPadding(LayoutUtils.dpToPx(context, 16), LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 16), LayoutUtils.dpToPx(context, 20));
		centerLayout.addView(contentTx);
		centerView.addView(centerLayout, paramsCenter);
		centerView.setBackgroundColor(Color.WHITE);
		return centerView;
	}


	public void setOnLeftButtonListener(View.OnClickListener listener)
	{
		mBtnLayout.setLeftButtonListener(listener);
	}

	public void setOnRightButtonListener(View.OnClickListener listener)
	{
		mBtnLayout.setRightButtonListener(listener);
	}
	
	/**
	 * Each flag is passed to its own button in SmallBtnLayout, so the two can be enabled
	 * separately.
	 */
	public void setOnClickable(boolean leftClickable, boolean rightClickable) {
		mBtnLayout.setClickable(leftClickable, rightClickable);
	}
}
