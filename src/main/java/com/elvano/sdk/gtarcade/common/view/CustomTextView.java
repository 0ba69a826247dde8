/*
 * A TextView that always ellipsizes at the end, and uses the bundled Japanese typeface when the
 * SDK config's font setting is "jaFont".
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
        configFonts(context);
    }
    
    private void configFonts(Context context) {
        // Applied before the config check, so every instance ellipsizes even when no custom font
        // is set; callers may still override it.
        this.setEllipsize(TextUtils.TruncateAt.END);
        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null) {
            if (config.getGtaFonts() != null) {
                // Only the exact value "jaFont" loads the asset font.
                if (config.getGtaFonts().equals("jaFont")) {
                    Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "gtasdkfonts/ja_font.ttf");
                    this.setTypeface(fontFace);
                }
            }
        }
    }
}
