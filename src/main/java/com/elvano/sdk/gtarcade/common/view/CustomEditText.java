/*
 * An EditText that uses the bundled Japanese typeface when the SDK config's font setting is
 * "jaFont", and otherwise keeps the default font.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;

public class CustomEditText extends EditText {
    
    public CustomEditText(Context context) {
        super(context);
        configFonts(context);
    }
    
    /**
     * A null config or null font setting skips the change, and each instance reads the asset
     * afresh.
     */
    private void configFonts(Context context) {
        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null) {
            if (config.getGtaFonts() != null) {
                if (config.getGtaFonts().equals("jaFont")) {
                    Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "gtasdkfonts/ja_font.ttf");
                    this.setTypeface(fontFace);
                }
            }
        }
    }
}
