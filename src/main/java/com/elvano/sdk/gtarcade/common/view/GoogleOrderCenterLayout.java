/*
 * Builds a scrolling list of orders waiting to be taken in: a hint text on top, then one white
 * rounded row per order, in list order. Each row is made by createRow, and its button passes that
 * row's own order to the callback's callPay; nothing else in the view keeps the orders or the
 * callback.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.callback.ItemCallback;
import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.bg.RoundCornerDp;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;

import java.util.List;

/**
 * The refund-order list: a hint, then one row per order (its id, product and price) whose button
 * hands the order to the ItemCallback. A null list shows the hint only.
 */
public class GoogleOrderCenterLayout extends ScrollView {

    public GoogleOrderCenterLayout(Context context, List<GoogleOrderInfo> orders, ItemCallback itemCallback) {
        super(context);
        int dp8 = LayoutUtils.dpToPx(context, 8);
        // A ScrollView holds only one direct child, so the hint and the rows go into this vertical
        // list.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp at the sides, 8 dp at top and bottom.
        list.setPadding(2 * dp8, dp8, 2 * dp8, dp8);
        TextView hint = new CustomTextView(context);
        hint.setText(Tools.getString(context, "google_refund_marked_words"));
        hint.setTextColor(Color.DEFAULT_TEXT);
        hint.setTextSize(12);
        list.addView(hint);
        if (orders != null) {
            for (GoogleOrderInfo info : orders) {
                list.addView(createRow(context, info, itemCallback));
            }
        }
        addView(list);
    }

    private View createRow(Context context, final GoogleOrderInfo info, final ItemCallback itemCallback) {
        int dp8 = LayoutUtils.dpToPx(context, 8);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp8, dp8, dp8, dp8);
        row.setBackground(new RoundCornerDp(context, Color.WHITE, LayoutUtils.dpToPx(context, 3)));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp8;
        // Set on the row itself, so the plain addView in the constructor uses these params: full
        // width, with an 8 dp gap above each row.
        row.setLayoutParams(rowParams);

        TextView text = new CustomTextView(context);
        // For order 1234 of Gems at 0.99 this reads the replenishment_order label and ": 1234",
        // then a line break, then "Gems  0.99".
        text.setText(Tools.getString(context, "replenishment_order") + ": " + info.getOrderId() + "\n"
                + info.getProductName() + "  " + info.getPrice());
        text.setTextColor(Color.DEFAULT_TEXT);
        text.setTextSize(12);
        // Weight 1 gives the text the width left after the fixed 80 dp button.
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Button takeIn = new CustomButton(context);
        takeIn.setText(Tools.getString(context, "take_in"));
        takeIn.setTextColor(Color.WHITE);
        takeIn.setTextSize(12);
        takeIn.setBackground(new RoundCornerDp(context, Color.FORGOT_PASSWORD_BUTTON_NORMAL, LayoutUtils.dpToPx(context, 3)));
        // info and itemCallback are final so this listener can capture them; each row reports its
        // own order.
        takeIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCallback.callPay(info);
            }
        });
        row.addView(takeIn, new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 80), LayoutUtils.dpToPx(context, 32)));
        return row;
    }
}
