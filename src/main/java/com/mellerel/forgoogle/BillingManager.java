/*
 * Wraps the Google Play Billing client in one shared instance. It connects to the service, queries
 * product details, launches purchases, consumes and acknowledges tokens, and scans owned purchases
 * for delivery. Every billing call is wrapped in a Runnable and passed to executeServiceRequest,
 * which runs it at once when connected or after a fresh connection succeeds. Owned purchases flow
 * from ownedItems into queryPurchasesAsyncs, where ordinary purchased items are saved to
 * PayHandler by token and sent, while items whose product id ends in ".rew" are gathered for
 * ooapOrders. ooapOrders fetches their details and opens GoogleOOAPOrderActivity, and
 * consumeGoogleOrders turns chosen orders into delivery records. getbindService must run first so
 * that the client, activity and listener are set.
 */
package com.mellerel.forgoogle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgoogle.ooap.GoogleOOAPOrderActivity;
import com.mellerel.forgoogle.ooap.GooglePurchase;
import com.mellerel.forgoogle.ooap.GoogleSkuDetails;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付管理类
 * 
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * The live Play Billing client. It is built in getbindService, rebuilt by
     * startServiceConnection when null, and set to null by destroy after it ends a ready
     * connection.
     */
    private BillingClient mBillingClient;
    /**
     * Created on the first call to getInstece and returned by every later call.
     */
    private static BillingManager mBillingManager = null;
    /**
     * True only after a setup callback reports OK. It is cleared on a failed setup, on a service
     * disconnect and when the client has to be rebuilt. executeServiceRequest reads it to choose
     * between running a request directly and reconnecting first.
     */
    private boolean mIsServiceConnected;
    /**
     * Static, so the listener given to getbindService is shared by every caller.
     * onPurchasesUpdated forwards each purchase result to it.
     */
    private static BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Static activity used to build clients and to launch the billing flow. setContext or
     * getbindService must set it before any request needs it.
     */
    private static Activity mActivity;

    private BillingManager() {
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static BillingManager getInstece() {
        // Later calls return this same instance, so all fields below are effectively process-wide
        // state.
        if (mBillingManager == null) {
            mBillingManager = new BillingManager();
        }
        return mBillingManager;
    }

    /**
     * 设置应用上下文
     *
     * @param activity
     */
    public void setContext(Activity activity) {
        // Writes the shared static field, so it changes the activity used by every later client
        // build and purchase flow.
        this.mActivity = activity;
    }

    /**
     * 绑定服务并初始化
     *
     * @param activity
     */
    public void getbindService(Activity activity, BillingUpdatesListener updatesListener) {
        // Must be called before any other request, since it sets the activity, the updates
        // listener and the client that the request methods use.
        BCoreLog.d("Creating Billing client.");
        this.mActivity = activity;
        this.mBillingUpdatesListener = updatesListener;
        // Each call builds a new client with this object as its purchase-updates listener. Pending
        // purchases are enabled so that purchases in the pending state can be reported.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this)
                .enablePendingPurchases().build();
        BCoreLog.d("开始设置");
        // The updates listener is told only after a successful connection; a failed setup sends
        // nothing to it.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Notifying the listener that billing client is ready
                if (mBillingUpdatesListener != null)
                    mBillingUpdatesListener.billingClientSetupFinishedCallback();
            }
        });
    }

    /**
     * 连接Google Play Store服务err -1 未连上 err 0 连上
     *
     * @param executeOnSuccess
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        startServiceConnection(executeOnSuccess, null);
    }

    /**
     * 连接Google Play Store服务err -1 未连上 err 0 连上
     *
     * @param executeOnSuccess
     */
    public void startServiceConnection(final Runnable executeOnSuccess,
            final BillingPayListener payListener) {
        // With a client present, connects it and reports the outcome. OK marks the service
        // connected, tells payListener 0, then runs executeOnSuccess. Any other code, or a later
        // disconnect, marks it not connected and tells payListener -1, and executeOnSuccess is not
        // run.
        if (mBillingClient != null) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onBillingSetupFinished(BillingResult billingResult) {
                    BCoreLog
                            .d("连接Google Play Store,返回code: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Set before the success action runs, so a request started from inside
                        // that action goes straight through executeServiceRequest instead of
                        // reconnecting again.
                        mIsServiceConnected = true;
                        if (payListener != null)
                            payListener.billingFinish(0);
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    } else {
                        mIsServiceConnected = false;
                        if (payListener != null)
                            payListener.billingFinish(-1);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A later executeServiceRequest sees the flag cleared and reconnects before
                    // running its request.
                    mIsServiceConnected = false;
                    if (payListener != null)
                        payListener.billingFinish(-1);
                }
            });
        } else {
            // With no client (for example after destroy), a new one is built from the shared
            // activity and connected through the recursive call, which then takes the first
            // branch. That call passes null for both arguments, so the request and listener given
            // here are not carried into the new connection.
            mIsServiceConnected = false;
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(this)
                    .enablePendingPurchases().build();
            startServiceConnection(null);
        }
    }

    /**
     * 获取谷歌库存信息
     *
     * @param skuList
     * @param listener
     */
    public void getGoogleSkusInfo(final List<String> skuList,
            final SkuDetailsResponseListener listener) {
        // Defaults to one-time in-app products; subscriptions need the three-argument form with a
        // SUBS type.
        getGoogleSkusInfo(skuList, BillingClient.SkuType.INAPP, listener); // 应用内商品
    }

    /**
     * 获取谷歌库存信息
     *
     * @param skuList
     * @param listener
     */
    public void getGoogleSkusInfo(final List<String> skuList, String billingType,
            final SkuDetailsResponseListener listener) {
        getGoogleSkusInfo(skuList, billingType, listener, null);
    }

    /**
     * 获取谷歌库存信息
     *
     * @param skuList
     * @param listener
     */
    public void getGoogleSkusInfo(final List<String> skuList, final String billingType,
            final SkuDetailsResponseListener listener, final BillingPayListener payListener) {
        // Built now but run only once the service is connected. skuList and billingType are
        // captured as given, and the caller's listener receives whatever result and list the
        // library returns.
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(billingType);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                            List<SkuDetails> skuDetailsList) {
                        listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        };
        // payListener hears 0 just before the query runs when already connected; otherwise it
        // hears the outcome of the reconnect.
        executeServiceRequest(queryRequest, payListener);
    }

    /**
     * 发起购买流程
     *
     * @param context
     * @param skuDetails
     * @param developerPayload
     * @param roleId
     */
    public void initiatePurchaseFlow(Context context, final SkuDetails skuDetails,
            final String developerPayload, final String roleId) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(developerPayload)
                        .build();
                // Launches with the shared activity. The purchase outcome arrives later through
                // onPurchasesUpdated, not as a return value.
                mBillingClient.launchBillingFlow(mActivity, flowParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * 购买记录监听器
     *
     * @param billingResult
     * @param list
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Every purchase result, including cancellations and errors, goes straight to the shared
        // updates listener with no filtering here.
        mBillingUpdatesListener.purchasesUpdatedCallback(billingResult, list);
    }

    /**
     * 消耗型商品消费商品
     *
     * @param purchaseToken
     * @param onConsumeListener
     */
    public void consumeAsync(final String purchaseToken, String developerPayload,
            final ConsumeResponseListener onConsumeListener) {
        // Consumption is keyed by purchase token alone. onConsumeListener receives the library's
        // result together with that token.
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build();
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        };

        executeServiceRequest(consumeRequest);
    }

    /**
     * 确认商品
     * 
     * @param purchaseToken
     * @param developerPayload
     * @param acknowledgePurchaseResponseListener
     */
    public void acknowledgePurchase(final String purchaseToken, String developerPayload,
            final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        // Acknowledges by token, which is how Play confirms purchases that are kept rather than
        // consumed. The result goes to the given listener.
        Runnable acknowledgeRequest = new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        };

        executeServiceRequest(acknowledgeRequest);
    }

    /**
     * 监听回调
     *
     * @return
     */
    public BillingUpdatesListener getBillingUpdatesListener() {
        return mBillingUpdatesListener;
    }

    /**
     * 销毁Google Play Store服务
     */
    public void destroy() {
        BCoreLog.d("销毁BillingManager");
        // Ends and drops the client only when it is ready. The next request then finds no client,
        // and startServiceConnection builds a new one.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * 查询购买未消耗信息 .
     *
     * @param context
     * @param userId
     *            用户Id
     * @param serverId
     *            服务器ID.
     * @param channelId
     * @param amount
     * @param deviceId
     *            设备ID.
     * @param gameRoleId
     *            游戏角色ID.
     * @param productName
     *            商品名称.
     * @param customData
     * @param islose
     * @param isShowOoapOrders
     *            是否拉起OOAP订单信息查看界面 true拉起 false不拉起
     */
    public void ownedItems(final Context context, final String userId, final String serverId,
            final String channelId, final String amount, final String deviceId,
            final String gameRoleId, final String productName, final String customData,
            final String islose, final boolean isShowOoapOrders) {
        BCoreLog.d("查询购买未消耗信息");
        // Both queries start from this one runnable and return on their own callbacks. The in-app
        // and subscription results therefore reach queryPurchasesAsyncs separately, in either
        // order, each with its own isSubs flag.
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                try {
                    // A single start time is shared by both callbacks, so each logged duration is
                    // measured from before the first query was issued.
                    long time = System.currentTimeMillis();
                    /**
                     * 查询消耗型商品
                     */
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult,
                                        List<Purchase> purchaseList) {

                                    BCoreLog.d(String.format("查询消耗型商品购买未消费用时:%s ms",
                                            (System.currentTimeMillis() - time)));
                                    if (billingResult != null
                                            && billingResult.getResponseCode() == 0) {

                                        BCoreLog.d("查询消耗型商品购买未消费信息,code: "
                                                + billingResult.getResponseCode());
                                        // A null or empty list stops here. queryPurchasesAsyncs,
                                        // and with it the PayHandler send and the order screen,
                                        // runs only when at least one purchase is owned.
                                        if (purchaseList != null && purchaseList.size() > 0) {
                                            BCoreLog.d(String.format("查询消耗型商品购买未消费结果: %s",
                                                    purchaseList.get(0).toString()));
                                            queryPurchasesAsyncs(context, userId, serverId,
                                                    channelId, amount, deviceId, gameRoleId,
                                                    productName, customData, islose,
                                                    isShowOoapOrders, billingResult.getResponseCode(),
                                                    purchaseList, false);
                                        }

                                    } else {
                                        // On this branch billingResult may be null, in which case
                                        // this log line throws inside the callback.
                                        BCoreLog.d(String.format(
                                                "查询消耗型商品购买未消费记录返回结果异常 code: %s",
                                                billingResult.getResponseCode()));
                                    }
                                }
                            });

                    // Nested in its own try so that a failure in the subscription step, such as
                    // from areSubscriptionsSupported, is logged without reaching the outer
                    // handler.
                    try {
                        /**
                         * 查询订阅商品
                         */
                        if (areSubscriptionsSupported()) {
                            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(BillingResult billingResult,
                                                List<Purchase> purchaseList) {
                                            BCoreLog.d(String.format("查询订阅商品用时: %s ms",
                                                    (System.currentTimeMillis() - time)));

                                            if (billingResult != null &&
                                                    billingResult.getResponseCode() == 0) {
                                                BCoreLog.d(String.format("查询订阅结果代码: %s", billingResult.getResponseCode()));
                                                if (purchaseList != null && purchaseList.size() > 0) {
                                                    BCoreLog.d(String.format(" 查询长度: %s "
                                                            + "查询订阅结果: %s",
                                                            purchaseList.size(), purchaseList.get(0).toString()));
                                                    queryPurchasesAsyncs(context, userId, serverId,
                                                            channelId, amount, deviceId,
                                                            gameRoleId, productName, customData,
                                                            islose, isShowOoapOrders,
                                                            billingResult.getResponseCode(),
                                                            purchaseList, true);
                                                }
                                            } else {
                                                BCoreLog.d(String.format(
                                                        "查询订阅购买记录返回结果异常 code: %s",
                                                        billingResult.getResponseCode()));
                                            }
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : "
                                + e.getLocalizedMessage());
                        BCoreLog.d("json解析异常,查询订阅购买记录返回结果异常");

                    }

                } catch (Exception e) {
                    // Catches failures raised while the queries are being issued. Exceptions
                    // thrown later inside the callbacks happen when the library calls back and do
                    // not pass through this handler.
                    Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + e.getLocalizedMessage());
                    PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
                    BCoreLog.e("ownedItems Exception" + e.getLocalizedMessage());
                }
            }
        };
        // Runs at once when connected, or after a successful reconnect. If the connection fails,
        // no query is made and the pay listener is not involved.
        executeServiceRequest(queryToExecute);
    }

    /**
     * queryPurchasesAsync回调之后
     * 
     * @param context
     * @param userId
     * @param serverId
     * @param channelId
     * @param amount
     * @param deviceId
     * @param gameRoleId
     * @param productName
     * @param customData
     * @param islose
     * @param isShowOoapOrders
     * @param responseCode
     * @param purchaseList
     * @param isSubs
     *            是否为订阅商品
     */
    private void queryPurchasesAsyncs(Context context, String userId, String serverId,
            String channelId, String amount, String deviceId, String gameRoleId,
            String productName, String customData, String islose, boolean isShowOoapOrders,
            int responseCode, List<Purchase> purchaseList, boolean isSubs) {
        // Three nested handlers keep every failure inside this method. The outer and list-level
        // handlers log the stack with an error code, and the per-purchase handler lets the loop
        // continue with the next purchase after one fails.
        try {
            // ownedItems passes only OK codes, but any other code is logged here instead of being
            // processed.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                try {
                    if (purchaseList == null) {
                        purchaseList = new ArrayList<>();
                    }
                    BCoreLog.d("查询购买未消费信息长度: " + purchaseList.size() + " ,是否为订阅商品: " + isSubs);
                    List<OOAPOrdersInfo> ooapOrdersList = new ArrayList<>();

                    for (int i = 0; i < purchaseList.size(); i++) {
                        try {
                            String purchaseData = purchaseList.get(i).getOriginalJson();
                            BCoreLog.d("购买未消费的订单信息信息 purchaseData: " + purchaseData);
                            String signature = purchaseList.get(i).getSignature();// 商品签名
                            String purchaseToken = purchaseList.get(i).getPurchaseToken();// 购买令牌
                            int purchaseState = purchaseList.get(i).getPurchaseState(); // 购买状态
                            long purchaseTime = purchaseList.get(i).getPurchaseTime();// 购买时间
                            String developerPayload = "";
                            if (purchaseList.get(i).getAccountIdentifiers() != null) {
                                developerPayload = purchaseList.get(i).getAccountIdentifiers().getObfuscatedAccountId();
                            } // 购买时的开发者payload
                            String orderId = purchaseList.get(i).getOrderId();// 订单ID
                            ArrayList<String> products = purchaseList.get(i).getSkus();
                            String productId = "";
                            // Only the first SKU is used, so a purchase holding several SKUs is
                            // handled as that one product.
                            if (products.size() > 0) {
                                productId = products.get(0);
                            }

                            boolean autoRenewing = false;
                            // Auto-renewal is judged by whether the raw JSON has an autoRenewing
                            // key, not by isSubs. isAutoRenewing is read only in that case, so
                            // ordinary items pass false.
                            if (purchaseData.contains("autoRenewing")) {
                                // 这笔订单为自动续费订阅商品类型
                                autoRenewing = purchaseList.get(i).isAutoRenewing();
                                BCoreLog.d("谷歌订单 " + orderId + " 信息中有autoRenewing," +
                                        "该订单为订阅商品,商品id: " + productId);

                            } else {
                                BCoreLog.d("谷歌订单 " + orderId + " 信息中没有autoRenewing," +
                                        "该订单为普通商品,商品id: " + productId);
                            }

                            // A missing order id is replaced by the MD5 of userId followed by the
                            // purchase time in milliseconds. For example, userId "42" and time
                            // 1000 hash the string "421000", so the same purchase always yields
                            // the same id.
                            if (TextUtils.isEmpty(orderId)) {
                                orderId = Md5.getMD5(userId + purchaseTime);
                            }
                            BCoreLog.d("查询未消费的订单信返回的 productId: " + productId);
                            // Purchased products whose id ends in ".rew" go to the order list
                            // instead of delivery. For "gem.rew" the length 7 is over 4 and the
                            // last four characters are ".rew", so it matches. An id of exactly
                            // ".rew" fails the length test and is handled as an ordinary product.
                            if (!TextUtils.isEmpty(productId) && productId.contains(".rew") &&
                                    productId.length() > 4 &&
                                    productId.substring(productId.length() - 4).equals(".rew") &&
                                    purchaseState == Purchase.PurchaseState.PURCHASED) {
                                // OOAP订单处理
                                BCoreLog.d("该订单为OOAP订单 : " + purchaseList.get(i).getOriginalJson());
                                try {
                                    // Copies the library purchase into plain GooglePurchase
                                    // fields, which the order screen and consumeGoogleOrders read
                                    // later.
                                    OOAPOrdersInfo ooapOrder = new OOAPOrdersInfo();
                                    GooglePurchase googlePurchase = new GooglePurchase();
                                    googlePurchase.setOriginalJson(purchaseList.get(i).getOriginalJson());
                                    googlePurchase.setSignature(purchaseList.get(i).getSignature());
                                    googlePurchase.setOrderId(purchaseList.get(i).getOrderId());
                                    googlePurchase.setPackageName(purchaseList.get(i).getPackageName());
                                    googlePurchase.setProductId(productId);
                                    googlePurchase.setPurchaseTime(purchaseList.get(i).getPurchaseTime());
                                    googlePurchase.setPurchaseToken(purchaseList.get(i).getPurchaseToken());
                                    googlePurchase.setPurchaseState(purchaseList.get(i).getPurchaseState());
                                    googlePurchase.setDeveloperPayload(developerPayload);
                                    ooapOrder.setPurchase(googlePurchase);
                                    ooapOrdersList.add(ooapOrder);
                                } catch (Exception error) {
                                    BCoreLog.d("json解析异常,OOAP订单添加失败");
                                }

                            } else
                                // 普通订单
                                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    String electronicPayId = PlatformConfig
                                            .getInstance()
                                            .getData("osdk_conf_id", "");
                                    // If the named config lookup returns null, the resulting
                                    // exception is caught by the per-purchase handler, and that
                                    // item is logged and not saved.
                                    String channelCode = (String) SdkConfig
                                            .getInstance()
                                            .getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl")
                                            .get("sdk_id");
                                    Map<String, String> deliveryParams = PluginBase.getInstance().setParam(
                                            purchaseData, signature, userId, serverId, channelId,
                                            amount, deviceId, gameRoleId, productName, developerPayload,
                                            islose, electronicPayId, channelCode, productId, orderId,
                                            "custom_data", autoRenewing, isSubs);
                                    // Keyed by purchase token, so the same purchase found again on
                                    // a later scan is stored under the same key.
                                    PayHandler.getInstance().save(purchaseToken, deliveryParams);

                                } else {
                                    // Any other state, such as pending, is logged with the raw
                                    // JSON and an error code, and that purchase is neither saved
                                    // nor added to the order list.
                                    PluginBase.getInstance().setlog("error", purchaseData + ",-10204");
                                }
                        } catch (Exception error) {
                            Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + error.getLocalizedMessage());
                            PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(error) + ",-10202");
                            BCoreLog.e("queryPurchasesAsync Exception" + error.getLocalizedMessage());
                        }
                    }

                    if (purchaseList.size() == 0) {
                        PluginBase.getInstance().setlog("payenter", "mPurchaseList.size() == 0-10201");
                    }
                    // Sends once per call, after every purchase of this list has been saved. When
                    // both the in-app and subscription queries return purchases, it runs once for
                    // each.
                    PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());
                    // Both the in-app and the subscription pass can open the screen, each with
                    // only its own ".rew" orders.
                    if (isShowOoapOrders) {
                        ooapOrders(context, ooapOrdersList);
                    }
                } catch (Exception error) {
                    Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + error.getLocalizedMessage());
                    PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(error) + ",-10202");
                    BCoreLog.e("queryPurchasesAsync Exception" + error.getLocalizedMessage());
                }
            } else {
                PluginBase.getInstance().setlog("error", "response not ok code:"
                        + responseCode + ",-10202");
            }
        } catch (Exception error) {
            Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " +
                    error.getLocalizedMessage());
            PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(error) +
                    ",-10202");
            BCoreLog.e("queryPurchasesAsync Exception" + error.getLocalizedMessage());
        }
    }

    /**
     * 检查谷歌订阅功能是否可用 true 可用 false 不可用
     *
     * @return
     */
    public boolean areSubscriptionsSupported() {
        // A synchronous check on the live client, so it may run only while mBillingClient is set,
        // as it is inside a connected request.
        BillingResult billingResult =
                mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BCoreLog.d(String.format("areSubscriptionsSupported() 返回code: " + billingResult.getResponseCode()));
        }

        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * 查询OOAP商品详情并打开OOAP订单界面
     *
     * @param context
     * @param ooapOrdersList
     */
    public void ooapOrders(final Context context, final List<OOAPOrdersInfo> ooapOrdersList) {
        // Does nothing unless there is at least one order and Constants.isOpenMainPage is true.
        if (ooapOrdersList != null && ooapOrdersList.size() > 0 && Constants.isOpenMainPage) {
            // Reads the stored text of product ids already shown from shared preferences. The test
            // below is a substring search over this whole text.
            String ooapOrdersId = PluginBase.getSpString(context,
                    "google_ooap_order_history", "google_ooap_order");
            BCoreLog.d("本次登录已显示过的商品id : " + ooapOrdersId);
            Constants.isOpenOoapOrders = false;
            List<String> skuList = new ArrayList<>();
            for (int i = 0; i < ooapOrdersList.size(); i++) {
                if (TextUtils.isEmpty(ooapOrdersId) || !ooapOrdersId
                        .contains(ooapOrdersList.get(i).getPurchase().getProductId())) {
                    // The flag, cleared above, is set when at least one order has not been shown.
                    Constants.isOpenOoapOrders = true;
                }
                // Every order id is queried, whether shown or not. For example, stored text
                // "a.rew,b.rew" with orders a.rew and c.rew sets the flag because of c.rew alone,
                // and both ids are still queried.
                skuList.add(ooapOrdersList.get(i).getPurchase().getProductId());
                BCoreLog.d("查询OOAP订单详细信息的商品的id: "
                        + ooapOrdersList.get(i).getPurchase().getProductId());
            }
            BCoreLog.d("查询OOAP订单详细信息的商品长度 skuList : " + skuList.size());
            BCoreLog.d("本次登录有商品未显示过 : " + Constants.isOpenOoapOrders);
            if (Constants.isOpenOoapOrders)
                getGoogleSkusInfo(skuList, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                            List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null && skuDetailsList.size() > 0) {
                            // Orders are matched to details by substring: an order takes the
                            // details of each SKU that its product id contains. If several SKUs
                            // match, the last one in skuDetailsList is kept.
                            for (int i = 0; i < ooapOrdersList.size(); i++) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    if (ooapOrdersList.get(i).getPurchase().getProductId().contains(skuDetails.getSku())) {
                                        // 添加OOAP商品详细信息
                                        try {
                                            GoogleSkuDetails googleSkuDetails = new GoogleSkuDetails();
                                            googleSkuDetails.setOriginalJson(skuDetails.getOriginalJson());
                                            googleSkuDetails.setProductId(skuDetails.getSku());
                                            googleSkuDetails.setType(skuDetails.getType());
                                            googleSkuDetails.setPrice(skuDetails.getPrice());
                                            googleSkuDetails.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
                                            googleSkuDetails.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                                            googleSkuDetails.setOriginalPrice(skuDetails.getOriginalPrice());
                                            googleSkuDetails.setOriginalPriceAmountMicros(skuDetails.getOriginalPriceAmountMicros());
                                            googleSkuDetails.setTitle(skuDetails.getTitle());
                                            googleSkuDetails.setDescription(skuDetails.getDescription());
                                            googleSkuDetails.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                            googleSkuDetails.setFreeTrialPeriod(skuDetails.getFreeTrialPeriod());
                                            googleSkuDetails.setIntroductoryPrice(skuDetails.getIntroductoryPrice());
                                            googleSkuDetails.setIntroductoryPriceAmountMicros(skuDetails.getIntroductoryPriceAmountMicros());
                                            googleSkuDetails.setIntroductoryPricePeriod(skuDetails.getIntroductoryPricePeriod());
                                            googleSkuDetails.setIconUrl(skuDetails.getIconUrl());
                                            ooapOrdersList.get(i).setDetails(googleSkuDetails);
                                        } catch (Exception error) {
                                            BCoreLog.d("json解析异常,OOAP订单详情添加失败");
                                        }
                                    }
                                    BCoreLog.d("OOAP商品 SkuDetails: " + skuDetails.getOriginalJson());
                                }
                            }

                            // 查询之后, 打开Google OOAP 列表界面
                            Intent intent = new Intent(context, GoogleOOAPOrderActivity.class);
                            // The whole list is passed as a Serializable extra. Orders that
                            // matched no SKU are passed without details being set here.
                            intent.putExtra("list_parameter", (Serializable) ooapOrdersList);
                            // If the order screen is already in the task, the activities above it
                            // are cleared, so it comes to the top instead of being stacked a
                            // second time.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Started from the given context with no new-task flag, so that
                            // context should be an activity.
                            context.startActivity(intent);

                        } else {
                            BCoreLog.d(String.format("OOAP商品 查询失败错误码: %s", billingResult.getResponseCode()));
                        }

                    }
                });
        } else {
            BCoreLog.d("没有OOAP商品或者游戏没有到达游戏主页面! 以到达游戏主页面 : " + Constants.isOpenMainPage);
        }
    }

    /**
     * 消费Google订单
     *
     * @param ooapOrder
     */
    public void consumeGoogleOrders(OOAPOrdersInfo ooapOrder) {
        // Wraps the single order in a list so that both forms share one path.
        List<OOAPOrdersInfo> ooapOrdersList = new ArrayList<>();
        ooapOrdersList.add(ooapOrder);
        consumeGoogleOrders(ooapOrdersList);
    }

    /**
     * 消费Google订单
     *
     * @param ooapOrdersList
     */
    public void consumeGoogleOrders(List<OOAPOrdersInfo> ooapOrdersList) {
        if (ooapOrdersList != null && ooapOrdersList.size() > 0) {

            BCoreLog.d("消费的谷歌OOAP订单长度 : " + ooapOrdersList.size());
            for (OOAPOrdersInfo ooapOrder : ooapOrdersList) {
                // Account data is read fresh for each order. An order is skipped with a log when
                // the account, server or role id is missing.
                GameParams accountParams = PlatformData.getInstance().getGameData();
                if (accountParams != null
                        && accountParams.getAccountId() != null
                        && accountParams.getServerId() != null
                        && accountParams.getRoleId() != null) {

                    String purchaseData = ooapOrder.getPurchase().getOriginalJson();
                    String signature = ooapOrder.getPurchase().getSignature();// 商品签名
                    String purchaseToken = ooapOrder.getPurchase().getPurchaseToken();// 购买令牌
                    long purchaseTime = ooapOrder.getPurchase().getPurchaseTime();// 购买时间
                    String developerPayload = ooapOrder.getPurchase().getDeveloperPayload(); // 购买时的开发者payload
                    String orderId = ooapOrder.getPurchase().getOrderId();// 订单ID
                    // The fallback id is the MD5 of the account id followed by the purchase time.
                    // This is the same scheme queryPurchasesAsyncs applies with userId.
                    if (orderId.isEmpty()) {
                        orderId = Md5.getMD5(accountParams.getAccountId() + purchaseTime);
                    }
                    String productId = ooapOrder.getPurchase().getProductId();

                    String electronicPayId = PlatformConfig
                            .getInstance()
                            .getData("osdk_conf_id", "");
                    String channelCode = (String) SdkConfig
                            .getInstance()
                            .getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl")
                            .get("sdk_id");
                    // The price is the text after the last "$" of the formatted price, else "0".
                    // "US$4.99" gives "4.99", while "€4,99" or an empty price gives "0".
                    String price = ooapOrder.getDetails().getPrice();
                    if (!TextUtils.isEmpty(price) && price.contains("$")) {
                        price = price.substring(price.lastIndexOf("$") + 1);
                    } else {
                        price = "0";
                    }
                    // Unlike queryPurchasesAsyncs, this passes an empty channel id, "1" for
                    // islose, the SKU description as the product name, a constant JSON as custom
                    // data, and false for both auto-renewing and subscription.
                    Map<String, String> deliveryParams = PluginBase.getInstance().setParam(
                            purchaseData, signature, accountParams.getAccountId(),
                            accountParams.getServerId(), "", price,
                            DeviceUtil.getDeviceIDNew(MelleRelManager.getInstance().getActivity()),
                            accountParams.getRoleId(), ooapOrder.getDetails().getDescription(),
                            developerPayload, "1", electronicPayId, channelCode
                            , productId, orderId, "{\"elvano_integration_product\":1}",
                            false, false);
                    // Stored under the purchase token, the same key queryPurchasesAsyncs uses, so
                    // the same purchase reached through either path ends up under one entry.
                    PayHandler.getInstance().save(purchaseToken, deliveryParams);
                    // Sends after each saved order, so a list of n orders triggers n sends.
                    PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());
                } else {
                    BCoreLog.d("订单信息: " + ooapOrder + " ,用户信息: " + accountParams);
                    BCoreLog.d("消费谷歌OOAP订单失败,用户信息为空");
                }
            }
        } else {
            BCoreLog.d("消费谷歌OOAP订单失败,订单信息为空");
        }
    }

    /**
     * 请求
     *
     * @param runnable
     */
    public void executeServiceRequest(Runnable runnable) {
        executeServiceRequest(runnable, null);
    }

    /**
     * 请求
     *
     * @param runnable
     */
    public void executeServiceRequest(Runnable runnable, BillingPayListener payListener) {
        // Runs inline only when both the flag and the client are set. Otherwise the request waits
        // behind a reconnect through startServiceConnection, which runs it only if setup reports
        // OK.
        if (mIsServiceConnected && mBillingClient != null) {
            if (payListener != null)
                payListener.billingFinish(0);
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect
            startServiceConnection(runnable, payListener);
        }
    }

    /**
     * 监听器
     */
    public interface BillingUpdatesListener {
        /**
         * Host callbacks. Setup completion comes from getbindService and purchase updates from
         * onPurchasesUpdated.
         */
        void consumeFinishedCallback(BillingResult billingResult, String purchaseToken);

        void purchasesUpdatedCallback(BillingResult billingResult, List<Purchase> list);

        void billingClientSetupFinishedCallback();
    }

    /**
     * 监听器
     */
    public interface BillingPayListener {
        /**
         * payCode is 0 when the service is connected, sent just before the request runs, and -1
         * when setup fails or the service disconnects.
         */
        void billingFinish(int payCode);
    }
}
