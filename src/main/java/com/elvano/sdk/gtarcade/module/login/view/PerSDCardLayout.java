package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;

/**
 * The storage tip of a guest login: the confirm page's card, where "define" goes on without the
 * permission and "cancel" goes for it (its label, set by setCancelText, says how).
 */
public class PerSDCardLayout extends PermissionsSDConfirmLayout {

    public PerSDCardLayout(Context context) {
        super(context);
    }

    /**
     * The names are swapped against the parent: define sets the continue listener, and cancel sets
     * the get-permission listener. A cancel click therefore goes for the permission.
     */
    public void setDefineListener(OnClickListener listener) {
        setContinueListener(listener);
    }

    public void setCancelListener(OnClickListener listener) {
        setGetPermissionListener(listener);
    }
}
