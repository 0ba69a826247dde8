package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.login.view.PerSDCardLayout;

/**
 * Shown once the storage a picture needs is refused for good: "define" goes on without it,
 * "cancel" leads to the settings. The one permission asked for is storage ("sdcard_permission").
 */
public class PerPictureLayout extends PerSDCardLayout {

    /**
     * The permission argument is not used. The tip and cancel label are replaced, so cancel here
     * leads on (gta_per_forward) instead of asking again.
     */
    public PerPictureLayout(Context context, String permission) {
        super(context);
        setTip(Tools.getString(context, "gta_per_sdcard_camera_warning"));
        setCancelText(Tools.getString(context, "gta_per_forward"));
    }
}
