/*
 * Lists refund orders passed in through the intent and lets the user settle one or open a support
 * web page. Picking an order hands it to LoginManager.googleRefundOrder and finishes the activity,
 * while back reports googleOrderFailed. GOOGLE_ORDER_MODEL_EXIT starts at 0 and each of these
 * paths sets it to 1, so onDestroy reports googleOrderFailed only for a close that none of them
 * caused.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ItemCallback;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.Session;
import com.elvano.sdk.gtarcade.module.login.view.GoogleRefundOrderLayout;

import java.util.List;

public class GoogleRefundOrderModel extends BaseModel {

    private List<GoogleOrderInfo> listInfo;

    public GoogleRefundOrderModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        Constants.GOOGLE_ORDER_MODEL_EXIT = 0;
        // The extra may be absent; then listInfo stays null and the layout is built with null.
        Session session = (Session) intent.getSerializableExtra("googleRefundOrderInfo");
        if (session != null){
           listInfo = session.getRefundOrders();

        }
        GoogleRefundOrderLayout layout = new GoogleRefundOrderLayout(activity, listInfo,itemCallback);
        // The support-page listener is attached to the layout itself, separate from the per-order
        // callback.
        layout.setOnClickListener(mCustomerService);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        layoutParams.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        layoutParams.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(layout, layoutParams);
    }

    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void callPay(GoogleOrderInfo orderInfo) {
            LoginManager.getInstance().googleRefundOrder(orderInfo);
            // googleRefundOrder runs first; the exit flag is set and the activity finished
            // afterwards.
            paymentOrderFinish();
        }
    };

    private View.OnClickListener mCustomerService = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Set even though the activity stays open, so a later destroy of this screen no longer
            // reports googleOrderFailed.
            Constants.GOOGLE_ORDER_MODEL_EXIT = 1;
            String gameId = SdkManager.getInstance().getConfig().getGameId();
            // The game id from the SDK config is appended as the gid query value.
            String url = "https://support.sdk-vendor.example/search?gid=" + gameId;
            UiManager.getInstance().loadWeb(mSdkActivity, url, true, true);
        }
    };


    private void paymentOrderFinish() {
        // With a null activity, neither the flag nor finish happens.
        if (mSdkActivity != null) {
            Constants.GOOGLE_ORDER_MODEL_EXIT = 1;
            mSdkActivity.finish();
        }
    }


    @Override
    protected String getBackModel() {
        Constants.GOOGLE_ORDER_MODEL_EXIT = 1;
        // Back reports the failure itself after setting the flag, so onDestroy won't report it a
        // second time.
        LoginManager.getInstance().googleOrderFailed();
        return super.getBackModel();
    }



    @Override
    public void onDestroy() {
        // Unlike the EU screens there is no game-call check: any close not made deliberately, with
        // EXIT_TYPE 0, reports a failure.
        if (Constants.GOOGLE_ORDER_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了谷歌订单也");
            LoginManager.getInstance().googleOrderFailed();
        }
        super.onDestroy();
    }

}
