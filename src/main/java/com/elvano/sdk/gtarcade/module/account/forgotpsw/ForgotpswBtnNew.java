/*
 * Wraps one rounded orange button in a LinearLayout that is a fixed 270x40 dp, centred, with a
 * configurable top margin. Callers set the label and the click listener through the wrapper, and
 * clickability is pushed down to the inner button so that disabling the wrapper also disables the
 * button.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CustomButton;

public class ForgotpswBtnNew extends LinearLayout {
	private Button btn;

	public ForgotpswBtnNew(Context context) {
		// Defaults the top margin to 13 dp.
		this(context, 13);
	}

	public ForgotpswBtnNew(Context context, int marginTop) {
		super(context);
		init(context, marginTop);
	}

	private void init(Context context, int marginTop) {
		btn = createButton(context);
		addView(btn);

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The MATCH_PARENT and WRAP_CONTENT passed to the constructor are overwritten here, so the
		// wrapper is always a fixed 270x40 dp box.
		layout.width = LayoutUtils.dpToPx(context, 270);
		layout.height = LayoutUtils.dpToPx(context, 40);
		layout.topMargin = LayoutUtils.dpToPx(context, marginTop);
		layout.gravity = Gravity.CENTER;
		setLayoutParams(layout);
	}

	private Button createButton(Context context) {
		CustomButton btn = new CustomButton(context);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(14f);
		btn.setPadding(0, 4, 0, 0);
		// The selector switches between two RoundCorner backgrounds in close orange shades, so a
		// press shows as a slightly lighter fill.
		btn.setBackgroundDrawable(DrawableUtils
				.newSelector(
						// 正常无按压状态
						new RoundCorner(context, 0xFFF9A11B),
						// 按压状态
						new RoundCorner(context, 0xFFFFA72B)));
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.width = LayoutUtils.dpToPx(context, 270);
		layout.height = LayoutUtils.dpToPx(context, 40);
		layout.gravity = Gravity.CENTER;
		btn.setLayoutParams(layout);
		return btn;
	}

	public void setBtnText(String text) {
		btn.setText(text);
	}

	public void setListener(View.OnClickListener listener) {
		btn.setOnClickListener(listener);
	}

	@Override
	public void setClickable(boolean clickable) {
		// The click listener sits on the inner button, not on the wrapper, so the flag must reach
		// btn for the countdown in ForgotpswModelNew to block repeat taps.
		super.setClickable(clickable);
		btn.setClickable(clickable);
	}

}
