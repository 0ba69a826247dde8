/*
 * Builds a small confirm page in code: a question text over a row with two buttons, logout and
 * cancel. The logout button sets mConfirmed and then asks LogoutManager to log out. Cancel only
 * closes the activity. onDestroy reads mConfirmed, so every way of leaving the page without
 * tapping logout reports logoutCancel to LogoutManager. The back key and the system closing the
 * activity count as leaving too.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomButton;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.module.BaseModel;

/**
 * Asks the player to confirm the logout; leaving without confirming cancels it.
 */
public class LogoutModel extends BaseModel {
    /**
     * Set only by the logout button; it stops onDestroy from reporting a cancel after a real
     * logout.
     */
    private boolean mConfirmed = false;

    /**
     * The intent is not read. The layout is 330dp wide with 20dp padding and a 270dp by 40dp
     * button row.
     */
    public LogoutModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        LinearLayout layout = new LinearLayout(sdkActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = LayoutUtils.dpToPx(sdkActivity, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(new RoundCorner(sdkActivity, 0xFFFFFFFF));

        TextView text = new CustomTextView(sdkActivity);
        text.setText(Tools.getString(sdkActivity, "gta_sure_to_logout"));
        text.setTextColor(0xFF333333);
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);

        LinearLayout buttons = new LinearLayout(sdkActivity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(sdkActivity, 270), LayoutUtils.dpToPx(sdkActivity, 40));
        buttonsParams.topMargin = padding;
        buttons.setLayoutParams(buttonsParams);
        // The flag is set before calling logout, so any later finish of the activity will not also
        // send logoutCancel.
        buttons.addView(createButton(Tools.getString(sdkActivity, "gta_logout"), 0xFFFF7D12, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmed = true;
                LogoutManager.getInstance().logout(mSdkActivity);
            }
        }));
        buttons.addView(createButton(Tools.getString(sdkActivity, "gta_cancel"), 0xFF9B9B9B,
                LayoutUtils.dpToPx(sdkActivity, 20), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only finishes the activity; the cancel itself is reported from onDestroy
                        // because mConfirmed is still false.
                        mSdkActivity.finish();
                    }
                }));
        layout.addView(buttons);

        // The dialog is a fixed 330dp wide and as tall as its content, centred in the activity's
        // frame.
        mSdkActivity.setContentView(layout, new FrameLayout.LayoutParams(LayoutUtils.dpToPx(sdkActivity, 330),
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * A width of 0 with weight 1 shares the row's width between both buttons after margins. In the
     * 270dp row with a 20dp left margin on the second button, each button gets (270 - 20) / 2 =
     * 125dp.
     */
    private Button createButton(String label, int color, int leftMargin, View.OnClickListener listener) {
        Button button = new CustomButton(mSdkActivity);
        button.setText(label);
        button.setTextColor(0xFFFFFFFF);
        button.setBackground(new RoundCorner(mSdkActivity, color));
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        params.leftMargin = leftMargin;
        button.setLayoutParams(params);
        return button;
    }

    @Override
    public void onDestroy() {
        // Runs however the page closes; skipping it when confirmed keeps a logout from also being
        // reported as cancelled.
        if (!mConfirmed) {
            LogoutManager.getInstance().logoutCancel();
        }
        super.onDestroy();
    }
}
