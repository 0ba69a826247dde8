/*
 * Connects a host advert template to the AppsFlyer library through one lazily created instance:
 * appOnCreate reads a JSON config and starts AppsFlyer, init stores the Activity and subscribes to
 * deep links, track maps host event ids to AppsFlyer events, and getRecommendLink builds invite
 * links. appOnCreate must run first, because it fills jsonData, scheme and oneLinkId, which track
 * and getRecommendLink read. init must run before track, deep-link handling or link generation,
 * since those use act. Results go back to the host through AdverCallback.extraResult, and each
 * mapped event is also sent to AdvertHttp. A SharedPreferences flag limits the deferred deep-link
 * payload to one successful delivery while that flag is stored.
 */
package com.elvano.adsdk.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.elvano.adsdk.base.AdvertHttp;
import com.elvano.adsdk.base.AdvertLogInfo;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.bcore.module.ad.AdverCallback;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppsflyerImplAd extends AdvertTemplate {
    private static String TAG = AppsflyerImplAd.class.getSimpleName();
    /**
     * Shared instance returned by getInstance; the constructor is private, so this is the only way
     * to obtain one.
     */
    private static AppsflyerImplAd appsflyerImplAd;
    /**
     * Full parsed config string from appOnCreate, kept so track can look up event mappings; it
     * stays null if the config was empty or failed to parse.
     */
    private JSONObject jsonData; // 初始化json
    /**
     * Activity from init, used for SharedPreferences, UI-thread posting, logEvent and link
     * generation; null until init runs.
     */
    private Activity act;
    /**
     * These come from the config's "extr" object in appOnCreate: oneLinkId becomes the invite
     * OneLink id and scheme becomes the brand domain of generated links.
     */
    private String oneLinkId = null;
    private String scheme = null;
    /**
     * Id from YZIDManager; when it is null or empty, "0" is sent in its place.
     */
    private String elvanoId = null;
    /**
     * Optional channel from the latest getRecommendLink call.
     */
    private String channel = null;

    private AppsflyerImplAd()
    {

    }
    /**
     * 获取单例
     */
    public static AppsflyerImplAd getInstance() {
        // Created on the first call; later calls return the same object.
        if (appsflyerImplAd == null) {
            appsflyerImplAd = new AppsflyerImplAd();
        }
        return appsflyerImplAd;
    }

    @Override
    public void appOnCreate(Context context, String adSdkInfo) {
        super.appOnCreate(context, adSdkInfo);
        // With no config, AppsFlyer is neither initialised nor started, and jsonData stays null,
        // so track later finds no events.
        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "AppsflyerImplAd appOnCreate Failure, adSdkInfo is null!");
            return;
        }

        //获取游族id
        try {
            // A failure only logs; elvanoId stays null and is later replaced by "0".
            elvanoId = YZIDManager.getInstance().getYZID(context);
        } catch (Exception e) {
            AdLog.d(TAG, "Appsflyer 获取游族id失败");
        }

        try {

            // This listener only logs conversion and attribution data; nothing is stored or
            // forwarded to the host.
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    AdLog.d(TAG, "onConversionDataSuccess = ");
                    for (String attrName : conversionData.keySet())
                        AdLog.d("AppsFlyer_6.2.0", "conversionDataListener: onConversionDataSuccess, attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    AdLog.d(TAG, "conversionDataListener: onConversionDataFail|" + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    AdLog.d(TAG, "conversionDataListener: onAppOpenAttribution");
                    for (String attrName : attributionData.keySet())
                        AdLog.d("AppsFlyer_6.2.0", "onAppOpen_attribute: " + attrName + " = " + attributionData.get(attrName));
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    AdLog.d(TAG, "conversionDataListener: onAttributionFailure|" + errorMessage);
                }
            };

            jsonData = new JSONObject(adSdkInfo);
            // If "extr" is missing, extr is null and the next line throws; the catch below logs
            // it, and AppsFlyer is then left uninitialised. Missing keys inside extr become empty
            // strings through optString.
            JSONObject extr = jsonData.optJSONObject("extr");
            String devkey = extr.optString("devkey");
            scheme = extr.optString("scheme");
            oneLinkId = extr.optString("oneLinkId");

            // Logging and collection switches are applied before init and start.
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().setCollectIMEI(false);  // 不采集 IMEI
            AppsFlyerLib.getInstance().setCollectAndroidID(false);// 不采集 AndroidID
            // The application context is passed so the library does not hold the caller's context.
            AppsFlyerLib.getInstance().init(devkey, conversionDataListener,context.getApplicationContext());
            AppsFlyerLib.getInstance().start(context.getApplicationContext());

            AdLog.d(TAG, "elvano_id = " + elvanoId);
            HashMap<String, Object> customDataMap = new HashMap<String, Object>();
            // The id is attached to AppsFlyer data under "yzid", with "0" when none was obtained.
            customDataMap.put("yzid", TextUtils.isEmpty(elvanoId) ? "0" : elvanoId);
            AppsFlyerLib.getInstance().setAdditionalData(customDataMap);
            AdLog.d(TAG, "AppsflyerImplAd appOnCreate init success");

        } catch (Exception e) {
            AdLog.w(TAG, "AppsflyerImplAd JSONException: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void init(Activity activity, String adSdkInfo) {
        // act is stored and the deep-link subscription is made even when adSdkInfo is empty; only
        // a log marks that case.
        act = activity;
        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "AppsflyerImplAd init Failure, adSdkInfo is null!");
        }

        // 接收到深度链接回调
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                AdLog.d(TAG, "subscribeForDeepLink onDeepLinking = ");
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                // There are three outcomes: FOUND handles the link, NOT_FOUND only logs, and any
                // other status logs the error.
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    AdLog.d("AppsFlyer_6.2.0", "有深度链接");
                    // 可获取到深度链接信息
                    DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                    try {
                        AdLog.d("AppsFlyer_6.2.0", "DeepLink数据 is: " + deepLinkObj.toString());
                        // Only deferred deep links go on to the payload below; a direct deep link
                        // returns here. Any exception here, such as a null deepLinkObj, also
                        // returns.
                        if (!deepLinkObj.isDeferred()) {
                            AdLog.d("AppsFlyer_6.2.0", "这是一个普通的深度链接");
                            return;
                        } else {
                            AdLog.d("AppsFlyer_6.2.0", "这是一个延迟深度链接");
                        }
                    } catch (Exception e) {
                        AdLog.d("AppsFlyer_6.2.0", "DeepLink数据返回为空");
                        return;
                    }

                    // This relies on init having set act. The flag defaults to false, so the
                    // payload is sent until a delivery succeeds.
                    final SharedPreferences sharedPreferences = act.getSharedPreferences("OVERSEA_AD_DATA", Context.MODE_PRIVATE);
                    boolean firstAppCallback = sharedPreferences.getBoolean("firstAppCallback", false);
                    AdLog.d(TAG, "firstAppCallback = " + firstAppCallback);

                    if (!firstAppCallback) {
                        // Posting through runOnUiThread makes the no-argument Handler bind to the
                        // main thread's Looper; the payload is then built 2000 ms later.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject object = new JSONObject();

                                            // A missing value is null, and org.json's put with
                                            // null removes the key, so absent link parameters are
                                            // simply left out of the payload.
                                            object.put("inviteId", deepLinkObj.getStringValue("inviteId"));
                                            object.put("roleId", deepLinkObj.getStringValue("roleId"));
                                            object.put("serverId", deepLinkObj.getStringValue("serverId"));
                                            // The same "0" fallback as the AppsFlyer data is used
                                            // here.
                                            object.put("thirdDeviceId", TextUtils.isEmpty(elvanoId) ? "0" : elvanoId);

                                            AdverCallback.extraResult("deeplinkSpread", 1, "deeplink spread success", object);
                                            // The flag is written only after the callback returns;
                                            // if building the payload throws, it stays false and a
                                            // later deferred link tries again.
                                            sharedPreferences.edit().putBoolean("firstAppCallback", true).apply();

                                            AdLog.d("AppsFlyer_6.2.0", "deeplinkSpread object = " + object.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 2000);
                            }
                        });
                    }
                    // deep_link_value is only logged and not forwarded.
                    try {
                        String deepLinkValue = deepLinkObj.getDeepLinkValue();
                        AdLog.d("AppsFlyer_6.2.0", "DeepLink将继续前进 to: " + deepLinkValue);
                    } catch (Exception e) {
                        AdLog.d("AppsFlyer_6.2.0", "在DeepLink数据中没有发现自定义参数 deep_link_value");
                    }
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    AdLog.d("AppsFlyer_6.2.0", "深度链接没有找到");
                } else {
                    // 深度链接错误
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    AdLog.d("AppsFlyer_6.2.0", "获取深度链接数据时出错 data: " + dlError.toString());
                }
            }
        });
    }

    @Override
    public void track(String eventId, Map<String, String> infoMap) {
        // A host event id with no mapping in jsonData is ignored completely, with no AppsFlyer
        // event and no HTTP report.
        JSONObject eventJSON = JsonUtil.getEventData(eventId, jsonData);
        if (eventJSON != null) {
            Map<String, Object> event = new HashMap<String, Object>();
            String eventName = eventJSON.optString("event_name");

            String eventValue = JsonUtil.getEventValue(eventJSON, infoMap);

            //透传多个字段
            String afEventValueJson = JsonUtil.getAfEventValue(infoMap);
            if (!TextUtils.isEmpty(afEventValueJson)) {
                afEventValue(event, afEventValueJson);
            }

            // 不为空时带上 event_value
            if (!TextUtils.isEmpty(eventValue)) {
                event.put("event_value", eventValue);
            }
            //ad_pay事件 && 是af事件(事件名称包含af_purchase) && 金额不为空 时按购买事件上报
            if (!TextUtils.isEmpty(eventId) && "ad_pay".equals(eventId) && !TextUtils.isEmpty(eventName) && eventName.contains("af_purchase") && !TextUtils.isEmpty(eventValue))
            {
                // The currency is the third "_" segment of the event name. For example,
                // "af_purchase_USD" splits into af, purchase and USD, so it is logged as
                // af_purchase with af_revenue set to eventValue and af_currency set to USD. A name
                // with fewer than three segments is logged under its own name without these keys.
                String[] allId = eventName.split("\\_");
                if (allId.length >= 3)
                {
                    // eventName is replaced so the log line and the HTTP report below use
                    // "af_purchase".
                    eventName = "af_purchase";
                    event.put("af_revenue", eventValue);
                    event.put("af_currency", allId[2]);
                    AppsFlyerLib.getInstance().logEvent(act, "af_purchase", event);
                }
                else
                {
                    AppsFlyerLib.getInstance().logEvent(act, eventName, event);
                }
            }
            else if (!TextUtils.isEmpty(eventName)) {
                // Any other mapped event with a non-empty name is logged as is; an empty name
                // skips AppsFlyer.
                AppsFlyerLib.getInstance().logEvent(act, eventName, event);
            }

            // The HTTP report below runs for every mapped event, even when nothing was sent to
            // AppsFlyer.
            AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue:" + eventValue);

            // 上报广告后台
            AdvertHttp.getCallHttp(AdvertLogInfo.getInstance().toMapParams("Appsflyer", eventId, eventName, eventValue));
        }
    }

    /**
     * Copies each key of a JSON object string into the event as text, skipping empty keys or
     * values. If parsing fails part way, entries copied before the failure stay in the event.
     */
    private void afEventValue(Map<String, Object> event, String afEventValueJson) {
        AdLog.d(TAG, "透传多个字段,游戏传递的eventValue: " + afEventValueJson);
        try {
            JSONObject jsonObject = new JSONObject(afEventValueJson);
            Iterator<String> ks = jsonObject.keys();
            while (ks.hasNext()) {
                String key = ks.next();
                String value = jsonObject.getString(key);
                AdLog.d(TAG, "key: " + key + " ,value: " + value);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    event.put(key, value);
                }
            }
        } catch (Exception e) {
            AdLog.d(TAG, "游戏透传多个字段,eventValue解析失败,eventValue是否是json格式");
        }
    }

    /**
     * Lifecycle hooks do nothing; the AppsFlyer session is started in appOnCreate.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    // 调用af的API生成邀请链接
    @Override
    public void getRecommendLink(Map<String, Object> params) {
        if (params != null)
            AdLog.d(TAG, "getRecommendLink params = " + params.toString());

        // channel is reset on every call, so a channel from an earlier request does not carry
        // over.
        channel = null;
        String roleId;
        String serverId;
        String inviteId;
        try {
            // A non-String channel, or any other non-String required value, throws
            // ClassCastException, and the catch below reports "参数解析错误" to the host.
            if (params != null && params.containsKey("channel"))
                channel = (String) params.get("channel");

            // The required keys are checked in the order roleId, serverId, inviteId, and only the
            // first missing one is reported. A key that is present with a null value passes the
            // check.
            if (null == params || !params.containsKey("roleId")) {
                AdLog.d(TAG, "生成邀请链接失败,roleId is null");
                AdverCallback.extraResult("getRecommendLink", -1, "生成邀请链接失败,roleId is null", "");
                return;
            }
            roleId = (String) params.get("roleId");

            if (null == params || !params.containsKey("serverId")) {
                AdLog.d(TAG, "生成邀请链接失败,serverId is null");
                AdverCallback.extraResult("getRecommendLink", -1, "生成邀请链接失败,serverId is null", "");
                return;
            }
            serverId = (String) params.get("serverId");

            if (null == params || !params.containsKey("inviteId")) {
                AdLog.d(TAG, "生成邀请链接失败,inviteId is null");
                AdverCallback.extraResult("getRecommendLink", -1, "生成邀请链接失败,inviteId is null", "");
                return;
            }
            inviteId = (String) params.get("inviteId");
        } catch (Exception e) {
            AdverCallback.extraResult("getRecommendLink", -1, "getRecommendLink fail, 参数解析错误", "");
            AdLog.d(TAG, "getRecommendLink is error" + e.getLocalizedMessage());
            return;
        }

        // An empty oneLinkId from the config leaves the OneLink id unset here.
        if (!TextUtils.isEmpty(oneLinkId)) {
            AppsFlyerLib.getInstance().setAppInviteOneLink(oneLinkId); // 设置 oneLink ID
        }

        // A null act means init was never called, so the failure is reported to the host instead
        // of building a link.
        if (null == act) {
            AdLog.d(TAG, "act为空,初始化数据异常,请重新先初始化");
            AdverCallback.extraResult("getRecommendLink", -1, "初始化数据异常", "");
            return;
        }


        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(act);
        // When no channel is given, the link uses the default channel "elvano"; logInvite gets
        // the same channel as the link.
        final String linkChannel = TextUtils.isEmpty(channel) ? "elvano" : channel;
        linkGenerator.setChannel(linkChannel);
        linkGenerator.addParameter("roleId", roleId);
        linkGenerator.addParameter("serverId", serverId);
        linkGenerator.addParameter("inviteId", inviteId);
        // scheme from the config is used as the link's brand domain.
        linkGenerator.setBrandDomain(scheme);
        // On success, the host receives the link text first, and then the invite is logged with
        // the same channel as the link. On error, only a failure result with an empty payload is
        // sent.
        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String s) {
                AdLog.d(TAG, "af返回邀请链接: " + s);
                AdverCallback.extraResult("getRecommendLink", 1, "getRecommendLink success", s);
                Map<String, String> infoMap = new HashMap<>();
                // Every entry of params, including channel, is passed to logInvite as text, with
                // null values kept as null.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    infoMap.put(entry.getKey(), objToString(entry.getValue()));
                }
                ShareInviteHelper.logInvite(act, linkChannel, infoMap);
            }

            @Override
            public void onResponseError(String s) {
                AdLog.d(TAG, "getRecommendLink失败,onResponseError url: " + s);
                AdverCallback.extraResult("getRecommendLink", -1, "getRecommendLink fail", "");
            }
        };
        // The link is not returned by this method; it arrives only through the listener above.
        linkGenerator.generateLink(act, listener);
    }

    /**
     * Keeps null as null rather than the text "null", so logInvite receives the same null.
     */
    private static String objToString(Object object) {
        return (null == object) ? null : object.toString();
    }

}
