package com.elvano.sdk.gtarcade.config;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * The game's settings for the SDK, read from the settings file (bcore_config.json).
 */
public class GameConfig {

    /**
     * Saudi Arabia's rules: registration goes to the game's own page and the register hints hide.
     */
    public boolean isSAMeetPolitical;

    private String gameId;
    private String gameKey;
    private String channel;
    private int orientation;
    private int isLoginModel;
    private boolean showDialogFlag;
    private boolean showJACompliance;
    private boolean showEUCompliance;
    private boolean guestLoginLoading;
    private boolean isdeleteGuest;
    private boolean facebookUserFriendsFlag;
    private boolean enableGuest;
    private boolean readStorage;
    private boolean forceLogin;
    private boolean applyPermissionDialog;
    private String gtaFonts;
    private String meetPoliticalRegisterUrl;

    /**
     * Every value is read once, here. A missing key takes the default shown. A non-numeric
     * orientation or login_model, such as "" or "landscape", makes Integer.parseInt throw
     * NumberFormatException and no config is returned.
     */
    public static GameConfig fromSettings(ConfigHandler settings) {
        GameConfig config = new GameConfig();
        config.gameId = settings.getConfigInfo("game_id", "");
        config.gameKey = settings.getConfigInfo("game_key", "");
        config.channel = settings.getConfigInfo("channel_id", "");
        config.orientation = Integer.parseInt(settings.getConfigInfo("orientation", "0"));
        config.isLoginModel = Integer.parseInt(settings.getConfigInfo("login_model", "0"));
        // The key is show_korea_agreement, but it fills showDialogFlag, which getShowDialogFlag
        // returns.
        config.showDialogFlag = flag(settings, "show_korea_agreement", false);
        config.showJACompliance = flag(settings, "show_ja_compliance", false);
        config.showEUCompliance = flag(settings, "show_eu_compliance", false);
        // Unlike the other flags, guest_login_loading, enable_guest and apply_permission_dialog
        // are on when absent.
        config.guestLoginLoading = flag(settings, "guest_login_loading", true);
        config.isdeleteGuest = flag(settings, "delete_guest", false);
        config.facebookUserFriendsFlag = flag(settings, "facebook_user_friends", false);
        config.enableGuest = flag(settings, "enable_guest", true);
        config.readStorage = flag(settings, "read_storage", false);
        config.forceLogin = flag(settings, "force_login", false);
        config.applyPermissionDialog = flag(settings, "apply_permission_dialog", true);
        config.gtaFonts = settings.getConfigInfo("gta_fonts", "");
        // This is the only public field; it is set here and may be changed by anyone afterwards.
        config.isSAMeetPolitical = flag(settings, "sa_meet_political", false);
        config.meetPoliticalRegisterUrl = settings.getConfigInfo("meet_political_register_url", "");
        return config;
    }

    /**
     * Only "true" (in any case) or "1" counts as on, so "yes", "on" or "0" is off. The default
     * goes in as "true" or "false", which this method reads back as def.
     */
    private static boolean flag(ConfigHandler settings, String key, boolean def) {
        String value = settings.getConfigInfo(key, String.valueOf(def));
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * The secret that signs requests made without a session.
     */
    public String getGameKey() {
        return gameKey;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * An ActivityInfo screen orientation: 0 or 6 landscape, 1 or 7 portrait.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 1 opens the Japanese login page.
     */
    public int getIsLoginModel() {
        return isLoginModel;
    }

    /**
     * Whether the Korean user agreement shows before login.
     */
    public boolean getShowDialogFlag() {
        return showDialogFlag;
    }

    public boolean isShowJACompliance() {
        return showJACompliance;
    }

    public boolean isShowEUCompliance() {
        return showEUCompliance;
    }

    /**
     * Whether guest login shows its loading dialog (and may offer the upgrade page).
     */
    public boolean isGuestLoginLoading() {
        return guestLoginLoading;
    }

    /**
     * Whether a guest account may be deleted; when not, the guest is bound to the device.
     */
    public boolean isIsdeleteGuest() {
        return isdeleteGuest;
    }

    public boolean getFacebookUserFriendsFlag() {
        return facebookUserFriendsFlag;
    }

    public boolean isEnableGuest() {
        return enableGuest;
    }

    /**
     * Whether guest login first asks for storage to keep the guest outside the app.
     */
    public boolean isReadStorage() {
        return readStorage;
    }

    /**
     * Whether the first login page stays on back.
     */
    public boolean isForceLogin() {
        return forceLogin;
    }

    /**
     * Whether a hint page explains a permission before it is asked for.
     */
    public boolean isApplyPermissionDialog() {
        return applyPermissionDialog;
    }

    /**
     * "jaFont" sets the Japanese font on the SDK's texts.
     */
    public String getGtaFonts() {
        return gtaFonts;
    }

    public String getMeetPoliticalRegisterUrl() {
        return meetPoliticalRegisterUrl;
    }
}
