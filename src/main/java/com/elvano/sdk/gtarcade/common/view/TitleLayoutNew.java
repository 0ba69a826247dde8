/*
 * Builds a title bar with a back icon at the start edge, an optional centered title and a close
 * icon at the end edge. init creates the three children and attaches press-highlight touch
 * listeners to both icons. It also gives the back icon a default click handler that sets
 * Constants.EXIT_TYPE to 1 and forwards to the host activity's back handling. Inside the SDK's
 * activities, a tap on the close icon reads a stored preference and the three callback flags,
 * sends the matching login or payment notifications, then finishes the activity. The flag setters
 * only take effect if called before the tap, because the handler reads the flags at click time.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.account.pay.JaPayComplianceManager;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import java.util.Locale;

/**
 * 这个是一个自定义的三段式布局,中间为标题,两端为返回按钮和关闭按钮.
 *
 */
public class TitleLayoutNew  extends RelativeLayout{
	/**
	 * Public so callers can reach the view directly; setOnBackPressed swaps its click handler.
	 */
	public ImageView mBackView;   //返回按钮
	private View mCloseView;//关闭按钮
	private TextView mTitle;
	/**
	 * Read only by the close handler: loginCancel runs only when this is true and the stored
	 * is_game_called flag is false.
	 */
	private boolean isCallBack = true;//true  表示要回调  false 不要回调
	private boolean isJaPayCallBack = false;//true  表示要调用order失败   false 不要回调
	private boolean isGoogleRefundOrderCallBack = false;//true  表示要调用googleOrderFailed   false 不要回调
	/**
	 * Passed to loginCancel on close; empty until setCloseLoginMsg sets it.
	 */
	private String closeLoginMsg = "";
	public TitleLayoutNew(Context context) {
		super(context);
		init(context);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void init(final Context context){
		mBackView = createBackView(context);
		// The listener returns false so the touch still reaches the click listener; it only swaps
		// the pressed highlight on down and clears it on up or cancel.
		mBackView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					// A new 16dp-radius RoundCorner is built on every press; on release or cancel
					// it is replaced by a transparent background.
					mBackView.setBackground(new RoundCorner(0xFFFFFFFF - 0x212323, LayoutUtils.dpToPx(context, 16)));
					GtaLog.debugLog("按下返回按钮");
				}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					mBackView.setBackgroundColor(Color.TRANSPARENT);
					GtaLog.debugLog("抬起返回按钮");
				}
				return false;
			}
		});
		mBackView.setOnClickListener(mDefaultBackPressed);
		
		mTitle = createTitleTextView(context);
		
		mCloseView = createCloseView(context);
		
		mCloseView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Same press highlight as the back icon, and returning false lets the close
					// click listener set in createCloseView still fire.
					mCloseView.setBackground(new RoundCorner(0xFFFFFFFF - 0x212323, LayoutUtils.dpToPx(context, 16)));
					GtaLog.debugLog("按下关闭按钮");
				}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					mCloseView.setBackgroundColor(Color.TRANSPARENT);
					GtaLog.debugLog("抬起关闭按钮");
				}

					return false;
			}
		});
		addView(mBackView);
		addView(mTitle);
		addView(mCloseView);
		
		// These are LinearLayout params: they fix the bar at 312dp wide and center it when the
		// parent is a LinearLayout, while the height wraps the 32dp icons.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.width = LayoutUtils.dpToPx(context, 312);
		layoutParams.gravity = Gravity.CENTER;
		setLayoutParams(layoutParams);
	}
	
	/**
	 * Default back action, in place until setOnBackPressed replaces it; outside an Activity
	 * context the tap does nothing.
	 */
	private OnClickListener mDefaultBackPressed = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Context context = getContext();
			if (context instanceof Activity) {
				Constants.EXIT_TYPE = 1;
				((Activity) context).onBackPressed();
			}
		}
	};
	
	
	private View createCloseView(final Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_END);
		// A 32dp square with 10dp padding on every side leaves a 12dp square, into which
		// FIT_CENTER scales the icon.
		params.width = LayoutUtils.dpToPx(context, 32);
		params.height = LayoutUtils.dpToPx(context, 32);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_title_close"));
		int paddingWidth = LayoutUtils.dpToPx(context, 10);
		imageView.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
		imageView.setLayoutParams(params);
		imageView.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				
				// Closing acts only inside the SDK's own activities; in any other context the tap
				// does nothing.
				if (context instanceof SdkActivity || context instanceof WebActivity){
					Constants.EXIT_TYPE = 1;
					// The three notifications below are checked independently, so more than one
					// can fire on one tap; all of them run before finish() is called on the
					// activity.
					boolean isGameCalled = PreferenceTools.getBoolean(context, "gta_eu_data", "is_game_called");
					if (!isGameCalled && isCallBack){
						LoginManager.getInstance().loginCancel(closeLoginMsg);
					}
					if (isJaPayCallBack){
						JaPayComplianceManager.getInstance().settingFailed();
					}
					
					if (isGoogleRefundOrderCallBack){
						LoginManager.getInstance().googleOrderFailed();
					}
					
					((Activity)context).finish();
				}
				
			}
		});
		
		return imageView;
	}
	
	private TextView createTitleTextView(final Context context){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered in the whole bar rather than between the icons; with the 240dp max width a
		// title on the 312dp bar spans 36dp to 276dp, clear of the 32dp icons at each end.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		CustomTextView textView = new CustomTextView(context);
		textView.setSingleLine(true);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xFFFF6815);
		textView.setMaxWidth(LayoutUtils.dpToPx( context, 240));
		textView.setTextSize(14);
		// Hidden until setTitleTextVisibility(true) is called.
		textView.setVisibility(View.GONE);
		textView.setLayoutParams(params);
		return textView;
	}
	
	private ImageView createBackView(final Context context){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// START follows the layout direction for placement; for Arabic the image itself is also
		// turned 180 degrees below, so the arrow points the other way.
		params.addRule(RelativeLayout.ALIGN_PARENT_START);
		params.width = LayoutUtils.dpToPx(context, 32);
		params.height = LayoutUtils.dpToPx(context, 32);
		
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_title_back"));
        int paddingWidth = LayoutUtils.dpToPx(context, 10);
        imageView.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
 		imageView.setLayoutParams(params);

		//设置返回按钮镜像
		if("ar".equals(Locale.getDefault().getLanguage())){
			imageView.setRotation(180);
		}

		return imageView;
	}
	/**
	 * 设置是否显示关闭按钮
	 * @param isEnable
	 */
	public void setEnableClose(boolean isEnable){
		mCloseView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置是否显示标题
	 * @param isEnable
	 */
	public void setTitleTextVisibility(boolean isEnable){
		mTitle.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置title上的内容
	 * @param text
	 */
	public void setTitleText(String text){
		mTitle.setText(text);
	}
	
	/**
	 * 设置 title上的 标题文字颜色
	 * @param color
	 */
	public void setTitleTextColor(int color){
		mTitle.setTextColor(color);
	}
	
	/**
	 * 设置是否显示返回按钮
	 * @param isEnable
	 */
	public void setEnableBack(boolean isEnable){
		mBackView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}



	/**
	 * 设置返回按钮点击事件
	 * @param backListener
	 */
	public void setOnBackPressed(OnClickListener backListener){
		// Replaces mDefaultBackPressed, so the EXIT_TYPE assignment and the onBackPressed call no
		// longer happen unless the new listener does them.
		mBackView.setOnClickListener(backListener);
	}
	
	/**
	 * 关闭退出是否回调
	 */
	public void setIsCallBack(boolean is){
		isCallBack = is;
	}
	
	/**
	 * ja  关闭退出是否回调
	 */
	public void setIsJaPayCallBack(boolean is){
		// When true, a close tap calls JaPayComplianceManager.settingFailed before the activity
		// finishes.
		isJaPayCallBack = is;
	}
	
	/**
	 * google  关闭退出是否回调
	 */
	public void setIsGoogleRefundOrderCallBack(boolean is){
		// When true, a close tap calls LoginManager.googleOrderFailed before the activity
		// finishes.
		isGoogleRefundOrderCallBack = is;
	}

	/**
	 * 关闭退出是否回调加文字
	 */
	public void setCloseLoginMsg(String msg){
		closeLoginMsg = msg;
	}
	

}
