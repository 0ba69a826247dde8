/*
 * Builds the activation-code screen: a scroll view holding a vertical column with a close-only
 * title, a description, a code input of at most 50 characters and a submit button. Pressing the
 * button reads the input text at that moment and passes it to the registered CheckAccountListener.
 * Callers can prefill the input with setUsername and reach the button through getBtn.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.InputLayoutNew;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswBtnNew;

public class ActivationCodeLayout extends ScrollView {
	private InputLayoutNew mInputAccount;

	private CheckAccountListener mCheckAccountListener;

	private ForgotpswBtnNew btn;
	public ActivationCodeLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context) {
		TitleLayoutNew title = new TitleLayoutNew(context);
		title.setEnableBack(false);
		title.setEnableClose(true);
		title.setCloseLoginMsg("激活码页面");

		TextView contentText = createTextView(context);

		mInputAccount = new InputLayoutNew(context,12);
		mInputAccount.setMaxLength(50);
		mInputAccount.setHint(Tools.getString(context, "enter_activation_code"));
		btn = new ForgotpswBtnNew(context,28);
		btn.setBtnText(Tools.getString(context, "activate_now"));
		// If no listener has been set, clicks are ignored. Otherwise the text is read at click
		// time, not at setup.
		btn.setListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCheckAccountListener != null) {
					mCheckAccountListener.onClick(mInputAccount.getText());
				}
			}
		});
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(title);
		linearLayout.addView(contentText);
		linearLayout.addView(mInputAccount);
		linearLayout.addView(btn);
		return linearLayout;
	}

	private TextView createTextView(Context context) {
		// The text box has a fixed size of 270x34 dp and sits 30 dp below the title.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.width = LayoutUtils.dpToPx(context, 270);
		params.height = LayoutUtils.dpToPx(context, 34);
		params.gravity = Gravity.CENTER;
		params.topMargin = LayoutUtils.dpToPx(context, 30);

		TextView textView = new CustomTextView(context);
		textView.setSingleLine(false);
		textView.setMaxLines(3);
		// valueOf("END") resolves to TruncateAt.END, so text longer than three lines ends in an
		// ellipsis.
		textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		textView.setText(Tools.getString(context, "activation_code_hint_content"));
		textView.setTextColor(0xff464646);
		textView.setTextSize(12);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}


	public void setCheckAccountListener(CheckAccountListener listener) {
		mCheckAccountListener = listener;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		// The background is set on this scroll view, not on the inner column. The column gets 8 dp
		// padding on three sides and 90 dp at the bottom.
		this.setBackgroundColor(0xfff5f5f5);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int margin = LayoutUtils.dpToPx(context, 8);
		linearLayout.setPadding(margin, margin, margin,LayoutUtils.dpToPx(context, 90));
		return linearLayout;
	}

	/**
	 * A concrete class with an empty onClick rather than an interface. Callers subclass it and
	 * override onClick to receive the entered code.
	 */
	public static class CheckAccountListener {

		/**
		 * 激活按钮点击回调
		 * 
		 * @param code 输入的激活码
		 */
		public void onClick(String code) {
		}
	}

	/**
	 * Works only after construction, because init creates mInputAccount.
	 */
	public void setUsername(String username) {
		mInputAccount.setEditText(username);
	}

	public ForgotpswBtnNew getBtn(){
		return btn;
	}
}
