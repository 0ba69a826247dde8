/*
 * Stand-in for Google Play Billing 4's BillingClient (the Play store is not part of this
 * project). The store's products come from catalogue.json beside this file. It answers unpaid:
 * a purchase flow ends in USER_CANCELED and nothing is owned, unless a test's own call sets the
 * next purchase or adds an owned one. Callbacks are posted to the main thread, as the real
 * library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** The store's state on this device: owned purchases by token, as JSON. */
    private static final Map<String, JSONObject> sOwned = new LinkedHashMap<String, JSONObject>();
    private static final List<BillingFlowParams> sLaunchedFlows = new ArrayList<BillingFlowParams>();
    private static Integer sNextPurchaseState;
    private static boolean sAvailable = true;

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Checks neither the listener nor enablePendingPurchases, which does nothing here; Play's
         * build throws when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /** A test's call: the next purchase flow ends with a purchase in this state (PURCHASED or PENDING). */
    public static synchronized void setNextPurchase(int purchaseState) {
        sNextPurchaseState = purchaseState;
    }

    /** A test's call: a purchase bought outside this run (another device, the store), owned and not consumed. */
    public static synchronized String addOwnedPurchase(String sku, String obfuscatedAccountId) {
        return own(sku, obfuscatedAccountId, "").optString("purchaseToken");
    }

    /** A test's call: whether the store can be reached. */
    public static synchronized void setAvailable(boolean available) {
        sAvailable = available;
    }

    public static synchronized List<BillingFlowParams> getLaunchedFlows() {
        return new ArrayList<BillingFlowParams>(sLaunchedFlows);
    }

    public static synchronized boolean isOwned(String purchaseToken) {
        return sOwned.containsKey(purchaseToken);
    }

    /** A test's call: a store with nothing owned and no purchase set. */
    public static synchronized void reset() {
        sOwned.clear();
        sLaunchedFlows.clear();
        sNextPurchaseState = null;
        sAvailable = true;
    }

    /**
     * Never calls onBillingServiceDisconnected, so a test cannot see the connection drop as it can
     * with Play.
     */
    public void startConnection(final BillingClientStateListener listener) {
        final boolean available;
        synchronized (BillingClient.class) {
            available = sAvailable;
        }
        mReady = available;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(available ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE));
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
    }

    /**
     * Answers from the name alone, even before startConnection. Play returns SERVICE_DISCONNECTED
     * when it is not ready, and FEATURE_NOT_SUPPORTED rather than BILLING_UNAVAILABLE for an
     * unsupported feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE);
    }

    /**
     * Answers OK whether or not the client is ready, where Play gives SERVICE_DISCONNECTED.
     * catalogue.json is read again on every call.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        for (JSONObject product : catalogue()) {
            if (params.getSkusList().contains(product.optString("productId"))
                    && product.optString("type").equals(params.getSkuType())) {
                try {
                    found.add(new SkuDetails(product.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    /** The player buys when a test has set the next purchase; otherwise the flow is cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown and the activity is ignored. Readiness is not checked as
        // Play checks it.
        final Integer state;
        synchronized (BillingClient.class) {
            sLaunchedFlows.add(params);
            state = sNextPurchaseState;
            sNextPurchaseState = null;
        }
        if (state == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                }
            });
            return result(BillingResponseCode.OK);
        }
        JSONObject json;
        synchronized (BillingClient.class) {
            // A PENDING purchase is not kept in sOwned, so later queries never list it, though
            // Play lists pending purchases.
            json = state == Purchase.PurchaseState.PURCHASED
                    ? own(params.getSkuDetails().getSku(), params.getObfuscatedAccountId(), params.getSkuDetails().getType())
                    : purchase(params.getSkuDetails().getSku(), params.getObfuscatedAccountId(), params.getSkuDetails().getType(), state);
        }
        final List<Purchase> purchases = new ArrayList<Purchase>();
        purchases.add(toPurchase(json));
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final boolean owned;
        synchronized (BillingClient.class) {
            owned = sOwned.remove(params.getPurchaseToken()) != null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                        params.getPurchaseToken());
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final boolean owned;
        synchronized (BillingClient.class) {
            JSONObject purchase = sOwned.get(params.getPurchaseToken());
            owned = purchase != null;
            if (owned) {
                put(purchase, "acknowledged", true);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<Purchase>();
        synchronized (BillingClient.class) {
            for (JSONObject json : sOwned.values()) {
                if (json.has("autoRenewing") == SkuType.SUBS.equals(skuType)) {
                    purchases.add(toPurchase(json));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static JSONObject own(String sku, String obfuscatedAccountId, String type) {
        JSONObject json = purchase(sku, obfuscatedAccountId, type, Purchase.PurchaseState.PURCHASED);
        sOwned.put(json.optString("purchaseToken"), json);
        return json;
    }

    private static JSONObject purchase(String sku, String obfuscatedAccountId, String type, int state) {
        JSONObject json = new JSONObject();
        put(json, "orderId", "GPA." + UUID.randomUUID().toString().substring(0, 18));
        put(json, "productId", sku);
        put(json, "purchaseTime", System.currentTimeMillis());
        put(json, "purchaseState", state);
        put(json, "purchaseToken", UUID.randomUUID().toString());
        if (obfuscatedAccountId != null) {
            put(json, "obfuscatedAccountId", obfuscatedAccountId);
        }
        if (SkuType.SUBS.equals(type)) {
            put(json, "autoRenewing", true);
        }
        return json;
    }

    private static void put(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Purchase toPurchase(JSONObject json) {
        try {
            // Every purchase carries this fixed signature, not one Play makes with the app's key.
            return new Purchase(json.toString(), "signed-by-stand-in");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> catalogue() {
        List<JSONObject> products = new ArrayList<JSONObject>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
                text.write(buffer, 0, count);
            }
            JSONArray array = new JSONArray(text.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                products.add(array.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in catalogue unreadable", e);
        }
        return products;
    }
}
