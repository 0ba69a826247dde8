/*
 * Shows agreement content in a WebView under a title bar that has back enabled and close disabled.
 * The class never loads a page itself: callers get the WebView through getWebView to load content
 * and set the heading with setTitleText. Links tapped inside the page are loaded in the same
 * WebView.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class TreatyDetailsLayout extends LinearLayout {

	private WebView mWebView;
	/**
	 * Kept as a field so that setTitleText can change the heading after construction.
	 */
	private TitleLayoutNew titleLayout;

	public TreatyDetailsLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		titleLayout = new TitleLayoutNew(context);
		titleLayout.setEnableBack(true);
		titleLayout.setEnableClose(false);
		titleLayout.setTitleTextVisibility(true);
		titleLayout.setCloseLoginMsg("Gta通用协议详细页");

		LayoutParams paramsTop = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
		int padding = LayoutUtils.dpToPx(context, 8);
		paramsTop.setMargins(padding, 0, padding, 0);

		mWebView = createWebView(context);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in the same view; true keeps the WebView from loading it again.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Errors are only passed to the default WebViewClient handling. No message or
				// retry is shown here.
				super.onReceivedError(view, request, error);
			}
		});
		// Passing these params to addView replaces the MATCH_PARENT params set in createWebView.
		// The WebView therefore wraps its height and gets 20dp side margins and a 12dp bottom
		// margin.
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsCenter.bottomMargin = LayoutUtils.dpToPx(context, 12);
		paramsCenter.leftMargin = LayoutUtils.dpToPx(context, 20);
		paramsCenter.rightMargin = LayoutUtils.dpToPx(context, 20);

		addView(titleLayout, paramsTop);
		addView(mWebView, paramsCenter);

		setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(0xFFF5F5F5);
	}

	private WebView createWebView(Context context) {
		WebView webView = new WebView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		WebSettings setting = webView.getSettings();
		// The user agent is the value from OtherUtils with every "Linux" replaced by "Android"
		// (the pattern has no regex special characters). For example, "Mozilla/5.0 (Linux; U; …)"
		// becomes "Mozilla/5.0 (Android; U; …)".
		String newAgent = OtherUtils.getUserAgent(context).replaceAll("Linux", "Android");
		setting.setUserAgentString(newAgent);
		setting.setJavaScriptEnabled(true);
		// With a wide viewport, the page's viewport meta tag controls its layout width instead of
		// the view's own width.
		setting.setUseWideViewPort(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		return webView;
	}

	/**
	 * Returns a transparent, vertical, horizontally centered container with RelativeLayout params,
	 * matching the helper of the same name in the consent screen.
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundColor(0x00000000);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void setTitleText(String text) {
		titleLayout.setTitleText(text);
	}
}
