package com.elvano.sdk.gtarcade.module.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;

import java.io.File;

/**
 * A web page in WebActivity: the page at "url" with the SDK's user agent, under a title bar
 * ("web_is_title") with back and close. Back goes back in the page's history, then ends the page;
 * closing reports a cancel to the login callback when "dialog_is_callback" is set. A pay page
 * ("web_is_pay_callback") reports its end through UiManager.payFinish(). A page that asks for a
 * picture gets it from UploadModel.
 */
public class WebModel extends BaseModel {
    /**
     * Only a result with this code answers the page's picture request.
     */
    private static final int UPLOAD_REQ = 1;

    private final WebView mWebView;
    private final boolean mIsPay;
    /** The page's picture request waiting for UploadModel's answer. */
    private ValueCallback<Uri[]> mFileCallback;

    public WebModel(WebActivity webActivity, Intent intent) {
        mSdkActivity = webActivity;
        mIsPay = intent.getBooleanExtra("web_is_pay_callback", false);

        final TitleLayout title = new TitleLayout(webActivity);
        title.setIsCallBack(intent.getBooleanExtra("dialog_is_callback", false));
        // With the extra missing, the title bar shows.
        title.setVisibility(intent.getBooleanExtra("web_is_title", true) ? View.VISIBLE : View.GONE);

        mWebView = new WebView(webActivity);
        // Every "Linux" in the user agent becomes "Android". For example, "(Linux; U; ...)"
        // becomes "(Android; U; ...)".
        mWebView.getSettings().setUserAgentString(OtherUtils.getUserAgent(webActivity).replaceAll("Linux", "Android"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Only one request is held; a newer request replaces one still waiting.
                mFileCallback = filePathCallback;
                Intent upload = new Intent(mSdkActivity, SdkActivity.class);
                upload.putExtra(SdkActivity.MODEL_NAME, UploadModel.class.getName());
                mSdkActivity.startActivityForResult(upload, UPLOAD_REQ);
                // Returning true means the chooser is handled here. The WebView then expects the
                // callback to receive a value, null included.
                return true;
            }
        });

        LinearLayout layout = new LinearLayout(webActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(title);
        layout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mSdkActivity.setContentView(layout);
        // The URL is loaded last, once the view is in place. A null "url" extra is passed on
        // unchanged.
        mWebView.loadUrl(intent.getStringExtra("url"));
    }

    /**
     * Hands the page the picture UploadModel saved ("imagePath"), or nothing when none was picked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another code, or arriving when no request is waiting, are ignored.
        if (requestCode == UPLOAD_REQ && mFileCallback != null) {
            String imagePath = data == null ? null : data.getStringExtra("imagePath");
            // null tells the page nothing was picked. That covers a cancel, a missing intent and a
            // missing path.
            mFileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && imagePath != null
                    ? new Uri[]{Uri.fromFile(new File(imagePath))} : null);
            // Cleared so a later result cannot answer the same request twice.
            mFileCallback = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back steps through the page's history first. false leaves back to the default handling,
        // which ends the page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // A pay page calls payFinish on every end, however it was closed.
        if (mIsPay) {
            UiManager.getInstance().payFinish();
        }
        // The WebView is destroyed last; mWebView must not be used after this.
        mWebView.destroy();
    }
}
