/*
 * A titleless dialog whose content is a LoadingLayout and whose window background is transparent,
 * so only the layout shows; setText forwards to the layout.
 */
package com.elvano.sdk.gtarcade.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elvano.sdk.gtarcade.common.bg.Color;
import com.elvano.sdk.gtarcade.common.view.LoadingLayout;

/**
 * A modal loading strip shown over a page while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final LoadingLayout mLayout;

    public LoadingDialog(Activity activity) {
        super(activity);
        // Must come before setContentView; Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayout = new LoadingLayout(activity);
        setContentView(mLayout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setText(String text) {
        mLayout.setText(text);
    }
}
