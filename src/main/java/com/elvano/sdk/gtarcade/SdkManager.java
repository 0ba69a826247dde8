package com.elvano.sdk.gtarcade;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.openid.base.OpenIdSDK;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.LanguageReader;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

/**
 * Starts the account SDK and holds the game's settings; the game then calls UiManager.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private GameConfig mConfig;
    /** The game's activity, given at init. */
    private Activity mActivity;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null until init.
     */
    public GameConfig getConfig() {
        return mConfig;
    }

    /**
     * Reads the game's settings (loaded by ConfigHandler), sets the language, starts the sign-in
     * services and the install's id and fetches the server's config.
     */
    public void init(Activity activity) {
        mActivity = activity;
        // The settings are read from ConfigHandler at this point, so they must already be loaded
        // there.
        mConfig = GameConfig.fromSettings(ConfigHandler.getInstance());
        GtaLog.initAdLog(activity);
        LanguageReader languageReader = LanguageReader.getInstance();
        // The reader is cleared before the saved directory is applied. With no saved
        // "language_dir", setPath is not called.
        languageReader.clear(activity);
        String languageDir = PreferenceTools.getString(activity, "language_dir");
        if (!TextUtils.isEmpty(languageDir)) {
            languageReader.setPath(languageDir);
        }
        FacebookManager.getInstance().init(activity);
        TwitterManager.getInstance().init(activity);
        OpenIdSDK.getInstance().initElvanoId(activity, false);
        InitManager.getInstance().getConfig(activity);
    }

    /**
     * The game activity's results: PermissionActivity's answer (request 8000, asked for by a guest
     * login by type) lets that guest login go on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8000 is the request code PermissionActivity is started with. resultCode is not checked,
        // so the guest login resumes whatever the answer. Before init there is no activity, and
        // the result is ignored.
        if (requestCode == 8000 && mActivity != null) {
            LoginManager.getInstance().guestLogin(mActivity, true, null);
        }
    }
}
