package com.elvano.sdk.gtarcade.constant;

/**
 * Process-wide flags shared by the screens.
 */
public class Constants {

    /**
     * Set to 1 when the title bar's back or close button ends a screen; SdkActivity resets it to 0
     * when it opens a screen.
     */
    public static int EXIT_TYPE = 0;

    /**
     * One flag per screen: reset to 0 when the screen opens and set to 1 before a planned exit, so
     * that onDestroy reports an abnormal close only while it is still 0.
     */
    public static int LOGIN_MODEL_EXIT = 0;
    /**
     * These are plain statics that last until the process ends. Each screen must reset its own
     * flag when it opens, or a 1 left by an earlier visit hides the next abnormal close.
     */
    public static int JA_LOGIN_MODEL_EXIT = 0;
    public static int SECONDARY_LOGIN_MODEL_EXIT = 0;
    public static int SECONDARY_GTARCADE_LOGIN_EXIT = 0;
    public static int GTARCADE_LOGIN_MODEL_EXIT = 0;
    public static int REGISTER_MODEL_NEW_EXIT = 0;
    public static int VERIFY_MODEL_EXIT = 0;
    public static int ACTIVATION_CODE_MODEL_EXIT = 0;
    public static int FORGOT_PASSWORD_MODEL_EXIT = 0;
    public static int JA_DATE_BIRTH_EXIT = 0;
    public static int GUEST_UPGRADE_TIPS_MODEL_EXIT = 0;
    public static int GOOGLE_ORDER_MODEL_EXIT = 0;
    public static int TREATY_CONFIRM_MODEL_EXIT = 0;
    public static int TREATY_DETAILS_MODEL_EXIT = 0;
    public static int USER_AGREEMENT_MODEL_EXIT = 0;
    public static int EU_SELECT_REGION_EXIT = 0;
    public static int EU_DATE_BIRTH_EXIT = 0;
    public static int EU_USER_AGREEMENT_EXIT = 0;
    public static int EU_WHETHER_PERMISSION_EXIT = 0;
    public static int EU_REFUSE_HINT_EXIT = 0;
    public static int EU_DATA_COLLECTION_EXIT = 0;
    public static int EU_CANNOT_SERVICE_EXIT = 0;
    public static int JA_RESTRICT_PAY_HINT_EXIT = 0;

    /**
     * Whether each third-party sign-in is offered.
     */
    public static boolean FACEBOOK_VISIBILITY = true;
    /**
     * A change applies to every screen built afterwards, for the rest of the process.
     */
    public static boolean TWITTER_VISIBILITY = true;
    public static boolean GOOGLE_VISIBILITY = true;
    public static boolean GTARCADE_VISIBILITY = true;

    /**
     * False while PermissionActivity's permission flow runs.
     */
    public static boolean isPermissionActivityFinish = true;
}
