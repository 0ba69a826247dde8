/*
 * Packed 0xAARRGGBB color ints for the SDK's views, the format GradientDrawable.setColor in
 * RoundCorner takes. The top byte is alpha: 0xFF is opaque, 0x00 fully transparent, and values
 * between let whatever is behind show through. Several names share a value but are separate
 * fields, so changing one never changes another.
 */
package com.elvano.sdk.gtarcade.common.bg;

/**
 * Final and without methods; only the static fields below are used.
 */
public final class Color {
   
    /**白色*/
	public static final int WHITE = 0xFFFFFFFF;
	/**黑色*/
	public static final int BLACK = 0xFF000000;
	/**透明*/
	public static final int TRANSPARENT = 0x00000000;
	/**黄色*/
	public static final int YELLOW = 0xFFFFFF00;
	/**灰色*/
	public static final int GRAY = 0xFF888888;
	/**浅灰色*/
	public static final int LTGRAY = 0xFFCCCCCC;
	/**深灰色*/
	public static final int DKGRAY = 0xFF444444;
	/**青色*/
	public static final int CYAN = 0xFF00FFFF;
	/**蓝色*/
	public static final int BLUE = 0xFF0000FF;
	/**红色*/
	public static final int RED = 0xFFFF0000;
	/**品红色*/
	public static final int MAGENTA = 0xFFFF00FF;
	/**绿色*/
	public static final int GREEN = 0xFF00FF00;
	/**默认文字*/
	public static final int DEFAULT_TEXT = 0xFF464646;
	/**顶栏背景*/
	public static final int TOPBAR_BACK = 0xA0000000;
	
	/**
	 * Alpha 0xB3 (179 of 255, about 70%) over black, so a toast panel is dark but partly
	 * see-through.
	 */
	public static final int TOAST_BACKGROUND=0xB3000000;
	// 层布局背景颜色
	public static final int BACKGROUND = 0xF2EEEEEE;
	//layout背景色
	public static final int LAYOUT_BACKGROUND_WHITE = 0xFFF5F5F5;
	//输入层按钮背景
	public static final int INPUT_BACKGROUND = 0xFFFFFFFF;
	//文本编辑
    public static final int INPUT_EDIT_TEXT = 0xFF1B1B1B;
    //输入层边框
    public static final int INPUT_STROKE = 0XFFD3D3D3;
	//灰色文字
	public static final int GRAY_TEXT = 0XFF808080;
	
	
	//注册框
	public static final int REGISTER_TEXTVIEW_SELECTED = 0XFFF5A623;
	
	public static final int  REGISTER_TEXTVIEW = 0XFFF87819;
	
	//Login左右button
	public static final int LEFT_BUTTON_NORMAL =0XFFFFBC31;
	
	/**
	 * Same value as SEND_BUTTON_NORMAL.
	 */
	public static final int LEFT_BUTTON_SELECTED =0XFFFFA72B;
	
	public static final int RIGHT_BUTTON_NORMAL =0XFFFF7D12;
	
	public static final int RIGHT_BUTTON_SELECTED =0XFFFF680F;
	
	public static final int DISABLED=0XFFFFD395;
	
	/**
	 * Alpha 0xBF (191 of 255, about 75%) over dark gray.
	 */
	public static final int OAUTH_PRESSED=0XBF434343;
	
	//忘记密码黄色
	public static final int FORGOT_PASSWORD_BUTTON_NORMAL=0XFFF9A11B;
	
	public static final int SEND_BUTTON_NORMAL=0XFFFFA72B;
	
	/**
	 * Same RGB as SEND_BUTTON_NORMAL but alpha 0x55 (85 of 255, about 33%), so the pressed button
	 * fades instead of changing hue.
	 */
	public static final int SEND_BUTTON_PRESSED=0X55FFA72B;
	
	
	/** 箭头Color*/
	public static final int ARROW = 0XFF9A9A9A;
	
	/**登录提示背景*/
	public static final int LOGIN_TOAST_BG = 0XBBFFFFFF;
	
	//登录提示文字
	public static final int LOGIN_TOAST_TEXT = 0XFF303032;
	
	//错误提示语--红色
	public static final int ERROR_HINT_RED = 0xFFE71D36;
	//错误提示语--青色
	public static final int ERROR_HINT_CYAN = 0xFF79BD9A;
	
	/** 提示文字*/
	public static final int TEXT_HINT_YELLOW = 0XFFF57823;
	/** 提示文字选中*/
	public static final int TEXT_HINT_YELLOW_SELECTED = 0XFFFF6600;
	/** 底部文字*/
	public static final int BOTTOM_TEXT = 0XFF414141;
	/** switch account 背景*/
	public static final int SWITCH_ACCOUNT_BG = 0xFFD4D2D2;
	/** 红色提示文字*/
	public static final int TEXT_TIPS_RED = 0XFFEE555A;
	/** 灰色提示文字*/
	public static final int TEXT_HINT_GRAY = 0xFF9B9B9B;
	public static final int TEXT_PASSWORD_YELLOW = 0XFFF79B00;
	
	
	//游客按钮
	public static final int GUEST_BUTTON_SELECTED =0XFFDA9123;
	
	public static final int FACEBOOK_BUTTON_SELECTED =0XFF39579F;
	
	/**
	 * The selected value has less blue than this one (0x9F vs 0xB2), which makes the pressed
	 * button darker.
	 */
	public static final int FACEBOOK_BUTTON_NORMAL =0XFF365AB2;
	
	public static final int TWITTER_BUTTON_SELECTED =0XFF2491D5;
	
	public static final int TWITTER_BUTTON_NORMAL =0XFF1DA1F3;
	
	/**
	 * Equals WHITE; its pressed partner GOOGLE_BUTTON_SELECTED drops each channel to 0xEE.
	 */
	public static final int GOOGLE_BUTTON_NORMAL =0XFFFFFFFF;
	
	public static final int GOOGLE_BUTTON_SELECTED =0XFFEEEEEE;
	
	public static final int GTA_BUTTON_SELECTED =0XFFDE650D;
	
	/**
	 * GTA_BUTTON_SELECTED lowers red from 0xFE to 0xDE, a darker orange for the pressed state.
	 */
	public static final int GTA_BUTTON_NORMAL =0XFFFE6C00;
	
	public static final int DIALOG_BTN_PRESSED = 0XFFDEDCDC;
	//网页标题
	public static final int WEB_TITLE = 0XFFF7F7F7;
	//网页片线
	public static final int WEB_LINE = 0XFFA7A6AB;
	
	public static final int USER_AGREEMENT_BLACK = 0XFF4A4A4A;
	
	public static final int PROTOCAL_TEXT = 0xFF09A5FF;
	
	public static final int TITLE_TEXT = 0XFFFF6815;
	/**
	 * Differs from TITLE_TEXT only in the red byte (0xF6 vs 0xFF).
	 */
	public static final int TIP_TEXT = 0XFFF66815;

	public static final int LOGIN_LINE_TEXT = 0XFFABABAB;
	
	public static final int LOGIN_B_LINE_TEXT = 0XFFFFBF5C;
	
	public static final int LOGIN_B_BUTTON_TEXT = 0XFF333333;
	
	public static final int LOGOUT_BUTTON_LINE = 0XFFB5B3B4;
	
	public static final int LOGIN_LINE_BG = 0XFFC6C6C6;
	
	public static final int JAPAN_TWITTER = 0XFF1AA1E6;
	
	public static final int JAPAN_GUEST = 0XFFEF7A18;
	
	public static final int JAPAN_FACEBOOK =0XFF3D5B97;
	
	public static final int JAPAN_GOOGLE =0XFFE4E4E4;
	
	public static final int OAUTH_TEXT=0XFF424242; 
	
}
