/*
 * A Button that switches to a bundled Japanese typeface when the SDK config asks for it. Otherwise
 * it keeps the default font.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;

public class CustomButton extends Button {
    
    public CustomButton(Context context) {
        super(context);
        configFonts(context);
    }
    
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        configFonts(context);
    }
    
    /**
     * Each instance loads the font file from assets again; a missing config or font setting leaves
     * the default typeface.
     */
    private void configFonts(Context context) {
        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null) {
            if (config.getGtaFonts() != null) {
                // Exact, case-sensitive match on "jaFont"; any other value keeps the default font.
                if (config.getGtaFonts().equals("jaFont")) {
                    Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "gtasdkfonts/ja_font.ttf");
                    this.setTypeface(fontFace);
                }
            }
        }
    }
}
