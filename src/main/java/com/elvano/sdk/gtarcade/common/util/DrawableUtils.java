package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.elvano.android.framework.util.IOUtils;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images of the SDK, read from the assets under their bare names.
 */
public class DrawableUtils {

    /**
     * Null when the image is missing.
     */
    public static Drawable getDrawable(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            GtaLog.e("image " + name + " missing: " + e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Shows pressed while touched, normal otherwise.
     */
    public static Drawable newSelector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
