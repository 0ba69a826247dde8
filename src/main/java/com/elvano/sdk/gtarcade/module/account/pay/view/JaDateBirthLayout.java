/*
 * Builds the birth-date entry screen shown before a purchase as a vertical stack. The stack holds
 * a title bar with only a close button, a heading, a subheading, a date selection field, a confirm
 * button bar, and a white panel listing three age tiers with their monthly purchase limits.
 * Everything is built once in the constructor. After that, callers read and fill the date through
 * getData, setData and setDataHint, and wire the confirm button, the field's image tap and the
 * arrow visibility through thin delegating methods. The selection field and the button bar are
 * also public fields, so callers may reach them directly.
 */
package com.elvano.sdk.gtarcade.module.account.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.EuSelectLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeLoginBtuLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class JaDateBirthLayout extends LinearLayout{
    /**
     * Holds the date text; getData, setData, setDataHint, setImageViewListener and showHideArrow
     * all delegate to it.
     */
    public EuSelectLayout selectLayout;
    public GtarcadeLoginBtuLayout mConfirmLayout;

	public JaDateBirthLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
        // Sizes go from dp to pixels through LayoutUtils, so spacing scales with screen density;
        // the title bar is fixed at 32 dp high with 8 dp side margins.
        int dp_32 = LayoutUtils.dpToPx(context, 32);
        int dp_8 = LayoutUtils.dpToPx(context, 8);
        LayoutParams loTitleParams;
        LayoutParams loDesParams;
        LayoutParams loSelectParams;
        LayoutParams loHintParams;
        LinearLayout mHintLayout;
       TitleLayoutNew mTitleLayout = new TitleLayoutNew(context);
       mTitleLayout.setEnableBack(false);
       mTitleLayout.setEnableClose(true);
       mTitleLayout.setIsCallBack(false);
       mTitleLayout.setIsJaPayCallBack(true);
        loTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp_32);
        loTitleParams.setMargins(dp_8, 0, dp_8, 0);

		CustomTextView tvName = new CustomTextView(context);
        tvName.setText("購入のご案内");
        tvName.setGravity(Gravity.CENTER);
        tvName.setTextColor(Color.rgb(0x30, 0x30, 0x32));
        // setTextSize with a single float argument uses sp units, so the 14 here and the 12 and 10
        // below follow the user's font scale.
        tvName.setTextSize(14);
        tvName.getPaint().setFakeBoldText(true);
        tvName.setFocusable(false);

        LayoutParams loNameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loNameParams.topMargin = LayoutUtils.dpToPx(context, 8);
        loNameParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        loNameParams.rightMargin = LayoutUtils.dpToPx(context, 30);

		CustomTextView tvDes = new CustomTextView(context);
        tvDes.setText("生年月日設定");
        tvDes.setGravity(Gravity.START);
        tvDes.setTextColor(Color.rgb(0x30, 0x30, 0x32));
        tvDes.setTextSize(12);
        tvDes.getPaint().setFakeBoldText(true);
        tvDes.setFocusable(false);

        loDesParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loDesParams.topMargin = LayoutUtils.dpToPx(context, 12);
        loDesParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        loDesParams.rightMargin = LayoutUtils.dpToPx(context, 30);


       selectLayout = new EuSelectLayout(context);

        loSelectParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loSelectParams.topMargin = LayoutUtils.dpToPx(context, 12);
        loSelectParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        loSelectParams.rightMargin = LayoutUtils.dpToPx(context, 30);

		 mConfirmLayout = new GtarcadeLoginBtuLayout(context, 12);
        mConfirmLayout.setLeftText(Tools.getString(context, "gta_ok"));
        mConfirmLayout.setVisible(true, false);

        mHintLayout = createLayout(context);
        loHintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loHintParams.topMargin = LayoutUtils.dpToPx(context, 12);
        loHintParams.leftMargin = LayoutUtils.dpToPx(context, 16);
        loHintParams.rightMargin = LayoutUtils.dpToPx(context, 16);

        // The add order sets the top-to-bottom order on screen. The button bar is added without
        // params, so it keeps any params it already carries or gets this layout's defaults.
        addView(mTitleLayout, loTitleParams);
        addView(tvName, loNameParams);
        addView(tvDes, loDesParams);
        addView(selectLayout, loSelectParams);
        addView(mConfirmLayout);
        addView(mHintLayout,loHintParams);
        setPadding(0, dp_8, 0, 0);
        setBackgroundColor(0xfff5f5f5);
        // Orientation is set after the children are added. Default params for a child added
        // without params are generated at the moment it is added, so moving this line earlier can
        // change how the button bar is sized.
        setOrientation(LinearLayout.VERTICAL);
	}

    private LinearLayout createLayout(Context context) {
        LinearLayout.LayoutParams itemParams;
        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setBackgroundColor(Color.WHITE);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        CustomTextView titleText = new CustomTextView(context);
        titleText.setText("購入年齢制限");
        titleText.setGravity(Gravity.START);
        titleText.setTextColor(Color.GRAY);
        titleText.setTextSize(10);
        titleText.setFocusable(false);
        int dp_16 = LayoutUtils.dpToPx(context, 16);
        titleText.setPadding(dp_16, LayoutUtils.dpToPx(context, 8), dp_16, LayoutUtils.dpToPx(context, 4));

        LinearLayout itemOneLayout = createItemLayout(context, "【16歳未満】", "1ヶ月5000円以下");
        LinearLayout itemTwoLayout = createItemLayout(context, "【16歳以上20歳未満】", "1ヶ月20000円以下");
        LinearLayout itemThreeLayout = createItemLayout(context, "【20歳以上】", "無制限");

        // One params object is shared by all three rows, so editing it later changes the spacing
        // of every row: 6 dp below each row and 16 dp on both sides.
        itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.bottomMargin = LayoutUtils.dpToPx(context, 6);
        itemParams.leftMargin = dp_16;
        itemParams.rightMargin = dp_16;

        mLayout.addView(titleText);
        mLayout.addView(itemOneLayout, itemParams);
        mLayout.addView(itemTwoLayout, itemParams);
        mLayout.addView(itemThreeLayout, itemParams);
        return mLayout;
    }

    /**
     * Builds one tier row, with the age label on the left and its monthly limit on the right.
     */
    private LinearLayout createItemLayout(Context context, String leftStr, String rightStr) {
        LinearLayout.LayoutParams rightTextParams;
        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        CustomTextView leftText = new CustomTextView(context);
        leftText.setText(leftStr);
        leftText.setGravity(Gravity.START);
        leftText.setTextColor(Color.GRAY);
        leftText.setBackgroundColor(Color.TRANSPARENT);
        leftText.setTextSize(10);
        leftText.setFocusable(false);
        CustomTextView rightText = new CustomTextView(context);
        rightText.setText(rightStr);
        rightText.setGravity(Gravity.END);
        rightText.setTextColor(Color.GRAY);
        rightText.setBackgroundColor(Color.TRANSPARENT);
        rightText.setTextSize(10);
        rightText.setFocusable(false);

        // The limit text fills the rest of the row and END gravity pushes it to the right edge, so
        // labels of different lengths still leave all limits aligned on the right.
        rightTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLayout.addView(leftText);
        mLayout.addView(rightText, rightTextParams);
        return mLayout;
    }

    public void setData(String data) {
        selectLayout.setText(data);
    }
	 /**
     * 设置提示信息
     *
     */
    public void setDataHint(String hint) {
        selectLayout.setHint(hint);
    }
    public String getData() {
        // Returns whatever text the selection field holds; this layout does no parsing or date
        // checking.
        return selectLayout.getText();
    }
    public void setImageViewListener(OnClickListener listener){
        selectLayout.setImageViewListener(listener);
    }

    /**
     * 显示或隐藏下三角
     */
    public void showHideArrow(boolean flag) {
        selectLayout.showHideArrow(flag);
    }
	public void  setOnContinueListener(OnClickListener listener){
		mConfirmLayout.setRegisterButtonListener(listener);
	}
	/**
	 * This two-flag method is an overload, not an override of View.setClickable; both flags go to
	 * the button bar unchanged.
	 */
	public void setClickable(boolean left, boolean right) {
        mConfirmLayout.setClickable(left, right);
    }
}
