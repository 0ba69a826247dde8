/*
 * Fixed layout widths, heights and font sizes grouped into nested classes and read as
 * LayoutConstant.Width.NAME, LayoutConstant.Height.NAME or LayoutConstant.Size.NAME. The units are
 * not recorded here.
 */
package com.elvano.sdk.gtarcade.common.bg;

public class LayoutConstant {
    /**
     * These are inner classes, but their fields are compile-time constants, so they can be read
     * without any instance.
     */
    public class Width{
        public static final int PARENT_LAYOUT_WIDTH=330;
        public static final int CONFIRM_BUTTON_WIDTH=270;
        public static final int LOGIN_BUTTON_WIDTH=176;
        public static final int JAPAN_LOGIN_PORTRAIT_WIDTH = 270;
        public static final int JAPAN_LOGIN_LANDSCAPE_WIDTH = 424;
    };
    public class Height{
        public static final int PARENT_LAYOUT_HEIGHT=310;
        public static final int CONFIRM_BUTTON_HEIGHT=40;
        public static final int LOGIN_BUTTON_HEIGHT=40;
        public static final int JAPAN_LOGIN_PORTRAIT_HEIGHT = 414;
        public static final int JAPAN_LOGIN_LANDSCAPE_HEIGHT = 288;
    };
    public class Size{
        public static final float UNIVERSAL_FONT_SIZE=14f;
        public static final float SEVENTEEN_FONT_SIZE=17f;
        public static final float SMALL_FONT_SIZE=12f;
        /**
         * Same value as UNIVERSAL_FONT_SIZE.
         */
        public static final float FOURTEEN_FONT_SIZE=14f;

    }
}
