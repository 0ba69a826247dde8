package com.elvano.sdk.gtarcade.module.account.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.PayCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.PayComplianceResponse;

/**
 * The pay-limit check for Japanese players. The game asks before a purchase
 * (UiManager.jaPayCompliance) and is answered once through its PayCallback: the server's code
 * (101000 may pay, 101423 over the month's limit, others refused), or 0 when the player left the
 * pages. A player without a birthday first sets it on the date-of-birth pages; a player over the
 * limit first sees the restrict hint.
 */
public class JaPayComplianceManager {
    /**
     * A single instance holds at most one pending purchase check.
     */
    private static final JaPayComplianceManager INSTANCE = new JaPayComplianceManager();

    private PayCallback mCallback;
    private String mOrderId;
    private int mAmount;
    private PayComplianceResponse mLimitResponse;

    private JaPayComplianceManager() {
    }

    public static JaPayComplianceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks a purchase of the logged-in player: the game's order id and its price in yen.
     */
    public void checkPayCompliance(Context context, String orderId, int amount, PayCallback callback) {
        // A new check overwrites the callback, order and amount of any pending one. The earlier
        // callback is then never answered.
        mCallback = callback;
        mOrderId = orderId;
        mAmount = amount;
        check(context, null);
    }

    /**
     * Asks the server; the date-of-birth page, when given, closes once the answer is handled.
     */
    private void check(final Context context, final Activity datePage) {
        RequestParams params = new RequestParams();
        // The order is checked under the session saved in preferences.
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("order_id", mOrderId);
        params.addBodyParameter("amount", String.valueOf(mAmount));
        Tools.completeRequest(params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://api.gamesdk.example/sdk/v6/jaPayCompliance",
                params, new RequestCallBack<PayComplianceResponse>() {
                    @Override
                    public void onSuccess(PayComplianceResponse response) {
                        GtaLog.d("日本充值限制: " + response);
                        // -1 marks a missing reply or a network failure, apart from the server's
                        // own codes.
                        if (response == null) {
                            answer(-1, "no reply");
                        } else if (response.isSettingBirthday()) {
                            open(context, JaDateBirthModel.class.getName());
                        } else if (response.isPayLimit()) {
                            // Kept so that payLimitConfirmed can report the server's code and
                            // message once the player has read the hint.
                            mLimitResponse = response;
                            open(context, JaRestrictPayHintModel.class.getName());
                        } else {
                            answer(response.getCode(), response.getMsg());
                        }
                        // The date page closes only after the next page has been opened or the
                        // game answered. Its exit flag is set first so that its close is not
                        // reported as abnormal.
                        if (datePage != null) {
                            Constants.JA_DATE_BIRTH_EXIT = 1;
                            datePage.finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The message is the HTTP library's failure text.
                        answer(-1, msg);
                    }
                });
    }

    private void open(Context context, String model) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, model);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the confirmation of the chosen birthday; its result (105 = confirmed) goes back to
     * the date-of-birth page.
     */
    public void jaDateBirthComfirm(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, JaDateBirthComfirmModel.class.getName());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the confirmed birthday, then checks the purchase again.
     */
    public void putDateRequest(final Activity activity, int year, int month, int day, long timeMillis) {
        GtaLog.d("日本充值限制 生日时间戳: " + timeMillis);
        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", PreferenceTools.getString(activity, "sessionId"));
        // Zero-padded: year 2001, month 3, day 7 gives "2001-03-07".
        params.addBodyParameter("birthday", String.format("%04d-%02d-%02d", year, month, day));
        Tools.completeRequest(params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://api.gamesdk.example/sdk/v6/jaPayBirthday",
                params, new RequestCallBack<PayComplianceResponse>() {
                    @Override
                    public void onSuccess(PayComplianceResponse response) {
                        // On success the check runs again with this activity as both context and
                        // date page, so the page closes once the new answer is handled. On failure
                        // the page stays open with a toast.
                        if (response != null && response.isSuccess()) {
                            check(activity, activity);
                        } else {
                            ToastUtils.show(activity, response == null ? Tools.getString(activity, "gta_data_exception") : response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.show(activity, Tools.getString(activity, "gta_network_error"));
                    }
                });
    }

    /**
     * The player read the restrict hint: the game is told the purchase is over the limit.
     */
    public void payLimitConfirmed() {
        // Does nothing unless a limit reply has arrived.
        if (mLimitResponse != null) {
            answer(mLimitResponse.getCode(), mLimitResponse.getMsg());
        }
    }

    /**
     * The player left the birthday pages without finishing them.
     */
    public void settingFailed() {
        // 0 tells the game the player left without finishing.
        answer(0, "setting failed");
    }

    /**
     * The callback is cleared before it is called, so each checkPayCompliance is answered at most
     * once. Later answers, such as settingFailed after payLimitConfirmed, are dropped.
     */
    private void answer(int code, String msg) {
        if (mCallback != null) {
            PayCallback callback = mCallback;
            mCallback = null;
            callback.onFinish(code, msg);
        }
    }
}
