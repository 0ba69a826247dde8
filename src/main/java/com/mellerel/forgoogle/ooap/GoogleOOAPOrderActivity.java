/*
 * Builds its page in code from the orders in the intent's "list_parameter" extra, closing at once
 * when there are none. Each order gets a title, its description and price when details exist, and
 * a claim button. The product ids shown are appended to a history string in preferences before any
 * order is claimed. mUnclaimed counts the buttons not yet tapped, and the page closes when the
 * last one is tapped.
 */
package com.mellerel.forgoogle.ooap;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellerel.forgoogle.BillingManager;
import com.mellerel.forgoogle.PluginBase;

import java.util.List;

/**
 * Lists the purchases made outside the game (title, description, price) and lets the player
 * claim each. The shown products are added to the history of this login, so they are not shown
 * again until the game enters anew.
 */
public class GoogleOOAPOrderActivity extends Activity {
    /**
     * Starts at the number of orders and falls by one per tap; a button is disabled after its tap,
     * so none counts twice.
     */
    private int mUnclaimed;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked; an element of another type fails only when the loop reads it.
        List<OOAPOrdersInfo> orders = (List<OOAPOrdersInfo>) getIntent().getSerializableExtra("list_parameter");
        if (orders == null || orders.isEmpty()) {
            finish();
            return;
        }
        // Ids are appended with a trailing comma: a history of "x," with orders a and b becomes
        // "x,a,b,".
        StringBuilder history = new StringBuilder(PluginBase.getSpString(this, "google_ooap_order_history", "google_ooap_order"));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setPadding(32, 32, 32, 32);
        list.addView(text(PluginBase.getString(this, "google_ooap_title"), 20));
        for (final OOAPOrdersInfo order : orders) {
            history.append(order.getPurchase().getProductId()).append(',');
            GoogleSkuDetails details = order.getDetails();
            // Without details, the product id stands in as the title.
            list.addView(text(details == null ? order.getPurchase().getProductId() : details.getTitle(), 18));
            if (details != null) {
                list.addView(text(details.getDescription(), 14));
                list.addView(text(details.getPrice(), 16));
            }
            final Button claim = new Button(this);
            claim.setText(PluginBase.getString(this, "google_ooap_claim"));
            claim.setTextColor(Color.WHITE);
            // The first matching state wins: enabled gives green and any other state gray, so a
            // tapped button turns gray.
            claim.setBackgroundTintList(new ColorStateList(
                    new int[][]{{android.R.attr.state_enabled}, {}},
                    new int[]{Color.rgb(30, 140, 70), Color.GRAY}));
            claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    claim.setEnabled(false);
                    BillingManager.getInstece().consumeGoogleOrders(order);
                    if (--mUnclaimed == 0) {
                        finish();
                    }
                }
            });
            list.addView(claim);
            mUnclaimed++;
        }
        PluginBase.saveSpString(this, "google_ooap_order_history", "google_ooap_order", history.toString());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private TextView text(String value, int size) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.rgb(30, 30, 30));
        view.setPadding(0, 12, 0, 0);
        return view;
    }
}
