package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.graphics.Bitmap;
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
            // decodeStream gives a null bitmap for data it cannot decode. That is not an
            // IOException, so no null return or log follows.
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            GtaLog.e("image " + name + " missing: " + e);
            return null;
        } finally {
            // The stream is closed on every path, including after a decode error.
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Shows pressed while touched, normal otherwise.
     */
    public static Drawable newSelector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it must come last; added first, it would
        // hide the pressed look.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * The image scaled to the given size in pixels.
     */
    public static Drawable getDrawable(Context context, String name, int width, int height) throws IOException {
        // The asset is opened outside try, so a missing asset throws IOException to the caller
        // with no stream to close.
        InputStream in = context.getAssets().open(name);
        try {
            return new BitmapDrawable(context.getResources(),
                    Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, true));
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * A check box mark: the checked image while checked, the unchecked one otherwise.
     */
    public static Drawable newCheckDrawable(Context context, String checked, String unchecked, int width, int height)
            throws IOException {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, getDrawable(context, checked, width, height));
        // This is added last for the same reason: the empty set would match before the checked
        // state.
        drawable.addState(new int[]{}, getDrawable(context, unchecked, width, height));
        return drawable;
    }

    /**
     * For a button that can be marked not clickable by unselecting it: pressed, focused (may be
     * null) and selected looks, and the look it has when not selected.
     */
    public static Drawable newSelector(Drawable selected, Drawable pressed, Drawable focused, Drawable unselected) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable takes the first matching set, so the most specific sets must come
        // before plain selected.
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, pressed);
        if (focused != null) {
            drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_focused}, focused);
        }
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        // This catches every not-selected case, so an unselected button shows this look even while
        // pressed.
        drawable.addState(new int[]{}, unselected);
        return drawable;
    }
}
