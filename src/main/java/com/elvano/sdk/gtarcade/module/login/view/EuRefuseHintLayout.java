package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * EU flow: the hint shown after the data collection was refused; the left button goes back, the
 * right one leaves.
 */
public class EuRefuseHintLayout extends EuDataCollectionLayout {

    public EuRefuseHintLayout(Context context) {
        // Labels are passed in left, right order: back on the left, exit on the right.
        super(context, "欧盟用户合规-拒绝提示页", Tools.getString(context, "refuse_data_collection"),
                Tools.getString(context, "back"), Tools.getString(context, "exit"));
    }
}
