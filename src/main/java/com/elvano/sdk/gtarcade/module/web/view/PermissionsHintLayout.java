package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;

import com.elvano.sdk.gtarcade.module.login.view.PermissionsHintSDLayout;

/**
 * The hint before a permission is asked for: a title, the tip and one confirm action.
 */
public class PermissionsHintLayout extends PermissionsHintSDLayout {

    public PermissionsHintLayout(Context context) {
        super(context);
    }

    /**
     * The listener goes to the base layout's confirm action; this is another name for
     * setConfirmListener.
     */
    public void setDefineListener(OnClickListener listener) {
        setConfirmListener(listener);
    }
}
