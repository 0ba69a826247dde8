/*
 * Wraps WebView to log fling scrolls and loaded URLs, and to turn vertical finger drags into show
 * and hide calls on one registered callback. onTouchEvent tracks raw screen Y between touch
 * samples and compares each move with the one before it. Every event is still handed to WebView,
 * so scrolling and clicks behave as normal.
 */
package com.elvano.h5sdklib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.elvano.h5sdklib.utils.H5SDKLog;

/**
 * 特定的WEBVIEW
 */

public class H5SDKWebView extends WebView {
    public H5SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5SDKWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        H5SDKLog.d("H5SDKWebView:flingScroll|Y方向上的偏移量为"+vy);
        super.flingScroll(vx, vy);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        H5SDKLog.d("H5SDKWebView:loadUrl|加载的url为"+url);
    }

    /**
     * Raw screen Y of the previous sample, set on ACTION_DOWN and after every ACTION_MOVE, so each
     * move is measured against the last sample, not the gesture start.
     */
    private float lastY;
    private OnScrollChangedCallback mOnScrollChangedCallback;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = event.getRawY();
                float deltaY = curY - lastY;
                if (mOnScrollChangedCallback != null) {
                    // Moving from 300 to 290 gives -10, so hide is called; 300 to 310 gives +10,
                    // so show is called; a change within 5 pixels calls neither.
                    if (deltaY < -5) {
                        mOnScrollChangedCallback.hide();
                    } else if (deltaY > 5) {
                        mOnScrollChangedCallback.show();
                    }
                }
                lastY = event.getRawY();
                break;
        }
        // The event is never consumed here, so WebView still scrolls the page.
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public static interface OnScrollChangedCallback {
        void show();

        void hide();
    }
}
