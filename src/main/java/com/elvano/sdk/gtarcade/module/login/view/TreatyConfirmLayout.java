package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CheckBoxLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class TreatyConfirmLayout extends LinearLayout {

	/**
	 * The rows are public fields, so callers can reach them directly as well as through the
	 * setters below.
	 */
	public CheckBoxLayout mUser;
	public CheckBoxLayout mPersonalDetails;
	public CheckBoxLayout mAllCheckBox;
	public CheckBoxLayout mGameOperating;
	public CheckBoxLayout mAd;

	public TreatyConfirmLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		TitleLayoutNew titleLayout = new TitleLayoutNew(context);
		titleLayout.setEnableBack(false);
		titleLayout.setEnableClose(true);
		titleLayout.setCloseLoginMsg("Gta通用协议确认页");

		LayoutParams paramsTop = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
		int padding = LayoutUtils.dpToPx(context, 8);
		paramsTop.setMargins(padding, 0, padding, 0);

		mAllCheckBox = new CheckBoxLayout(context, 20, 8);
		mAllCheckBox.setLeftViewText("I agree to all");
		mAllCheckBox.setLeftViewTextSize(17.0F);
		mAllCheckBox.setLeftViewTextColor(0xFF333333);
		mAllCheckBox.setLeftViewBoldText(true);
		LayoutParams paramsCheckBoxTop = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsCheckBoxTop.topMargin = LayoutUtils.dpToPx(context, 20);

		// createLineView sets the divider's own LayoutParams (290dp × 1dp, 20dp top margin), which
		// is why addView(line) below is called without params.
		View line = createLineView(context);

		mUser = new CheckBoxLayout(context, 20, 8);
		mUser.setRightIconVisibility(true);
		mPersonalDetails = new CheckBoxLayout(context, 20, 8);
		mPersonalDetails.setRightIconVisibility(true);
		//Gta运营
		mGameOperating = new CheckBoxLayout(context, 20, 8);
		mGameOperating.setRightIconVisibility(true);
		// The game-operating and ad rows start GONE and take no space until
		// setGameOperatingVisibility or setAdVisibility is passed true.
		mGameOperating.setVisibility(View.GONE);
		mAd = new CheckBoxLayout(context, 20, 8);
		mAd.setRightIconVisibility(true);
		mAd.setVisibility(View.GONE);

		// This single LayoutParams object is shared by all four rows, so changing its fields later
		// would affect every row at once.
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsCenter.topMargin = LayoutUtils.dpToPx(context, 20);

		// In a vertical LinearLayout the order of these addView calls is the order on screen:
		// title, all-box, divider, user, personal details, game operating, ad.
		addView(titleLayout, paramsTop);
		addView(mAllCheckBox, paramsCheckBoxTop);
		addView(line);
		addView(mUser, paramsCenter);
		addView(mPersonalDetails, paramsCenter);
		addView(mGameOperating, paramsCenter);
		addView(mAd, paramsCenter);

		setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
		// Orientation and gravity are applied after the children are added. This works because
		// LinearLayout reads them when it measures and lays out, not when children are added.
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(0xFFFFFFFF);
	}

	private View createLineView(Context context) {
		View line = new View(context);
		line.setBackgroundColor(0xFFFFBF5C);
		LayoutParams paramsLine = new LayoutParams(LayoutUtils.dpToPx(context, 290), LayoutUtils.dpToPx(context, 1));
		paramsLine.topMargin = LayoutUtils.dpToPx(context, 20);
		line.setLayoutParams(paramsLine);
		return line;
	}

	/**
	 * Returns a transparent, vertical, horizontally centered container that carries RelativeLayout
	 * params, so it is meant to sit inside a RelativeLayout parent.
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundColor(0x00000000);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	/**
	 * Only the "all" box reports to this listener. Ticking or unticking the other rows in response
	 * is left to the listener.
	 */
	public void setAllAgreeListener(CompoundButton.OnCheckedChangeListener listener) {
		mAllCheckBox.setCheckBoxListener(listener);
	}

	public boolean isAllCheckBox() {
		return mAllCheckBox.isChecked();
	}

	public void setAllCheckBox(boolean isChecked) {
		mAllCheckBox.setChecked(isChecked);
	}

	/**
	 * One handler is attached to the icon, the left text and the right text, so a tap on any part
	 * of the row label reaches the same code. Checkbox changes are reported separately, through
	 * setGdprTermsCheckBoxListener.
	 */
	public void setGdprTermsListener(View.OnClickListener listener) {
		mUser.setRightIconListener(listener);
		mUser.setLeftViewListener(listener);
		mUser.setRightViewListener(listener);
	}

	public void setGdprPrivacyListener(View.OnClickListener listener) {
		mPersonalDetails.setRightIconListener(listener);
		mPersonalDetails.setLeftViewListener(listener);
		mPersonalDetails.setRightViewListener(listener);
	}

	/**
	 * Same three-part wiring as the terms row, applied to the game-operating row.
	 */
	public void setGameOperatingIconListener(View.OnClickListener listener) {
		mGameOperating.setRightIconListener(listener);
		mGameOperating.setLeftViewListener(listener);
		mGameOperating.setRightViewListener(listener);
	}

	public void setAdIconListener(View.OnClickListener listener) {
		mAd.setRightIconListener(listener);
		mAd.setLeftViewListener(listener);
		mAd.setRightViewListener(listener);
	}

	/**
	 * true maps to VISIBLE and false maps to GONE, so a hidden row leaves no gap. The same mapping
	 * is used by the other three visibility setters.
	 */
	public void setUserVisibility(boolean visibility) {
		mUser.setVisibility(visibility ? VISIBLE : GONE);
	}

	public void setPersonalDetailsVisibility(boolean visibility) {
		mPersonalDetails.setVisibility(visibility ? VISIBLE : GONE);
	}

	public void setGameOperatingVisibility(boolean visibility) {
		mGameOperating.setVisibility(visibility ? VISIBLE : GONE);
	}

	public void setAdVisibility(boolean visibility) {
		mAd.setVisibility(visibility ? VISIBLE : GONE);
	}

	public boolean getUserCheckBox() {
		return mUser.isChecked();
	}

	public void setUserCheckBox(boolean isChecked) {
		mUser.setChecked(isChecked);
	}

	public void setGdprTermsCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mUser.setCheckBoxListener(listener);
	}

	public boolean getPersonalDetailsCheckBox() {
		return mPersonalDetails.isChecked();
	}

	public void setPersonalDetailsCheckBox(boolean isChecked) {
		mPersonalDetails.setChecked(isChecked);
	}

	public void setGdprPrivacyCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mPersonalDetails.setCheckBoxListener(listener);
	}

	public boolean getGameOperatingCheckBox() {
		return mGameOperating.isChecked();
	}

	public void setGameOperatingCheckBox(boolean isChecked) {
		mGameOperating.setChecked(isChecked);
	}

	public void setGameOperatingCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mGameOperating.setCheckBoxListener(listener);
	}

	public boolean getAdCheckBox() {
		return mAd.isChecked();
	}

	public void setAdCheckBox(boolean isChecked) {
		mAd.setChecked(isChecked);
	}

	public void setAdCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mAd.setCheckBoxListener(listener);
	}

	/**
	 * The left and right text setters only change labels. Tap handling for both texts comes from
	 * the matching listener setter above.
	 */
	public void setUserLeftViewText(String text) {
		mUser.setLeftViewText(text);
	}

	public void setUserRightViewText(String text) {
		mUser.setRightViewText(text);
	}

	public void setPersonalDetailsLeftViewText(String text) {
		mPersonalDetails.setLeftViewText(text);
	}

	public void setPersonalDetailsRightViewText(String text) {
		mPersonalDetails.setRightViewText(text);
	}

	public void setGameOperatingLeftViewText(String text) {
		mGameOperating.setLeftViewText(text);
	}

	public void setGameOperatingRightViewText(String text) {
		mGameOperating.setRightViewText(text);
	}

	public void setAdLeftViewText(String text) {
		mAd.setLeftViewText(text);
	}

	public void setAdRightViewText(String text) {
		mAd.setRightViewText(text);
	}
}
