/*
 * Holds the MobPush module's name and version and the function names as constants. Each value is
 * an exact, case-sensitive string, such as "unBindUser" with a capital B.
 */
package com.elvano.bcore.module.mobpush;

/**
 * The MobPush module's name and version, and the game's function names it routes.
 */
public class BcorePushConst {
    public static final String MODULE_NAME = "mobpush";
    public static final String MODULE_VERSION = "1.0.0";

    /**
     * Registration and binding names; UNBINDUSER and DELETEUSER are separate names with separate
     * values.
     */
    public static final String REGISTERPUSH = "registerPush";
    public static final String BINDUSER = "bindUser";
    public static final String UNBINDUSER = "unBindUser";
    public static final String DELETEUSER = "deleteUser";
    /**
     * The value is "getBindUser", while MobPushBase's matching method is getBindUserId.
     */
    public static final String GETBINDUSER = "getBindUser";
    public static final String GETREGISTRATIONID = "getRegistrationId";
    public static final String ADDLOCALNOTIFICATION = "addLocalNotification";
    /**
     * Removing a notification has two names, removeLocalNotification and deleteLocalNotification,
     * each with its own constant.
     */
    public static final String REMOVELOCALNOTIFICATION = "removeLocalNotification";
    public static final String DELETELOCALNOTIFICATION = "deleteLocalNotification";
    public static final String CLEARLOCALNOTIFICATIONS = "clearLocalNotifications";
    public static final String DELETEALLLOCALNOTIFICATIONS = "deleteAllLocalNotifications";
}
