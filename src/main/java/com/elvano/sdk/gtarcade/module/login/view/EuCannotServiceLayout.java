package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * EU flow: the page that tells the player the game cannot serve them, with one button that leaves.
 */
public class EuCannotServiceLayout extends EuDataCollectionLayout {

    /**
     * Only the left label, exit, is given; the right label is null. EuCannotServiceModel wires the
     * left button to leave.
     */
    public EuCannotServiceLayout(Context context) {
        super(context, "欧盟用户合规-无法提供服务页", Tools.getString(context, "cannot_service"),
                Tools.getString(context, "exit"), null);
    }
}
