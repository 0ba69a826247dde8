/*
 * Keeps each purchase's delivery fields as JSON in a private preferences file, keyed by purchase
 * token, and replays them to the delivery server. save writes an entry; send calls deliver for
 * each stored token not already in flight. deliver's reply handler removes the entry and calls
 * finish only on code 1. The in-flight set and the context that send stores are shared with those
 * handlers.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Delivers purchases to the game's delivery server (setting "pay_delivery_url"). Each purchase's
 * delivery is kept under its token until the server takes it; then the purchase is consumed (or,
 * for a subscription, acknowledged). A delivery that fails stays for the next send.
 */
public class PayHandler {
    /**
     * Each key in this file is a purchase token, and each value is the JSON of that purchase's
     * fields.
     */
    private static final String PREFERENCES = "google_pay_delivery";
    private static final PayHandler sInstance = new PayHandler();

    /**
     * Tokens whose request is out. Every path out of deliver removes its token, so the next send
     * retries whatever is still stored.
     */
    private final Set<String> mSending = new HashSet<>();
    private Context mContext;

    private PayHandler() {
    }

    public static PayHandler getInstance() {
        return sInstance;
    }

    public void save(String purchaseToken, Map<String, String> params) {
        // A second save under the same token replaces the first. This reads the file through the
        // manager's current activity, unlike send, which uses the context it is given.
        preferences(MelleRelManager.getInstance().getActivity()).edit().putString(purchaseToken, new JSONObject(params).toString()).apply();
    }

    /**
     * Sends every kept delivery that is not already on its way.
     */
    public void send(Context context) {
        mContext = context.getApplicationContext();
        // add returns false for a token already in flight, so calling send twice quickly starts
        // only one request per token.
        for (Map.Entry<String, ?> entry : preferences(mContext).getAll().entrySet()) {
            if (mSending.add(entry.getKey())) {
                // String.valueOf turns the stored value back into the JSON text that save wrote.
                deliver(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void deliver(final String purchaseToken, String delivery) {
        final Map<String, String> fields = new HashMap<>();
        RequestParams params = new RequestParams();
        // Each stored key becomes both a body parameter and an entry in fields; the fields are
        // kept for finish.
        try {
            JSONObject json = new JSONObject(delivery);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(key, json.optString(key));
                params.addBodyParameter(key, json.optString(key));
            }
        } catch (JSONException e) {
            BCoreLog.e("delivery of " + purchaseToken + " unreadable, dropped");
            // An entry that is not JSON could never be sent, so it is removed for good and freed
            // from the in-flight set.
            preferences(mContext).edit().remove(purchaseToken).apply();
            mSending.remove(purchaseToken);
            return;
        }
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, PlatformConfig.getInstance().getData("pay_delivery_url", ""),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        mSending.remove(purchaseToken);
                        // Only code 1 counts as taken. readCode gives 0 for a reply that is not
                        // JSON or lacks a code, so the entry stays. For example, {"code":1}
                        // removes and finishes, while {"code":2} only logs.
                        if (readCode(response) == 1) {
                            BCoreLog.d("delivered " + purchaseToken);
                            // The entry is removed before finish runs, so a failed consume or
                            // acknowledge does not resend the delivery.
                            preferences(mContext).edit().remove(purchaseToken).apply();
                            finish(purchaseToken, fields);
                        } else {
                            BCoreLog.e("delivery of " + purchaseToken + " refused: " + response);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mSending.remove(purchaseToken);
                        BCoreLog.e("delivery of " + purchaseToken + " failed: " + msg);
                    }
                });
    }

    private static int readCode(String response) {
        try {
            return new JSONObject(response).optInt("code");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * A delivered in-app purchase is consumed, a subscription acknowledged; the plug-in hears of
     * either through consumeFinishedCallback.
     */
    private static void finish(final String purchaseToken, Map<String, String> fields) {
        final BillingManager billing = BillingManager.getInstece();
        // Any value other than "true", a missing one included, takes the consume path.
        if ("true".equals(fields.get("is_subs"))) {
            billing.acknowledgePurchase(purchaseToken, fields.get("developer_payload"), new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    billing.getBillingUpdatesListener().consumeFinishedCallback(billingResult, purchaseToken);
                }
            });
        } else {
            billing.consumeAsync(purchaseToken, fields.get("developer_payload"), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String token) {
                    billing.getBillingUpdatesListener().consumeFinishedCallback(billingResult, token);
                }
            });
        }
    }
}
