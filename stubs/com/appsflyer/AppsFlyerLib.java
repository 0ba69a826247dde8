/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (an ad attribution service; nothing is sent
 * anywhere): keeps the dev key, the start and the additional data, records the logged events and
 * invites, and lets a test push a conversion or a deep link result into the subscribed listeners,
 * which get it on the main thread.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static AppsFlyerLib sInstance;

    private String mDevKey;
    private boolean mStarted;
    private AppsFlyerConversionListener mConversionListener;
    private final List<DeepLinkListener> mDeepLinkListeners = new ArrayList<DeepLinkListener>();
    private Map<String, Object> mAdditionalData = new HashMap<String, Object>();
    private String mOneLinkId;
    private final List<Logged> mEvents = new ArrayList<Logged>();
    private final List<Logged> mInvites = new ArrayList<Logged>();

    /** A logged event (its name and values) or invite (its channel and parameters). */
    public static class Logged {
        public final String name;
        public final Map<String, ?> values;

        Logged(String name, Map<String, ?> values) {
            this.name = name;
            this.values = values == null ? new HashMap<String, Object>() : new HashMap<String, Object>(values);
        }
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    /**
     * Logging settings are ignored here; the SDK uses them to set its own log output.
     */
    public void setLogLevel(AFLogger.LogLevel logLevel) {
    }

    public void setDebugLog(boolean debug) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        mDevKey = devKey;
        mConversionListener = listener;
        return this;
    }

    public synchronized void start(Context context) {
        // Nothing is sent here; the SDK reports the launch and delivers conversion data itself,
        // which this stub does only through pushConversion.
        mStarted = mDevKey != null && !mDevKey.isEmpty();
    }

    public synchronized void setAdditionalData(Map<String, Object> data) {
        mAdditionalData = new HashMap<String, Object>(data);
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        mEvents.add(new Logged(eventName, eventValues));
    }

    public synchronized void subscribeForDeepLink(DeepLinkListener listener) {
        mDeepLinkListeners.add(listener);
    }

    public synchronized void setAppInviteOneLink(String oneLinkId) {
        mOneLinkId = oneLinkId;
    }

    /** The OneLink id invite links are made under (for share.LinkGenerator). */
    public synchronized String getAppInviteOneLink() {
        return mOneLinkId;
    }

    /** An invite logged through share.ShareInviteHelper. */
    public synchronized void recordInvite(String channel, Map<String, String> params) {
        mInvites.add(new Logged(channel, params));
    }

    public synchronized String getDevKey() {
        return mDevKey;
    }

    /** Whether the SDK was started with a dev key. */
    public synchronized boolean isStarted() {
        return mStarted;
    }

    public synchronized Map<String, Object> getAdditionalData() {
        return new HashMap<String, Object>(mAdditionalData);
    }

    public synchronized List<Logged> getLoggedEvents() {
        return new ArrayList<Logged>(mEvents);
    }

    public synchronized List<Logged> getInvites() {
        return new ArrayList<Logged>(mInvites);
    }

    /** A test's call: the attribution of this install arrives. */
    public synchronized void pushConversion(final Map<String, Object> conversionData) {
        final AppsFlyerConversionListener listener = mConversionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConversionDataSuccess(conversionData);
                }
            });
        }
    }

    /** A test's call: a deep link (or its absence, or an error) arrives. */
    public synchronized void pushDeepLink(final DeepLinkResult result) {
        for (final DeepLinkListener listener : mDeepLinkListeners) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeepLinking(result);
                }
            });
        }
    }
}
