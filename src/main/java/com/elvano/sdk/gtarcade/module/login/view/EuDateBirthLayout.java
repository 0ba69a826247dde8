/*
 * Lays out the EU birth-date step: a title with back and close, a prompt of at most six lines, an
 * EuSelectLayout holding the date text and a button row showing only a continue button. Date text,
 * hint, arrow and image click handling all go to selectLayout, and the continue listener and
 * clickability go to mConfirmLayout. Both children are public fields, so callers can also reach
 * them directly.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.EuSelectLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeLoginBtuLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

/**
 *
 * 欧盟生日选择框
 *
 */
public class EuDateBirthLayout extends LinearLayout {
	public EuSelectLayout selectLayout;
	public GtarcadeLoginBtuLayout mConfirmLayout;

	public EuDateBirthLayout(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		TitleLayoutNew title = new TitleLayoutNew(context);
		title.setEnableBack(true);
		title.setEnableClose(true);
		title.setCloseLoginMsg("欧盟用户合规-生日选择页");
		LayoutParams paramsTop = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutUtils.dpToPx(context, 32));
		int margin8 = LayoutUtils.dpToPx(context, 8);
		paramsTop.setMargins(margin8, 0, margin8, 0);

		LayoutParams paramsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsText.topMargin = LayoutUtils.dpToPx(context, 24);
		paramsText.leftMargin = LayoutUtils.dpToPx(context, 30);
		paramsText.rightMargin = LayoutUtils.dpToPx(context, 30);
		CustomTextView contentTx = new CustomTextView(context);
		contentTx.setMaxLines(6);
		contentTx.setText(Tools.getString(context,"select_date_of_birth"));
		contentTx.setGravity(Gravity.START);
		contentTx.setTextColor(Color.BLACK);
		contentTx.setTextSize(12);
		contentTx.setFocusable(false);

		selectLayout = new EuSelectLayout(context);
		LayoutParams paramsSelect = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		paramsSelect.topMargin = LayoutUtils.dpToPx(context, 16);
		paramsSelect.leftMargin = LayoutUtils.dpToPx(context, 30);
		paramsSelect.rightMargin = LayoutUtils.dpToPx(context, 30);

		mConfirmLayout = new GtarcadeLoginBtuLayout(context,16);
		mConfirmLayout.setLeftText(Tools.getString(context,"continue"));
		// Only the left (continue) button is shown; the right button of the row stays hidden.
		mConfirmLayout.setVisible(true,false);

		addView(title,paramsTop);
		addView(contentTx,paramsText);
		addView(selectLayout,paramsSelect);
		// The button row is added without explicit params, so it gets the LinearLayout default
		// size.
		addView(mConfirmLayout);

		setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
		setBackgroundColor(0xfff5f5f5);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * setData and getData round-trip through the select field's text. This class applies no date
	 * format, so the caller decides it.
	 */
	public void setData(String data) {
		selectLayout.setText(data);
	}

	public void setDataHint(String data) {
		selectLayout.setHint(data);
	}

	public String getData(){
		return selectLayout.getText();
	}

	public void setImageViewListener(OnClickListener listener) {
		selectLayout.setImageViewListener(listener);
	}

	public void showHideArrow(boolean isShow) {
		selectLayout.showHideArrow(isShow);
	}

	public void setOnContinueListener(OnClickListener listener) {
		mConfirmLayout.setRegisterButtonListener(listener);
	}

	/**
	 * This two-argument overload does not change this view's own clickable state; it passes both
	 * flags to the button row.
	 */
	public void setClickable(boolean isContinue , boolean isClause) {
		mConfirmLayout.setClickable(isContinue,isClause);
	}

}
