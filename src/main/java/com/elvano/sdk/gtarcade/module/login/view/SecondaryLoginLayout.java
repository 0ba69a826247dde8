package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.SecondaryAccountCenterLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class SecondaryLoginLayout extends RelativeLayout {

	/**
	 * Holds the single center view that receives every forwarding call in this class.
	 */
	private SecondaryAccountCenterLayout mSecondaryAccountCenterLayout;

	public SecondaryLoginLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		TitleLayoutNew titleLayout = new TitleLayoutNew(context);
		titleLayout.setTitleText(Tools.getString(context, "gta_login_to_gtacade"));
		titleLayout.setEnableBack(false);
		titleLayout.setEnableClose(true);
		titleLayout.setCloseLoginMsg("历史登录账号记录页");

		LayoutParams paramsTop = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
		paramsTop.addRule(ALIGN_PARENT_TOP);
		int padding = LayoutUtils.dpToPx(context, 8);
		paramsTop.setMargins(padding, 0, padding, 0);

		mSecondaryAccountCenterLayout = new SecondaryAccountCenterLayout(context);
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The center view wraps its content height. Its 82dp top margin leaves a 50dp gap under
		// the 32dp title bar (82 − 32 = 50).
		paramsCenter.topMargin = LayoutUtils.dpToPx(context, 82);

		setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
		setBackgroundColor(0xFFF5F5F5);

		// Neither child has a RelativeLayout rule apart from the title's ALIGN_PARENT_TOP, so the
		// center view's vertical position comes only from its top margin.
		addView(titleLayout, paramsTop);
		addView(mSecondaryAccountCenterLayout, paramsCenter);
	}

	public void setOnConfirmListener(SecondaryAccountCenterLayout.onConfirmListener listener) {
		mSecondaryAccountCenterLayout.setOnConfirmListener(listener);
	}

	public void setOnAddAccountListener(View.OnClickListener listener) {
		mSecondaryAccountCenterLayout.setOnAddAccountListener(listener);
	}

	public void setUsername(String name) {
		mSecondaryAccountCenterLayout.setUsername(name);
	}

	public void setImageDrawable(Drawable drawable) {
		mSecondaryAccountCenterLayout.setImageDrawable(drawable);
	}
}
