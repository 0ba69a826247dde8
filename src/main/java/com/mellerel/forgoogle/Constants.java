package com.mellerel.forgoogle;

/**
 * State of the Google pay plug-in shared by its classes.
 */
public class Constants {
    /**
     * A literal version of the plug-in; nothing here derives it from the build.
     */
    public static final String VERSIONCODE = "1.0.0";

    /**
     * Whether the game has reached its main page, where out-of-app orders may be shown.
     */
    public static boolean isOpenMainPage = false;

    /**
     * Whether the out-of-app orders found hold one not yet shown since the game entered.
     */
    public static boolean isOpenOoapOrders = false;
}
