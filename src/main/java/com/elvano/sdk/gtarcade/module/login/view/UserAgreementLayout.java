/*
 * Builds an agreement screen from a list of AgreementInfo: a title bar at the top, a
 * UserAgreementCenterLayout with two checkboxes, and a two-button row pinned to the bottom. At the
 * end of init, both checkboxes are unchecked, the left button cannot be clicked and the right one
 * can. Callers then listen to the checkboxes and buttons, and use setOnClickable to change which
 * buttons respond.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.SmallBtnLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;
import com.elvano.sdk.gtarcade.common.view.UserAgreementCenterLayout;
import com.elvano.sdk.gtarcade.module.base.AgreementInfo;

import java.util.List;

public class UserAgreementLayout extends RelativeLayout {

	/**
	 * Public so callers can reach the center view directly. The methods below forward the two
	 * checkbox states and their listeners to it.
	 */
	public UserAgreementCenterLayout mCenterLayout;
	private SmallBtnLayout mBtnLayout;

	public UserAgreementLayout(Context context, List<AgreementInfo> listInfo) {
		super(context);
		init(context, listInfo);
	}

	private void init(Context context, List<AgreementInfo> listInfo) {
		TitleLayoutNew titleLayout = new TitleLayoutNew(context);
		titleLayout.setEnableBack(false);
		titleLayout.setEnableClose(true);
		titleLayout.setCloseLoginMsg("日韩协议页");

		LayoutParams paramsTop = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
		paramsTop.addRule(ALIGN_PARENT_TOP);
		int padding = LayoutUtils.dpToPx(context, 8);
		paramsTop.setMargins(padding, 0, padding, 0);

		// The list is passed unchanged to the center view, which builds its contents from it.
		mCenterLayout = new UserAgreementCenterLayout(context, listInfo);
		// Fixed at 211dp tall, starting 32dp from the top (the title bar height) with a 50dp
		// bottom margin.
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 211));
		paramsCenter.topMargin = LayoutUtils.dpToPx(context, 32);
		paramsCenter.bottomMargin = LayoutUtils.dpToPx(context, 50);

		mBtnLayout = new SmallBtnLayout(context);
		mBtnLayout.setVisible(true, true);
		// The two selectors differ only in their last drawable: grey (0xFF9B9B9B) for the first
		// button and orange for the second. Both pass null as the third drawable.
		mBtnLayout.setButtonBackground(DrawableUtils.newSelector(new RoundCorner(context, 0xFFFFA72B), new RoundCorner(context, 0xFFFFA72B), null, new RoundCorner(context, 0xFF9B9B9B)),
				DrawableUtils.newSelector(new RoundCorner(context, 0xFFFFA72B), new RoundCorner(context, 0xFFFFA72B), null, new RoundCorner(context, 0xFFFFA72B)));
		// Starting state is left not clickable and right clickable. setOnClickable changes it
		// later.
		mBtnLayout.setClickable(false, true);
		mBtnLayout.setLeftText(Tools.getString(context, "refuse"));
		mBtnLayout.setRightText(Tools.getString(context, "completely_agree_start"));
		// The button row is 270dp wide, aligned to the parent's bottom, centered horizontally, and
		// sits 16dp above the bottom edge.
		LayoutParams paramsBottom = new LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutParams.WRAP_CONTENT);
		paramsBottom.addRule(ALIGN_PARENT_BOTTOM);
		paramsBottom.addRule(CENTER_HORIZONTAL);
		paramsBottom.topMargin = LayoutUtils.dpToPx(context, 12);
		paramsBottom.bottomMargin = LayoutUtils.dpToPx(context, 16);

		addView(titleLayout, paramsTop);
		// RelativeLayout draws children in the order they are added, so the center view, added
		// last, draws over the button row wherever the two overlap.
		addView(mBtnLayout, paramsBottom);
		addView(mCenterLayout, paramsCenter);

		setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
		setBackgroundColor(0xFFF5F5F5);
		// Both boxes are reset to unchecked after the views are added, so the screen always opens
		// with nothing agreed.
		mCenterLayout.setOneChecked(false);
		mCenterLayout.setTwoChecked(false);
	}

	public void setCheckBoxsClauseVisible(boolean visible) {
		mCenterLayout.setCheckBoxsClauseVisible(visible);
	}

	public void setOneOnBoxChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mCenterLayout.setOneOnBoxChangeListener(listener);
	}

	public boolean isOneChecked() {
		return mCenterLayout.isOneChecked();
	}

	public void setOneChecked(boolean isChecked) {
		mCenterLayout.setOneChecked(isChecked);
	}

	public void setTwoOnBoxChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mCenterLayout.setTwoOnBoxChangeListener(listener);
	}

	public boolean isTwoChecked() {
		return mCenterLayout.isTwoChecked();
	}

	public void setTwoChecked(boolean isChecked) {
		mCenterLayout.setTwoChecked(isChecked);
	}

	/**
	 * Attaches a listener to the left button, labelled with the "refuse" string.
	 */
	public void setOnLeftButtonListener(View.OnClickListener listener) {
		mBtnLayout.setLeftButtonListener(listener);
	}

	/**
	 * Attaches a listener to the right button, labelled with the "completely_agree_start" string.
	 */
	public void setOnRightButtonListener(View.OnClickListener listener) {
		mBtnLayout.setRightButtonListener(listener);
	}

	/**
	 * Sets whether each button can be clicked, not whether it is shown.
	 */
	public void setOnClickable(boolean leftClickable, boolean rightClickable) {
		// Calling this with (false, true) restores the state that init sets.
		mBtnLayout.setClickable(leftClickable, rightClickable);
	}

}
