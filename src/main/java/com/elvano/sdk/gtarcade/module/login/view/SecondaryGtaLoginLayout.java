/*
 * Builds a login screen as a RelativeLayout with a 32dp title bar pinned to the top and a
 * SecondaryGtaCenterLayout placed below it on a light grey background. All public methods forward
 * to that center view, which the constructor creates, so they can be called as soon as the view
 * exists. The forget-password entry is turned on and then turned off again when the SDK config
 * flag isSAMeetPolitical is set.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.SecondaryGtaCenterLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class SecondaryGtaLoginLayout extends RelativeLayout {

	/**
	 * Created once in init and never replaced, so every forwarding method below acts on the same
	 * center view.
	 */
	private SecondaryGtaCenterLayout mSecondaryGtaLayout;

	public SecondaryGtaLoginLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		TitleLayoutNew titleLayout = new TitleLayoutNew(context);
		titleLayout.setTitleText(Tools.getString(context, "gta_login_to_gtacade"));
		// Back and close are both enabled on this screen, unlike the history-account screen, which
		// disables back.
		titleLayout.setEnableBack(true);
		titleLayout.setEnableClose(true);
		titleLayout.setCloseLoginMsg("(账号记录)Gta账号登录页");

		LayoutParams paramsTop = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
		paramsTop.addRule(ALIGN_PARENT_TOP);
		int padding = LayoutUtils.dpToPx(context, 8);
		paramsTop.setMargins(padding, 0, padding, 0);

		mSecondaryGtaLayout = new SecondaryGtaCenterLayout(context);
		mSecondaryGtaLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mSecondaryGtaLayout.setVerticalScrollBarEnabled(false);
		mSecondaryGtaLayout.setHorizontalScrollBarEnabled(false);
		// The center view has a fixed 222dp height, and its 32dp top margin equals the title bar
		// height set above, so it starts right under the bar. Changing either height means
		// changing the other.
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 222));
		paramsCenter.topMargin = LayoutUtils.dpToPx(context, 32);
		paramsCenter.bottomMargin = LayoutUtils.dpToPx(context, 48);

		addView(titleLayout, paramsTop);
		addView(mSecondaryGtaLayout, paramsCenter);

		setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
		setBackgroundColor(0xFFF5F5F5);
		mSecondaryGtaLayout.setParentLayoutPadding(0, LayoutUtils.dpToPx(context, 18), 0, 0);
		mSecondaryGtaLayout.setButtonVisible(false, true);
		mSecondaryGtaLayout.setPasswordHint(Tools.getString(context, "gta_password"));
		mSecondaryGtaLayout.setForgetPswVisible(true);
		// This reads the SDK config at construction time, so SdkManager must already hold a config
		// when this view is built. If the flag changes later, this view is not updated.
		if (SdkManager.getInstance().getConfig().isSAMeetPolitical) {
			mSecondaryGtaLayout.setForgetPswVisible(false);
		}
	}

	public void setUsername(String name) {
		mSecondaryGtaLayout.setUsername(name);
	}

	public String getUsername() {
		return mSecondaryGtaLayout.getUsername();
	}

	public void showCaptcha(String captchaKey) {
		mSecondaryGtaLayout.showCaptcha(captchaKey);
	}

	public void setOnLoginListener(SecondaryGtaCenterLayout.onLoginListener listener) {
		mSecondaryGtaLayout.setOnLoginListener(listener);
	}

	public void setForgetPswListener(View.OnClickListener listener) {
		mSecondaryGtaLayout.setForgetPswListener(listener);
	}
}
