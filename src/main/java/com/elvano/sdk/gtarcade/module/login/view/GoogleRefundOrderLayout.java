/*
 * Shows Google refund orders in a RelativeLayout, with a close-only title on top, a scrolling
 * order list in the middle and a single-line contact-customer-service text pinned to the bottom.
 * The order list and ItemCallback given to the constructor go straight to GoogleOrderCenterLayout,
 * which handles per-item actions. setOnClickListener is overridden, so a listener set on this
 * layout lands on the bottom text instead of on the whole view.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.callback.ItemCallback;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.GoogleOrderCenterLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;

import java.util.List;

public class GoogleRefundOrderLayout extends RelativeLayout {

    /**
     * Order list area, built from the constructor's list and callback.
     */
    public GoogleOrderCenterLayout mCenterLayout;
    /**
     * Bottom contact text. It is the only target of setOnClickListener.
     */
    private TextView mBottomTextView;

    public GoogleRefundOrderLayout(Context context, List<GoogleOrderInfo> googleRefundOrderInfos, ItemCallback itemCallback) {
        super(context);
        init(context, googleRefundOrderInfos, itemCallback);
    }

    private void init(Context context, List<GoogleOrderInfo> googleRefundOrderInfos, ItemCallback itemCallback) {
        // 添加标题栏
        TitleLayoutNew titleLayoutNew = new TitleLayoutNew(context);
        titleLayoutNew.setEnableBack(false);                                                                        // 设置不具有返回按钮
        titleLayoutNew.setEnableClose(true);                                                                        // 设置具有关闭按钮
        // The title is set with the call-back flag off and the refund-order flag on, which marks
        // this title as the refund order page.
        titleLayoutNew.setIsCallBack(false);
        titleLayoutNew.setIsGoogleRefundOrderCallBack(true); //标记是google退款订单页
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
        int dp8 = LayoutUtils.dpToPx(context, 8);                                                           // 头部左右边距8dp
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);                                                            // 添加到父控件确定位置
        params.setMargins(dp8, 0, dp8, 0);

        // 中心部分
        mCenterLayout = new GoogleOrderCenterLayout(context, googleRefundOrderInfos, itemCallback);
        // The centre fills the parent, less a 32dp top margin that clears the title and a 40dp
        // bottom margin that clears the 40dp bottom text.
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centerParams.topMargin = LayoutUtils.dpToPx(context, 32);                                     // 距离顶端32dp
        centerParams.bottomMargin = LayoutUtils.dpToPx(context, 40);                                     // 距离底部40dp

        mBottomTextView = createBottomTextView(context);
        LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);                                  // 位于父布局底部
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);                                    // 居中
        addView(titleLayoutNew, params);
        addView(mBottomTextView, btnParams);
        addView(mCenterLayout, centerParams);

        setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
        setBackgroundColor(0xFFF5F5F5);
    }

    private TextView createBottomTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setSingleLine(true);                                                     // 设置为一行
        textView.setTextSize(12);
        textView.setTextColor(0xFFF9A11B);
        textView.setText(Tools.getString(context, "contact_customer_service"));
        // Padding here is 10 raw pixels, not dp, so the inset varies with screen density.
        textView.setPadding(10, 0, 10, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0xFFFFFFFF);

        return textView;

    }

    /**
     * Clicks go only to the bottom text. The layout itself never becomes clickable through this
     * call.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        mBottomTextView.setOnClickListener(clickListener);
    }
}
