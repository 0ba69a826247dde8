/*
 * Builds a bulletin dialog in code from the Action found under "login_action" in the intent. It
 * shows a title bar with only a close control, the text in a scroll view, and an OK button. The
 * panel has a fixed size, 330dp by 310dp. OK only finishes the activity, and there is no onDestroy
 * override, so closing the page reports nothing back to the login.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCornerDp;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomButton;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Action;

/**
 * Shows the bulletin a login reply's Action ("login_action") carries. The login has gone on
 * already, so closing or confirming only closes the page.
 */
public class BulletinModel extends BaseModel {

    public BulletinModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Null when the extra is missing; the title and text then fall back to empty strings
        // instead of failing.
        Action action = (Action) intent.getSerializableExtra("login_action");
        int dp8 = LayoutUtils.dpToPx(activity, 8);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The bottom gets twice the padding, 16dp rather than 8dp, leaving room under the OK
        // button.
        layout.setPadding(dp8, dp8, dp8, 2 * dp8);
        layout.setBackground(new RoundCorner(activity, Color.LAYOUT_BACKGROUND_WHITE));

        TitleLayout title = new TitleLayout(activity);
        // The back control is turned off and the close control is on.
        title.setEnableBack(false);
        title.setEnableClose(true);
        title.setIsCallBack(false);
        title.setText(action == null ? "" : action.getBulletinTitle());
        layout.addView(title);

        TextView content = new CustomTextView(activity);
        content.setText(action == null ? "" : action.getBulletinContent());
        content.setTextColor(Color.DEFAULT_TEXT);
        content.setTextSize(13);
        content.setPadding(dp8, dp8, dp8, dp8);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        // Height 0 with weight 1 gives the scroll view all the height the title and button leave
        // free. Long text then scrolls inside the fixed 310dp panel and does not push the OK
        // button out.
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button ok = new CustomButton(activity);
        ok.setText(Tools.getString(activity, "gta_ok"));
        ok.setTextColor(Color.WHITE);
        // A background with 3dp corners, set apart from the RoundCorner used on the panel itself.
        ok.setBackground(new RoundCornerDp(activity, Color.RIGHT_BUTTON_NORMAL, LayoutUtils.dpToPx(activity, 3)));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the page; nothing is sent back because the login has already gone
                // on.
                mSdkActivity.finish();
            }
        });
        layout.addView(ok, new LinearLayout.LayoutParams(LayoutUtils.dpToPx(activity, 176), LayoutUtils.dpToPx(activity, 40)));

        // Same fixed 330dp by 310dp centred size as the activation-code page, whatever the
        // bulletin's length.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(activity, 330),
                LayoutUtils.dpToPx(activity, 310));
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(layout, params);
    }
}
