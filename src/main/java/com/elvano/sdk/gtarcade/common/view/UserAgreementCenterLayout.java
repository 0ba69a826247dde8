/*
 * Shows two agreement pages in one row, only one visible at a time, with a left and a right arrow
 * icon on either side. The constructor stores the agreement list before init, because building
 * each page reads it to load that page's URL into its WebView. Each page build also creates that
 * page's check box into a field. The arrows call setClauseVisible, which swaps page visibility and
 * shows only the arrow leading to the hidden page. The check box accessors at the end work on
 * those two fields, which are set once construction finishes.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.AgreementInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.util.List;

/**
 * 用户协议的中间布局,通过左右箭头在两个条款页面之间切换
 *
 */
public class UserAgreementCenterLayout extends RelativeLayout {
	
	/**
	 * Public arrows; setOnLeftListener and setOnRightListener replace their page-switching
	 * listeners.
	 */
	public  ImageView mLeftImageView;  //左按钮
	public  ImageView mRightImageView;  //右按钮
	/**
	 * Read only while the pages are built, so changing the list after construction does not reload
	 * either page.
	 */
	private List<AgreementInfo> mListInfo;

	public  LinearLayout parentLayout; //父布局
	public RelativeLayout relativeLayoutOne;
	public RelativeLayout relativeLayoutTwo;
	/**
	 * Assigned by createOneBoxs and createTwoBoxs during construction; the one/two check box
	 * accessors at the end of the class dereference them.
	 */
	public  CheckBoxLayoutNew mCheckBoxOneLayout; //勾选框 条款同意
	public  CheckBoxLayoutNew mCheckBoxTwoLayout; //勾选框 条款同意

	/**
	 * agreementInfos may be null or short: the first entry feeds the first page and the second
	 * entry the second, and a missing entry leaves that page blank.
	 */
	public UserAgreementCenterLayout(Context context, List<AgreementInfo> agreementInfos) {
		super(context);
		mListInfo = agreementInfos;
		init(context);
	}

	private void init(final Context context) {
		addView(createLinearLayout(context));
	}


    /**
     * 创建并返回一个父布局,由左按钮，中间布局和右按钮组成
     * @param context
     * @return
     */
	private LinearLayout createLinearLayout(final Context context) {
		mLeftImageView = createImageView(context, DrawableUtils.getDrawable(context,"yz_ic_to_left"));
		// INVISIBLE rather than GONE keeps the 30dp slot reserved, so the page does not shift
		// sideways when the arrow appears later; page one starts shown, so only the right arrow is
		// visible.
		mLeftImageView.setVisibility(INVISIBLE);
		mLeftImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//左箭头
				setClauseVisible(true);
			}
		});
		mRightImageView = createImageView(context, DrawableUtils.getDrawable(context,"yz_ic_to_right"));
		mRightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//右箭头
				setClauseVisible(false);
			}
		});
		// One params object is shared by both arrows, 30dp square and vertically centered; with
		// the 270dp page between them the row's content is 330dp wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 30), LayoutUtils.dpToPx(context, 30));
		params.gravity = Gravity.CENTER_VERTICAL;
		relativeLayoutOne = createOneRelativeLayout(context);
		relativeLayoutTwo = createTwoRelativeLayout(context);
		// Page two starts GONE, the same state setClauseVisible(true) produces.
		relativeLayoutTwo.setVisibility(GONE);

		parentLayout = createParentLayout(context);
		parentLayout.addView(mLeftImageView,params);
		parentLayout.addView(relativeLayoutOne);
		parentLayout.addView(relativeLayoutTwo);
		parentLayout.addView(mRightImageView,params);
		
		return parentLayout;
	}
	
    /**
     * 创建并返回一个父布局
     * @param context
     * @return
     */
	private LinearLayout createParentLayout(final Context context) {
         LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Full width and 211dp tall, the same height as each page.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				 LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 211));

		linearLayout.setLayoutParams(params);

		return linearLayout;
	}
	
	/**
	 * 创建并返回一个图片
	 * 
	 * @param context
	 * @return
	 */
	static ImageView createImageView(final Context context,Drawable drawable) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(drawable);
		// 9dp side padding and 6dp top and bottom padding inside the 30dp arrow slot leave a 12dp
		// by 18dp area for the icon.
		imageView.setPadding(LayoutUtils.dpToPx(context, 9),LayoutUtils.dpToPx(context, 6), LayoutUtils.dpToPx(context, 9), LayoutUtils.dpToPx(context, 6));

		return imageView;
	}

	/**
	 * 协议
	 * @param context
	 * @return
	 */
	static WebView createOneWebView(final Context context) {
		WebView webView = new WebView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 201));
		params.addRule(RelativeLayout.BELOW, 1);
		webView.setLayoutParams(params);
		WebSettings webSettings = webView.getSettings();
		String agent = OtherUtils.getUserAgent(context);
		// replaceAll treats "Linux" as a regular expression, here a plain word, and replaces every
		// occurrence, so "(Linux; Android 10)" becomes "(Android; Android 10)".
		String newUserAgent = agent.replaceAll("Linux", "Android");// 设置userAgent
		webSettings.setUserAgentString(newUserAgent);
		webSettings.setJavaScriptEnabled(true);
		//缩放到合适大小
		webSettings.setUseWideViewPort(true);
		//隐藏滚动条
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);


		return webView;
	}

	/**
	 * 协议
	 * @param context
	 * @return
	 */
	private WebView createTwoWebView(final Context context) {
		WebView webView = new WebView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 201));
		params.addRule(RelativeLayout.BELOW, 1);
		webView.setLayoutParams(params);
		WebSettings webSettings = webView.getSettings();
		String agent = OtherUtils.getUserAgent(context);
		String newUserAgent = agent.replaceAll("Linux", "Android");// 设置userAgent
		webSettings.setUserAgentString(newUserAgent);
		webSettings.setJavaScriptEnabled(true);
		//缩放到合适大小
		webSettings.setUseWideViewPort(true);
		//隐藏滚动条
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);


		return webView;
	}

	/**
     * 创建中间布局,用WebView展示第一个条款
     * @param context
     * @return
     */
	private RelativeLayout createOneRelativeLayout(final Context context) {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				 LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 211));
		relativeLayout.setLayoutParams(params);
		// 10dp padding on each side leaves 250dp by 191dp inside the 270dp by 211dp page.
		int padding = LayoutUtils.dpToPx(context, 10);
		relativeLayout.setPadding(padding, padding, padding, padding);

		//使用WevView展示一个条款UI
		final WebView webView = createOneWebView(context);
		// With a null or empty list the WebView loads nothing and the page stays blank white.
		if (mListInfo != null && mListInfo.size() > 0){
			GtaLog.debugLog("初始化加载的url =  "+mListInfo.get(0).getUrl());
			webView.loadUrl(mListInfo.get(0).getUrl());
		}

		// Returning true after loadUrl keeps every followed link inside this WebView rather than
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// Called for its side effect of assigning mCheckBoxOneLayout, which the check box
		// accessors need.
		createOneBoxs(context);

		relativeLayout.addView(webView);
		return relativeLayout;
	}

    /**
     * 创建中间布局,用WebView展示第二个条款
     * @param context
     * @return
     */
    private RelativeLayout createTwoRelativeLayout(final Context context) {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 211));
		relativeLayout.setLayoutParams(params);
		int padding = LayoutUtils.dpToPx(context, 10);
		relativeLayout.setPadding(padding, padding, padding, padding);

		//使用WevView展示一个条款UI
		final WebView webView = createTwoWebView(context);
		// Needs at least two entries; with only one, page two stays blank.
		if (mListInfo != null && mListInfo.size() > 1){
			GtaLog.debugLog("初始化加载的url =  "+mListInfo.get(1).getUrl());
			webView.loadUrl(mListInfo.get(1).getUrl());
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// Called for its side effect of assigning mCheckBoxTwoLayout.
		createTwoBoxs(context);

		relativeLayout.addView(webView);
		return relativeLayout;
	}

    /**
     * 创建中间横向线性布局
     * @param context
     * @return
     */
    private LinearLayout createOneBoxs(final Context context) {
        LinearLayout parentLayout = new LinearLayout(context);

        mCheckBoxOneLayout = new CheckBoxLayoutNew(context);
        // Both check boxes get the same agree_to_the_terms_of_service string, 14sp text size and
        // text color, so the two pages show identical wording.
        mCheckBoxOneLayout.setAgreeStyle(true,Tools.getString(context,"agree_to_the_terms_of_service"),14f,0xFF4A4A4A); //条款同意
        // The same 270dp by 40dp params object is used for both the wrapper and the check box
        // added to it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 270),LayoutUtils.dpToPx(context, 40));
        layoutParams.gravity = Gravity.CENTER;
        parentLayout.setLayoutParams(layoutParams);
        mCheckBoxOneLayout.setBackgroundColor(Color.WHITE);
        parentLayout.addView(mCheckBoxOneLayout,layoutParams);
        return parentLayout;
    }

	/**
	 * 创建中间横向线性布局
	 * @param context
	 * @return
	 */
	private LinearLayout createTwoBoxs(final Context context) {
		LinearLayout parentLayout = new LinearLayout(context);

		mCheckBoxTwoLayout = new CheckBoxLayoutNew(context);
		mCheckBoxTwoLayout.setAgreeStyle(true,Tools.getString(context,"agree_to_the_terms_of_service"),14f,0xFF4A4A4A); //条款同意
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 270),LayoutUtils.dpToPx(context, 40));
		layoutParams.gravity = Gravity.CENTER;
		parentLayout.setLayoutParams(layoutParams);
		mCheckBoxTwoLayout.setBackgroundColor(Color.WHITE);
		parentLayout.addView(mCheckBoxTwoLayout,layoutParams);
		return parentLayout;
	}

	/**
	 * 左侧点击事件
	 */
	public void setOnLeftListener(OnClickListener listener) {
		 // Replaces the default listener, so the pages stop switching unless the new listener
		 // calls setClauseVisible.
		 mLeftImageView.setOnClickListener(listener);
	}

	/**
	 * 右侧点击事件
	 */
	public void setOnRightListener(OnClickListener listener) {
		mRightImageView.setOnClickListener(listener);
	}

	/**
	 * 刷新布局
	 */
	public void setClauseVisible(boolean isShowFirst) {
		// Arrow visibility follows page one. true shows page one, hides the left arrow and shows
		// the right one; false shows page two with only the left arrow.
		relativeLayoutOne.setVisibility(isShowFirst ? VISIBLE : GONE);
		relativeLayoutTwo.setVisibility(isShowFirst ? GONE : VISIBLE);

		if (relativeLayoutOne.getVisibility() == VISIBLE){
			mLeftImageView.setVisibility(INVISIBLE);
			mRightImageView.setVisibility(VISIBLE);
		}else {
			mLeftImageView.setVisibility(VISIBLE);
			mRightImageView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 刷新布局
	 */
	public void setCheckBoxsClauseVisible(boolean isShowFirst) {
		// Inverse of setClauseVisible: true shows page two with only the left arrow, and false
		// shows page one with only the right arrow.
		relativeLayoutOne.setVisibility(isShowFirst ? GONE : VISIBLE);
		relativeLayoutTwo.setVisibility(isShowFirst ? VISIBLE : GONE);
		if (relativeLayoutOne.getVisibility() == VISIBLE){
			mLeftImageView.setVisibility(INVISIBLE);
			mRightImageView.setVisibility(VISIBLE);
		}else {
			mLeftImageView.setVisibility(VISIBLE);
			mRightImageView.setVisibility(INVISIBLE);
		}
	}

    /**
     * Goes to page one's check box only; page two has its own setter below.
     */
    public void setOneOnBoxChangeListener(CompoundButton.OnCheckedChangeListener listener){
		mCheckBoxOneLayout.setOnBoxChangeListener(listener);
    }
	/**
	 * Usable once construction finishes, since createOneBoxs assigns the check box during init.
	 */
	public boolean  isOneChecked(){
		return mCheckBoxOneLayout.isChecked();
	}

	public void  setOneChecked(boolean isChecked){
		mCheckBoxOneLayout.setChecked(isChecked);
	}

    public void setTwoOnBoxChangeListener(CompoundButton.OnCheckedChangeListener listener){
        mCheckBoxTwoLayout.setOnBoxChangeListener(listener);
    }
    public boolean  isTwoChecked(){
        return mCheckBoxTwoLayout.isChecked();
    }

    public void  setTwoChecked(boolean isChecked){
        mCheckBoxTwoLayout.setChecked(isChecked);
    }
	

}
