package com.elvano.h5sdklib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.h5sdklib.utils.H5SDKLog;
import com.elvano.h5sdklib.view.H5SDKWebView;

/**
 * Shows one H5 page, its URL given by H5SDK, in an H5SDKWebView. The page reaches native code
 * through the JavaScript interface "H5SDK".
 */
public class WebActivity extends Activity {
    /**
     * The extra key that H5SDK.openUrl writes and onCreate reads.
     */
    static final String EXTRA_URL = "url";

    private H5SDKWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new H5SDKWebView(this, null);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this web view rather than handing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // H5SDK holds at most one pending file request.
                return H5SDK.getInstance().showFileChooser(WebActivity.this, filePathCallback, fileChooserParams);
            }
        });
        // The page sees this object as "H5SDK". Only its @JavascriptInterface methods are callable
        // from the page.
        mWebView.addJavascriptInterface(H5SDK.getInstance(), "H5SDK");
        setContentView(mWebView);
        // The newest page replaces any older one, so close() and the lifecycle calls reach the
        // latest page.
        H5SDK.getInstance().mPage = this;
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so a file choice reaches the page. H5SDK ignores other request codes.
        H5SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if mPage still points here, so an older page's destroy does not drop a
        // newer page.
        if (H5SDK.getInstance().mPage == this) {
            H5SDK.getInstance().mPage = null;
        }
        // Only a real finish (back, or the page's close()) reports the close, with this page's
        // URL. A recreation does not.
        if (isFinishing()) {
            H5SDK.getInstance().post(H5SDK.getInstance().mCloseListener, getIntent().getStringExtra(EXTRA_URL));
        }
        mWebView.destroy();
    }

    /**
     * The H5 SDK: opens pages, hands the page's native calls and its close to the listeners
     * registered with it, and takes the host activity's lifecycle for the open page.
     */
    public static class H5SDK {
        /**
         * Only marks the file chooser's result. Any code unique among this activity's requests
         * would do.
         */
        private static final int FILE_CHOOSER_REQUEST = 0x4835;
        private static final H5SDK sInstance = new H5SDK();

        /**
         * Receives what the page sends: the page's data, or the URL of the page that closed.
         */
        public interface OnH5Listener {
            void onH5(String data);
        }

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        /**
         * One listener per kind, replaced on each set. While one is null, the page's calls of that
         * kind are dropped.
         */
        private OnH5Listener mPayListener;
        private OnH5Listener mCommonListener;
        private OnH5Listener mCloseListener;
        /**
         * The page currently open, or null.
         */
        private WebActivity mPage;
        private ValueCallback<Uri[]> mFileCallback;

        private H5SDK() {
        }

        public static H5SDK getInstance() {
            return sInstance;
        }

        public void openUrl(Activity activity, String url) {
            H5SDKLog.d("H5SDK:openUrl|" + url);
            activity.startActivity(new Intent(activity, WebActivity.class).putExtra(EXTRA_URL, url));
        }

        public void setOnPayListener(OnH5Listener listener) {
            mPayListener = listener;
        }

        public void setOnCommonListener(OnH5Listener listener) {
            mCommonListener = listener;
        }

        public void setOnCloseListener(OnH5Listener listener) {
            mCloseListener = listener;
        }

        /**
         * The page asks native code to pay.
         */
        @JavascriptInterface
        public void callNativeAPIForPay(String data) {
            post(mPayListener, data);
        }

        /**
         * The page makes a native call of another kind.
         */
        @JavascriptInterface
        public void callNativeAPIForCommon(String data) {
            post(mCommonListener, data);
        }

        /**
         * The page asks to be closed.
         */
        @JavascriptInterface
        public void close() {
            // finish must run on the main thread. mPage is read when the runnable runs, so it
            // closes whichever page is current then.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPage != null) {
                        mPage.finish();
                    }
                }
            });
        }

        /**
         * The page's calls come on the web view's own thread; listeners are called on the main
         * thread.
         */
        private void post(final OnH5Listener listener, final String data) {
            // Logged before the listener check, so dropped calls also appear in the log.
            H5SDKLog.d("H5SDK:post|" + data);
            if (listener == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onH5(data);
                }
            });
        }

        /**
         * The host's lifecycle reaches the open page's web view. Nothing happens when no page is
         * open.
         */
        public void onResume() {
            if (mPage != null) {
                mPage.mWebView.onResume();
            }
        }

        public void onPause() {
            if (mPage != null) {
                mPage.mWebView.onPause();
            }
        }

        /**
         * Hands the chosen file, or none, to the page that asked for it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Ignores other request codes and results that arrive with no pending request.
            if (requestCode != FILE_CHOOSER_REQUEST || mFileCallback == null) {
                return;
            }
            // Only data.getData() is read, so at most one file is handed back. Cancel or no data
            // gives null, which ends the request as cancelled.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Each callback gets exactly one value.
            mFileCallback = null;
        }

        boolean showFileChooser(Activity activity, ValueCallback<Uri[]> callback,
                                WebChromeClient.FileChooserParams params) {
            // A request still pending is answered with null first, so it ends as cancelled before
            // the new one starts.
            if (mFileCallback != null) {
                mFileCallback.onReceiveValue(null);
            }
            mFileCallback = callback;
            try {
                // createIntent builds the picker intent from the page's request.
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            } catch (ActivityNotFoundException e) {
                // No activity can pick a file. Returning false tells the WebView that this
                // callback will not be called.
                mFileCallback = null;
                return false;
            }
        }
    }
}
