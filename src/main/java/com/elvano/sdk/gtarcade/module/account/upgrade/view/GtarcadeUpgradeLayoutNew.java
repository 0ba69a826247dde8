/*
 * Builds a GTA email/password upgrade form. It has a 32dp title bar with back and close, a 222dp
 * scrolling form below it, and a 40dp hint bar pinned to the bottom. setOnUpgradeListener wraps
 * the form's register button. The typed account and password reach the caller only after the
 * protocol box is checked and both fields pass the Tools validators.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CenterScrollViewLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeBottomHintLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class GtarcadeUpgradeLayoutNew extends RelativeLayout
{

	public GtarcadeUpgradeLayoutNew(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		mTitleLayout = new TitleLayoutNew(context);
		mTitleLayout.setEnableBack(true);
		mTitleLayout.setEnableClose(true);
		mTitleLayout.setIsCallBack(false);
		// The 32dp height matches centerParams.topMargin, so the form starts right under the
		// title.
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
		titleParams.addRule(ALIGN_PARENT_TOP);
		int margin = LayoutUtils.dpToPx(context, 8);
		titleParams.setMargins(margin, 0, margin, 0);
		mCenterScrollViewLayout = new CenterScrollViewLayout(context);
		mCenterScrollViewLayout.setOverScrollMode(OVER_SCROLL_NEVER);
		mCenterScrollViewLayout.setVerticalScrollBarEnabled(false);
		mCenterScrollViewLayout.setHorizontalScrollBarEnabled(false);
		LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, 222));
		centerParams.topMargin = (LayoutUtils.dpToPx(context, 32));
		centerParams.bottomMargin = (LayoutUtils.dpToPx(context, 48));
		GtarcadeBottomHintLayout bottomHintLayout = new GtarcadeBottomHintLayout(context);
		LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, 40));
		bottomParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(mTitleLayout, titleParams);
		addView(bottomHintLayout, bottomParams);
		// The form has no position rules; its margins alone keep it between the title and the
		// bottom hint bar.
		addView(mCenterScrollViewLayout, centerParams);
		setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
		setBackgroundColor(0xfff5f5f5);
		// This check runs once, at construction. Later visibility changes of the captcha or error
		// views do not re-apply this padding: 0 if any is visible, otherwise 18dp on top.
		if (mCenterScrollViewLayout.mCaptchaLayout.getVisibility() == View.VISIBLE
				|| mCenterScrollViewLayout.mAccountErrorView.getVisibility() == View.VISIBLE
				|| mCenterScrollViewLayout.mPasswordErrorView.getVisibility() == View.VISIBLE)
		{
			mCenterScrollViewLayout.setParentLayoutPadding(0, 0, 0, 0);
		}
		else
		{
			mCenterScrollViewLayout.setParentLayoutPadding(0, LayoutUtils.dpToPx(context, 18), 0, 0);
		}
		mCenterScrollViewLayout.setButtonVisible(true, false);
		mCenterScrollViewLayout.setAccountHint(Tools.getString(context, "gta_email"));
		mCenterScrollViewLayout.setPasswordHint(Tools.getString(context, "gta_password"));
		mCenterScrollViewLayout.setImageVisibility(false);
		bottomHintLayout.setTextViewVisible(false, false);
	}

	public void showBack(boolean isVisible)
	{
		mTitleLayout.setEnableBack(isVisible);
	}

	public void setOnProtocalListener(OnClickListener listener)
	{
		mCenterScrollViewLayout.setOnProtocalListener(listener);
	}

	public void setOnUpgradeListener(final OnUpgradeListener listener)
	{
		mCenterScrollViewLayout.setOnRegisterListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An unchecked box only shows a toast. If validation fails, nothing further
				// happens here, and a null listener means valid input is simply dropped.
				if (!mCenterScrollViewLayout.isChecked())
				{
					ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_agreen_protocal"));
				}
				else if (Tools.isAccountLegitimate(mCenterScrollViewLayout.mAccountLayout)
						&& Tools.isPswLegitimate(mCenterScrollViewLayout.mPasswordLayout))
				{
					if (listener != null)
					{
						listener.onClick(mCenterScrollViewLayout.mAccountLayout.getText(),
								mCenterScrollViewLayout.mPasswordLayout.getText());
					}
				}
			}
		});
	}

	public interface OnUpgradeListener
	{
		void onClick(String account, String password);
	}

	/**
	 * Public so callers can reach the form's fields and views directly.
	 */
	public CenterScrollViewLayout mCenterScrollViewLayout;
	private TitleLayoutNew mTitleLayout;
}
