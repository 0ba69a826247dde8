/*
 * Shows the EU user-agreement screen in a RelativeLayout, with the title pinned to the top, a
 * fixed-height agreement area below it and an agree/disagree button bar pinned to the bottom. The
 * agreement list given to the constructor goes straight to EuUserAgreementCenterLayout, which owns
 * the left/right image toggles and the WebView. The public methods are thin forwarders: the image
 * toggles and WebView go to mCenterLayout, and the two bottom buttons and their clickability go to
 * mBtnLayout. Callers attach their listeners after construction, because init wires none.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.EuUserAgreementCenterLayout;
import com.elvano.sdk.gtarcade.common.view.SmallBtnLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;
import com.elvano.sdk.gtarcade.module.base.AgreementInfo;

import java.util.List;

/*
 * 欧盟用户协议页面
 * */
public class EuUserAgreementLayout extends RelativeLayout {

    /**
     * Agreement area, built from the list passed to the constructor. It is public, but the
     * forwarding getters below reach the same views.
     */
    public EuUserAgreementCenterLayout mCenterLayout;
    /**
     * Bottom bar with the agree (left) and disagree (right) buttons.
     */
    private SmallBtnLayout mBtnLayout;

    public EuUserAgreementLayout(Context context, List<AgreementInfo> agreementInfos) {
        super(context);
        init(context, agreementInfos);
    }

    private void init(Context context, List<AgreementInfo> agreementInfos) {
        // 添加标题栏
        TitleLayoutNew titleLayoutNew = new TitleLayoutNew(context);
        titleLayoutNew.setEnableBack(false);                                                                        // 设置不具有返回按钮
        titleLayoutNew.setEnableClose(true);                                                                        // 设置具有关闭按钮
        titleLayoutNew.setCloseLoginMsg("欧盟用户合规-用户协议页");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
        int dp8 = LayoutUtils.dpToPx(context, 8);                                                           // 头部左右边距8dp
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);                                                            // 添加到父控件确定位置
        params.setMargins(dp8, 0, dp8, 0);

        // 协议中心部分
        mCenterLayout = new EuUserAgreementCenterLayout(context, agreementInfos);
        // The centre has no position rule, so it sits at the top. Its 32dp top margin equals the
        // title height, which puts it just under the title. Its height is fixed at 211dp whatever
        // the content.
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 211));
        centerParams.topMargin = LayoutUtils.dpToPx(context, 32);                                     // 距离顶端32dp
        centerParams.bottomMargin = LayoutUtils.dpToPx(context, 50);                                     // 距离底部50dp

        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);
        // Only the right, disagree button gets the grey 0xFF9B9B9B background here. The left
        // button keeps the layout's own style.
        mBtnLayout.setRightBackgroundDrawable(context, 0xFF9B9B9B);
        mBtnLayout.setLeftText(Tools.getString(context,"agree"));
        mBtnLayout.setRightText(Tools.getString(context,"disagree"));

        // The bar is 270dp wide, centred, and sits 16dp above the bottom edge.
        LayoutParams btnParams = new LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);                                  // 位于父布局底部
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);                                    // 居中
        btnParams.topMargin = LayoutUtils.dpToPx(context, 12);                                     // 距离顶端12dp
        btnParams.bottomMargin = LayoutUtils.dpToPx(context, 16);

        addView(titleLayoutNew, params);
        addView(mBtnLayout, btnParams);
        // The centre is added last, so it is drawn above the title and buttons where their bounds
        // overlap.
        addView(mCenterLayout, centerParams);

        setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
        setBackgroundColor(0xFFF5F5F5);
    }

    /**
     * The left and right listeners, image views and visibility all belong to the centre layout,
     * not to the bottom buttons. Use setOnLeftButtonListener and setOnRightButtonListener for
     * those.
     */
    public void setOnLeftListener(final View.OnClickListener onLeftListener) {
        mCenterLayout.setOnLeftListener(onLeftListener);
    }
    public ImageView getLeftImageView(){
        return mCenterLayout.getLeftImageView();
    }
    public void setLeftImageVisible(boolean value){
        mCenterLayout.setLeftImageVisible(value);
    }
    public void setOnRightListener(final View.OnClickListener onRightListener) {
        mCenterLayout.setOnRightListener(onRightListener);
    }
    public ImageView getRightImageView(){
        return mCenterLayout.getRightImageView();
    }
    public void setRightImageVisible(boolean value){
        mCenterLayout.setRightImageVisible(value);
    }
    /**
     * Exposes the centre's WebView so the caller can load or configure agreement content.
     */
    public  WebView getWebView(){
        return mCenterLayout.getWebView();
    }
    public void setOnLeftButtonListener(final View.OnClickListener onLeftButtonListener) {
        mBtnLayout.setLeftButtonListener(onLeftButtonListener);
    }

    public void setOnRightButtonListener(final View.OnClickListener onRightButtonListener) {
        mBtnLayout.setRightButtonListener(onRightButtonListener);
    }

    /**
     * Forwards the two flags to the bottom bar. The centre layout's toggles are not affected.
     */
    public void setOnClickable(boolean left, boolean right) {
        mBtnLayout.setClickable(left, right);
    }

}
