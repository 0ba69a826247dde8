/*
 * Connects the game platform to Google Play Billing. It loads a map from game product ids to store
 * product ids from the server, creates a server order, launches the purchase and reports each
 * outcome through PlatformCallback. init must run first: it binds billing with a listener that
 * turns purchase updates into delivery requests through PayHandler, starts an eight-minute poll of
 * owned items and loads the product map. The singleton keeps the state of the current payment
 * between pay, localPay and the purchase listener. Batch product queries split ids into groups of
 * 20, count the responses and report once all have answered or after 8 seconds.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgoogle.ooap.GooglePurchase;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gtarcade.common.util.LanguageReader;
import com.elvano.su.platform.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayMellerelImpl extends PlatformTmp {

    /**
     * The single instance returned by getInstance; the billing listeners, the poll thread and the
     * UI-thread runnables all read and write the fields of this one object.
     */
    private static GooglePayMellerelImpl sInstance = null;
    private Activity mAct;
    private PlatformConfig mPlatformConfig;
    private SdkConfig mSdkConfig;
    /**
     * Custom data of the latest pay call. When it contains super_refund_oid= or
     * super_refund_new_oid=, the order, lookup and purchase results go to extraResult under
     * "getGoogleRefundOrder" instead of payResult. It starts as an empty string, so the contains
     * checks work before the first payment.
     */
    private String payExtra = "";
    /**
     * Handler on a background HandlerThread that re-posts its own poll message; once it is set,
     * startLoopGotoPayowned refuses to start a second poll.
     */
    private Handler mPollHandler;
    /**
     * Maps a game product id to a store product id, filled by getList from the server. pay,
     * getCurrency and getProductsInfos look ids up here; pay and getCurrency fall back to the game
     * id when there is no entry, and getProductsInfos drops that id.
     */
    private Map<String, String> allProducts = new HashMap<>();
    private String schemeId;
    /**
     * 支付缓存所需要
     */
    private String mChannelId;
    /**
     * Amount and product name of the current payment as text; purchasesUpdatedCallback reads them
     * to build the delivery request, so they hold whatever the latest pay call set, or null if pay
     * has not run.
     */
    private String mAmount;
    private String mProductName;
    /**
     * Details of the single product being bought. pay, getCurrency and localPay fill it, and
     * localPay empties it after launching a purchase, so the next payment starts with a fresh
     * lookup.
     */
    private List<SkuDetails> mSkuDetails = new ArrayList<>();
    /**
     * Catalog cache filled by the batch product queries; pay searches it by store id, so a product
     * listed earlier needs no new lookup before buying.
     */
    private List<SkuDetails> mSkuListDetails = new ArrayList<>();

    /**
     * Registers PluginBase's pay function list with the platform manager under the SDK id that the
     * configuration gives for this class name.
     */
    private GooglePayMellerelImpl() {
        mPlatformConfig = PlatformConfig.getInstance();
        mSdkConfig = SdkConfig.getInstance();
        MelleRelPlatformManager.getInstance().setPayFuncList(
                mSdkConfig.getSdkIdByName("com.mellerel.forgoogle.GooglePayMellerelImpl"),
                PluginBase.getPayFuncList());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GooglePayMellerelImpl getInstance() {
        if (sInstance == null) {
            sInstance = new GooglePayMellerelImpl();
        }
        return sInstance;
    }

    @Override
    public void init(Activity act) {
        mAct = act;
        // isOpenMainPage stays false until openMainPage sets it, so purchase updates do not
        // trigger an owned-items pull for the collected OOAP orders before then.
        Constants.isOpenMainPage = false;
        Constants.isOpenOoapOrders = true;
        // Empties the stored google_ooap_order entry when the plugin starts; onEnterGame empties
        // it again when the player enters the game.
        PluginBase.saveSpString(mAct, "google_ooap_order_history", "google_ooap_order", "");

        BCoreLog.d("call loginSdkManager init");
        // Binds the billing client; the listener below receives the setup, consume and
        // purchase-update events for as long as the binding lasts.
        BillingManager.getInstece().getbindService(mAct, new BillingManager.BillingUpdatesListener() {
            @Override
            public void billingClientSetupFinishedCallback() {
                BCoreLog.d("设置成功");
            }

            @Override
            public void consumeFinishedCallback(BillingResult billingResult, String purchaseToken) {
                BCoreLog.d(String.format("消费完成,购买令牌: %s, result: %s", purchaseToken, billingResult.getResponseCode()));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    BCoreLog.d("消费成功");
                } else {
                    BCoreLog.d(String.format("消费失败: %1$s", billingResult.getResponseCode()));
                }
            }

            @Override
            public void purchasesUpdatedCallback(BillingResult billingResult, List<Purchase> purchases) {
                GameParams gameParams = PlatformData.getInstance().getGameData();
                // The error path is taken only when the account, server and role ids are all null;
                // a single set id is enough to process the update.
                if (gameParams.getAccountId() == null && gameParams.getServerId() == null && gameParams.getRoleId() == null) {
                    if (payExtra != null ) {
                        if (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid=")) {
                            BCoreLog.d("谷歌补单失败");
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult("GameParams is null!", -10204);
                        }
                    } else {
                        PlatformCallback.getInstance().payResult("GameParams is null!", -10204);
                    }
                } else {
                    try {
                        BCoreLog.d(String.format("帐单库有更新,result Code: %s", billingResult.getResponseCode()));
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (purchases != null && purchases.size() > 0) {
                                BCoreLog.d(String.format("帐单库有更新,更新商品个数: %s", purchases.size()));
                                List<OOAPOrdersInfo> ooapOrdersList = new ArrayList<>();
                                for (Purchase purchase : purchases) {
                                    String originalJson = purchase.getOriginalJson();
                                    BCoreLog.d("订单变更后返回的OriginalJson: " + originalJson);
                                    String signature = purchase.getSignature();
                                    String purchaseToken = purchase.getPurchaseToken();
                                    int state = purchase.getPurchaseState();//购物流程状态（PURCHASED，已购买；PENDING，待支付；UNSPECIFIED_STATE，未定义状态）。
                                    long purchaseTimeMillis = purchase.getPurchaseTime();   //购买时间
                                    String payload = "";
                                    // payload stays empty when the purchase has no account
                                    // identifiers; it becomes the developer payload of the
                                    // delivery request and the "orderid" field sent to the game.
                                    if (purchase.getAccountIdentifiers() != null)
                                        payload = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                                    String transactionId = purchase.getOrderId();
                                    ArrayList<String> skus = purchase.getSkus();
                                    String productId = "";
                                    // Only the first SKU of a purchase is used; with no SKUs
                                    // productId stays empty, which excludes the OOAP branch.
                                    if (skus.size() > 0) {
                                        productId = skus.get(0);
                                    }
                                    boolean isAutoRenewing = false;
                                    boolean isSubscription = false;
                                    // A purchase counts as a subscription when its raw JSON
                                    // contains the key autoRenewing, and only then is
                                    // isAutoRenewing read from the purchase; both flags go into
                                    // the delivery parameters.
                                    if (originalJson.contains("autoRenewing")) {
                                        isAutoRenewing = purchase.isAutoRenewing();
                                        isSubscription = true;
                                        BCoreLog.d("谷歌订单 " + transactionId + " 信息中有autoRenewing,商品id: " + productId);
                                    } else {
                                        BCoreLog.d("谷歌订单 " + transactionId + " 信息中没有autoRenewing,商品id: " + productId);
                                    }
                                    // An empty order id is replaced by the MD5 of the account id
                                    // and the purchase time joined as text; for example account
                                    // "123" with time 5000 hashes "1235000", so the delivery still
                                    // carries an id.
                                    if (transactionId.isEmpty()) {
                                        transactionId = Md5.getMD5(gameParams.getAccountId() + purchaseTimeMillis);
                                    }
                                    BCoreLog.d("订单变更后返回的 productId: " + productId);
                                    // Example: "gem.rew" has length 7 and ends in ".rew", so a
                                    // PURCHASED purchase of it is collected as an OOAP order,
                                    // while "gem.rewx" goes to the normal delivery branch and a
                                    // pending "gem.rew" to the failure branch. The length test
                                    // keeps substring in range and rules out an id that is just
                                    // ".rew".
                                    if (!TextUtils.isEmpty(productId) && productId.contains(".rew") && productId.length() > 4 && productId.substring(productId.length() - 4).equals(".rew") && state == Purchase.PurchaseState.PURCHASED) {
                                        BCoreLog.d("该订单为OOAP订单 : " + purchase.getOriginalJson());
                                        // 处理OOAP订单
                                        try {
                                            // Copies the purchase into a GooglePurchase, using the
                                            // extracted first SKU as product id and the account
                                            // payload as developer payload; a failure drops only
                                            // this order and is logged.
                                            OOAPOrdersInfo ooapOrder = new OOAPOrdersInfo();
                                            GooglePurchase googlePurchase = new GooglePurchase();
                                            googlePurchase.setOriginalJson(purchase.getOriginalJson());
                                            googlePurchase.setSignature(purchase.getSignature());
                                            googlePurchase.setOrderId(purchase.getOrderId());
                                            googlePurchase.setPackageName(purchase.getPackageName());
                                            googlePurchase.setProductId(productId);
                                            googlePurchase.setPurchaseTime(purchase.getPurchaseTime());
                                            googlePurchase.setPurchaseToken(purchase.getPurchaseToken());
                                            googlePurchase.setPurchaseState(purchase.getPurchaseState());
                                            googlePurchase.setDeveloperPayload(payload);
                                            ooapOrder.setPurchase(googlePurchase);
                                            ooapOrdersList.add(ooapOrder);
                                        } catch (Exception e) {
                                            BCoreLog.d("json解析异常,OOAP订单添加失败");
                                        }
                                    } else if (state == Purchase.PurchaseState.PURCHASED) {
                                        // Collects the configuration ids and the current payment's
                                        // channel, amount and product name for the delivery
                                        // request; "0" and "custom_data" are passed as fixed
                                        // values.
                                        String electronicPayId = mPlatformConfig.getData("osdk_conf_id", "");
                                        String channelCode = (String) mSdkConfig.getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl").get("sdk_id");
                                        Map<String, String> deliveryParams = PluginBase.getInstance().setParam(originalJson, signature, gameParams.getAccountId(),
                                                gameParams.getServerId(), mChannelId, mAmount,
                                                DeviceUtil.getDeviceID(mAct), gameParams.getRoleId(), mProductName,
                                                payload, "0", electronicPayId, channelCode, productId, transactionId, "custom_data",
                                                isAutoRenewing, isSubscription);
                                        // The delivery parameters are stored under the purchase
                                        // token, then PayHandler.send is called with the manager's
                                        // current activity.
                                        PayHandler.getInstance().save(purchaseToken, deliveryParams);
                                        PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());
                                        // Success payload for the game: product id, raw receipt
                                        // JSON, priceunit 2, the payload as orderid and the stored
                                        // amount. If a put fails, the error is logged and the
                                        // partly filled object is still sent.
                                        JSONObject msgJson = new JSONObject();
                                        try {
                                            msgJson.put("productid", productId);
                                            msgJson.put("receipt", originalJson);
                                            msgJson.put("priceunit", 2);
                                            msgJson.put("orderid", payload);
                                            msgJson.put("amount", mAmount);
                                        } catch (Exception e) {
                                            BCoreLog.d("支付成功,封装回调参数错误:" + e.getLocalizedMessage());
                                        }
                                        // When payExtra carries one of the refund markers, the
                                        // game receives the original payExtra instead of the
                                        // receipt JSON.
                                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                            BCoreLog.d("谷歌补单成功" + msgJson.toString());
                                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", 1, "谷歌补单成功", payExtra);
                                        } else {
                                            PlatformCallback.getInstance().payResult(msgJson.toString(), 1);
                                        }
                                        BCoreLog.d("购买成功,返回的 payload = " + payload);
                                    } else {
                                        // A state other than PURCHASED, such as PENDING, is
                                        // reported as a failure with code -10204 and the raw JSON,
                                        // and the purchase is not saved for delivery.
                                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                            BCoreLog.d("谷歌补单失败" + originalJson);
                                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                                        } else {
                                            PlatformCallback.getInstance().payResult(originalJson, -10204);
                                        }
                                    }
                                }

                                // The collected OOAP orders are not passed on from here; a
                                // non-empty list only triggers an owned-items pull with the list
                                // shown, and only after openMainPage has run.
                                if (ooapOrdersList.size() > 0 && Constants.isOpenMainPage) {
                                    gotoPayowned(gameParams);
                                }
                            } else {
                                // An OK result that carries no purchases is still reported as a
                                // failure with -10204.
                                BCoreLog.d("帐单库有更新,无更新商品");
                                if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                    BCoreLog.d("谷歌补单失败");
                                    PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                                } else {
                                    PlatformCallback.getInstance().payResult("GameParams is null!", -10204);
                                }
                            }
                        } else {
                            // A user cancel and every other non-OK code both reach the game as
                            // -10202 and differ only in their message text.
                            BCoreLog.d(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED ?
                                    "用户取消了购买流程" : ("其他错误 resultCode: " + billingResult.getResponseCode()));
                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                PlatformCallback.getInstance().payResult(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED ?
                                        "用户取消了购买流程" : ("其他错误 resultCode: " + billingResult.getResponseCode()), -10202);
                            }
                        }
                    } catch (Exception e) {
                        // An exception anywhere in this handling is only logged, so the game gets
                        // no result for that update.
                        BCoreLog.d("json解析异常,谷歌返回信息异常：" + e.getLocalizedMessage());
                    }
                }
            }
        });
        startLoopGotoPayowned();
        // schemeId has to be read before getList runs, because getList sends it with the product
        // request; the poll starts right after the bind request.
        schemeId = PlatformConfig.getInstance().getData("scheme_id", "");
        getList();
        BCoreLog.d("GooglePayMellerelImpl version = " + Constants.VERSIONCODE);
    }

    /**
     * Requests the product map of schemeId and copies every key/value pair of the "data" object
     * into allProducts; existing keys are overwritten and none are removed. On a missing "data"
     * object or a bad value the exception is logged and the map keeps the entries added so far.
     */
    private void getList() {
        RequestUtils.getProductId(schemeId, new RequestUtils.IProductCallback() {
            @Override
            public void onFinish(JSONObject result) {
                try {
                    JSONObject obj = result.getJSONObject("data");
                    Iterator<String> sIterator = obj.keys();
                    BCoreLog.d("list obj = " + obj);
                    int i = 0;
                    while (sIterator.hasNext()) {
                        String key = sIterator.next();
                        String value = obj.getString(key);
                        allProducts.put(key, value);
                        i++;
                        BCoreLog.d("getList 返回的数据第 " + i + "条 = " + key + " : " + value);
                    }
                    BCoreLog.d("getList 后的 allProducts长度 = " + allProducts.size() + " ,allProducts = " + allProducts);
                } catch (Exception e) {
                    BCoreLog.d("list Exception = = " + e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void logout() {
        // Reports logout success at once with fixed codes; no billing state is changed.
        PlatformCallback.getInstance().logoutResult("", 1, 109);
    }

    @Override
    public void pay(final float amount, final String productId, final String productName, String productDesc, String pointRate, String pointName, String orderTitle, final String customData, final int channelId) {
        final GameParams gameParams = PlatformData.getInstance().getGameData();
        ProgressBarUtil.showProgressBar(mAct);
        BCoreLog.d("pay begin");
        // mAct is replaced by the platform manager's activity after the progress bar is shown;
        // hideProgressBar and the purchase flow use this new activity.
        mAct = MelleRelPlatformManager.getInstance().getActivity();
        mChannelId = "" + channelId;
        mProductName = productName;
        payExtra = customData;
        // Pulls existing owned purchases before the new one starts, passing isShowOoapOrders as
        // false.
        gotoPayowned(gameParams, false);
        final String sdkId = SdkConfig.getInstance().getSdkIdByName("com.mellerel.forgoogle.GooglePayMellerelImpl");
        final String userId = gameParams.getAccountId();
        final String serverId = gameParams.getServerId();
        final String deviceId = DeviceUtil.getDeviceIDNew(MelleRelManager.getInstance().getActivity());
        final String roleId = gameParams.getRoleId();
        // Timestamp in whole seconds; 5500 ms becomes "5".
        final String time = "" + (System.currentTimeMillis() / 1000);
        final String language = Locale.getDefault().getLanguage();
        String mappedId = allProducts.get(productId);
        BCoreLog.d("allProducts 中查询到的该商品id = " + mappedId);
        if (TextUtils.isEmpty(mappedId)) {
            mappedId = productId;
        }
        final String storeId = mappedId;
        // When no single-product details are held, the catalog cache is searched for storeId and
        // every match is appended, so get(0) is the first match found.
        if (mSkuDetails == null || mSkuDetails.size() < 1) {
            for (SkuDetails skuDetails : mSkuListDetails) {
                if (skuDetails.getSku().equals(storeId)) {
                    mSkuDetails.add(skuDetails);
                    BCoreLog.d("mSkuListDetails有值,且有 " + storeId + " 该商品信息 = " + skuDetails.getOriginalJson());
                }
            }
        }
        long delayMillis = 0;
        // If still nothing is held, a lookup starts and the order request waits 1000 ms so that
        // the lookup's listener has time to fill mSkuDetails; the return value of getCurrency is
        // not used here.
        if (mSkuDetails == null || mSkuDetails.size() < 1) {
            getCurrency(storeId);
            delayMillis = 1000;
        }
        final long finalDelayMillis = delayMillis;
        // The Handler is created inside runOnUiThread, so it is bound to the main looper; with a
        // delay of 0 the order request runs on a later pass of the main loop.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String currency = "";
                        String country = Locale.getDefault().getCountry();
                        // An empty device country is replaced by a fixed literal, so the order
                        // request carries a non-empty country.
                        if (TextUtils.isEmpty(country)) {
                            country = "MQ";
                        }
                        if (mSkuDetails != null && mSkuDetails.size() > 0) {
                            BCoreLog.d("商品详情mSkuDetails = " + mSkuDetails.get(0).getOriginalJson());
                            // The currency is taken only when the held detail matches storeId;
                            // otherwise a new lookup starts and this order request goes on with
                            // the fallback currency.
                            if (mSkuDetails.get(0).getSku().equals(storeId)) {
                                currency = mSkuDetails.get(0).getPriceCurrencyCode();
                            } else {
                                getCurrency(storeId);
                            }
                        }
                        // Falls back to a fixed literal when no currency code was found.
                        if (TextUtils.isEmpty(currency)) {
                            currency = "IPQ";
                        }
                        BCoreLog.d("currency = " + currency);
                        // The order request sends the game productId, not storeId; the store id to
                        // buy comes back from the server and is read by getRelPid.
                        PlatformHttp.getOrderId(amount, userId, sdkId, serverId, channelId, deviceId, productId, productName, roleId, time, customData, language,
                                country, currency, new IOrderCallback() {
                                    @Override
                                    public void onFinish(int code, final String msg, String orderId) {
                                        ProgressBarUtil.hideProgressBar(mAct);
                                        // Code 1 is success; with a refund marker in payExtra,
                                        // orderIdResult is skipped and the id is only logged.
                                        if (1 == code) {
                                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                                BCoreLog.d("谷歌补单获取订单号成功 = " + msg);
                                            } else {
                                                PlatformCallback.getInstance().orderIdResult(orderId);
                                            }
                                            // For example msg {"rel_pid":"store_gem_100"} buys
                                            // store_gem_100; a msg without rel_pid buys the game
                                            // productId.
                                            String relPid = getRelPid(productId, msg);
                                            BCoreLog.d("pay orderid = " + orderId);
                                            // mAmount is set only after the order id arrives and
                                            // is later read by purchasesUpdatedCallback to build
                                            // the delivery request.
                                            mAmount = String.valueOf(amount);
                                            localPay(relPid, orderId, roleId);
                                        } else {
                                            // On failure a toast is shown only for codes 18, 19,
                                            // 20 or 30 to 50 inclusive, and only when msg is JSON
                                            // with a "msg" string; code 35 with such a body shows
                                            // it, code 51 does not. The server's code is then
                                            // passed to the game.
                                            String toastMsg = null;
                                            try {
                                                JSONObject jsonObject = new JSONObject(msg);
                                                toastMsg = jsonObject.getString("msg");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if ((code == 18 || code == 19 || code == 20 || (code >= 30 && code <= 50))
                                                    && toastMsg != null) {
                                                Toast.makeText(mAct, toastMsg, Toast.LENGTH_LONG).show();
                                            }
                                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                                BCoreLog.d("谷歌补单失败 = " + msg);
                                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                                            } else {
                                                PlatformCallback.getInstance().payResult(msg, code);
                                            }
                                        }
                                    }
                                });
                    }
                }, finalDelayMillis);
            }
        });
    }

    private void localPay(String relPid, String orderId, String roleId) {
        // Starts the lookup as "inapp"; the four-argument form retries as "subs" when that query
        // is OK but empty.
        localPay(relPid, orderId, roleId, "inapp");
    }

    /**
     * If a SKU detail of this product is already cached, it is bought directly and the cache is
     * cleared, so the next purchase needs a fresh lookup. Otherwise the product is queried first
     * as "inapp", then as "subs".
     */
    private void localPay(final String relPid, final String orderId, final String roleId, final String type) {
        if (mSkuDetails != null && mSkuDetails.size() >= 1 && mSkuDetails.get(0).getSku().equals(relPid)) {
            BCoreLog.d("实际支付的 SkuDetails: " + mSkuDetails.get(0).getOriginalJson());
            BillingManager.getInstece().initiatePurchaseFlow(mAct, mSkuDetails.get(0), orderId, roleId);
            mSkuDetails.clear();
        } else {
            BCoreLog.d("localPay 中开始查询商品id = " + relPid + " 的详细信息");
            List<String> skuList = new ArrayList<>();
            skuList.add(relPid);
            BillingManager.getInstece().getGoogleSkusInfo(skuList, type, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    BCoreLog.d(String.format("查询商品id = " + relPid + " 详细信息返回结果码code: %s", billingResult.getResponseCode()));
                    // The held list is emptied before the results are added, so entries left by
                    // getCurrency or an earlier query do not mix with this answer.
                    mSkuDetails.clear();
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
                        for (SkuDetails skuDetails : list) {
                            mSkuDetails.add(skuDetails);
                            BCoreLog.d("SkuDetails: " + skuDetails.getOriginalJson());
                        }
                        // Only the first returned entry is checked; if its SKU differs from relPid
                        // the payment is reported as not found, and no other product is bought.
                        if (mSkuDetails != null && mSkuDetails.size() > 0 && mSkuDetails.get(0).getSku().equals(relPid)) {
                            BCoreLog.d("实际支付的 SkuDetails: " + mSkuDetails.get(0).getOriginalJson());
                            BillingManager.getInstece().initiatePurchaseFlow(mAct, mSkuDetails.get(0), orderId, roleId);
                            mSkuDetails.clear();
                        } else {
                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                BCoreLog.d("谷歌补单失败,productId检索失败,请求确认该商品是否在谷歌后台配置");
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                PlatformCallback.getInstance().payResult("支付失败,productId检索失败,请求确认该商品是否在谷歌后台配置", -10202);
                                BCoreLog.d("支付失败,productId检索失败,请求确认该商品是否在谷歌后台配置");
                            }
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !TextUtils.isEmpty(type) && type.equals("inapp")) {
                        localPay(relPid, orderId, roleId, "subs");
                    } else {
                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                            BCoreLog.d("谷歌补单失败,productId检索失败,请求确认该商品 " + relPid + " 是否在谷歌后台配置");
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult("支付失败,productId检索失败,请求确认该商品 " + relPid + " 是否在谷歌后台配置", -10202);
                            BCoreLog.d("支付失败,productId检索失败,请求确认该商品 " + relPid + " 是否在谷歌后台配置");
                        }
                    }
                }
            }, new BillingManager.BillingPayListener() {
                @Override
                public void billingFinish(int code) {
                    BCoreLog.d("BillingPayListener检查是否可以支付Code: " + code);
                    if (code != 0) {
                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                            BCoreLog.d("谷歌补单失败,链接谷歌服务失败");
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败,链接谷歌服务失败", null);
                        } else {
                            // The language reader is reset and pointed at the stored language_dir,
                            // if one is set, before the hint text is read, so the toast follows
                            // the language chosen by the player.
                            LanguageReader.getInstance().clear(mAct);
                            String languageDir = PluginBase.getSpString(mAct, "yz_grarcade_normal", "language_dir");
                            BCoreLog.d("谷歌支付失败提示语种 = " + languageDir);
                            if (!TextUtils.isEmpty(languageDir)) {
                                LanguageReader.getInstance().setPath(languageDir);
                            }
                            String hint = PluginBase.getString(mAct, "google_pay_error_hint");
                            BCoreLog.d("谷歌支付失败提示文字 = " + hint);
                            ToastCompat.makeText(mAct, hint, Toast.LENGTH_SHORT).show();
                            PlatformCallback.getInstance().payResult("支付失败,链接谷歌服务失败", -10202);
                            BCoreLog.d("支付失败,链接谷歌服务失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns rel_pid from the server message, for example "store_gem_100" from
     * {"rel_pid":"store_gem_100"}; a message that is not JSON or lacks the key throws
     * JSONException, and pid is returned instead.
     */
    private static String getRelPid(String pid, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            return jsonObject.getString("rel_pid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pid;
    }

    private String getCurrency(String productId) {
        return getCurrency(productId, "inapp");
    }

    /**
     * Resolves the store id the same way pay does and starts an asynchronous query of the given
     * type. On an OK, non-empty answer it refills mSkuDetails and stores each currency code in
     * currencyArr, the last one winning; an OK, empty "inapp" answer is retried as "subs". The
     * one-element array lets the listener write a local, and the value returned is whatever the
     * array holds when the method returns.
     */
    private String getCurrency(final String productId, final String type) {
        String mappedId = allProducts.get(productId);
        if (TextUtils.isEmpty(mappedId)) {
            mappedId = productId;
        }
        final String storeId = mappedId;
        final String[] currencyArr = {null};
        BCoreLog.d("getCurrency 中开始查询商品id = " + storeId + " 的详细信息,商品类型: " + type);
        List<String> skuList = new ArrayList<>();
        skuList.add(storeId);
        BillingManager.getInstece().getGoogleSkusInfo(skuList, type, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                mSkuDetails.clear();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
                    for (SkuDetails skuDetails : list) {
                        currencyArr[0] = skuDetails.getPriceCurrencyCode();
                        mSkuDetails.add(skuDetails);
                        BCoreLog.d("getSkus currency:" + currencyArr[0]);
                        BCoreLog.d("SkuDetails: " + skuDetails.getOriginalJson());
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !TextUtils.isEmpty(type) && type.equals("inapp")) {
                    getCurrency(productId, "subs");

                } else {
                    BCoreLog.d(String.format("获取currency查询失败错误码: %s", billingResult.getResponseCode()));
                }
            }
        });
        return currencyArr[0];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result may come without an intent.
        BCoreLog.d("onActivityResult(" + requestCode
                + "," + resultCode
                + "," + mAct.getPackageName()
                + ",INAPP_DATA_SIGNATURE = " + (data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE"))
                + " ,INAPP_PURCHASE_DATA =  " + (data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA"))
        );
    }

    @Override
    public void onEnterGame() {
        BCoreLog.d("onEnterGame");
        // Empties the stored OOAP order history, then pulls owned items with the list shown, since
        // the one-argument gotoPayowned passes true.
        PluginBase.saveSpString(mAct, "google_ooap_order_history", "google_ooap_order", "");
        GameParams gameData = PlatformData.getInstance().getGameData();
        gotoPayowned(gameData);
    }

    @Override
    public void openMainPage() {
        BCoreLog.d("谷歌支付 openHomePage");
        // Sets isOpenMainPage so that later purchase updates containing OOAP orders also trigger
        // an owned-items pull.
        Constants.isOpenMainPage = true;
        GameParams gameData = PlatformData.getInstance().getGameData();
        gotoPayowned(gameData);
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResumeGame");
        GameParams gameData = PlatformData.getInstance().getGameData();
        // Pulls on resume only when the account, server and role ids are all set, unlike
        // onEnterGame and openMainPage, which pull without checking.
        if (gameData.getAccountId() != null && gameData.getServerId() != null && gameData.getRoleId() != null) {
            gotoPayowned(gameData);
        }
    }

    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        // Releases the billing client binding.
        BillingManager.getInstece().destroy();
    }

    private void gotoPayowned(GameParams gameParams) {
        gotoPayowned(gameParams, true);
    }

    /**
     * Every owned-items pull goes through here with the current account, server and role ids; the
     * other arguments are fixed values, and only the display flag varies.
     */
    private void gotoPayowned(GameParams gameParams, boolean isShowOoapOrders) {
        BillingManager.getInstece().ownedItems(mAct, gameParams.getAccountId(), gameParams.getServerId(), "",
                "0", DeviceUtil.getDeviceID(mAct), gameParams.getRoleId(),
                "", "", "1", isShowOoapOrders);
    }

    /**
     * The first poll message is sent at once, and each START handler re-posts START after 480000
     * ms, that is 8 minutes, even when role data is missing, so a missing role only skips that
     * round. A message with any other code is logged and not re-posted.
     */
    private void startLoopGotoPayowned() {
        if (mPollHandler != null) {
            BCoreLog.d("循环拉取未消费的谷歌订单 GoogleToPayOwnedThread has been repeated start!");
        } else {
            HandlerThread thread = new HandlerThread("ToGooglePayOwnedHandlerThread");
            thread.start();
            mPollHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case START:
                            GameParams gameParams = PlatformData.getInstance().getGameData();
                            if (gameParams != null && gameParams.getAccountId() != null && gameParams.getServerId() != null && gameParams.getRoleId() != null) {
                                BCoreLog.d("执行了一次循环拉取未消费的谷歌订单");
                                gotoPayowned(gameParams);
                            } else {
                                BCoreLog.d("执行循环拉取未消费的谷歌订单失败，玩家角色信息为空");
                            }
                            mPollHandler.sendEmptyMessageDelayed(START, 480000);
                            break;
                        default:
                            BCoreLog.d("循环拉取未消费的谷歌订单 handler what is error: " + msg.what);
                            break;
                    }
                }
            };
            mPollHandler.sendEmptyMessage(START);
            BCoreLog.d("开启每八分钟拉取一次未消费的谷歌订单");
        }
    }

    /**
     * Message code of the poll; as an instance field it is set when the object is built, before
     * any message is handled.
     */
    private final int START = 3;

    @Override
    public void otherFunction(String functionName, String functionParam) {
        BCoreLog.d("getSkus functionName:" + functionName);
        if (functionName.equals("get_currency_type")) {
            String skuParams;
            BCoreLog.d("getSkus functionParam:" + functionParam);
            try {
                JSONObject jsonObject = new JSONObject(functionParam);
                skuParams = jsonObject.getString("product_id");
            } catch (Exception e) {
                skuParams = functionParam;
            }
            if (TextUtils.isEmpty(skuParams)) {
                skuParams = functionParam;
            }
            BCoreLog.d("getSkus skuParams:" + skuParams);
            Map<String, Object> productsMap = new HashMap<>();
            productsMap.put("products", skuParams);
            getProductsInfo(productsMap);
        }
    }

    @Override
    public void exit() {
        BCoreLog.d("exit");
        PlatformCallback.getInstance().exitResult("", 105);

    }

    @Override
    public void setActivity(Activity activity) {
        BCoreLog.d("setActivity");
        mAct = activity;
    }

    @Override
    public int getLogoutType() {
        return 113;
    }

    /**
     * Progress state of a batch product query: answered queries, expected queries, whether a
     * result was reported, and whether a batch is running. getProductsInfo and productsInfoJson
     * share these fields, so only one batch of either kind runs at a time.
     */
    int count = 0;
    int countMax = 0;
    boolean isFinish = false;
    boolean isLoading = false;

    /**
     * Queries the "products" ids and the optional "productsSubs" ids, both split on "|", exactly
     * as given, and reports the raw SKU JSON strings as a list under "getProductsInfo".
     */
    public void getProductsInfo(final Map<String, Object> productsMap) {
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A call made while a batch is running is dropped with only a log entry, and its
                // caller receives no result.
                if (isLoading) {
                    BCoreLog.d("重复调用,isLoading = " + isLoading);
                } else {
                    count = 0;
                    countMax = 0;
                    isFinish = false;
                    isLoading = true;
                    try {
                        // The catalog cache is cleared so that it holds only this batch's results.
                        mSkuListDetails.clear();
                        BCoreLog.d("getSkus getProductsInfo");
                        String skuParams = productsMap.get("products").toString();
                        if (TextUtils.isEmpty(skuParams)) {
                            PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "products is null", null);
                        } else {
                            BCoreLog.d("getProductsInfo, 消费商品id = " + skuParams);
                            final ArrayList<String> responseList = new ArrayList<>();
                            Map<Integer, ArrayList<String>> skuGroups = new HashMap<>();
                            ArrayList<String> skuList = null;
                            String[] productIds = skuParams.split("\\|");
                            if (productIds.length > 0) {
                                BCoreLog.d("getProductsInfo查询普通商品的长度: " + productIds.length);
                            }
                            // 每20个商品id分为一组查询
                            for (int i = 0; i < productIds.length; i++) {
                                // Example: 45 ids give keys 0, 20 and 40 holding 20, 20 and 5 ids,
                                // so countMax is 3, or 4 when subscriptions are also queried.
                                if (i % 20 == 0) {
                                    BCoreLog.d("getSkus getProductsInfo:" + i);
                                    skuList = new ArrayList<>();
                                    skuGroups.put(i, skuList);
                                }
                                skuList.add(productIds[i]);
                            }
                            countMax = skuGroups.size();
                            String productsSubs;
                            if (productsMap.containsKey("productsSubs")) {
                                productsSubs = productsMap.get("productsSubs").toString();
                                BCoreLog.d("getProductsInfo, 本次查询包含订阅商品, 订阅商品id = " + productsSubs);
                            } else {
                                BCoreLog.d("getProductsInfo, 本次查询不包含订阅商品");
                                productsSubs = null;
                            }
                            String[] subsProductIds = null;
                            if (!TextUtils.isEmpty(productsSubs)) {
                                subsProductIds = productsSubs.split("\\|");
                            }
                            // Subscriptions go out in one request whatever their number and add
                            // one expected answer.
                            if (subsProductIds != null && subsProductIds.length > 0) {
                                countMax = countMax + 1;
                                final ArrayList<String> skuListSubs = new ArrayList<>();
                                skuListSubs.addAll(Arrays.asList(subsProductIds));
                                BillingManager.getInstece().getGoogleSkusInfo(skuListSubs, "subs", new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询订阅商品信息失败,错误码: %s", billingResult.getResponseCode()));
                                        } else {
                                            if (list != null && list.size() > 0) {
                                                for (SkuDetails skuDetails : list) {
                                                    mSkuListDetails.add(skuDetails);
                                                    try {
                                                        JSONObject object = new JSONObject(skuDetails.getOriginalJson());
                                                        responseList.add(object.toString());
                                                        BCoreLog.d("订阅商品 SkuDetails: " + skuDetails.getOriginalJson());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        // Each answer, failed or not, counts once, so a failed
                                        // group still lets the batch complete.
                                        checkFinishArray(responseList);
                                    }
                                });
                            }
                            Iterator<Integer> integerIterator = skuGroups.keySet().iterator();
                            while (integerIterator.hasNext()) {
                                Integer next = integerIterator.next();
                                // Normal groups use the overload of getGoogleSkusInfo that takes
                                // no type argument.
                                BillingManager.getInstece().getGoogleSkusInfo(skuGroups.get(next), new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询普通商品失败,错误码: %s", billingResult.getResponseCode()));
                                        } else {
                                            if (list != null && list.size() > 0) {
                                                for (SkuDetails skuDetails : list) {
                                                    mSkuListDetails.add(skuDetails);
                                                    try {
                                                        JSONObject object = new JSONObject(skuDetails.getOriginalJson());
                                                        responseList.add(object.toString());
                                                        BCoreLog.d("普通商品 SkuDetails: " + skuDetails.getOriginalJson());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        checkFinishArray(responseList);
                                    }
                                });
                            }
                            // 超时后回调已获取到的结果
                            Handler handler = new Handler();
                            // After 8000 ms the answers collected so far are reported unless
                            // checkFinishArray already did; isFinish lets only one of the two
                            // report. An answer arriving later still raises count but cannot
                            // report again.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BCoreLog.d("时间已到回调 ,isFinish = " + isFinish);
                                    if (!isFinish) {
                                        isFinish = true;
                                        isLoading = false;
                                        try {
                                            if (responseList.size() > 0) {
                                                BCoreLog.d("getProductsInfo回调的长度: " + responseList.size());
                                                PlatformCallback.getInstance().extraResult("getProductsInfo", 1, "SUCCESS", responseList);
                                            } else {
                                                PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is null", null);
                                            }
                                        } catch (Exception e) {
                                            BCoreLog.d("responseList is ConcurrentModificationException " + e.getLocalizedMessage());
                                            PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is ConcurrentModificationException", null);
                                        }
                                    }
                                }
                            }, 8000);
                        }
                    } catch (Exception e) {
                        // A setup exception, such as a missing "products" key making toString fail
                        // on null, clears isLoading and reports -10201 with the stack message.
                        isLoading = false;
                        PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, StringUtil.getStackMsg(e), null);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called once per answer. When count reaches countMax and nothing has been reported, it
     * reports success with the list, or -10201 if the list is empty; with countMax 3, the third
     * answer reports.
     */
    private void checkFinishArray(ArrayList<String> productsList) {
        count++;
        BCoreLog.d("countMax = " + countMax + " ,count = " + count + " ,isFinish = " + isFinish);
        if (countMax == count && !isFinish) {
            isFinish = true;
            isLoading = false;
            if (productsList.size() > 0) {
                BCoreLog.d("getProductsInfo回调的长度: " + productsList.size());
                PlatformCallback.getInstance().extraResult("getProductsInfo", 1, "SUCCESS", productsList);
            } else {
                PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is null", null);
            }
        }
    }

    /**
     * Takes game ids, maps them to store ids through allProducts and hands them to
     * productsInfoJson with type 1, so the answer shows game ids again. Ids without a mapping are
     * dropped: with only gem100 mapped, "gem100|gold" queries only gem100's store id.
     */
    public void getProductsInfos(final Map<String, Object> productsMap) {
        try {
            BCoreLog.d("getSkus getProductsInfos");
            String productsString = productsMap.get("products").toString();
            if (TextUtils.isEmpty(productsString)) {
                PlatformCallback.getInstance().extraResult("getProductsInfos", -10201, "products is null", null);
            } else {
                BCoreLog.d("getProductsInfos, 消费商品id = " + productsString);
                String[] productIds = productsString.split("\\|");
                if (productIds.length > 0) {
                    BCoreLog.d("getProductsInfos 查询普通商品的长度: " + productIds.length);
                }
                String productsSubs;
                if (productsMap.containsKey("productsSubs")) {
                    productsSubs = productsMap.get("productsSubs").toString();
                    BCoreLog.d("getProductsInfos, 本次查询包含订阅商品, 订阅商品id = " + productsSubs);
                } else {
                    BCoreLog.d("getProductsInfos, 本次查询不包含订阅商品");
                    productsSubs = null;
                }
                String[] subsProductIds = null;
                if (!TextUtils.isEmpty(productsSubs)) {
                    subsProductIds = productsSubs.split("\\|");
                }
                if (subsProductIds == null || subsProductIds.length <= 0) {
                    subsProductIds = new String[]{};
                }
                Map<String, String> productIdMap = new HashMap<>();
                Map<String, String> subsIdMap = new HashMap<>();
                ArrayList<String> storeIds = new ArrayList<>();
                ArrayList<String> subsStoreIds = new ArrayList<>();
                if (allProducts != null && allProducts.size() > 0) {
                    for (String productId : productIds) {
                        if (!TextUtils.isEmpty(allProducts.get(productId))) {
                            productIdMap.put(productId, allProducts.get(productId));
                            storeIds.add(allProducts.get(productId));
                        }
                    }
                    for (String productId : subsProductIds) {
                        if (!TextUtils.isEmpty(allProducts.get(productId))) {
                            subsIdMap.put(productId, allProducts.get(productId));
                            subsStoreIds.add(allProducts.get(productId));
                        }
                    }
                } else {
                    // With an empty map a reload starts and both lists stay empty, so this call
                    // receives -10201 from productsInfoJson's timer after 8000 ms; a later call
                    // can use the reloaded map.
                    getList();
                }
                productsInfoJson(storeIds, subsStoreIds, 1, productIdMap, subsIdMap);
            }
        } catch (Exception e) {
            PlatformCallback.getInstance().extraResult("getProductsInfos", -10201, StringUtil.getStackMsg(e), null);
            e.printStackTrace();
        }
    }

    /**
     * Queries the given ids unmapped with type 0, so the answer keeps the store ids and comes back
     * as "getProductsInfoJson".
     */
    public void getProductsInfoJson(final Map<String, Object> productsMap) {
        try {
            BCoreLog.d("getSkus getProductsInfoJson");
            String productsString = productsMap.get("products").toString();
            if (TextUtils.isEmpty(productsString)) {
                PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, "products is null", null);
            } else {
                BCoreLog.d("getProductsInfoJson, 消费商品id = " + productsString);
                String[] productIds = productsString.split("\\|");
                if (productIds.length > 0) {
                    BCoreLog.d("getProductsInfoJson查询普通商品的长度: " + productIds.length);
                }
                String productsSubs;
                if (productsMap.containsKey("productsSubs")) {
                    productsSubs = productsMap.get("productsSubs").toString();
                    BCoreLog.d("getProductsInfoJson, 本次查询包含订阅商品, 订阅商品id = " + productsSubs);
                } else {
                    BCoreLog.d("getProductsInfoJson, 本次查询不包含订阅商品");
                    productsSubs = null;
                }
                String[] subsProductIds = null;
                if (!TextUtils.isEmpty(productsSubs)) {
                    subsProductIds = productsSubs.split("\\|");
                }
                if (subsProductIds == null || subsProductIds.length <= 0) {
                    subsProductIds = new String[]{};
                }
                productsInfoJson(new ArrayList<>(Arrays.asList(productIds)), new ArrayList<>(Arrays.asList(subsProductIds)), 0, null, null);
            }
        } catch (Exception e) {
            PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, StringUtil.getStackMsg(e), null);
            e.printStackTrace();
        }
    }

    /**
     * Same batch scheme as getProductsInfo, but it collects JSONObjects in a JSONArray and reports
     * as "getProductsInfoJson" for type 0 or "getProductsInfos" for type 1. Null or empty lists
     * leave countMax at 0 and send no query, so only the 8000 ms timer reports, with -10201.
     */
    private void productsInfoJson(final ArrayList<String> productIds,
                                  final ArrayList<String> subsProductIds, final int type, final Map<String, String> productIdMap, final Map<String, String> subsIdMap) {
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    BCoreLog.d("重复调用,isLoading = " + isLoading);
                } else {
                    count = 0;
                    countMax = 0;
                    isFinish = false;
                    isLoading = true;
                    try {
                        mSkuListDetails.clear();
                        BCoreLog.d("productsInfoJson productstr = " + productIds + " ,productstrSubs = " + subsProductIds + " ,调用方法 = " + (type == 0 ? "getProductsInfoJson" : "getProductsInfos"));
                        final JSONArray responseList = new JSONArray();
                        Map<Integer, ArrayList<String>> skuGroups = new HashMap<>();
                        ArrayList<String> skuList = null;
                        if (productIds != null) {
                            for (int i = 0; i < productIds.size(); i++) {
                                if (i % 20 == 0) {
                                    BCoreLog.d("getSkus productsInfoJson:" + i);
                                    skuList = new ArrayList<>();
                                    skuGroups.put(i, skuList);
                                }
                                skuList.add(productIds.get(i));
                            }
                        }

                        countMax = skuGroups.size();
                        if (subsProductIds != null && subsProductIds.size() > 0) {
                            countMax = countMax + 1;
                            BillingManager.getInstece().getGoogleSkusInfo(subsProductIds, "subs", new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        BCoreLog.d(String.format("查询订阅商品信息失败,错误码: %s", billingResult.getResponseCode()));
                                    } else {
                                        if (list != null && list.size() > 0) {
                                            for (SkuDetails skuDetails : list) {
                                                mSkuListDetails.add(skuDetails);
                                                try {
                                                    BCoreLog.d("订阅商品 SkuDetails: " + skuDetails.getOriginalJson());
                                                    JSONObject object = new JSONObject(skuDetails.getOriginalJson());
                                                    // 将谷歌商品id替换回游戏商品id
                                                    if (type == 1 && subsIdMap != null) {
                                                        // For type 1, a returned productId equal to a mapped
                                                        // store id is rewritten to its game id, for example
                                                        // store_gem_100 back to gem100; if two game ids
                                                        // share one store id, the one matched last in map
                                                        // iteration order wins.
                                                        for (String gameId : subsIdMap.keySet()) {
                                                            if (!TextUtils.isEmpty(subsIdMap.get(gameId))) {
                                                                String productId = object.getString("productId");
                                                                if (subsIdMap.get(gameId).equals(productId)) {
                                                                    object.put("productId", gameId);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    responseList.put(object);
                                                    BCoreLog.d("修改后的订阅商品 SkuDetails: " + object.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    checkFinish(responseList, type);
                                }
                            });
                        }
                        Iterator<Integer> integerIterator = skuGroups.keySet().iterator();
                        while (integerIterator.hasNext()) {
                            Integer next = integerIterator.next();
                            BillingManager.getInstece().getGoogleSkusInfo(skuGroups.get(next), new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        BCoreLog.d(String.format("查询普通商品失败,错误码: %s", billingResult.getResponseCode()));
                                    } else {
                                        if (list != null && list.size() > 0) {
                                            for (SkuDetails skuDetails : list) {
                                                mSkuListDetails.add(skuDetails);
                                                try {
                                                    BCoreLog.d("普通商品 SkuDetails: " + skuDetails.getOriginalJson());
                                                    JSONObject object = new JSONObject(skuDetails.getOriginalJson());
                                                    // Same rewrite for normal products, using
                                                    // productIdMap; with type 0 both maps are null and
                                                    // the JSON is kept as returned.
                                                    if (type == 1 && productIdMap != null) {
                                                        for (String gameId : productIdMap.keySet()) {
                                                            if (!TextUtils.isEmpty(productIdMap.get(gameId))) {
                                                                String productId = object.getString("productId");
                                                                if (productIdMap.get(gameId).equals(productId)) {
                                                                    object.put("productId", gameId);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    responseList.put(object);
                                                    BCoreLog.d("修改后的普通商品 SkuDetails: " + object.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    checkFinish(responseList, type);
                                }
                            });
                        }
                        Handler handler = new Handler();
                        // The timeout path of productsInfoJson; it reports what has arrived unless
                        // checkFinish already reported, and isFinish stops a second report.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BCoreLog.d("时间已到回调 ,isFinish = " + isFinish);
                                if (!isFinish) {
                                    isFinish = true;
                                    isLoading = false;
                                    try {
                                        if (responseList.length() > 0) {
                                            BCoreLog.d("productsInfoJson" + " 回调的长度: " + responseList.length());
                                            PlatformCallback.getInstance().extraResult(type == 0 ? "getProductsInfoJson" : "getProductsInfos", 1, "SUCCESS", responseList);
                                        } else {
                                            PlatformCallback.getInstance().extraResult(type == 0 ? "getProductsInfoJson" : "getProductsInfos", -10201, "responseList is null", null);
                                        }
                                    } catch (Exception e) {
                                        BCoreLog.d("responseList is ConcurrentModificationException " + e.getLocalizedMessage());
                                        PlatformCallback.getInstance().extraResult(type == 0 ? "getProductsInfoJson" : "getProductsInfos", -10201, "responseList is ConcurrentModificationException", null);
                                    }
                                }
                            }
                        }, 8000);
                    } catch (Exception e) {
                        // A setup exception clears isLoading so the next batch can start, and
                        // reports -10201 under the name chosen by type.
                        isLoading = false;
                        PlatformCallback.getInstance().extraResult(type == 0 ? "getProductsInfoJson" : "getProductsInfos", -10201, StringUtil.getStackMsg(e), null);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Counts one answer and reports once count reaches countMax, using the callback name chosen by
     * type; an empty array gives -10201.
     */
    private void checkFinish(JSONArray responseArray, int type) {
        count++;
        BCoreLog.d("countMax = " + countMax + " ,count = " + count + " ,isFinish = " + isFinish);
        if (countMax == count && !isFinish) {
            isFinish = true;
            isLoading = false;
            if (responseArray.length() > 0) {
                BCoreLog.d("productsInfoJson" + " 回调的长度: " + responseArray.length());
                PlatformCallback.getInstance().extraResult(type == 0 ? "getProductsInfoJson" : "getProductsInfos", 1, "SUCCESS", responseArray);
            } else {
                PlatformCallback.getInstance().extraResult(type == 0 ? "getProductsInfoJson" : "getProductsInfos", -10201, "responseList is null", null);
            }
        }
    }

    /**
     * Opens the store's details page for this app on the UI thread through an ACTION_VIEW intent;
     * gradeMap is not read and no result is reported to the game.
     */
    public void getAPPStoreReview(Map<String, Object> gradeMap) {
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取当前应用包名
                String appPkg = mAct.getPackageName();
                // The page is addressed by this app's package name, so no store id has to be
                // configured.
                String url = "http://play.google.com/store/apps/details?id=" + appPkg;
                BCoreLog.d("谷歌评分跳转的 url :" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mAct.startActivity(intent);
            }
        });
    }

    /**
     * Runs the in-app review flow: it requests review info, then launches the flow with it.
     * Completion of the launched flow is reported as 1; that task carries no rating, so success
     * does not show whether the player rated. A failed request or an exception reports -10201.
     */
    public void getStoreReview(Map<String, Object> gradeMap) {
        try {
            final ReviewManager manager = ReviewManagerFactory.create(mAct);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        if (manager != null) {
                            Task<Void> flow = manager.launchReviewFlow(mAct, reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener() {
                                @Override
                                public void onComplete(Task task) {
                                    BCoreLog.d("app内应用谷歌评价弹窗关闭");
                                    PlatformCallback.getInstance().extraResult("getStoreReview", 1, "app内应用谷歌评价弹窗关闭", null);
                                }
                            });
                        } else {
                            BCoreLog.d("app内应用谷歌评分失败, manager 为空");
                            PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分失败, manager 为空", null);
                        }
                    } else {
                        BCoreLog.d("app内应用谷歌评分失败,谷歌商店连接失败");
                        PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分失败,谷歌商店连接失败", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("app内应用谷歌评分异常 : " + e.getMessage());
            PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分异常", null);
        }
    }
}
