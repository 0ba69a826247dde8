/*
 * A plain holder filled through setters, with no checks. UploadLayout reads only the icon and name
 * to draw a row, and hands the whole item back to its listener on a tap, so the package and type
 * matter only to that listener.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.graphics.drawable.Drawable;

/**
 * One app that offers a picture: its icon, name and package, and the request it answers
 * (UploadModel.IMAGE_REQ).
 */
public class UploadItem {
    private Drawable appIcon;
    private String appName;
    private String packageName;
    private int type;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
