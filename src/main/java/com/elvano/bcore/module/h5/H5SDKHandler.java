package com.elvano.bcore.module.h5;

import android.app.Activity;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.h5sdklib.WebActivity.H5SDK;

import java.util.Map;

/**
 * Joins H5SDK to the game: what the page sends reaches the game under "h5sdk", and the game's
 * calls (by name, with a Map) open pages.
 */
public class H5SDKHandler {
    /**
     * Created when the class loads.
     */
    private static final H5SDKHandler sInstance = new H5SDKHandler();

    private H5SDKHandler() {
    }

    public static H5SDKHandler getInstance() {
        return sInstance;
    }

    /**
     * The page asks native code to pay: the game gets the page's data.
     */
    public void callNativeAPIForPay() {
        // This registers a listener rather than acting. H5SDK keeps one listener per kind, so
        // calling it again replaces the earlier one.
        H5SDK.getInstance().setOnPayListener(toGame("callNativeAPIForPay"));
    }

    /**
     * The page makes another native call: the game gets the page's data.
     */
    public void callNativeAPIForCommon() {
        H5SDK.getInstance().setOnCommonListener(toGame("callNativeAPIForCommon"));
    }

    /**
     * The page closed: the game gets its URL.
     */
    public void H5ViewDidClose() {
        // WebActivity reports a close only when the page is really finishing, not when it is
        // recreated.
        H5SDK.getInstance().setOnCloseListener(toGame("H5ViewDidClose"));
    }

    /**
     * The game's call: opens the page of params "url" over the game.
     */
    public void openUrl(Map<String, Object> params) {
        // Missing params or a missing "url" gives "". No page opens without both a URL and the h5
        // module's activity.
        String url = params == null ? "" : StringUtil.toString(params.get("url"));
        Activity activity = H5Module.getInstance().getActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            BCoreLog.w("h5sdk openUrl failed, url=" + url + ", activity=" + activity);
            return;
        }
        H5SDK.getInstance().openUrl(activity, url);
    }

    /**
     * Runs on the main thread, since H5SDK posts to it. The module listener is looked up when the
     * page sends, so a listener set after registration is still used.
     */
    private static H5SDK.OnH5Listener toGame(final String funcName) {
        return new H5SDK.OnH5Listener() {
            @Override
            public void onH5(String data) {
                OnModuleListener listener = H5Module.getInstance().getModuleListener();
                if (listener == null) {
                    BCoreLog.w("h5sdk funcName=" + funcName + " callback failed, ModuleListener is null");
                    return;
                }
                listener.onModule(H5Module.getInstance().getModuleName(), funcName, data);
            }
        };
    }
}
