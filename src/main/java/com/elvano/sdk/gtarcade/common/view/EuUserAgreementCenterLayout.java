/*
 * Lays out the agreement pages as a 211 dp high row: a 30 dp arrow, a 270x211 dp white page
 * holding one web view, and another 30 dp arrow. The constructor loads only the first agreement's
 * URL. The caller turns pages by wiring setOnLeftListener and setOnRightListener, loading further
 * URLs into getWebView, and showing each arrow with the visibility setters while pages remain on
 * that side.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.module.base.AgreementInfo;

import java.util.List;

/**
 * The EU agreement pages: one web view, showing the first page at start, between a left and a
 * right arrow (hidden unless asked for); the caller loads the next page into the web view.
 */
public class EuUserAgreementCenterLayout extends RelativeLayout {

    private final ImageView mLeftImageView;
    private final ImageView mRightImageView;
    private final WebView mWebView;

    public EuUserAgreementCenterLayout(Context context, List<AgreementInfo> agreementInfos) {
        super(context);
        mLeftImageView = UserAgreementCenterLayout.createImageView(context, DrawableUtils.getDrawable(context, "yz_ic_to_left"));
        mRightImageView = UserAgreementCenterLayout.createImageView(context, DrawableUtils.getDrawable(context, "yz_ic_to_right"));
        // INVISIBLE rather than GONE keeps each arrow's 30 dp, so the page stays in the same place
        // whether the arrows are shown or not.
        setLeftImageVisible(false);
        setRightImageVisible(false);
        mWebView = UserAgreementCenterLayout.createOneWebView(context);
        // With a WebViewClient set, links in a page open in this web view instead of being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // A null or empty list loads nothing and leaves the page blank.
        if (agreementInfos != null && agreementInfos.size() > 0) {
            mWebView.loadUrl(agreementInfos.get(0).getUrl());
        }
        RelativeLayout page = new RelativeLayout(context);
        page.setBackgroundColor(Color.WHITE);
        int padding = LayoutUtils.dpToPx(context, 10);
        page.setPadding(padding, padding, padding, padding);
        page.addView(mWebView);

        LinearLayout row = new LinearLayout(context);
        // One params object serves both arrows, so a change to it affects both.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 30), LayoutUtils.dpToPx(context, 30));
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        row.addView(mLeftImageView, arrowParams);
        // The page is fixed at 270 dp wide, so with both arrows the row is 330 dp.
        row.addView(page, new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 211)));
        row.addView(mRightImageView, arrowParams);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 211)));
    }

    public void setOnLeftListener(OnClickListener listener) {
        mLeftImageView.setOnClickListener(listener);
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public void setLeftImageVisible(boolean visible) {
        mLeftImageView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOnRightListener(OnClickListener listener) {
        mRightImageView.setOnClickListener(listener);
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    public void setRightImageVisible(boolean visible) {
        mRightImageView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public WebView getWebView() {
        return mWebView;
    }
}
